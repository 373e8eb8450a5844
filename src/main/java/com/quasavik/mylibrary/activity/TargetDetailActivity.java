/*
 * Shows the details of one target, which arrives as a serialized "bean" intent extra. The screen
 * inflates its layout, looks up twelve required child views and fills the text fields with the
 * name, day count, target, current and average values and the computed end date. It turns the
 * target's semicolon-separated progress string into one entry per day from start to end, carrying
 * the last recorded value forward across days with no record. That list goes to a horizontal
 * RecyclerView adapter and also drives a hand-built calendar grid of Monday-aligned day cells.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeMultiTypeAdapter;
import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import app.media.SortingComparator;
import app.net.AppUtils;
import app.store.StringUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarDayBean;
import com.quasavik.mylibrary.bean.TargetBean;
import com.quasavik.mylibrary.bean.TargetProgressBean;
import com.quasavik.mylibrary.widget.CalendarTargetView;
import com.quasavik.mylibrary.widget.FoodBarView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TargetDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned in onCreate only after all twelve view lookups succeed; the views below are read
     * through it.
     */
    public DashboardHolder binding;
    /**
     * Stays null when the intent has no "bean" extra, in which case the activity finishes.
     */
    public TargetBean targetBean;
    public HomeMultiTypeAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Inflated without a parent, so the root is used as is and cast to LinearLayout at
        // construction of the holder.
        View view = getLayoutInflater().inflate(R.layout.activity_target_detail, null, false);
        int id;
        // Each lookup writes its id into id before the null check, so a break leaves the failing
        // id for the exception at the end of the block; the success path returns before reaching
        // that throw.
        missingId:
        {
            id = R.id.calendar_view;
            CalendarTargetView calendarView = (CalendarTargetView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (calendarView == null) {
                break missingId;
            }
            id = R.id.food_bar;
            FoodBarView foodBar = (FoodBarView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (foodBar == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_edit;
            ImageView ivEdit = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivEdit == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_avg_value;
            TextView tvAvgValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvAvgValue == null) {
                break missingId;
            }
            id = R.id.tv_current_value;
            TextView tvCurrentValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvCurrentValue == null) {
                break missingId;
            }
            id = R.id.tv_date;
            TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvDate == null) {
                break missingId;
            }
            id = R.id.tv_day;
            TextView tvDay = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvDay == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_target_value;
            TextView tvTargetValue = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvTargetValue == null) {
                break missingId;
            }
            id = R.id.tv_target_value_2;
            TextView tvTargetValue2 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvTargetValue2 == null) {
                break missingId;
            }

            binding = new DashboardHolder((LinearLayout) view, calendarView, foodBar, ivBack, ivEdit, recyclerView,
                    tvAvgValue, tvCurrentValue, tvDate, tvDay, tvName, tvTargetValue, tvTargetValue2);
            setContentView(binding.getRoot());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            // Set after the constructor, so the list ends up horizontal despite the VERTICAL
            // argument above.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((RecyclerView) binding.list).setLayoutManager(linearLayoutManager);
            adapter = new HomeMultiTypeAdapter(2);
            ((RecyclerView) binding.list).setAdapter(adapter);

            if (getIntent().hasExtra("bean")) {
                targetBean = (TargetBean) getIntent().getSerializableExtra("bean");

                ((TextView) binding.entry).setText(targetBean.getName());
                ((TextView) binding.item).setText(targetBean.getDay() + " 天");
                // A remainder of zero means the value has no fractional part. A target of 5.0
                // shows "5" and " / 5", while 5.25 shows "5.25" and " / 5.25", the second through
                // plain string concatenation without rounding.
                if (targetBean.getTargetValue() % 1 == 0) {
                    ((TextView) binding.detail).setText(String.format("%d", (int) targetBean.getTargetValue()));
                    ((TextView) binding.footer).setText(" / " + (int) targetBean.getTargetValue());
                } else {
                    ((TextView) binding.detail).setText(String.format("%.2f", targetBean.getTargetValue()));
                    ((TextView) binding.footer).setText(" / " + targetBean.getTargetValue());
                }
                if (targetBean.getCurrentValue() % 1 == 0) {
                    ((TextView) binding.subtitle).setText(String.format("%d", (int) targetBean.getCurrentValue()));
                } else {
                    ((TextView) binding.subtitle).setText(String.format("%.2f", targetBean.getCurrentValue()));
                }
                // Average per day over the whole target length, not over elapsed days. For
                // example, 30 over 7 days is 4.2857…, shown as "4.29".
                double average_count = targetBean.getCurrentValue() / targetBean.getDay();
                if (average_count % 1 == 0) {
                    ((TextView) binding.title).setText(String.format("%d", (int) average_count));
                } else {
                    ((TextView) binding.title).setText(String.format("%.2f", average_count));
                }

                // Computes the inclusive end date as start plus day minus one, so a 10-day target
                // ends 9 days after its start.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();

                // If the start date fails to parse, the stack trace is printed, the end-date text
                // keeps its layout value and calendar stays at the current time.
                try {
                    calendar.setTime(dateFormat.parse(targetBean.getStartDate()));
                    calendar.add(Calendar.DAY_OF_YEAR, targetBean.getDay() - 1);
                    ((TextView) binding.section).setText(dateFormat.format(calendar.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // food bar
                ((FoodBarView) binding.field).setBackgroundColor(getColor(R.color.color_blue_70));
                ((FoodBarView) binding.field).setProgressColor(getColor(R.color.color_blue));
                ((FoodBarView) binding.field).setProgress((float) (targetBean.getCurrentValue() / targetBean.getTargetValue()));

                // progress
                ArrayList<TargetProgressBean> progressList = new ArrayList<>();
                String startDate = targetBean.getStartDate();
                int targetDays = targetBean.getDay();
                double targetTotal = targetBean.getTargetValue();

                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                LocalDate start = LocalDate.parse(startDate, formatter);
                // Inclusive last day, matching the end date computed with Calendar above.
                LocalDate end = start.plusDays(targetDays - 1);

                // Even share of the total per day; 100 over 10 days gives 10.
                double expectedPerDay = targetTotal / targetDays;

                // 解析实际进度数据
                if (targetBean.getProgressData() != null && !targetBean.getProgressData().isEmpty()) {
                    // Records have the form date,value with the date in yyyy-MM-dd. Records dated
                    // after the end are dropped, and records dated before the start are kept.
                    String[] records = targetBean.getProgressData().split(";");
                    for (String record : records) {
                        String[] parts = record.split(",");
                        LocalDate recordDate = LocalDate.parse(parts[0], formatter);
                        if (!recordDate.isAfter(end)) {
                            double value = Double.parseDouble(parts[1]);
                            long daysSinceStart = start.until(recordDate, ChronoUnit.DAYS);
                            // Cumulative expected amount, capped at the total. With 10 per day and
                            // a total of 100, day index 0 expects 10, index 3 expects 40, and
                            // index 12 would be capped at 100.
                            double expectedValue = Math.min(targetTotal, expectedPerDay * (daysSinceStart + 1));
                            progressList.add(new TargetProgressBean(parts[0], value, expectedValue));
                        }
                    }
                }
                // 按日期排序
                progressList.sort(new SortingComparator(formatter, 1));

                // 补全从 startDate 到 endDate 的缺失日期
                ArrayList<TargetProgressBean> completedList = new ArrayList<>();
                // Value given to days without a record: 0.0 before the first record, then the most
                // recent recorded value. If index 2 records 25 and index 3 has nothing, index 3
                // also shows 25.
                double lastValue = 0.0;
                LocalDate iter = start;
                // Walks every day from start to end inclusive and emits exactly one entry per day.
                // It uses the first record in the sorted list whose date matches; any further
                // records for the same date are ignored.
                while (!iter.isAfter(end)) {
                    boolean found = false;
                    for (TargetProgressBean bean : progressList) {
                        LocalDate beanDate = LocalDate.parse(bean.getDate(), formatter);
                        if (beanDate.isEqual(iter)) {
                            lastValue = bean.getValue();
                            completedList.add(bean);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        long daysSinceStart = start.until(iter, ChronoUnit.DAYS);
                        double expectedValue = Math.min(targetTotal, expectedPerDay * (daysSinceStart + 1));
                        completedList.add(new TargetProgressBean(iter.format(formatter), lastValue, expectedValue));
                    }
                    iter = iter.plusDays(1);
                }
                if (completedList.size() < targetDays) { // 如果不足 targetDays，补全缺失天数
                    iter = start.plusDays(29);
                    if (end.isAfter(iter)) {
                        end = iter; // 最多补全到第30天
                    }
                    iter = start;
                    while (!iter.isAfter(end)) {
                        boolean found = false;
                        for (TargetProgressBean bean : completedList) {
                            LocalDate beanDate = LocalDate.parse(bean.getDate(), formatter);
                            if (beanDate.isEqual(iter)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            long daysSinceStart = start.until(iter).getDays();
                            double expectedValue = Math.min(targetTotal, expectedPerDay * (daysSinceStart + 1));
                            completedList.add(new TargetProgressBean(iter.format(formatter), lastValue, expectedValue));
                        }
                        iter = iter.plusDays(1);
                    }
                }
                // 如果 today 不晚于 endDate，补全到 today
                if (!today.isAfter(end)) {
                    iter = start;
                    while (!iter.isAfter(today)) {
                        boolean found = false;
                        for (TargetProgressBean bean : completedList) {
                            LocalDate beanDate = LocalDate.parse(bean.getDate(), formatter);
                            if (beanDate.isEqual(iter)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            long daysSinceStart = start.until(iter).getDays();
                            double expectedValue = Math.min(targetTotal, expectedPerDay * (daysSinceStart + 1));
                            completedList.add(new TargetProgressBean(iter.format(formatter), lastValue, expectedValue));
                        }
                        iter = iter.plusDays(1);
                    }
                }

                if (!completedList.isEmpty()) {
                    StringUtils.getFromEnd(completedList, 1).setEnd(true);
                }
                adapter.setList(completedList);

                /** 创建日历视图 **/
                String lastDayString = ((TextView) binding.section).getText().toString();
                ArrayList<CalendarDayBean> items = new ArrayList<>();
                // calendar still holds the computed end date from the try block, so it is moved
                // back to the start date, where the cells below begin.
                calendar.setFirstDayOfWeek(Calendar.MONDAY); // 设置一周的起始为周一
                // Moves the end date back day minus one days; for a 10-day target, this adds −9
                // and returns to the start.
                calendar.add(Calendar.DAY_OF_YEAR, 1 - targetBean.getDay()); // 回到开始日期
                int firstDayOfWeek = calendar.getFirstDayOfWeek();
                // DAY_OF_WEEK counts Sunday as 1 and Monday as 2. A target starting on Wednesday
                // gives 4 - 2 = 2 blank cells. A target starting on Sunday gives -1, which becomes
                // 6 below.
                int firstDayOfWeekOfMonth = calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;

                // 计算需要添加的空白格子数，确保不为负数
                if (firstDayOfWeekOfMonth < 0) {
                    // 如果第一周的星期几小于一周的起始日，说明应该从上个月跨过来
                    // 修正为正确的空格数量
                    firstDayOfWeekOfMonth += 7;
                }
                // 添加空白格子
                for (int i = 0; i < firstDayOfWeekOfMonth; i++) {
                    // Padding cells have no icon (-1) and no highlight, so they render as empty
                    // transparent cells before the first day.
                    items.add(new CalendarDayBean(-1, -1, "", "", false));
                }

                for (TargetProgressBean bean : completedList) {
                    // Characters 8 to 10 of yyyy-MM-dd are the day of the month; a leading zero is
                    // dropped, so "05" becomes "5".
                    String beanDay = bean.getDate().substring(8, 10);
                    if (beanDay.charAt(0) == '0') {
                        beanDay = beanDay.substring(1);
                    }

                    CalendarDayBean newBean;
                    // A day counts as met when its value is at least the expected cumulative value
                    // and shows the yes icon without a stroke. Otherwise it shows the no icon,
                    // with a red stroke only when its date sorts after the end-date text.
                    if (bean.getValue() >= bean.getExpectedValue()) {
                        newBean = new CalendarDayBean(-1, R.mipmap.icon_target_yes, beanDay, bean.getDate(), true);
                    } else {
                        newBean = new CalendarDayBean(lastDayString.compareTo(bean.getDate()) < 0 ? getColor(R.color.color_red) : -1, R.mipmap.icon_target_no, beanDay, bean.getDate(), true);
                    }
                    items.add(newBean);
                }

                CalendarTargetView targetCalendarView = (CalendarTargetView) binding.body;
                String.format("#%06X", 0xffffff & getColor(R.color.color_blue));
                targetCalendarView.selectListener = new CallbackDispatcher2(this, 12);
                targetCalendarView.items = items;
                // Clears earlier children so rebuilding the calendar does not stack a second
                // header and grid.
                targetCalendarView.removeAllViews();
                Context context = targetCalendarView.getContext();

                // 设置LinearLayout垂直方向
                targetCalendarView.setOrientation(LinearLayout.VERTICAL);

                // 星期栏
                String[] weekDays = new String[]{"一", "二", "三", "四", "五", "六", "日"};
                // Header labels run Monday to Sunday, matching the Monday-based count of padding
                // cells above.
                GridLayout gridLayout = new GridLayout(context);
                gridLayout.setColumnCount(7);
                gridLayout.setRowCount(1);
                for(int i = 0; i < 7; i++) {
                    String day = weekDays[i];

                    TextView textView = new TextView(context);
                    textView.setTextSize(18);
                    textView.setText(day);
                    textView.setGravity(Gravity.CENTER);

                    // 为日期添加布局参数
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    // Uses the same dayWidth as the day cells so header columns line up with the
                    // grid columns.
                    params.width = targetCalendarView.dayWidth;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Converts 15 dp to pixels for the current screen density.
                    int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, targetCalendarView.getResources().getDisplayMetrics());
                    params.setMargins(0, 0, 0, marginBottom); // 设置margin
                    textView.setLayoutParams(params);
                    gridLayout.addView(textView);
                }
                targetCalendarView.addView(gridLayout);
                // 创建日期
                targetCalendarView.gridLayout = new GridLayout(context);
                // With seven columns, cells wrap to a new row after every seventh, so the padding
                // cells push the first day into its weekday column.
                targetCalendarView.gridLayout.setColumnCount(7); // 设置网格列数

                // 添加日期到GridLayout
                targetCalendarView.rowCount = targetCalendarView.items.size();
                for (int row = 0; row < targetCalendarView.rowCount; row++) {
                    CalendarDayBean item = (CalendarDayBean) targetCalendarView.items.get(row);

                    FrameLayout frameLayout = new FrameLayout(targetCalendarView.getContext());
                    GridLayout.LayoutParams frameParams = new GridLayout.LayoutParams();
                    frameParams.width = targetCalendarView.dayWidth;
                    // Width and height are both dayWidth, giving square cells.
                    frameParams.height = targetCalendarView.dayWidth;
                    frameLayout.setLayoutParams(frameParams); // 设置宽高

                    TextView textView = new TextView(targetCalendarView.getContext());
                    textView.setOnClickListener(new androidx.appcompat.widget.CoverOrCalendarDayClickListener(targetCalendarView, item, 3));
                    textView.setText(item.dayText);
                    textView.setTextSize(18);
                    textView.setTextColor(targetCalendarView.getContext().getColor(R.color.white));
                    textView.setGravity(Gravity.CENTER);

                    // 根据需要高亮的日期设置背景
                    if (item.highlight) {
                        // A corner radius far larger than the cell turns the square background
                        // into a rounded pill or circle.
                        GradientDrawable shape = new GradientDrawable();
                        shape.setShape(GradientDrawable.RECTANGLE);
                        shape.setCornerRadius(300f);

                        // 检查是否高亮，并设置背景
                        if (item.highlight) {
                            // A strokeColor of -1 means no stroke; otherwise a 5-pixel outline is
                            // drawn in that color.
                            if (item.strokeColor != -1) {
                                // 设置描边
                                shape.setStroke(5, item.strokeColor);
                            }
                        }
                        frameLayout.setBackground(shape); // 使用GradientDrawable作为背景

                    } else {
                        // 设置默认背景颜色
                        frameLayout.setBackgroundColor(targetCalendarView.getContext().getColor(R.color.color_translate));
                    }

                    // -1 marks a cell without an icon, as used by the padding cells.
                    if (item.iconRes != -1) {
                        ImageView imageView = new ImageView(targetCalendarView.getContext());
                        imageView.setImageResource(item.iconRes);
                        // The icon is drawn slightly transparent. The TextView is added after it,
                        // so FrameLayout draws the day number on top.
                        imageView.setAlpha(0.8f);

                        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

                        // Converts 5 dp to pixels, used as the margin on all four sides of the
                        // icon.
                        int dpToPx = AppUtils.dpToPx(targetCalendarView.getContext(), 5f);
                        imageLayoutParams.setMargins(dpToPx, dpToPx, dpToPx, dpToPx); // 设置间距为 5dp

                        imageView.setLayoutParams(imageLayoutParams); // 设置布局参数
                        frameLayout.addView(imageView); // 将ImageView添加到FrameLayout
                    }

                    // 设置TextView的布局参数
                    FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    textView.setLayoutParams(textLayoutParams);
                    frameLayout.addView(textView);

                    // 将FrameLayout添加到GridLayout
                    targetCalendarView.gridLayout.addView(frameLayout);
                }
                // 将GridLayout添加到成员中的LinearLayout
                targetCalendarView.addView(targetCalendarView.gridLayout);
            } else {
                // Finishing does not skip the rest of the block, so the back-button subscription
                // below is still made.
                finish();
            }

            // 返回
            HabitUtils.clicks((ImageView) binding.image).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ActionDispatcher2(this, 14));
            return;
        }
        // Reports the resource name of whichever lookup failed, taken from the last value stored
        // in id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
