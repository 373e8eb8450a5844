/*
 * Gives CalendarWeekAnalysisActivity typed access to the views of activity_calendar_week_analysis.
 * Either inflate form inflates the layout and passes its root to bind, which wraps it in this
 * class. The private constructor then looks each view up by id once, so callers read fields
 * instead of searching the view tree again.
 */
package com.quasavik.mylibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.quasavik.mylibrary.R;

/** View binding of CalendarWeekAnalysisActivity's layout (activity_calendar_week_analysis): the views it finds. */
public final class ActivityCalendarWeekAnalysisBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout cardCompare;
    public final ImageView ivClose;
    public final LineChart lineChartCompare;
    public final LineChart lineChartWeek;
    public final TextView tvCategoryValue;
    public final TextView tvTypeMajor;
    public final TextView tvTypeSub;
    public final TextView tvWeekRange;

    /**
     * Each final field is set here, once, from an id lookup on the root and is never reassigned.
     */
    private ActivityCalendarWeekAnalysisBinding(LinearLayout rootView) {
        this.rootView = rootView;
        cardCompare = rootView.findViewById(R.id.card_compare);
        ivClose = rootView.findViewById(R.id.iv_close);
        lineChartCompare = rootView.findViewById(R.id.line_chart_compare);
        lineChartWeek = rootView.findViewById(R.id.line_chart_week);
        tvCategoryValue = rootView.findViewById(R.id.tv_category_value);
        tvTypeMajor = rootView.findViewById(R.id.tv_type_major);
        tvTypeSub = rootView.findViewById(R.id.tv_type_sub);
        tvWeekRange = rootView.findViewById(R.id.tv_week_range);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no layout params from a container.
     */
    public static ActivityCalendarWeekAnalysisBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to inflate with attach set to false, so it only supplies layout params.
     * When attachToParent is true, the root is added afterwards with addView, which needs a
     * non-null parent.
     */
    public static ActivityCalendarWeekAnalysisBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_calendar_week_analysis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to LinearLayout, so a view of another type throws ClassCastException.
     */
    public static ActivityCalendarWeekAnalysisBinding bind(View rootView) {
        return new ActivityCalendarWeekAnalysisBinding((LinearLayout) rootView);
    }
}
