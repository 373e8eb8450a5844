package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarEventBean;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.pop.CalendarTimeLineWithDataBottomPop;
import com.lxj.xpopup.XPopup;
import com.quasavik.mylibrary.pop.CalendarTempPop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import function.ObjectConsumer;
import text.IntentBuilder;

/**
 * The taps of CalendarMainActivity, by kind: 0 the title opens the module switcher, 1 the temp
 * column opens the temp schedule list, 2 the temp button shows or hides the temp column, 3 the
 * flow icon opens the timeline, 4 the settings, 5 the date picks another day, 6/7/8 the weather
 * area, icon and text open the weather screen. Kind 9 is the temp list's row tap; kind 10 an hour
 * label's tap lists that hour's day events.
 */
public final class CalendarMainClickConsumer implements ObjectConsumer, OnItemClickListener {
    public final CalendarMainActivity activity;
    public final CalendarTempPop pop;
    public final int kind;
    public int hour;

    public CalendarMainClickConsumer(CalendarMainActivity activity, int kind) {
        this(activity, null, kind);
    }

    public CalendarMainClickConsumer(CalendarMainActivity activity, int hour, int kind) {
        this(activity, null, kind);
        this.hour = hour;
    }

    public CalendarMainClickConsumer(CalendarMainActivity activity, CalendarTempPop pop, int kind) {
        this.activity = activity;
        this.pop = pop;
        this.kind = kind;
    }

    /** Kind 9: a row of the temp schedule list opens it in the import screen, and the list closes. */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CalendarTempBean item = (CalendarTempBean) adapter.getData().get(position);
        pop.dismiss(true);
        Intent intent = IntentBuilder.create(activity, CalendarImportActivity.class, "nowDate", "");
        intent.putExtra("bean", item);
        activity.startActivity(intent);
    }

    @Override
    public final void accept(Object obj) {
        CalendarMainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                HomeOpenPop pop = new HomeOpenPop(activity, "calendar");
                pop.setPopupGravity(Gravity.BOTTOM);
                pop.showPopupWindow(activity.binding.tvTitle);
                return;
            }
            case 1:
                activity.showTempPop();
                return;
            case 2: {
                boolean shown = activity.binding.flTemp.getVisibility() != View.VISIBLE;
                activity.binding.flTemp.setVisibility(shown ? View.VISIBLE : View.GONE);
                activity.binding.rcfTemp
                        .setBackgroundColor(activity.getColor(shown ? R.color.color_blue : R.color.color_translate));
                return;
            }
            case 3: {
                Intent intent = new Intent(activity, CalendarTimelineActivity.class);
                intent.putExtra("extraDate", activity.selectedDate);
                activity.startActivity(intent);
                return;
            }
            case 4:
                activity.startActivity(new Intent(activity, CalendarSettingActivity.class));
                return;
            case 5: {
                // The picker opens on the shown day; the picked day is shown in its place.
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(activity.selectedDate));
                } catch (Exception e) {
                    calendar = Calendar.getInstance();
                }
                new DatePickerDialog(activity, (view, year, month, day) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.set(year, month, day);
                    activity.showDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(picked.getTime()));
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            }
            case 10: {
                if (activity.eventAdapter.getItemCount() > hour) {
                    CalendarEventBean bean = (CalendarEventBean) activity.eventAdapter.getData().get(hour);
                    if (!bean.getBeans().isEmpty()) {
                        new XPopup.Builder().asCustom(new CalendarTimeLineWithDataBottomPop(activity, bean.getBeans())).show();
                    }
                }
                return;
            }
            default: {
                activity.startActivity(new Intent(activity, WeatherActivity.class));
            }
        }
    }
}
