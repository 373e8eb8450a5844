/*
 * A popup that shows a year number between previous and next arrows. The arrows feed throttled
 * clicks to CalendarYearConsumer with code 0 for previous or 1 for next, and updateTitle copies
 * the year field into the title view.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class CalendarYearChoosePop extends BasePopupWindow {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final PositionSelectListener listener;
    /**
     * Starts as the constructor's defaultIndex. The title shows a new value only after updateTitle
     * runs.
     */
    public int year;

    public CalendarYearChoosePop(@NonNull Context context, int defaultIndex, @NonNull PositionSelectListener listener) {
        super(context);
        setContentView(R.layout.pop_calendar_year_choose);
        year = defaultIndex;
        this.listener = listener;
        titleView = (TextView) findViewById(R.id.tv_year_title);
        // 向前
        HabitUtils.clicksOf(findViewById(R.id.iv_last_year))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarYearConsumer(this, 0));
        // 向后
        HabitUtils.clicksOf(findViewById(R.id.iv_next_year))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarYearConsumer(this, 1));
        // Runs last because titleView must be assigned first.
        updateTitle();
    }

    public final void updateTitle() {
        // Plain %d has no grouping separator, but digits follow the default locale.
        String title = String.format(Locale.getDefault(), "%d", year);
        titleView.setText(title);
    }
}
