package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.data2.AppDataUtils;
import app.data3.AppDatabaseQueries;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.bean.MonthCalendar;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class TodayOverviewLoader implements Runnable {
    public final TodayOverviewActivity activity;
    public final int mode;
    
    
    @Override
    public final void run() {
    
        int mode = this.mode;
        TodayOverviewActivity activity = this.activity;
        switch (mode){
            // Every failure path below falls back to the same empty ring, with text "0" and
            // progress 0.
            case 0 -> {
                int i = TodayOverviewActivity.MODE_DEFAULT;
                
                RingData fitnessItem;
                // 获取数据
                float progress = 0;
                int progressMax = 0;
                String progressText = "0";
                // Mode 3 is used as the fitness ring's click action.
                TodayOverviewLoader runnable = new TodayOverviewLoader(activity, 3); // 点击后打开健康页面
                String content = AppPreferences.getFitnessPlanData3(activity.getApplicationContext());
                if (TextUtils.isEmpty(content)) {
                    // 没有数据
                    fitnessItem = new RingData(progressText, progress, activity.getColor(R.color.color_green_70), activity.getColor(R.color.color_green), runnable);
                } else {
                    // The plan data must split into exactly 8 comma-separated fields; any other
                    // count gives the empty ring.
                    String[] strings = content.split(",");
                    if (strings.length != 8) {
                        fitnessItem = new RingData(progressText, progress, activity.getColor(R.color.color_green_70), activity.getColor(R.color.color_green), runnable);
                    } else {
                        // A stored slot number picks the field that holds the plan selector. A
                        // non-number or out-of-range slot is caught and leaves index at 0.
                        int slot = PrefsStore.getInstance(activity.getApplicationContext()).prefs.getInt("fitnessPlanData4", 0);
                        int index = 0;
                        try {
                            index = Integer.parseInt(strings[slot]);
                        } catch (Exception e) {
                        }
                        try {
                            // Selector 7 takes fields 6 and 7 as the two targets, and any other
                            // selector takes fields 4 and 5. A non-numeric field is caught below
                            // and gives the empty ring.
                            int nonWorkoutTarget = index == 7 ? Integer.parseInt(strings[6]) : Integer.parseInt(strings[4]);
                            int workoutTarget = index == 7 ? Integer.parseInt(strings[7]) : Integer.parseInt(strings[5]);
                            int target = nonWorkoutTarget + workoutTarget;
                            // A total of zero or less gives the empty ring, which also keeps the
                            // division below from using zero.
                            if (target <= 0) {
                                fitnessItem = new RingData(progressText, progress, activity.getColor(R.color.color_green_70), activity.getColor(R.color.color_green), runnable);
                            } else {
                                // 计算总消耗
                                double exerciseSum = 0;
                                double nonExerciseSum = 0;
                                ArrayList<FoodTypeBean> foodTypeBeans = AppDataUtils.getFoodTypes(activity.getApplicationContext());
                                // Indexes food types by id so each meal finds its food in one
                                // lookup; a later duplicate id replaces an earlier one.
                                HashMap<String, FoodTypeBean> foodTypeMap = new HashMap<>();
                                for (FoodTypeBean f : foodTypeBeans) {
                                    foodTypeMap.put(f.id, f);
                                }
                                // Meals whose food id has no matching type are skipped.
                                for (com.quasavik.mylibrary.bean.FoodEatBean e : AppDatabaseQueries.queryFoodEatsByDate(activity.getApplicationContext(), AppUtils.todayDate())) { FoodTypeBean f = foodTypeMap.get(e.getFoodId()); if (f == null) continue;
    
                                    // Each of today's meals adds its carbs and protein, scaled
                                    // from its food's reference grams, to the running sums.
                                    exerciseSum += e.getGrams() * 1.0 / f.grams * f.carbonWater;
                                    nonExerciseSum += e.getGrams() * 1.0 / f.grams * f.protein;
                                    
                                }
                                double actual = nonExerciseSum + exerciseSum;
                                // Example: 150 g of carbs and 50 g of protein give actual 200.
                                // With target 1600, progress is 200 * 4 / 1600 = 0.5, shown as
                                // "50/100". Results below 0 or above 1 are clamped.
                                progress = (float) (actual * 4. / target);
                                progress = Math.max(0, progress);
                                progress = Math.min(1, progress);
                                progressMax = Math.round(progress * 100);
                                progressText = progressMax + "/100";
                                fitnessItem = new RingData(progressText, progress, activity.getColor(R.color.color_green_70), activity.getColor(R.color.color_green), runnable);
                            }
                        } catch (Exception e) {
                            fitnessItem = new RingData(progressText, progress, activity.getColor(R.color.color_green_70), activity.getColor(R.color.color_green), runnable);
                        }
                    }
    
                }
                
                
                RingData planItem;
                TodayOverviewLoader runnable1 = new TodayOverviewLoader(activity, 4); // 点击后打开计划页面
                // A one-element array lets the callback hand its ring back to this thread.
                RingData[] suggestionPlanData = new RingData[1];
                CountDownLatch latch = new CountDownLatch(1);
                // ActionDispatcher mode 8 receives the result slot, the plan ring's click action
                // (mode 4) and the latch.
                LocalDataUtils.updateWaterRecord(activity.getApplicationContext(), AppUtils.todayDate(),
                        new ActionDispatcher(activity, suggestionPlanData, runnable1, latch, 8));
                try {
                    // Blocks until the latch reaches zero; if it never does, this thread waits
                    // indefinitely.
                    latch.await();
                } catch (InterruptedException e) {
                    // On interruption the flag is restored and the code goes on with whatever the
                    // slot holds, which may be null.
                    Thread.currentThread().interrupt(); // 重新设置中断状态
                }
                planItem = suggestionPlanData[0];
                
                // Both rings are handed to the UI thread together in one posted task.
                activity.runOnUiThread(new androidx.emoji2.text.m_2(activity, 26, fitnessItem, planItem));
            }
            case 1 -> {
                
                int i = TodayOverviewActivity.MODE_DEFAULT;
                // 加载数据
                String bg = AppUtils.todayDate();
                
                double sumIncome = 0;
                double sumExpense = 0;
                // Today's bills: entries flagged isNotCalculate are skipped, type "1" adds its
                // price to income, type "0" adds its final price to expense, and any other type is
                // ignored.
                ArrayList<BillPayBean> billPayBeans = LocalDataUtils.getTodayBills(activity.getApplicationContext());
                for (BillPayBean billPayBean : billPayBeans) {
                    if (billPayBean.isNotCalculate()) { // 无需计算
                        continue;
                    }
                    if ("1".equals(billPayBean.getType())) { // 收入
                        sumIncome += billPayBean.getPrice();
                    } else if ("0".equals(billPayBean.getType())) { // 支出
                        sumExpense += billPayBean.getFinalPrice();
                    }
                }
                
                double totalIncome = 0;
                double totalExpense = 0;
                String yearMonth = AppUtils.currentMonth();
                // Applies the same rules over the current month, giving the totals used for the
                // banner.
                ArrayList<BillPayBean> billTypeData = LocalDataUtils.getMonthBills(activity.getApplicationContext(), yearMonth);
                for (BillPayBean billPayBean : billTypeData) {
                    if (billPayBean.isNotCalculate()) { // 无需计算
                        continue;
                    }
                    if ("1".equals(billPayBean.getType())) { // 收入
                        totalIncome = totalIncome + billPayBean.getPrice();
                    } else if ("0".equals(billPayBean.getType())) { // 支出
                        totalExpense = totalExpense + billPayBean.getFinalPrice();
                    }
                }
                
                // Example: income 3000 and expense 1000 give balance 2000 and max 3000, so
                // percentage is 2000 / 3000 * 100 ≈ 66.7.
                double max = Math.max(totalIncome, totalExpense);
                double total = totalIncome + totalExpense;
                double balance = totalIncome - totalExpense;
                
                float percentage = 0f;
                
                boolean hasData = totalIncome > 0 || totalExpense > 0;
                
                // 计算横幅进度
                if (hasData) {
                    if (balance != 0) {
                        // 结余绝对值占收支较大者的比例
                        percentage = (float) ((Math.abs(balance) / max) * 100.0);
                    } else {
                        // Example: income 500 and expense 500 give balance 0, so percentage is 500
                        // / max(1000, 1) * 100 = 50. The max with 1 keeps the divisor at least 1.
                        if (totalExpense > 0) {
                            // 收支相等时取支出占收支总和的比例
                            percentage = (float) ((totalExpense / Math.max(total, 1.0)) * 100.0);
                        } else if (totalIncome > 0) {
                            percentage = 100;
                        }
                    }
                    // Caps the banner at 100. With no month data, percentage stays 0 and hasData
                    // is false.
                    percentage = Math.min(percentage, 100f);
                }
                
                // The date, banner percentage and today's sums travel with TodayOverviewCallback,
                // which receives the emotion query for today's date.
                com.bumptech.glide.d_2.createEmotionProvider(activity.getApplicationContext()).queryEmotionByName(new TodayOverviewCallback(activity, bg, percentage, hasData, sumIncome, sumExpense), bg);
            }
            case 2 -> {
                int i = TodayOverviewActivity.MODE_DEFAULT;
                
                // 获取今天日期
                Calendar today = Calendar.getInstance(); // 获取当前日期
                int currentYear = today.get(Calendar.YEAR);
                int monthNum = today.get(Calendar.MONTH) + 1; // Calendar的月份从0开始，所以要加1
                int currentDay = today.get(Calendar.DAY_OF_MONTH); // 获取当月的几号
                
                // 待办事项
                String todoDate = AppUtils.todayDate();
                // Each query opens its own helper and database, closed right after the read.
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                ArrayList<TodoDayBean> todoDayBeans = LocalDataUtils.queryTodoDays(database, todoDate);
                database.close();
                int todoNum = 0;
                for (TodoDayBean t : todoDayBeans) {
                    if (t.getStatus() == 0) {
                        // 未完成，加1
                        todoNum = todoNum + 1;
                    }
                }
                // 重要待办事项
                dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                database = dbHelper.getReadableDatabase();
                ArrayList highPriorityTodos = kotlin.reflect.w_2.getHighPriorityTodos(database);
                database.close();
                int highPriorityTodoNum = highPriorityTodos.size();
                
                // 习惯事项
                ArrayList<HabitBean> habitBeans = AppDatabaseQueries.queryHabits(activity.getApplicationContext());
                // Habits are matched against today's compact date string; a habit whose date set
                // lacks it counts as unfinished.
                String todayNum = AppUtils.todayCompact();
                int incompleteHabitNum = 0; // 当前未完成的习惯数
                
                for (HabitBean h : habitBeans) {
                    // 遍历
                    java.util.Set<String> dates = h.getDate();
                    if (dates.contains(todayNum)) { // 包含，说明当天已经完成了这一项习惯
                        continue; // 已经完成了
                    }
                    // 不包含
                    incompleteHabitNum = incompleteHabitNum + 1;
                }
                
                // 月历任务
                MonthCalendar monthCalendar = org.slf4j.helpers.g_2.getMonthCalendarMarks(activity.getApplicationContext(), currentYear, monthNum);
                
                // ViewSizeRunnable mode 1 receives all three counts plus today's day of month and
                // the calendar marks.
                activity.runOnUiThread(new ViewSizeRunnable(activity, todoNum, highPriorityTodoNum, incompleteHabitNum, currentDay, monthCalendar, 1));
            }
            case 3 -> {
                int i = TodayOverviewActivity.MODE_DEFAULT;
                
                HealthActivity.startFromDiet(activity);
            }
            default -> {
                int i = TodayOverviewActivity.MODE_DEFAULT;
                
                // The plan ring's loader uses mode 4, which lands here.
                HealthActivity.startFromDrink(activity);
            }
    
        }
        
    }
    
    public TodayOverviewLoader(TodayOverviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
