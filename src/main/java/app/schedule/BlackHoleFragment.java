/*
 * Renders a bar chart of the ten names that rank first among per-name hour totals into a container
 * of its layout. Data arrives through onDataChanged and the view through onViewCreated; each sets
 * its own ready flag and checks the other's, so renderChart first runs when the later of the two
 * arrives, and again on each later data change. renderChart rebuilds the chart from scratch every
 * time. It sums position hours per name, maps role names to parsed colors, colors each bar by the
 * role first seen for that name, and sorts before trimming to ten.
 */
package app.schedule;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SumOperator;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.family.SortComparator;

/**
 * 时间黑洞与杠杆点 Fragment：按事项耗时展示前 10 项柱形图
 */
public class BlackHoleFragment extends Fragment implements ScheduleDataListener {

    public static final int DEFAULT_MODE = 0;

    /**
     * Replaced by reference on each onDataChanged; renderChart reads this list and roles directly.
     */
    public List<CalendarWeekBean> weeks = new ArrayList<>();
    public List<CalendarRoleBean> roles = new ArrayList<>();
    /**
     * Together with viewReady, holds rendering back until both the data and the inflated view
     * exist; neither flag is set back to false in this class.
     */
    public boolean dataReady = false;
    public boolean viewReady = false;

    @Override
    public final void onDataChanged(int year, int month, List<CalendarWeekBean> weeks,
                              List<CalendarRoleBean> roles) {
        this.weeks = weeks;
        this.roles = roles;
        this.dataReady = true;
        if (viewReady) renderChart();
    }

    /** 类型: UI方法
     *  作用: 渲染柱形图
     */
    public final void renderChart() {
        // Returns early when the fragment is detached or has no view, because requireContext and
        // getResources below need an attached fragment.
        if (!isAdded() || getView() == null) return;

        FrameLayout container = getView().findViewById(R.id.fl_black_hole_container);
        if (container == null) return;

        TextView tvTitle = getView().findViewById(R.id.tv_module_title);
        if (tvTitle != null) tvTitle.setText("时间黑洞与杠杆点");

        // Clears the chart from a previous render so repeated calls don't stack charts in the
        // container.
        container.removeAllViews();

        // 创建 BarChart
        BarChart chart = new BarChart(requireContext());
        chart.setHighlightFullBarEnabled(false);
        chart.setDrawValueAboveBar(true);
        chart.setDrawBarShadow(false);
        chart.setFitBars(false);
        // The height is 400 dp converted to pixels, so at a density of 2.0 the chart is 800 px
        // tall.
        container.addView(chart, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (400 * getResources().getDisplayMetrics().density)));

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(requireContext().getColor(R.color.color_title_3));
        xAxis.setTextSize(11f);
        xAxis.setLabelRotationAngle(-30f);

        chart.getAxisLeft().setTextColor(requireContext().getColor(R.color.color_title_4));
        chart.getAxisLeft().setTextSize(10f);

        chart.getAxisRight().setEnabled(false);
        chart.setExtraBottomOffset(10f);

        // 按名称聚合
        LinkedHashMap<String, Double> groupSum = new LinkedHashMap<>();
        // Weeks with null positions or a total of zero or less are skipped and never get a bar;
        // the rest are merged per name through SumOperator.
        for (CalendarWeekBean w : weeks) {
            double total = 0;
            if (w.getPositions() != null)
                for (var p : w.getPositions()) total += p.getHour();
            if (total <= 0) continue;
            groupSum.merge(w.getName(), total, new SumOperator(14));
        }

        // 角色颜色映射
        LinkedHashMap<String, Integer> roleColorMap = new LinkedHashMap<>();
        for (CalendarRoleBean r : roles) {
            String c = r.getColor();
            int color;
            // Null, empty or unparsable color strings fall back to color_blue, and a value without
            // a leading '#' gets one prepended before parsing.
            if (c == null || c.isEmpty()) {
                color = requireContext().getColor(R.color.color_blue);
            } else {
                try {
                    if (!c.startsWith("#")) c = "#" + c;
                    color = Color.parseColor(c);
                } catch (IllegalArgumentException e) {
                    color = requireContext().getColor(R.color.color_blue);
                }
            }
            // If two roles share a name, the later role's color wins.
            roleColorMap.put(r.getName(), color);
        }

        // 每个名称 -> 角色名
        LinkedHashMap<String, String> nameToRole = new LinkedHashMap<>();
        // Keeps the role of the first week seen for each name, so a name that appears under
        // several roles is colored by that first role only. Unlike groupSum, this map also
        // includes weeks with zero hours.
        for (CalendarWeekBean w : weeks)
            if (!nameToRole.containsKey(w.getName())) nameToRole.put(w.getName(), w.getRole());

        // 排序后取前 10 项
        List<Map.Entry<String, Double>> sorted = new ArrayList<>(groupSum.entrySet());
        sorted.sort(new SortComparator(22));
        // subList keeps at most ten entries: 15 sorted entries give indices 0 to 9, 3 entries are
        // all kept, and none gives an empty list.
        List<Map.Entry<String, Double>> top = sorted.subList(0, Math.min(10, sorted.size()));

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // The BarEntry x value, the label and the color all share index i, which lets
        // IndexAxisValueFormatter label each bar with its name.
        for (int i = 0; i < top.size(); i++) {
            entries.add(new BarEntry(i, top.get(i).getValue().floatValue()));
            String name = top.get(i).getKey();
            labels.add(name);
            // A name whose role is missing from roleColorMap falls back to color_blue.
            colors.add(roleColorMap.getOrDefault(nameToRole.getOrDefault(name, ""),
                    requireContext().getColor(R.color.color_blue)));
        }

        // With no entries the chart is already in the container but never gets data, so it shows
        // the no-data text instead of bars.
        if (entries.isEmpty()) {
            chart.setNoDataText("暂无数据");
            return;
        }

        BarDataSet bds = new BarDataSet(entries, "耗时(小时)");
        bds.setColors(colors);
        bds.setValueTextSize(12f);
        bds.setValueTextColor(requireContext().getColor(R.color.color_title_2));
        chart.setData(new BarData(bds));

        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels));
        // Adds half a unit of axis space before x = 0, where the first bar is centered.
        chart.getXAxis().setSpaceMin(0.5f);
        chart.invalidate();

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_black_hole, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Pairs with onDataChanged, so whichever of the two runs last triggers the first render.
        viewReady = true;
        if (dataReady) renderChart();
    }

}
