/*
 * Receives a page of emotion entries for the calendar timeline. On success, each EmotionBean
 * becomes a type-2 OneDayBean placed in the week that findPositionForTime finds, and is appended
 * to the shared days list. Then dispatchDayDetails runs with every captured value. On error a
 * toast is shown and the same dispatch still runs, using the days collected so far.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.OneDayBean;

import java.util.ArrayList;
import java.util.List;

public final class EmotionLoadCallback2 implements app.emotion.remote.EmotionCallback {
    public final ListResultCallback adapter;
    public final StringBuilder builder;
    public final List<CalendarWeekBean.PositionBean> weeks;
    public final Context context;
    public final TextView titleView;
    public final TextView dateView;
    /**
     * The caller's own list: entries are appended to it and then passed on as the same list.
     */
    public final List<OneDayBean> days;
    public final String startDate;
    public final String endDate;
    public final boolean hasMore;
    public final boolean isRefresh;

    @Override
    public void onSuccess(Object data) {
        List<EmotionBean> emotionsData = (List<EmotionBean>) data;
        for (EmotionBean emotion : emotionsData) {
            CalendarWeekBean.PositionBean positionBean = CalendarTimelineActivity.findPositionForTime(emotion.getDate(), weeks);
            String tempTime = emotion.getDate();
            // A value exactly 19 characters long keeps only its last eight characters, from index
            // 11 onward. Values of any other length are kept whole.
            tempTime = tempTime.length() == 19 ? tempTime.substring(11) : tempTime;
            days.add(new OneDayBean(tempTime, 2, emotion.getContent(), emotion.getImages(), positionBean));
        }
        CalendarTimelineActivity.dispatchDayDetails(context, titleView, dateView, adapter, startDate, endDate, builder, days, weeks, hasMore, isRefresh);
    }

    @Override
    public void onError3(String error) {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(context, error);
        CalendarTimelineActivity.dispatchDayDetails(context, titleView, dateView, adapter, startDate, endDate, builder, days, weeks, hasMore, isRefresh);
    }

    public EmotionLoadCallback2(Context context, TextView tvMonth, TextView tvDate, ListResultCallback adapter, String startDate, String endDate, StringBuilder sb, List<CalendarWeekBean.PositionBean> weeks, List<OneDayBean> days, boolean hasMore, boolean isRefresh) {
        this.context = context;
        this.titleView = tvMonth;
        this.dateView = tvDate;
        this.adapter = adapter;
        this.startDate = startDate;
        this.endDate = endDate;
        this.builder = sb;
        this.weeks = weeks;
        this.days = days;
        this.hasMore = hasMore;
        this.isRefresh = isRefresh;
    }
}
