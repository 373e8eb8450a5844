/*
 * Builds a month grid for a habit calendar popup, marking each day with the colors of habits
 * signed on that day. loadDays reads the public context, year (full year) and month (1-based)
 * fields and writes to adapter. The constructor assigns none of these, so callers set them before
 * calling it. It attaches that month's records to each habit by id and pads the grid so the 1st
 * lands in its Monday-first column. It then gathers one color per habit with a matching sign.
 * updateTitle formats titleView from the same year and month.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.HabitDayBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import adapters.HabitDayAdapter;
import habits.HabitRepository;
import razerdp.basepopup.BasePopupWindow;

/**
 * Description : 习惯日历弹窗
 */
public class HabitCalendarPop extends BasePopupWindow {

    public static final int ZERO = 0;

    public HabitDayAdapter adapter;
    public Context context;

    public int year;
    public int month;
    public TextView titleView;

    public HabitCalendarPop(Context context) {
        super(context);
    }

    public final void loadDays() {
        // 习惯列表
        ArrayList<HabitV2Bean> datas = HabitRepository.getHabits(context);
        // 年
        int yyyy = year;
        // 月
        int mm = month;
        // 本月的日期
        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 is set as index 2.
        now.set(yyyy, mm - 1, 1);
        // The weekday of the 1st and of the last day produce two flags: true when the month does
        // not start on a Monday or does not end on a Sunday.
        int week = now.get(Calendar.DAY_OF_WEEK);
        // 当月的上下周
        Calendar now2 = Calendar.getInstance();
        now2.set(yyyy, mm - 1, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        int week2 = now2.get(Calendar.DAY_OF_WEEK);
        // 月份信息
        ArrayList<HabitMonthBean> months = com.bumptech.glide.c_2.I(
                context, yyyy, mm, week != Calendar.MONDAY, week2 != Calendar.SUNDAY);

        // 数据分发
        for (HabitV2Bean data : datas) {
            // 先清空数据
            data.getMonths().clear();
            // Each habit's month list is cleared and then refilled only with the records whose
            // habit id equals its own, so a previous month's records never carry over.
            for (HabitMonthBean monthData : months) {
                if (data.getId().equals(monthData.getHabitId())) {
                    // 同一习惯，使用该月份记录
                    data.getMonths().add(monthData);
                }
            }
        }

        // 获取格式
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // 使用 Calendar 获取日期
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1); // 月份从0开始

        // 计算本月1号是星期几（中国：周一=0, 周二=1, ..., 周日=6）
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // 返回 SUNDAY=1, MONDAY=2, ..., SATURDAY=7
        // 转换为以周一为起始的索引（周一=0, 周二=1, ..., 周日=6）
        int firstDayOfWeekIndex = (dayOfWeek + 5) % 7; // 周日=1 → 6; 周一=2 → 0 ... 周六=7 → 5

        ArrayList<String> dayList = new ArrayList<>();

        // 如果 1 号不是周一，则前面补空字符串
        for (int i = 0; i < firstDayOfWeekIndex; i++) {
            // With the index computed above, a month starting on a Wednesday (DAY_OF_WEEK 4,
            // (4+5)%7 = 2) gets two blank cells before its 1st.
            dayList.add(""); // 空白日期
        }

        // 获取本月总天数
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 添加本月所有日期
        for (int day = 0; day < daysInMonth; day++) {
            // The day is formatted before the calendar advances, so the first entry is the 1st and
            // the last is the month's final day.
            dayList.add(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 输出结果
        ArrayList<HabitDayBean> list = new ArrayList<>();
        for (String date : dayList) {
            ArrayList<String> habitColors = new ArrayList<>();
            // Blank padding cells skip the lookup and get an empty color list.
            if (date != null && !date.isEmpty()) {
                try {
                    Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(parsed);

                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH) + 1;
                    // Days are zero-padded, so the 5th becomes "05" to match the prefix of the
                    // stored entries.
                    String day = String.format(Locale.getDefault(), "%02d", cal.get(Calendar.DAY_OF_MONTH));

                    for (HabitV2Bean data : datas) {
                        boolean hasSign = false;
                        for (HabitMonthBean monthData : data.getMonths()) {
                            if (monthData.getYear() == year && monthData.getMonth() == month) {
                                for (String dateEntry : monthData.getDates()) {
                                    // An entry matches when it starts with the two-digit day and a
                                    // space, so "05 ..." matches the 5th but "5 ..." does not.
                                    if (dateEntry.startsWith(day + " ")) {
                                        hasSign = true;
                                        break;
                                    }
                                }
                                // Stopping at the first matching record means each habit adds its
                                // color at most once per day.
                                if (hasSign) break;
                            }
                        }
                        if (hasSign) {
                            habitColors.add(data.getColor());
                        }
                    }

                } catch (Exception e) {
                    // A parse failure is only logged; that day is still added with whatever colors
                    // were gathered before the failure.
                    e.printStackTrace();
                }
            }
            list.add(new HabitDayBean(date, habitColors));
        }
        adapter.P(list);
    }

    public final void updateTitle() {
        int currentRealYear = Calendar.getInstance().get(Calendar.YEAR);

        // In the current year the title shows only the month, e.g. "3月". Any other year shows the
        // year, a dash and a two-digit month such as 03.
        if (year == currentRealYear) {
            // 当前年只显示月
            titleView.setText(String.format(Locale.getDefault(), "%d月", month));
        } else {
            // 否则显示年-月
            titleView.setText(String.format(Locale.getDefault(), "%d-%02d", year, month));
        }
    }

}
