/*
 * Bottom sheet with usage detail for one app, read from appUsage, which must be set before
 * onCreate. It counts today's ACTIVITY_RESUMED events for the package through
 * UsageStatsManager.queryEvents and shows that count and appUsage.duration in whole minutes. It
 * also tints typeLayout by appUsage.level. It then sums the package's daily foreground minutes
 * since Monday of the current week into seven weekday buckets and plots them as a filled cubic
 * line chart.
 */
package com.quasavik.mylibrary.pop;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUsageBottomPop extends BottomPopupView {

    public RoundedCornerFrameLayout typeLayout;

    public AppUsageBean appUsage;

    public AppUsageBottomPop(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        typeLayout = (RoundedCornerFrameLayout) findViewById(R.id.rcf_type);

        // 1. 获取当前时间
        long now = System.currentTimeMillis();

        UsageStatsManager usageStatsManager = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);

        // 2. 获取今天的启动次数
        Calendar calendar = Calendar.getInstance();
        // Clearing the hour, minute, second and millisecond fields moves the calendar to local
        // midnight today, so the event query spans today only.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 获取今天凌晨0点的时间戳
        long startTime = calendar.getTimeInMillis();
        UsageEvents usageEvents = usageStatsManager.queryEvents(startTime, now);
        int launchCount = 0;
        // Each event from midnight to now is copied into a fresh Event. Every resume of any
        // activity of the package counts once, so coming back to it again raises the count.
        while (usageEvents.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            // 当检测到应用进入前台使用时
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                if (event.getPackageName().equals(appUsage.packageName))
                    launchCount++;
            }
        }

        ((TextView) findViewById(R.id.tv_count)).setText("" + launchCount);
        ((TextView) findViewById(R.id.tv_time)).setText(String.valueOf(appUsage.duration / 1000 / 60));

        // Levels 0 to 3 pick grey, green, yellow or red. Any other level leaves the background as
        // the layout set it.
        if (appUsage.level == 0) {
            typeLayout.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
        } else if (appUsage.level == 1) {
            typeLayout.setBackgroundColor(getContext().getColor(R.color.color_green));
        } else if (appUsage.level == 2) {
            typeLayout.setBackgroundColor(getContext().getColor(R.color.color_yellow));
        } else if (appUsage.level == 3) {
            typeLayout.setBackgroundColor(getContext().getColor(R.color.color_red));
        }

        LineChart lineChart = (LineChart) findViewById(R.id.line_chart);

        lineChart.setNoDataText("");

        // Index order is Monday first. The same list supplies the map keys, the chart x positions
        // 0 to 6 and the axis labels.
        String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        List<String> dayList = Arrays.asList(days);

        // Every weekday starts at zero, so days without stats still plot a point and map.get below
        // never returns null.
        Map<String, BigDecimal> map = new HashMap<>();
        for (String day : dayList) {
            map.put(day, BigDecimal.ZERO);
        }

        UsageStatsManager usm =
                (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm != null) {
            Calendar calendar2 = Calendar.getInstance();
            // forces the calendar fields to be computed before they are changed below
            calendar2.get(Calendar.DAY_OF_WEEK);
            long endTime = calendar2.getTimeInMillis();
            // With Monday as the first day, setting DAY_OF_WEEK to Monday moves back to this
            // week's Monday. The cleared time fields make it Monday 00:00, the start of the query
            // range, while endTime stays the current moment.
            calendar2.setFirstDayOfWeek(Calendar.MONDAY);
            calendar2.set(Calendar.DAY_OF_WEEK, calendar2.getFirstDayOfWeek());
            calendar2.set(Calendar.HOUR_OF_DAY, 0);
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.SECOND, 0);
            calendar2.set(Calendar.MILLISECOND, 0);
            // 设置为一周的第一天
            long startTime2 = calendar2.getTimeInMillis();
            List<UsageStats> statsList =
                    usm.queryUsageStats(
                            UsageStatsManager.INTERVAL_DAILY, startTime2, endTime);
            for (UsageStats usageStats : statsList) {
                if (usageStats.getPackageName().equals(appUsage.packageName)) {
                    // Keeps only buckets last used at or after Monday midnight.
                    if (usageStats.getLastTimeUsed() >= startTime2) {
                        // Formatting the bucket start as a date and parsing it back gives local
                        // midnight of that day. calendar2 is then reused only to read the weekday,
                        // since startTime2 has already been taken.
                        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(usageStats.getFirstTimeStamp());

                        try {
                            Date date2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
                            calendar2.setTime(date2);

                            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 and
                            // taking mod 7 maps Monday (2) to index 0 and Sunday (1) to index 6,
                            // matching dayList.
                            int index = (calendar2.get(Calendar.DAY_OF_WEEK) + 5) % 7;

                            String day = dayList.get(index);
                            // Integer division truncates to whole minutes, so 150000 ms becomes 2.
                            // Adding to the existing bucket sums several stats entries that fall
                            // on the same weekday.
                            BigDecimal amount = BigDecimal.valueOf(usageStats.getTotalTimeInForeground() / 1000L / 60L);

                            BigDecimal planAmount = map.get(day);
                            planAmount = planAmount.add(amount);

                            map.put(day, planAmount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < dayList.size(); i++) {
            // Entry x is the weekday index 0 to 6 and y is the summed minutes.
            list.add(new Entry(i, map.get(dayList.get(i)).floatValue()));
        }
        LineDataSet lineDataSet = new LineDataSet(list, "App Usage");

        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(getContext().getColor(R.color.color_blue));

        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(getContext().getColor(R.color.color_translate));

        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);

        Description description = lineChart.getDescription();
        description.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();

        // Labels come from dayList. Granularity 1 keeps one label per whole x, so no label falls
        // between two days.
        xAxis.setValueFormatter(new ChartAxisLabelFormatter(this, dayList, 5));
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(16);
        xAxis.setLabelRotationAngle(-45f);
        xAxis.setTextColor(getContext().getColor(R.color.color_title_2));


        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextSize(16);
        leftAxis.setTextColor(getContext().getColor(R.color.color_title_2));
        // A minimum of 0 pins the baseline at zero even when every day has the same value.
        leftAxis.setAxisMinimum(0f);
        lineChart.getAxisRight().setEnabled(false);

        lineChart.getLegend().setEnabled(false);

        // This drawable is set after setFillColor, so the gradient is what fills under the line.
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gradient_bill_analysis_blue));

        // Redraws the chart with the data and styling set above.
        lineChart.invalidate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_app_usage_bottom;
    }

}
