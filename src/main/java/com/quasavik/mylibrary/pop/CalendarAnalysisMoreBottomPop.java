/*
 * Shows a bottom popup that compares how many hours each role got this week with last week. The
 * constructor stores both week lists and opens a RoleStore. onCreate sums this week's hours per
 * role and starts a getAllRoles query. It hands MultiCallback the popup, those totals and the code
 * 20, and the pie chart is not filled in this class. The static buildBarChart takes the popup,
 * sums both weeks per role again and draws a grouped bar chart with one pair of bars per role.
 * pieChart is only assigned in onCreate, so code that reads it must run after onCreate.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.lxj.xpopup.core.BottomPopupView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.DataSet;
import app.data2.AppDataUtils;
import app.data2.RoleStore;
import travel.plan.MultiCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class CalendarAnalysisMoreBottomPop extends BottomPopupView {

    /**
     * Both lists are only read in this class: by onCreate for the pie totals and by buildBarChart
     * for both weeks.
     */
    public final ArrayList<CalendarWeekBean> thisWeekBeans; // 本周的所有时间记录
    public final ArrayList<CalendarWeekBean> lastWeekBeans; // 上周的所有时间记录
    public PieChart pieChart; // 饼图

    public final RoleStore scheduler; // 角色管理数据库

    /**
     * 构造函数，初始化数据和数据库实例。
     *
     * @param context        应用上下文
     * @param thisWeekBeans  本周的时间记录数据
     * @param lastWeekBeans  上周的时间记录数据
     */
    public CalendarAnalysisMoreBottomPop(Context context, ArrayList<CalendarWeekBean> thisWeekBeans, ArrayList<CalendarWeekBean> lastWeekBeans) {
        super(context);
        this.thisWeekBeans = thisWeekBeans;
        this.lastWeekBeans = lastWeekBeans;
        // The store is opened once per popup and kept for the getAllRoles query in onCreate.
        this.scheduler = AppDataUtils.createBackupStore(context); // 初始化角色管理数据库
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_calendar_analysis_more_bottom; // 弹窗布局资源
    }

    /**
     * 初始化饼图，统计本周各角色的时间并加载角色数据。
     */
    @Override
    public final void onCreate() {
        // The layout must hold a PieChart with id pie_chart, since the cast and the next call rely
        // on it.
        pieChart = (PieChart) findViewById(R.id.pie_chart); // 初始化饼图
        pieChart.getDescription().setEnabled(false); // 隐藏描述

        // 初始化本周角色时间数据
        HashMap<String, BigDecimal> roleTime = new HashMap<>();
        // Hours are summed over each bean's positions, so positions of 1.5 and 0.5 hours give 2.0.
        // A bean whose total is not above zero is skipped, so such a role gets no entry. Beans
        // sharing a role are added together in the map.
        for (CalendarWeekBean calendarWeekBean : thisWeekBeans) {
            final String key = calendarWeekBean.getRole();
            BigDecimal value = BigDecimal.ZERO;
            for (CalendarWeekBean.PositionBean positionBean : calendarWeekBean.getPositions()) {
                value = value.add(new BigDecimal(positionBean.getHour()));
            }
            if (value.compareTo(BigDecimal.ZERO) > 0) {
                roleTime.put(key, roleTime.getOrDefault(key, BigDecimal.ZERO).add(value));
            }
        }

        // 从数据库异步加载角色，结果交由回调处理
        MultiCallback callback = new MultiCallback(this, roleTime, 20);
        scheduler.getAllRoles(callback); // 异步获取角色
    }

    /**
     * 配置条形图以显示本周和上周的数据。
     *
     * @param callback 弹窗实例
     */
    public static void buildBarChart(CalendarAnalysisMoreBottomPop callback) {
        // 初始化条形图
        BarChart barChart = (BarChart) callback.findViewById(R.id.bar_chart);

        // Both weeks are summed per role the same way onCreate does, skipping beans whose total is
        // not above zero, so a role can be missing from either map.
        HashMap<String, BigDecimal> lastWeek = new HashMap<>(); // 上周的时间数据
        HashMap<String, BigDecimal> thisWeek = new HashMap<>(); // 本周的时间数据
        for (CalendarWeekBean calendarWeekBean : callback.lastWeekBeans) {
            final String key = calendarWeekBean.getRole();
            BigDecimal value = BigDecimal.ZERO;
            for (CalendarWeekBean.PositionBean positionBean : calendarWeekBean.getPositions()) {
                value = value.add(new BigDecimal(positionBean.getHour()));
            }
            if (value.compareTo(BigDecimal.ZERO) > 0) {
                lastWeek.put(key, lastWeek.getOrDefault(key, BigDecimal.ZERO).add(value));
            }
        }
        for (CalendarWeekBean calendarWeekBean : callback.thisWeekBeans) {
            final String key = calendarWeekBean.getRole();
            BigDecimal value = BigDecimal.ZERO;
            for (CalendarWeekBean.PositionBean positionBean : calendarWeekBean.getPositions()) {
                value = value.add(new BigDecimal(positionBean.getHour()));
            }
            if (value.compareTo(BigDecimal.ZERO) > 0) {
                thisWeek.put(key, thisWeek.getOrDefault(key, BigDecimal.ZERO).add(value));
            }
        }
        // The union of role names gives one bar group per role found in either week. HashSet order
        // decides the group order, and the same unchanged set is walked for titles and values, so
        // indexes stay aligned.
        Set<String> keysSet = new HashSet<>(lastWeek.keySet());
        keysSet.addAll(thisWeek.keySet());

        // 提取角色和对应时间数据
        final ArrayList<String> roleTitles = new ArrayList<>(keysSet);
        final ArrayList<BigDecimal> lastWeekValues = new ArrayList<>();
        final ArrayList<BigDecimal> thisWeekValues = new ArrayList<>();
        for (String key : keysSet) {
            // A role missing from one week gets 0 there, so a role with 3 hours only last week
            // yields 3 and 0 at the same index.
            lastWeekValues.add(lastWeek.getOrDefault(key, BigDecimal.ZERO));
            thisWeekValues.add(thisWeek.getOrDefault(key, BigDecimal.ZERO));
        }

        // 构造条形图数据集
        ArrayList<BarEntry> barEntries1 = new ArrayList<>();
        ArrayList<BarEntry> barEntries2 = new ArrayList<>();
        // Entries start at x = i; the grouping loop below moves every x to its place inside its
        // group.
        for (int i = 0; i < roleTitles.size(); i++) {
            barEntries1.add(new BarEntry(i, lastWeekValues.get(i).floatValue()));
            barEntries2.add(new BarEntry(i, thisWeekValues.get(i).floatValue()));
        }

        // 设置条形图样式
        BarDataSet barDataSet1 = new BarDataSet(barEntries1, "上周");
        BarDataSet barDataSet2 = new BarDataSet(barEntries2, "本周");
        barDataSet1.setValueTextColor(callback.getContext().getColor(R.color.color_title_2));
        barDataSet2.setValueTextColor(callback.getContext().getColor(R.color.color_title_2));
        barDataSet1.setColor(Color.parseColor("#2095F2")); // 上周数据颜色
        barDataSet2.setColor(Color.parseColor("#F44336")); // 本周数据颜色
        barDataSet1.setValueTextSize(16f);
        barDataSet2.setValueTextSize(16f);

        // 创建条形图数据对象并渲染
        BarData barData = new BarData(barDataSet1, barDataSet2);
        barData.setBarWidth(0.45f); // 设置条形宽度

        barChart.setData(barData);

        // 添加间距设置
        int groupCount = roleTitles.size();
        // These values make each two-bar group exactly one unit wide: (0.45 + 0.02) * 2 + 0.06 =
        // 1.0.
        float groupSpace = 0.06f; // 组间间距
        float barSpace = 0.02f;   // 条形之间的间距
        float barWidth = 0.45f;  // 单个条形宽度

        // Manual grouping follows: it moves each entry's x so the last-week and this-week bars for
        // one role sit side by side.
        if (barChart.getBarData() == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }

        BarData data = barChart.getBarData();
        if (data.getDataSets().size() <= 1) {
            throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        }

        // count comes from the first set; the i < getEntryCount check below keeps a shorter set
        // from being read past its end.
        int count = data.getDataSets().get(0).getEntryCount();

        float widthPerGroup = (barWidth + barSpace) * data.getDataSets().size() + groupSpace;

        float startX = 0.0f;
        // Trace for group 0: startX goes 0 → 0.03 → 0.265 (last week's bar center) → 0.5 → 0.735
        // (this week's bar center) → 0.97 → 1.0. Group i therefore puts its bars at i + 0.265 and
        // i + 0.735.
        for (int i = 0; i < count; i++) {
            float oldX = startX;
            startX += groupSpace / 2f;
            for (Object dataSet : data.getDataSets()) {
                DataSet set = (BarDataSet) dataSet;
                startX = startX + barSpace / 2f + barWidth / 2f;
                // calculate the correct x-position
                if (i < set.getEntryCount()) {
                    Entry entry = (BarEntry) set.getEntryForIndex(i);
                    if (entry != null) {
                        entry.setX(startX);
                    }
                }
                startX = startX + barWidth / 2f + barSpace / 2f;
            }
            startX += groupSpace / 2f;
            // toAdd pulls startX back to exactly oldX + widthPerGroup; with these sizes it is zero
            // or a float rounding remainder.
            float toAdd = widthPerGroup - (startX - oldX);
            if (toAdd > 0.0f || toAdd < 0.0f) {
                // adjust the size of the current group
                startX += toAdd;
            }
        }
        // Both notify calls are needed after the x values change, so that the data bounds and the
        // chart's own state are recomputed.
        data.notifyDataChanged();
        barChart.notifyDataSetChanged();
        barChart.getAxisLeft().setTextSize(16f);
        barChart.getAxisLeft().setTextColor(callback.getContext().getColor(R.color.color_title_2));

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextSize(16f);
        xAxis.setTextColor(callback.getContext().getColor(R.color.color_title_2));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置标签在底部
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawLabels(true);
        // Centered labels with granularity 1 put each title mid-group, over its pair of bars. The
        // formatter gets roleTitles in the same order as the entries.
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new ChartAxisLabelFormatter(roleTitles));

        // 计算x轴组宽度
        float groupWidth = groupCount * 0.47f * 2f + (groupCount + 1) * groupSpace;

        // groupWidth = n * 0.94 + (n + 1) * 0.06, so 3 roles give 2.82 + 0.24 = 3.06 against the
        // 3.0 where the last group ends.
        xAxis.setAxisMaximum(groupWidth);

        // The axis starts at 0, where the first group begins.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(groupWidth);

        // 调整描述和图例样式
        barChart.getDescription().setEnabled(false);
        barChart.setExtraBottomOffset(10f);
        Legend legend = barChart.getLegend();
        legend.setFormSize(15f);
        legend.setTextSize(18f);
        legend.setTextColor(callback.getContext().getColor(R.color.color_title_2));

        // 显示3列(3个分组)
        float size = roleTitles.size() / 3f;
        // The x zoom factor is roles / 3, so about three groups fill the view; 6 roles give a
        // factor of 2.0.
        barChart.zoom(size, 1f, 0, 0);

        barChart.setScaleEnabled(true); // 启用缩放

        barChart.invalidate();  // 刷新图表
    }

}
