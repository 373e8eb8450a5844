/*
 * A popup with a week title and previous/next arrows. Each arrow's click stream, limited to one
 * click per 300 ms, goes to a CalendarWeekChooseConsumer built with this popup and code 0 for
 * previous or 1 for next.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class CalendarWeekChoosePop extends BasePopupWindow {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ToggleListener listener;

    public CalendarWeekChoosePop(@NonNull androidx.appcompat.app.AppCompatActivity context, String weekTitle, @NonNull ToggleListener listener) {
        super(context);
        setContentView(R.layout.pop_calendar_week_choose);
        this.listener = listener;
        titleView = (TextView) findViewById(R.id.tv_week_title);
        // A null or empty title keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(weekTitle)) {
            titleView.setText(weekTitle);
        }
        // 向前
        HabitUtils.clicksOf(findViewById(R.id.iv_last_week))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarWeekChooseConsumer(this, 0));
        // 向后
        HabitUtils.clicksOf(findViewById(R.id.iv_next_week))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarWeekChooseConsumer(this, 1));
    }
}
