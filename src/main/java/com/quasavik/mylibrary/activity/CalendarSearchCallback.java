/*
 * Turns an asynchronous calendar search response into a sorted list of dated WeekDay rows for the
 * result adapter of CalendarSearchActivity. Each instance keeps the request id and keyword it was
 * created for, and both callbacks drop the response unless these still equal activity.state and
 * activity.query, so only the latest search updates the list.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.WeekDay;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.dispatch2.IntSortComparator;
import app.data2.WeekResultCallback;

public final class CalendarSearchCallback implements WeekResultCallback {
    public final CalendarSearchActivity activity;
    public final int requestId;
    public final String keyword;

    public CalendarSearchCallback(CalendarSearchActivity activity, int requestId, String keyword) {
        this.activity = activity;
        this.requestId = requestId;
        this.keyword = keyword;
    }

    @Override
    public void onError3(String message) {
        // 只处理最新一次搜索的结果
        if (requestId != activity.state || !keyword.equals(activity.query)) {
            return;
        }
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);
        // On error the list is cleared and g made visible, the same state as a successful search
        // with no matches.
        activity.resultAdapter.setList(new ArrayList<>());
        ((TextView) activity.binding.g).setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object o) {
        List<CalendarWeekBean> response = (List<CalendarWeekBean>) o;
        if (requestId != activity.state || !keyword.equals(activity.query)) {
            return;
        }

        List<WeekDay> occurrences = new ArrayList<>();

        for (CalendarWeekBean calendarWeekBean : response) {
            // Each position becomes one entry: the bean's date, parsed with activity.dateFormat,
            // is moved forward by getWeek days and set to the fractional hour, e.g. date D with
            // week 2 and hourPosition 9.75 gives D+2 at 09:45:00.000.
            for (CalendarWeekBean.PositionBean positionBean : calendarWeekBean.getPositions()) {
                Date datetime = null;
                try {
                    Date day = activity.dateFormat.parse(calendarWeekBean.getDate());
                    if (day != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(day);
                        calendar.add(Calendar.DAY_OF_YEAR, positionBean.getWeek());
                        double hourPosition = positionBean.getHourPosition();
                        int hour = (int) hourPosition;
                        // Rounding can yield 60, e.g. 9.995 gives 59.7 and then 60; a lenient
                        // Calendar then rolls the time over to 10:00.
                        int minute = (int) Math.round((hourPosition - hour) * 60.0);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        datetime = calendar.getTime();
                    }
                } catch (Exception ignored) {
                    // 日期无法解析时跳过该条
                }
                // A null or unparseable date skips only this position, not the rest of the bean.
                if (datetime == null) {
                    continue;
                }
                occurrences.add(new WeekDay(
                        calendarWeekBean,
                        (String) activity.searchCache.get(calendarWeekBean.getRole()),
                        datetime
                ));
            }
        }

        // Sorted before display with IntSortComparator(23); g is shown only when no entries
        // remain.
        occurrences.sort(new IntSortComparator(23));
        activity.resultAdapter.setList(occurrences);
        ((TextView) activity.binding.g).setVisibility(occurrences.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
