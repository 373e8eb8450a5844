/*
 * Bottom sheet that draws the current month of a habit on a CalendarView2. It finds this
 * year-month's HabitMonthBean and builds the day cells with HabitMonthAdapter.buildMonthDays. For
 * habits whose getMultiple() is 1, it also turns on intensity shading scaled to the busiest day of
 * the month.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.CalendarView2;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.adapter.HabitMonthAdapter;

public class HabitMonthBottomPop extends BottomPopupView {
    public final HabitV2Bean habit;

    public HabitMonthBottomPop(androidx.fragment.app.FragmentActivity activity, HabitV2Bean habit) {
        super(activity);
        this.habit = habit;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_habit_month_bottom;
    }

    @Override
    public final void onCreate() {
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        int nowY = calendar.get(Calendar.YEAR);
        int nowM = calendar.get(Calendar.MONTH) + 1;

        HabitMonthBean currentMonth = null;
        for (HabitMonthBean month : habit.getMonths()) {
            if (month.getYear() == nowY && month.getMonth() == nowM) {
                currentMonth = month;
                break;
            }
        }
        // With no record for this month, an empty list is passed, so buildMonthDays gets no marked
        // days instead of null.
        List<String> dayList = currentMonth == null ? new ArrayList<>() : currentMonth.getDay();
        // 使用适配器构建日期列表
        ArrayList dateList = HabitMonthAdapter.buildMonthDays(
                nowY,
                nowM,
                dayList,
                habit.getMultiple() == 1,
                AppUtils.todayDate()
        );

        // 初始化日历视图
        CalendarView2 calendarView = findViewById(R.id.calendar_view);
        // Counts how often each day string appears, and the highest count becomes the top of the
        // intensity scale; for days "03", "03", "10" the maximum is 2. The floor of 1 keeps the
        // scale above zero when nothing is recorded.
        if(habit.getMultiple() == 1) {
            int maxIntensity = 0;
            if (currentMonth != null && currentMonth.getDay() != null && !currentMonth.getDay().isEmpty()) {
                List<String> days = currentMonth.getDay();
                HashMap<String, Integer> map = new HashMap<>();
                for (String day : days) {
                    int cnt = map.getOrDefault(day, 0);
                    cnt++;
                    map.put(day, cnt);
                }
                for(int count : map.values()) {
                    if(count > maxIntensity) {
                        maxIntensity = count;
                    }
                }
            }
            calendarView.showIntensity = true;
            calendarView.maxIntensity = Math.max(1, maxIntensity);
            calendarView.refresh();
        }
        // 设置颜色和日期数据
        calendarView.colorHex = habit.getColor();
        calendarView.items = dateList;
        calendarView.refresh();
    }
}
