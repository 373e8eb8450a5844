/*
 * Supplies the rows of a travel-plan widget list. loadData picks one plan: the one whose date
 * range covers today, or else the one starting nearest today. It then keeps that plan's events for
 * one day number. getViewAt turns each kept event into a row, coloured with the values
 * applyThemeColors resolves. A row is shown as done either by a checkbox, when the completed
 * preference is on, or by a time-based highlight precomputed into completedFlags. loadData runs on
 * onCreate and on every onDataSetChanged, and getViewAt reads what it leaves in events,
 * completedFlags, planId and hasCurrentDay.
 */
package com.quasavik.mylibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.disposal.HabitUtils;
import app.travel.async.LatchCallback;
import app.travel.async.TravelRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 出行计划小部件 - RemoteViewsFactory
 *
 * <p>提供列表数据，并处理颜色适配（日间/夜间模式）和时间联动高亮逻辑。</p>
 */
public final class TravelPlanRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Shared across instances, so parseDate locks on it, since SimpleDateFormat is not
     * thread-safe.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public final Context context;

    /**
     * Rows in list order; getViewAt indexes into it by position.
     */
    public ArrayList<TravelEventBean> events = new ArrayList<>();
    public String planId = ""; // 当前计划ID
    public boolean lightMode = false; // 日间模式标识

    public int normalTextColor;
    public int completedTextColor;

    public boolean showCheckboxes = false; // 是否显示多选框（已完成功能）
    /**
     * Set true when a plan covering today is chosen and false when the nearest-start fallback
     * picks one; it gates the time-based highlight.
     */
    public boolean hasCurrentDay = false; // 是否找到当前日活跃旅游计划
    // 缓存每个事件的已完成状态（用于高亮）
    public ArrayList<Boolean> completedFlags = new ArrayList<>();

    public TravelPlanRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Colours are resolved here and again on each onDataSetChanged, so a theme change shows on
        // the next refresh.
        applyThemeColors();
    }

    @Override
    public void onCreate() {
        // 初始化逻辑
        loadData();
    }

    @Override
    public void onDataSetChanged() {
        events = new ArrayList<>();
        completedFlags = new ArrayList<>();
        applyThemeColors();
        // 每次数据更新时重新加载
        loadData();
    }

    @Override
    public void onDestroy() {
        events.clear();
        completedFlags.clear();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        TravelEventBean event = events.get(position);
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                R.layout.item_travel_plan_widget
        );

        // 类型图标
        int type = event.getType();
        // Types 0 to 3 select the restaurant, scenic spot, hotel and transport icons, and any
        // other value falls back to the generic travel icon, each in the variant for the current
        // mode.
        views.setImageViewResource(R.id.iv_type, lightMode ? (
                type == 0 ? R.mipmap.icon_restaurant_light :
                        type == 1 ? R.mipmap.icon_scenic_spot_light :
                                type == 2 ? R.mipmap.icon_hotel_light :
                                        type == 3 ? R.mipmap.icon_transport_light : R.mipmap.icon_travel_light
        ) : (
                type == 0 ? R.mipmap.icon_restaurant_dark :
                        type == 1 ? R.mipmap.icon_scenic_spot_dark :
                                type == 2 ? R.mipmap.icon_hotel_dark :
                                        type == 3 ? R.mipmap.icon_transport_dark : R.mipmap.icon_travel_dark
        ));

        // 设置时间
        String hour = event.getHour();
        // An empty or null hour hides the time label entirely.
        if (!TextUtils.isEmpty(hour)) {
            views.setTextViewText(R.id.tv_time, hour);
            views.setInt(R.id.tv_time, "setBackgroundResource", lightMode ?
                    R.drawable.bg_gray_color_corner_3_light : R.drawable.bg_gray_color_corner_3_dark);
            views.setViewVisibility(R.id.tv_time, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.tv_time, View.GONE);
        }

        views.setTextViewText(R.id.tv_name, event.getName());

        boolean isCompleted = false;

        if (showCheckboxes) {
            // 已完成功能启用：显示多选框，并根据状态显示不同图标
            isCompleted = event.isCompleted();
            views.setViewVisibility(R.id.iv_completed, View.VISIBLE);
            if (isCompleted) {
                views.setImageViewResource(R.id.iv_completed, lightMode ? R.mipmap.icon_select_yes_3_light : R.mipmap.icon_select_yes_3_dark);
            } else {
                views.setImageViewResource(R.id.iv_completed, lightMode ? R.mipmap.icon_select_no_3_light : R.mipmap.icon_select_no_3_dark);
            }

            // 设置特殊点击意图（多选框区域）
            Intent checkboxIntent = new Intent();
            Bundle checkboxBundle = new Bundle();
            checkboxBundle.putString("clickType", "completed");
            checkboxBundle.putString("extraItemId", event.getId());
            checkboxBundle.putString("extraPlanId", this.planId);
            checkboxIntent.putExtras(checkboxBundle);
            // Fill-in extras merge into the list's pending-intent template; unlike the row intent,
            // this one also carries the event id.
            views.setOnClickFillInIntent(R.id.iv_completed, checkboxIntent);
        } else {
            // 已完成功能禁用：使用缓存的高亮状态
            if (hasCurrentDay && position < completedFlags.size()) {
                // The bounds check treats a position beyond the precomputed flags as not
                // completed; with a fallback plan no row is highlighted.
                isCompleted = completedFlags.get(position);
            }
            // 隐藏多选框
            views.setViewVisibility(R.id.iv_completed, View.GONE);
        }

        // 根据最终的完成状态设置文字颜色
        int textColor = isCompleted ? completedTextColor : normalTextColor;
        views.setTextColor(R.id.tv_name, textColor);
        views.setTextColor(R.id.tv_time, textColor);

        // 设置ITEM行点击事件，无论已完成功能是否启用都生效
        Intent fillInIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("clickType", "item");
        extras.putString("extraPlanId", this.planId);
        fillInIntent.putExtras(extras);
        // Set for every row whatever the preference; its extras hold the plan id but no event id.
        views.setOnClickFillInIntent(R.id.item_root, fillInIntent);

        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null makes the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // State is reset first so that every early return below leaves an empty list and an empty
        // plan id.
        events.clear();
        completedFlags.clear();
        planId = "";

        // 1. 初始化设置
        showCheckboxes = AppPreferences.isTravelEventCompletedEnabled(context);

        // 2. 获取当前日活跃的旅游计划
        TravelRepository travelRepository = HabitUtils.createTravelPlanService(context);

        // If no result has been stored by the time it is read, this initial empty list makes the
        // method return with no rows.
        AtomicReference<List<TravelPlanBean>> planRef = new AtomicReference<>(new ArrayList<>());
        CountDownLatch planLatch = new CountDownLatch(1);

        travelRepository.fetchAll(new LatchCallback(planRef, planLatch, 0));

        // The wait happens only off the main thread. On the main thread planRef is read at once,
        // and after a 15-second timeout the method carries on with whatever it holds.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                planLatch.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers further up can still see it.
                Thread.currentThread().interrupt();
            }
        }

        List<TravelPlanBean> plans = planRef.get();
        if (plans.isEmpty()) {
            return;
        }

        // 获取当前日期（只包含年月日）
        Calendar today = Calendar.getInstance();
        // Today at midnight, so the comparisons below are by calendar day only.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date todayDate = today.getTime();

        // 首先寻找当前日在这个区间的计划，没有再找离当前日最近的一个计划
        TravelPlanBean travelPlanBean = null;
        int day = -1;
        for (TravelPlanBean plan : plans) {
            try {
                Date start = parseDate(plan.getStartDate());
                Date end = parseDate(plan.getEndDate());
                if (start == null || end == null) continue;

                // 将日期设置到00:00:00
                Calendar cal = Calendar.getInstance();
                cal.setTime(start);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Date startDate = cal.getTime();

                cal = Calendar.getInstance();
                cal.setTime(end);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Date endDate = cal.getTime();

                // Start and end days are both inclusive: a today equal to either still matches.
                if (todayDate.before(startDate) || todayDate.after(endDate)) continue;

                long diff = todayDate.getTime() - startDate.getTime();
                // Rounding rather than truncating absorbs 23- or 25-hour days around
                // daylight-saving changes; a plan that started two days ago gives 2, so day is 3.
                long daysDiff = Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));

                day = (int) (daysDiff + 1);

                travelPlanBean = plan;

                hasCurrentDay = true;

                // The first covering plan in repository order wins.
                break;
            } catch (Exception e) {
                // A malformed or missing date throws from parseDate and skips only that plan.
                continue; // 解析失败跳过
            }
        }
        // Fallback: take the plan whose start day is nearest today, before or after, and show its
        // day 1 without highlighting.
        if (travelPlanBean == null) {
            long minDiff = Long.MAX_VALUE;
            for (TravelPlanBean plan : plans) {
                try {
                    Date start = parseDate(plan.getStartDate());
                    if (start == null) continue;

                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(start);
                    startCal.set(Calendar.HOUR_OF_DAY, 0);
                    startCal.set(Calendar.MINUTE, 0);
                    startCal.set(Calendar.SECOND, 0);
                    startCal.set(Calendar.MILLISECOND, 0);

                    long startMillis = startCal.getTimeInMillis();
                    long diff = Math.abs(startMillis - todayDate.getTime());

                    // Strict less-than keeps the earlier plan in list order when two starts are
                    // equally far away.
                    if (diff < minDiff) {
                        minDiff = diff;
                        travelPlanBean = plan;
                        day = 1;
                        hasCurrentDay = false;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }
        if (travelPlanBean == null) {
            return;
        }
        planId = travelPlanBean.getId();

        // 3. 加载该日的活动列表
        TravelRepository eventsRepository = HabitUtils.createTravelPlanService(context);

        AtomicReference<List<TravelEventBean>> eventListRef = new AtomicReference<>(new ArrayList<>());
        CountDownLatch latch = new CountDownLatch(1);

        // The result arrives through eventListRef and latch, and it is waited on under the same
        // rules as the plans.
        eventsRepository.deleteDayPlaces(new LatchCallback(eventListRef, latch, 1), planId);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                latch.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        List<TravelEventBean> eventList = eventListRef.get();
        // Only events whose day number equals the chosen day are kept, in the order the repository
        // returns them.
        if (day > 0) {
            for (TravelEventBean event : eventList) {
                if (event.getDay() == day) {
                    events.add(event);
                }
            }
        }


        // Highlighting is computed only when no checkbox is shown and the plan covers today;
        // otherwise completedFlags stays empty.
        if (!showCheckboxes) {
            // 已完成功能禁用：预计算高亮状态（用于文字颜色）
            if (hasCurrentDay) {
                // One false flag per event, so getViewAt can index the list by position.
                completedFlags.clear();
                for (int i = 0; i < events.size(); i++) {
                    completedFlags.add(false);
                }

                Calendar now = Calendar.getInstance();
                int currentHour = now.get(Calendar.HOUR_OF_DAY);
                int currentMinute = now.get(Calendar.MINUTE);

                // 找最后一个小于当前时间的索引
                int lastPastIndex = -1;
                // Scans from the end for the last event whose time is at or before now. At 13:00,
                // events at 08:00, 12:30 and 18:00 give index 1, so the first two rows are
                // highlighted.
                for (int i = events.size() - 1; i >= 0; i--) {
                    TravelEventBean event = events.get(i);
                    String timeStr = event.getHour();
                    if (timeStr == null) continue;

                    int[] hm = parseTime(timeStr);
                    if (hm == null) continue;

                    int hour = hm[0];
                    int minute = hm[1];

                    if (hour < currentHour || (hour == currentHour && minute <= currentMinute)) {
                        lastPastIndex = i;
                        break;
                    }
                }

                // Marking is by position, so rows before that index count as past even when their
                // own time is missing or unparsable.
                if (lastPastIndex >= 0) {
                    for (int i = 0; i <= lastPastIndex; i++) {
                        completedFlags.set(i, true);
                    }
                }
            }
        }
    }

    /**
     * 解析时间字符串为 [小时, 分钟]
     */
    private int[] parseTime(String timeStr) {
        // Only the exact form HH:mm is accepted: 09:30 parses, 9:30 fails the length check and
        // 24:00 fails the range check.
        if (TextUtils.isEmpty(timeStr) || timeStr.length() != 5 || timeStr.charAt(2) != ':') {
            return null;
        }
        try {
            int hour = Integer.parseInt(timeStr.substring(0, 2));
            int minute = Integer.parseInt(timeStr.substring(3, 5));
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) return null;
            return new int[]{hour, minute};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Date parseDate(String s) throws ParseException {
        // Synchronised because the shared formatter keeps parse state between calls.
        synchronized (dateFormat) {
            return dateFormat.parse(s);
        }
    }


    /**
     * 应用主题对应颜色
     */
    public void applyThemeColors() {
        Context customContext;
        int mode = AppPreferences.getWidgetDarkMode(context);
        boolean isSystemInDarkMode = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        // Preference 1 forces light, 2 forces dark, and any other value follows the system night
        // flag.
        if (mode == 1) {
            lightMode = true;
        } else if (mode == 2) {
            lightMode = false;
        } else {
            lightMode = !isSystemInDarkMode; // 跟随系统
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Only the night bits are replaced, so the derived context resolves night or day resource
        // variants to match lightMode rather than the system setting.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (lightMode ? Configuration.UI_MODE_NIGHT_NO : Configuration.UI_MODE_NIGHT_YES);
        customContext = context.createConfigurationContext(config);
        Resources resources = customContext.getResources();

        // 适配字体颜色
        normalTextColor = resources.getColor(R.color.color_title_2, context.getTheme());
        // The colour values come from the derived resources, while the theme passed is the
        // original context's.
        completedTextColor = resources.getColor(R.color.color_title_4, context.getTheme());
    }

}
