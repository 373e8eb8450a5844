/*
 * A year picker popup for ReviewActivity whose previous and next buttons move the year by one.
 * Each button click then redraws the title, pushes the year into the activity and its yearly
 * fragments through applySelection, and dismisses the popup. Only the first click in each 300 ms
 * window is handled.
 */
package com.quasavik.mylibrary.pop;

import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ReviewActivity;
import com.quasavik.mylibrary.activity.ReviewActivityCallback;

import app.disposal.HabitUtils;
import app.reflection.ReflectionYearFragment;
import app.reflection.YearScheduleFragment;
import app.reflection.YearReflectionFragment;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class ReviewYearSwitchPop extends BasePopupWindow {

    /**
     * When null, applySelection does nothing and a click only changes the title before dismissing.
     */
    public final ReviewActivityCallback host;
    public int year;
    public final TextView titleView;

    public ReviewYearSwitchPop(ReviewActivity activity, int year, ReviewActivityCallback host) {
        super(activity);
        setContentView(R.layout.pop_review_year_switch);
        this.year = year;
        this.host = host;

        // 初始化组件
        View btnLastYear = findViewById(R.id.iv_last_year);
        View btnNextYear = findViewById(R.id.iv_next_year);
        titleView = findViewById(R.id.tv_year_title);

        // 点击上一页：年份减1，实时刷新并应用到各个 Fragment
        HabitUtils.clicks(btnLastYear).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    this.year--;
                    updateTitle();
                    applySelection();
                    dismiss();
                });
        // 点击下一页：年份加1，实时刷新并应用到各个 Fragment
        HabitUtils.clicks(btnNextYear).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    this.year++;
                    updateTitle();
                    applySelection();
                    dismiss();
                });

        updateTitle();
    }

    /**
     * 年份变化后，同步 ReviewActivity 状态并刷新各年度 Fragment。
     */
    public final void applySelection() {
        if (host == null) return;
        int year = this.year;
        ReviewActivity activity = host.activity;
        // If the year equals activity.year, nothing is written or reloaded, not even the date
        // title.
        if (year != activity.year) {
            activity.year = year;
            YearReflectionFragment overviewFragment = activity.yearHabitFragment;
            // The overview and chart fragments are updated only for a positive year, while the
            // schedule fragment gets setYear with no such check.
            if (overviewFragment != null && year > 0) {
                overviewFragment.year = year;
                BaseBundle arguments = overviewFragment.getArguments();
                if (arguments != null) {
                    // The argument bundle is updated too, so later reads of the "year" argument
                    // see the new value.
                    arguments.putInt("year", year);
                }
                // A fragment that is not added keeps the new year in its field and arguments but
                // loads nothing now.
                if (overviewFragment.isAdded()) {
                    overviewFragment.loadReflection();
                }
            }
            ReflectionYearFragment chartFragment = activity.yearMovieFragment;
            if (chartFragment != null && year > 0) {
                chartFragment.year = year;
                BaseBundle arguments = chartFragment.getArguments();
                if (arguments != null) {
                    arguments.putInt("year", year);
                }
                if (chartFragment.isAdded()) {
                    chartFragment.loadData();
                }
            }
            YearScheduleFragment listFragment = activity.yearScheduleFragment;
            if (listFragment != null) {
                listFragment.setYear(year);
            }
            // Runs only inside the changed-year branch, after all three fragments are updated.
            activity.refreshDateTitle();
        }
    }

    /**
     * 根据当前 year 更新标题显示。
     */
    public final void updateTitle() {
        // For example, year 7 gives "7年".
        String yearStr = String.format(Locale.getDefault(), "%d年", year);
        titleView.setText(yearStr);
    }
}
