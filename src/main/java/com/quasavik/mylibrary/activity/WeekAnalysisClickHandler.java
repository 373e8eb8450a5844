package com.quasavik.mylibrary.activity;

import android.content.Intent;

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
 * settings and any other kind the app usage screen.
 */
public final class WeekAnalysisClickHandler implements ObjectConsumer {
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
                Intent intent = new Intent(activity, CalendarAnalysisAddActivity.class);
                intent.putExtra("bean_list", new ArrayList(activity.analysisAdapter.getData()));
                activity.startActivity(intent);
                return;
            case 2:
                XPopup.Builder builder = new XPopup.Builder();
                builder.popupInfo.hasShadowBg = true;
                builder.popupInfo.isDestroyOnDismiss = true;
                builder.asCustom(new CalendarAnalysisMoreBottomPop(activity, activity.thisWeekBeans, activity.lastWeekBeans)).show();
                return;
            case 3:
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                String start = format.format(calendar.getTime());
                calendar.add(Calendar.DATE, 6);
                BillSearchActivity.startWithDateRange(activity, start, format.format(calendar.getTime()));
                return;
            case 4:
                activity.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                return;
            default:
                activity.startActivity(new Intent(activity, AppUsageActivity.class));
        }
    }
}
