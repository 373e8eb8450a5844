/*
 * Plots each schedule position as a colored dot on a week-by-hour scatter chart, with the day of
 * week across and the start hour down. onDataChanged stores the lists and redraws only when
 * attached with the chart bound; onViewCreated installs SafeScatterChartRenderer and draws any
 * stored data. refreshChart colors each week bean's dots from its role and spreads dots that share
 * a day or a time slot so they do not sit on top of each other. It then sorts them and styles both
 * axes before setting the data, so the axis settings apply even when there is nothing to show.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.WeekdayAxisFormatter;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.widget.SafeScatterChartRenderer;

import app.family.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekHourScatterFragment extends Fragment implements ScheduleDataListener {
    public static final int DEFAULT_MODE = 0;

    public ScatterChart scatterChart;
    public List weekBeans  = new ArrayList();
    public List roleBeans = new ArrayList();

    @Override
    public void onDataChanged(int year, int month, List weekBeans, List roleBeans) {
        this.weekBeans  = (weekBeans  != null) ? weekBeans  : new ArrayList();
        this.roleBeans = (roleBeans != null) ? roleBeans : new ArrayList();
        if (isAdded() && scatterChart != null) refreshChart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_scatter_chart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        scatterChart = view.findViewById(R.id.scatter_chart_week_hour);
        // The renderer is replaced before any data is set, so later draws go through it.
        scatterChart.setRenderer(new SafeScatterChartRenderer(
                scatterChart, scatterChart.getAnimator(), scatterChart.getViewPortHandler()));
        if (!weekBeans .isEmpty()) refreshChart();
    }

    public void refreshChart() {
        // 每个散点对应 1 个 position，X = 星期几(0~6)，Y = 任务开始时间(0~24小时)
        List<ScatterPoint> points = new ArrayList<>();
        // 同一星期几叠加时微小偏移，避免完全重叠
        Map<Integer, Integer> moveWeekCount = new HashMap<>();
        // 同一星期几 + 同一时刻叠加时的纵向分散
        Map<String, Integer> cellCount = new HashMap<>();
        Context context = requireContext();
        // Dots whose role has no color, no matching role bean, or an unparseable color use this
        // color.
        int defaultColor = ContextCompat.getColor(context, R.color.color_blue);

        for (CalendarWeekBean calendarWeekBean : (List<CalendarWeekBean>) weekBeans ) {
            int MAX_WEEK_OFFSET = 11;
            String role = calendarWeekBean.getRole();
            String rawColor = "";
            // The first role bean with a matching name supplies the color.
            if (role != null && !role.isEmpty()) {
                for (CalendarRoleBean rb : (List<CalendarRoleBean>) roleBeans) {
                    if (rb != null && role.equals(rb.getName())) {
                        rawColor = rb.getColor();
                        break;
                    }
                }
            }
            int color = defaultColor;
            if (!(rawColor == null || rawColor.isEmpty())) {
                String hex = rawColor.startsWith("#") ? rawColor : "#" + rawColor;
                // A color without '#' gets one before parsing; a parse failure keeps the default
                // color.
                try { color = Color.parseColor(hex); } catch (IllegalArgumentException ignored) {}
            }

            for (CalendarWeekBean.PositionBean positionBean : calendarWeekBean.getPositions()) {
                int dayIndex = positionBean.getWeek();
                float timeVal = (float) positionBean.getHourPosition();
                // Positions with a day outside 0..6 or a time outside 0..24 hours are skipped and
                // do not count toward either spread counter.
                if (dayIndex < 0 || dayIndex > 6 || timeVal < 0f || timeVal > 24f) continue;

                // weekHours is how many dots this day already has, including dots from earlier
                // week beans, since both counters span the whole refresh.
                int weekHours=moveWeekCount.getOrDefault(dayIndex, 0);
                moveWeekCount.put(dayIndex, weekHours +1);
                // The slot key rounds the time to whole minutes, so day 2 at 9.5 hours gives
                // "2_570" and times within half a minute share a slot.
                String weekHoursKey = dayIndex + "_" + (Math.round(timeVal * 60));
                int cellSize = cellCount.getOrDefault(weekHoursKey, 0);
                cellCount.put(weekHoursKey, cellSize + 1);


                float[] weekHoursOffsetArray = {0f, -0.16f, 0.16f, -0.28f, 0.28f, -0.08f, 0.08f, -0.22f, 0.22f, -0.34f, 0.34f};
                // MAX_WEEK_OFFSET equals the array length, so the index cycles through all eleven
                // offsets: the third dot on day 2 has weekHours 2, offset 0.16, x 2.16.
                int offsetIndex = weekHours % Math.max(1, Math.min(MAX_WEEK_OFFSET, weekHoursOffsetArray.length));
                float dayOffset = weekHoursOffsetArray[offsetIndex];
                // The clamp keeps x within 0.45 of the day, inside the axis column that spans the
                // day plus or minus 0.5.
                float jitterX = Math.max(dayIndex - 0.45f, Math.min(dayIndex + 0.45f, dayIndex + dayOffset));


                float[] hourOffsetArray = {0f, 0.05f, -0.05f, 0.1f, -0.1f, 0.15f, -0.15f, 0.2f, -0.2f};
                float timeOffset = 0f;
                // The first dot in a slot keeps its time; later ones cycle through the eight
                // non-zero offsets, so the second dot gets +0.05 and the tenth gets +0.05 again.
                if(cellSize!=0)
                {
                    int timeOffsetIndex = (cellSize - 1) % 8;
                    timeOffset = hourOffsetArray[1+timeOffsetIndex];
                }
                // y is clamped to 0..24 so offsets at either end stay on the axis.
                float jitterY = Math.max(0f, Math.min(24f, timeVal + timeOffset));

                points.add(new ScatterPoint(jitterX, jitterY, color));
            }
        }
        // Points are sorted before building entries; colors are added in the same loop so each
        // color stays at its entry's index.
        Collections.sort(points, new SortComparator(27));
        ArrayList entries = new ArrayList(points.size());
        ArrayList colors = new ArrayList(points.size());
        for (ScatterPoint p : points) {
            entries.add(new Entry(p.x, p.y));
            colors.add(p.color);
        }

        scatterChart.getDescription().setEnabled(false);
        scatterChart.getLegend().setEnabled(false);
        scatterChart.setNoDataText("暂无数据");
        scatterChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));

        XAxis chartXAxis = scatterChart.getXAxis();
        chartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chartXAxis.setGranularity(1f);
        chartXAxis.setLabelCount(7, false);
        chartXAxis.setCenterAxisLabels(false);
        // Limits of -0.5 and 6.5 centre each day's dots under its label.
        chartXAxis.setAxisMinimum(-0.5f);
        chartXAxis.setAxisMaximum(6.5f);
        chartXAxis.setTextSize(12f);
        chartXAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        chartXAxis.setDrawGridLines(false);
        chartXAxis.setValueFormatter(new WeekdayAxisFormatter(0));

        YAxis chartYAxis = scatterChart.getAxisLeft();
        chartYAxis.setAxisMinimum(0f);
        chartYAxis.setAxisMaximum(24f);
        chartYAxis.setGranularity(1f);
        // Inverted so hour 0 is at the top and later hours lie lower down.
        chartYAxis.setInverted(true);
        chartYAxis.setTextSize(12f);
        chartYAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_title_2));
        chartYAxis.setValueFormatter(new HourAxisFormatter());
        scatterChart.getAxisRight().setEnabled(false);

        // With no valid points the chart is cleared, so it shows the no-data text set above.
        if (entries.isEmpty()) { scatterChart.clear(); scatterChart.invalidate(); return; }

        ScatterDataSet dataSet = new ScatterDataSet(entries, "时间分布");
        dataSet.setDrawValues(false);
        ScatterChart.ScatterShape shape = ScatterChart.ScatterShape.CIRCLE;
        dataSet.setScatterShape(shape);
        dataSet.setScatterShapeSize(12f);
        // Colors apply per entry in order, matching the sorted points.
        dataSet.setColors(colors);

        scatterChart.setData(new ScatterData(new IScatterDataSet[]{dataSet}));
        scatterChart.setExtraBottomOffset(14f);
        scatterChart.invalidate();
    }

}
