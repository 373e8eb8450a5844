/*
 * One instance is created per kind, and accept switches on that kind. onItemClick forwards to
 * accept, so an item tap does whatever the instance's kind does; kind 7 opens the add screen.
 * onItemLongClick does not check kind: it asks for confirmation, deletes the row's plan from
 * calendar_analysis, and reloads the activity's analysis list.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.bean.CalendarAnalysisBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import com.lxj.xpopup.XPopup;
import com.quasavik.mylibrary.pop.CalendarAnalysisMoreBottomPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import function.ObjectConsumer;

/**
 * WeekAnalysisActivity's taps, by kind: 0 closes, 1 adds to the week's activity analysis, 2 shows
 * this and last week's activities, 3 searches this week's bills, 4 opens the usage access
 * settings and any other kind the app usage screen. As the analysis list's item listener, kind 7
 * (a tap) opens the add screen as kind 1 does and kind 11 (a long press) deletes the tapped plan
 * row from calendar_analysis after a confirmation.
 */
public final class WeekAnalysisClickHandler implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener {
    public final int kind;
    public final WeekAnalysisActivity activity;

    public WeekAnalysisClickHandler(WeekAnalysisActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
            case 7:
                Intent intent = new Intent(activity, CalendarAnalysisAddActivity.class);
                // A new ArrayList holding the adapter's current rows is sent as "bean_list", so
                // the add screen receives the analyses already shown.
                intent.putExtra("bean_list", new ArrayList(activity.analysisAdapter.getData()));
                activity.startActivity(intent);
                return;
            case 2:
                XPopup.Builder builder = new XPopup.Builder();
                // The pop has a shadow behind it and is destroyed on dismiss, so every tap builds
                // a new one with the current week lists.
                builder.popupInfo.hasShadowBg = true;
                builder.popupInfo.isDestroyOnDismiss = true;
                builder.asCustom(new CalendarAnalysisMoreBottomPop(activity, activity.thisWeekBeans, activity.lastWeekBeans)).show();
                return;
            case 3:
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                // With Monday as the first day, setting DAY_OF_WEEK to MONDAY moves to this week's
                // Monday. On a Sunday that means six days back rather than one day forward.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                String start = format.format(calendar.getTime());
                // Monday plus 6 days is Sunday, so the search covers Monday to Sunday, both given
                // as yyyy-MM-dd.
                calendar.add(Calendar.DATE, 6);
                BillSearchActivity.startByDateRange(activity, start, format.format(calendar.getTime()));
                return;
            case 4:
                activity.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                return;
            default:
                // Every kind not listed above, 5 and 6 included, opens the app usage screen.
                activity.startActivity(new Intent(activity, AppUsageActivity.class));
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The view is passed only as the Rx item, which accept ignores, and position is not used,
        // so every row does the same thing.
        accept(view);
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The bean is read before the pop opens, so the confirm callback deletes this row even if
        // the list changes in the meantime.
        CalendarAnalysisBean bean = (CalendarAnalysisBean) adapter.getData().get(position);
        OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除该数据?");
        pop.setOkCallback(() -> {
            AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
            SQLiteDatabase db = helper.getWritableDatabase();
            // Matches on both role and task, so every row with that pair is deleted, not just one.
            db.delete("calendar_analysis", "role = ? AND task = ?", new String[]{bean.getRole(), bean.getTask()});
            helper.close();
            // Reloads after the helper is closed, so the list shows the deletion.
            activity.loadCalendarAnalysis();
        });
        pop.showPopupWindow();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
