/*
 * Builds a screen that charts water records for the current week. onCreate inflates the layout and
 * looks up each required child view in a fixed order, throwing if one is missing. Once every view
 * is found, it wraps them in a binding and sets that binding as the content. It then computes the
 * Monday-to-Sunday range of the current week, formats it as strings and queries water records for
 * that range. Results reach this activity through a CallbackHub wrapped by LocalDataUtils, and
 * clicks on the close icon are throttled and passed to ActionDispatcher2.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WaterAnalysisActivity extends AppCompatActivity {

    /**
     * Assigned only in onCreate, and only after every required view lookup has succeeded, so code
     * reached from the callbacks can rely on it being set.
     */
    public com.bumptech.glide.NineViewBinding binding;
    public List dataList;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar barConfig = ImmersionBar.with(this);
        // The status bar uses dark icons only when the app is not in night mode, so they contrast
        // with the light background of day mode.
        barConfig.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        barConfig.init();

        View view = getLayoutInflater().inflate(R.layout.activity_water_analysis, null, false);
        // missingId is advanced before each lookup, so when a lookup returns null it still holds
        // the ID of the first view that was not found, and the exception below names that view.
        int missingId = R.id.bar_chart;
        BarChart barChart = (BarChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.bar_chart);
        if (barChart != null) {
            missingId = R.id.iv_close;
            ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (closeButton != null) {
                missingId = R.id.lineChart_2;
                LineChart lineChart2 = (LineChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.lineChart_2);
                if (lineChart2 != null) {
                    missingId = R.id.lineChart_3;
                    LineChart lineChart3 = (LineChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.lineChart_3);
                    if (lineChart3 != null) {
                        missingId = R.id.pie_chart;
                        PieChart pieChart = (PieChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.pie_chart);
                        if (pieChart != null) {
                            missingId = R.id.pie_chart_2;
                            PieChart pieChart2 = (PieChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.pie_chart_2);
                            if (pieChart2 != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                                if (recyclerView != null) {
                                    missingId = R.id.recycler_view_2;
                                    RecyclerView recyclerView2 = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.recycler_view_2);
                                    if (recyclerView2 != null) {
                                        missingId = R.id.tv_activity_title;
                                        TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.tv_activity_title);
                                        if (titleView != null) {
                                            // Content is set only inside the innermost branch,
                                            // after all nine lookups returned non-null; the
                                            // binding is stored in the field before getRoot
                                            // supplies the content view.
                                            setContentView((binding = new com.bumptech.glide.NineViewBinding((LinearLayout) view,
                                                    barChart, closeButton, lineChart2, lineChart3, pieChart, pieChart2,
                                                    recyclerView, recyclerView2, titleView, 22)).getRoot());

                                            ((PieChart) binding.g).setNoDataText("");
                                            ((PieChart) binding.h).setNoDataText("");
                                            ((PieChart) binding.g).getDescription().setEnabled(false);
                                            ((PieChart) binding.h).getDescription().setEnabled(false);

                                            final Context appContext = getApplicationContext();
                                            // The dispatcher keeps a reference to this activity,
                                            // and the water query below delivers its result
                                            // through it.
                                            final CallbackHub dispatcher = new CallbackHub(this, 23);

                                            // Current week, Monday to Sunday
                                            Calendar cal = Calendar.getInstance();
                                            // The first day of the week must be Monday before
                                            // DAY_OF_WEEK is set. Otherwise, in a locale whose
                                            // week starts on Sunday, running this on a Sunday
                                            // would resolve to the following Monday instead of the
                                            // preceding one.
                                            cal.setFirstDayOfWeek(Calendar.MONDAY);
                                            // Only the day moves and the time of day stays at the
                                            // current time, which does not matter because only the
                                            // date part is formatted.
                                            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                            Date weekStart = cal.getTime();
                                            // Adding six days from Monday reaches Sunday of the
                                            // same week; for example, Monday the 3rd becomes
                                            // Sunday the 9th.
                                            cal.add(Calendar.DAY_OF_WEEK, 6);
                                            Date weekEnd = cal.getTime();

                                            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            String dateFrom = fmt.format(weekStart);
                                            // The end bound gets " 23:59:59" appended so that it
                                            // reaches the last second of Sunday, while the start
                                            // bound stays a bare date.
                                            String dateTo = fmt.format(weekEnd) + " 23:59:59";

                                            AppUtils.createWaterOperations(appContext).queryWaters(
                                                    LocalDataUtils.wrapWaterCallback(dispatcher), dateFrom, dateTo, false, false);

                                            // throttleFirst passes the first click and drops any
                                            // further clicks within the next 300 ms, so a quick
                                            // double tap runs the close action once.
                                            HabitUtils.clicksOf((ImageView) binding.d)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new ActionDispatcher2(this, 21));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; getResourceName turns the tracked ID
        // into its full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
