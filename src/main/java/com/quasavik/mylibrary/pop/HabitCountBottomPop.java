/*
 * Bottom sheet that lists a habit's recorded entries for the current period, picked by the habit's
 * show type. Type 3 lists this month's dates, type 4 the dates falling in today's Monday-based
 * week across all stored months, and type 5 today's entries within this month. Type 6 shows two
 * summary lines: the last record and the time elapsed since it. Any other show type leaves the
 * freshly created adapter empty. All data comes from the HabitMonthBean list of the HabitV2Bean.
 */
package com.quasavik.mylibrary.pop;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.lxj.xpopup.core.BottomPopupView;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.adapter.HabitShowAdapter;
import app.adapter.MultiTypeAdapter5;

public class HabitCountBottomPop extends BottomPopupView {
    public final HabitV2Bean habit;
    public MultiTypeAdapter5 adapter;
    public HabitCountBottomPop(androidx.fragment.app.FragmentActivity activity, HabitV2Bean habit) {
        super(activity);
        this.habit = habit;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_habit_count_bottom;
    }

    @Override
    public final void onCreate() {
        Calendar calendar = Calendar.getInstance();
        int nowY = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to compare against HabitMonthBean months
        // numbered 1 to 12; March gives 2 + 1 = 3.
        int nowM = calendar.get(Calendar.MONTH) + 1;

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter5(R.layout.item_string_list_no_draggable_2, 12);
        recyclerView.setAdapter(adapter);

        if (habit.getShowType() == 3) {
            // 月统计：当前月的所有日期
            HabitMonthBean currentMonth = null;
            for (HabitMonthBean month : habit.getMonths()) {
                if (month.getYear() == nowY && month.getMonth() == nowM) {
                    currentMonth = month;
                    break;
                }
            }
            // Without a record for the current year and month, the adapter is left empty.
            if (currentMonth != null) {
                adapter.setList(currentMonth.getDates());
            }
        } else if (habit.getShowType() == 4) {
            // 周统计：筛选与今天同一周的日期（以周一为一周的开始）
            Calendar nowCal = Calendar.getInstance();
            nowCal.setFirstDayOfWeek(Calendar.MONDAY);
            List<String> weekDates = new ArrayList<>();
            for (HabitMonthBean month : habit.getMonths()) {
                // One calendar per stored month keeps that month's year and month, and only the
                // day changes for each date string. The first two characters of a date are read as
                // its day, so "07…" sets day 7, and a string whose prefix is not a number is
                // skipped.
                Calendar dateCal = Calendar.getInstance();
                dateCal.setFirstDayOfWeek(Calendar.MONDAY);
                dateCal.set(Calendar.YEAR, month.getYear());
                dateCal.set(Calendar.MONTH, month.getMonth() - 1);
                for (String date : month.getDates()) {
                    try {
                        dateCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(0, 2)));
                        if (HabitShowAdapter.isSameWeek(nowCal, dateCal)) {
                            int dayOfWeekIndex = (dateCal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                            weekDates.add(date);
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }
            adapter.setList(weekDates);
        } else if (habit.getShowType() == 5) {
            // 日统计：筛选当天数据（当月）
            String todayStr = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH));
            // 查找当前月数据
            HabitMonthBean currentMonth = null;
            for (HabitMonthBean month : habit.getMonths()) {
                if (month.getYear() == nowY && month.getMonth() == nowM) {
                    currentMonth = month;
                    break;
                }
            }
            if (currentMonth != null) {
                List<String> todayDates = new ArrayList<>();
                for (String date : currentMonth.getDates()) {
                    if (date.startsWith(todayStr + " ")) {
                        todayDates.add(date);
                    }
                }
                adapter.setList(todayDates);
            }
        } else if (habit.getShowType() == 6) {
            List<String> advanceStr = new ArrayList<>();
            LocalDateTime latest = HabitShowAdapter.findLatestDate(habit.getMonths());
            StringBuilder lastDateStr = new StringBuilder("上次记录: ");
            if (latest != null) {
                lastDateStr.append(latest.format(HabitShowAdapter.DATE_TIME_FORMATTER));
            } else {
                lastDateStr.append("暂无记录");
            }
            advanceStr.add(lastDateStr.toString());
            StringBuilder content = new StringBuilder("距离现在: ");
            List<HabitMonthBean> months = habit.getMonths();
            androidx.media3.exoplayer.b_2 pair = HabitShowAdapter.getDaysSinceLast(months);
            // The text after the label joins pair.c and pair.d as strings. An elapsed-time
            // breakdown in brackets is appended only when a latest record exists.
            StringBuilder resultStr = new StringBuilder((String) pair.c + (String) pair.d);
            LocalDateTime latestTime = HabitShowAdapter.findLatestDate(months);
            if(latestTime != null){
                resultStr.append("（");
                Duration duration = Duration.between(latestTime, LocalDateTime.now());
                // A negative duration, meaning the latest record is later than now, is clamped to
                // zero. For example, 90061 seconds gives 90061 / 86400 = 1 day, 3661 / 3600 = 1
                // hour, 61 / 60 = 1 minute and 1 second.
                long seconds = Math.max(duration.getSeconds(), 0);
                long totalSeconds = seconds;
                long days = totalSeconds / 86400;
                long hours = (totalSeconds % 86400) / 3600;
                long minutes = (totalSeconds % 3600) / 60;
                long secs = totalSeconds % 60;
                resultStr.append(days + "天 " + hours + "时 "
                        + minutes + "分 " + secs + "秒");
                resultStr.append("）");
            }
            content.append(resultStr);
            advanceStr.add(content.toString());
            adapter.setList(advanceStr);
        }
    }
}
