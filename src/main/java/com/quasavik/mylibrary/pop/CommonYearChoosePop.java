/*
 * Shows one year with previous and next arrows. Each arrow's taps are throttled to 300 ms and go
 * to a CommonYearStepper given this popup, with 0 for the previous arrow and 1 for the next. The
 * title shows year only when updateYearText runs, which the constructor does once at the end.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import com.quasavik.mylibrary.R;

import app.disposal.HabitUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class CommonYearChoosePop extends BasePopupWindow {
    public final OnIndexSelectedListener yearSelectListener;
    public final TextView yearTitle;
    /**
     * Public and mutable; the title does not change until updateYearText is called.
     */
    public int year;

    public CommonYearChoosePop(androidx.appcompat.app.AppCompatActivity context, int year, OnIndexSelectedListener listener) {
        super(context);
        setContentView(R.layout.pop_calendar_year_choose);

        this.year = year;
        this.yearSelectListener = listener;

        yearTitle = findViewById(R.id.tv_year_title);

        HabitUtils.clicksOf(findViewById(R.id.iv_last_year))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CommonYearStepper(this, 0));

        HabitUtils.clicksOf(findViewById(R.id.iv_next_year))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CommonYearStepper(this, 1));

        updateYearText();
    }

    public final void updateYearText() {
        // %d prints the year with no grouping separators, in the default locale's digits.
        String formattedYear = String.format(Locale.getDefault(), "%d", year);
        yearTitle.setText(formattedYear);
    }
}
