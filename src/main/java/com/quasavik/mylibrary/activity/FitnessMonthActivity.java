/*
 * Shows one month as a calendar grid of daily calorie totals worked out from logged food entries.
 * onCreate checks for the required views, sets up a 7-column grid with MultiTypeCalendarAdapter,
 * starts at the current year and month, and calls loadMonthData. Three click streams go to
 * FitnessMonthListener with indexes 0 to 2. loadMonthData reads the year and month fields, queries
 * that month's entries, scales each entry's macros by its food type and totals calories per day.
 * It then pads the grid to the weekday of the 1st and stores the average of days with intake in
 * adapter.selectedValue, so any change to year or month needs another loadMonthData call.
 */
package com.quasavik.mylibrary.activity;
import com.gyf.immersionbar.ImmersionBar;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeCalendarAdapter;
import app.data3.AppDatabaseQueries;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.IntRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.widget.FiveViewBinding;

public class FitnessMonthActivity extends AppCompatActivity {
    public FiveViewBinding viewBinding;
    /**
     * Four-digit year used to build the query string.
     */
    public int year;
    /**
     * 1-based month (1 to 12), unlike the 0-based Calendar.MONTH.
     */
    public int month;
    public MultiTypeCalendarAdapter adapter;
    /**
     * Replaced on every loadMonthData call with that month's entries, which are then filled in
     * with food-type details.
     */
    public ArrayList monthFoodList;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_fitness_month, null, false);
        // 逐个查找必需的子视图，缺失时记录其 ID
        int missingId = R.id.iv_back;
        ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
        if (backView != null) {
            missingId = R.id.iv_last;
            ImageView lastView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_last);
            if (lastView != null) {
                missingId = R.id.iv_next;
                ImageView nextView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_next);
                if (nextView != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_date;
                        TextView dateView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_date);
                        if (dateView != null) {
                            FrameLayout root = (FrameLayout) view;
                            viewBinding = new FiveViewBinding(root, backView, lastView, nextView, recyclerView, dateView, 13);
                            setContentView(viewBinding.getRoot());

                            final var ctx = this.getApplicationContext();
                            // Seven columns give one week per row, which the blank padding in
                            // loadMonthData relies on.
                            final var layoutManager = new GridLayoutManager(ctx, 7);
                            ((RecyclerView) viewBinding.f).setLayoutManager(layoutManager);

                            adapter = new MultiTypeCalendarAdapter(5);
                            adapter.setOnItemClickListener(new ActivityCallback2(this, 27));
                            ((RecyclerView) viewBinding.f).setAdapter(adapter);

                            final Calendar calendar = Calendar.getInstance();
                            year = calendar.get(Calendar.YEAR);
                            // Adds 1 to turn Calendar's 0-based month into the 1-based field.
                            month = calendar.get(Calendar.MONTH) + 1;
                            loadMonthData();

                            HabitUtils.clicksOf((ImageView) viewBinding.c)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new FitnessMonthListener(this, 0));

                            HabitUtils.clicksOf((ImageView) viewBinding.d)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new FitnessMonthListener(this, 1));

                            HabitUtils.clicksOf((ImageView) viewBinding.e)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new FitnessMonthListener(this, 2));
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    public final void loadMonthData() {
        // Pads the month to two digits, so month 3 becomes "03" while 11 stays "11". The same
        // string serves as the label, the query key and the input to the parser below.
        String monthDate = year + "-" +
                (month < 10 ? "0" + month : month);
        ((TextView) viewBinding.g).setText(monthDate);

        monthFoodList = AppDatabaseQueries.queryFoodEatsByDate(getApplicationContext(), monthDate);

        final ArrayList list = AppDataUtils.getFoodTypes(getApplicationContext());
        // Indexes food types by id for per-entry lookup; if two types share an id, the later one
        // wins.
        HashMap foodTypeMap = new HashMap<>();
        for (FoodTypeBean foodTypeBean : (ArrayList<FoodTypeBean>)list) {
            foodTypeMap.put(foodTypeBean.id, foodTypeBean);
        }

        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        try {
            // Parsing "yyyy-MM" yields the 1st of the month. On failure the method returns after
            // the label and monthFoodList are updated but before the adapter changes.
            cal.setTime(format.parse(monthDate));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // 1=周日,2=周一

        // Every day starts at 0, so days with no entries still show a cell and the get in the day
        // loop never returns null.
        LinkedHashMap<Integer, Integer> caloriesMap = new LinkedHashMap<>();
        for (int i = 1; i <= maxDays; i++) {
            caloriesMap.put(i, 0);
        }

        for (FoodEatBean foodEatBean : (ArrayList<FoodEatBean>)monthFoodList) {
            try {
                String createTime = foodEatBean.getCreateTime();
                // Reads characters 8 and 9 of createTime as the day. A shorter or non-numeric
                // string throws, and the catch below skips that entry.
                int day = Integer.parseInt(createTime.substring(8, 10)); // 取 "yyyy-MM-dd" 中的 "dd"

                // Entries whose food type is not found get no details filled in and add nothing to
                // the totals.
                FoodTypeBean foodTypeBean = (FoodTypeBean) foodTypeMap.get(foodEatBean.getFoodId());

                if (foodTypeBean != null) {
                    foodEatBean.setName(foodTypeBean.name);
                    // Each macro is the entry's grams divided by the type's grams, times the
                    // type's amount, truncated to int. For example, 150 g of a type with grams 100
                    // and carbonWater 20 gives 30.
                    foodEatBean.setCarbonWater((int) (foodEatBean.getGrams() * 1d / foodTypeBean.grams * foodTypeBean.carbonWater));
                    foodEatBean.setProtein((int) (foodEatBean.getGrams() * 1d / foodTypeBean.grams * foodTypeBean.protein));
                    foodEatBean.setFat((int) (foodEatBean.getGrams() * 1d / foodTypeBean.grams * foodTypeBean.fat));
                    foodEatBean.setCover(foodTypeBean.cover);

                    // Uses 4, 4 and 9 calories per gram of carbohydrate, protein and fat, applied
                    // to the truncated values. For example, 30, 10 and 5 give 120 + 40 + 45 = 205.
                    int eatCalories = (foodEatBean.getCarbonWater() * 4)
                            + (foodEatBean.getProtein() * 4)
                            + (foodEatBean.getFat() * 9);

                    // Skips days outside the month, such as a parsed 00, so the map keeps exactly
                    // one key for each real day.
                    if (caloriesMap.containsKey(day)) {
                        caloriesMap.put(day, caloriesMap.get(day) + eatCalories);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<IntRange> dayList = new ArrayList<>();

        // 补前面空
        int offsetDay = (firstDayOfWeek == Calendar.SUNDAY) ? 6 : firstDayOfWeek - 2;
        // Blank cells make weeks start on Monday. A Sunday 1st gives 6 blanks, a Monday 1st gives
        // none and a Wednesday 1st gives 2. Each blank is IntRange(-1, 0).
        for (int i = 0; i < offsetDay; i++) {
            dayList.add(new IntRange(-1,0));
        }

        //补主日期
        int sum = 0;
        // Counts only days with a positive total, so empty days do not pull the average down.
        int count = 0;
        for (int i = 1; i <= maxDays; i++) {
            Integer value = caloriesMap.get(i);
            dayList.add(new IntRange(i, value));
            if (value > 0) {
                sum += value;
                count++;
            }
        }

        // Integer average over the days with intake, for example 1800, 2000 and 2100 give 5900 / 3
        // = 1966. It is 0 when no day has intake.
        int average = count > 0 ? sum / count : 0;
        adapter.selectedValue = average;

        // selectedValue is set before setList, so the adapter already holds the new average when
        // the new list arrives.
        adapter.setList(dayList);
    }

    public static final int DEFAULT_VALUE = 0;
}
