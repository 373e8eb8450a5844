/*
 * A year-and-month picker popup for ReviewActivity. It shows a year title and twelve month cells,
 * and highlights the cell that matches the current month. A tap on a month, or on the
 * previous-year or next-year button, changes the popup's own year or month. Each click handler
 * then runs updateDisplay, then applySelection (which pushes the selection into the activity and
 * its fragments), then dismiss, in that order. The year and month fields are the state that both
 * updateDisplay and applySelection read.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ReviewActivity;
import com.quasavik.mylibrary.activity.ReviewActivityCallback;

import app.disposal.HabitUtils;
import app.reflection.ReflectionMonthFragment;
import app.reflection.MonthBillFragment;
import app.reflection.ReflectionMonthBloggerFragment;
import app.reflection.ReflectionTodoDayFragment;
import app.reflection.ReflectionMonthHomeFragment;
import app.reflection.MonthHabitFragment;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ReviewMonthSwitchPop extends BasePopupWindow {

    /**
     * May be null, in which case applySelection returns at once and a click only redraws this
     * popup before dismissing it.
     */
    public final ReviewActivityCallback host;
    public int year;
    /**
     * Expected in 1..12 so that it matches one cell; any other value highlights no cell in
     * updateDisplay.
     */
    public int month;
    public final TextView titleView;

    // 月份 TextView ID 列表，按 1 到 12 月排列
    public final int[] monthViewIds = {
            R.id.tv_month_1, R.id.tv_month_2, R.id.tv_month_3, R.id.tv_month_4,
            R.id.tv_month_5, R.id.tv_month_6, R.id.tv_month_7, R.id.tv_month_8,
            R.id.tv_month_9, R.id.tv_month_10, R.id.tv_month_11, R.id.tv_month_12,
    };

    /**
     * The layout must hold every id looked up here, since the found views are used without null
     * checks.
     */
    public ReviewMonthSwitchPop(ReviewActivity activity, int year, int month, ReviewActivityCallback host) {
        super(activity);
        setContentView(R.layout.pop_review_month_switch);
        this.year = year;
        this.month = month;
        this.host = host;

        // 初始化组件
        View btnLastYear = findViewById(R.id.iv_last_year);
        View btnNextYear = findViewById(R.id.iv_next_year);
        titleView = findViewById(R.id.tv_month_title);

        // 初始化月份文本视图和点击事件
        for (int i = 0; i < monthViewIds.length; i++) {
            TextView tv = findViewById(monthViewIds[i]);
            // Turns the zero-based index into a one-based month, for example index 0 gives 1 and
            // index 11 gives 12; it is a final local so the lambda can capture it.
            final int monthValue = i + 1;
            tv.setTag(monthValue);
            // throttleFirst handles only the first click in each 300 ms window, so a quick double
            // tap applies the selection once.
            HabitUtils.clicks(tv).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        this.month = monthValue;
                        updateDisplay();
                        applySelection();
                        dismiss();
                    });
        }

        // 年份切换
        HabitUtils.clicks(btnLastYear).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Only the year changes and the month is kept, so year Y with month 5 becomes
                    // year Y-1 with month 5.
                    this.year--;
                    updateDisplay();
                    applySelection();
                    dismiss();
                });
        HabitUtils.clicks(btnNextYear).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    this.year++;
                    updateDisplay();
                    applySelection();
                    dismiss();
                });

        // Draws the initial title and highlight from the constructor arguments before the popup is
        // shown.
        updateDisplay();
    }

    /**
     * 选中月份后，同步 ReviewActivity 状态并刷新各 Fragment 的展示。
     */
    public final void applySelection() {
        // Without a host there is no activity to update.
        if (host == null) return;
        int year = this.year;
        int month = this.month;
        ReviewActivity activity = host.activity;
        // The activity fields are written first, so the later fragment calls and refreshDateTitle
        // read the new values.
        activity.year = year;
        activity.month = month;
        ReflectionMonthHomeFragment overviewFragment = activity.monthSummaryFragment;
        if (overviewFragment != null) {
            overviewFragment.setYearMonth(year, month);
        }
        ReflectionMonthFragment calendarFragment = activity.scheduleFragment;
        if (calendarFragment != null) {
            calendarFragment.setYearMonth(activity.year, activity.month);
        }
        MonthHabitFragment statisticFragment = activity.ledgerFragment;
        if (statisticFragment != null) {
            int selectedYear = activity.year;
            int selectedMonth = activity.month;
            if (selectedYear > 0 && selectedMonth >= 1 && selectedMonth <= 12) {
                statisticFragment.year = selectedYear;
                statisticFragment.month = selectedMonth;
                statisticFragment.loadHabits();
            }
        }
        ReflectionMonthBloggerFragment listFragment = activity.bloggerFragment;
        if (listFragment != null) {
            int selectedYear = activity.year;
            int selectedMonth = activity.month;
            if (selectedYear > 0 && selectedMonth >= 1 && selectedMonth <= 12) {
                listFragment.year = selectedYear;
                listFragment.month = selectedMonth;
                // The loaded flag is cleared before notifyMonthChanged is called for the new
                // month.
                listFragment.dataLoaded = false;
                listFragment.notifyMonthChanged();
            }
        }
        MonthBillFragment chartFragment = activity.monthFragment;
        if (chartFragment != null) {
            chartFragment.setYearMonth(activity.year, activity.month);
        }
        ReflectionTodoDayFragment noteFragment = activity.todoFragment;
        if (noteFragment != null) {
            int selectedYear = activity.year;
            int selectedMonth = activity.month;
            if (selectedYear > 0 && selectedMonth >= 1 && selectedMonth <= 12) {
                noteFragment.year = selectedYear;
                noteFragment.month = selectedMonth;
                noteFragment.loadTodos();
            }
        }
        // Runs last, after every fragment has its new year and month.
        activity.refreshDateTitle();
    }

    /**
     * 根据当前 year / month 更新显示（年份标题 + 高亮当前选中月份）。
     */
    public final void updateDisplay() {
        // For example, year 7 gives "7年".
        String yearStr = String.format(Locale.getDefault(), "%d年", year);
        titleView.setText(yearStr);

        // Every cell is rewritten on each call, which also clears the highlight from the
        // previously selected month.
        for (int i = 0; i < monthViewIds.length; i++) {
            TextView tv = findViewById(monthViewIds[i]);
            int m = i + 1;
            // Only the cell equal to month gets the blue rounded background and white text; the
            // others get color_translate and color_title_2.
            if (m == month) {
                tv.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                tv.setTextColor(getContext().getColor(R.color.white));
            } else {
                tv.setBackgroundColor(getContext().getColor(R.color.color_translate));
                tv.setTextColor(getContext().getColor(R.color.color_title_2));
            }
        }
    }
}
