/*
 * Compares categories by how often their bloggers were visited in the selected month, as a radar
 * chart, a summary line and a per-category list. Visits are joined to blogger_manager, so each
 * visit counts toward its blogger's category. For each category the query returns the visit count
 * and the number of distinct bloggers visited. Up to six categories become radar axes, each scaled
 * against the most visited one, while the list receives every category. Loading waits for both a
 * period from filterByDate and a created view, and the chart view is rebuilt on each load.
 */
package blogger.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.data.TextSpan;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.localdata.LocalDataUtils;
import app.store.StringUtils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;


import java.util.ArrayList;

public class BloggerCategoryRadarFragment extends Fragment implements DateFilterable {

    public int year;
    public int month;
    public boolean viewCreated;
    public boolean dataReady;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewCreated) loadRadarData();
    }

    public final void loadRadarData() {
        // Stops before any view lookup when the fragment is detached or has no view.
        if (!isAdded() || getView() == null) return;

        TextView tvModuleTitle = getView().findViewById(R.id.tv_module_title);
        tvModuleTitle.setText("");

        Context ctx = requireContext();

        String mStart = LocalDataUtils.monthStartDateTime(year, month);
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // 本月各类别的访问数
        Cursor c = db.rawQuery(
                "SELECT IFNULL(NULLIF(TRIM(b.category), ''), '未分类') as cat, " +
                        "COUNT(*) as cnt, COUNT(DISTINCT v.blogger_id) as people_cnt " +
                        "FROM blogger_visit_log v INNER JOIN blogger_manager b ON v.blogger_id = b.id " +
                        "WHERE v.visit_time >= ?1 AND v.visit_time < datetime(?1, '+1 month') GROUP BY cat ORDER BY cnt DESC",
                new String[]{mStart});

        // Each TextSpan carries the category name in text, the visit count in start and the number
        // of distinct bloggers visited in end, with rows ordered by visit count, largest first.
        // The INNER JOIN drops visits whose blogger_id matches no blogger row, and the month range
        // is half-open from the start instant.
        ArrayList<TextSpan> catList = new ArrayList<>();
        while (c.moveToNext()) {
            TextSpan span = new TextSpan();
            span.text = c.getString(0);
            span.start = c.getInt(1);
            span.end = c.getInt(2);
            catList.add(span);
        }
        c.close();
        db.close();
        dbHelper.close();

        TextView tvModuleDesc = getView().findViewById(R.id.tv_module_desc);
        // With no visits in the month, only the description changes; the method returns before
        // building the chart or the list.
        if (catList.isEmpty()) {
            tvModuleDesc.setText("暂无访问数据");
            return;
        }

        // 描述
        StringBuilder sb = new StringBuilder("");
        // The summary names the top category and its visit count, then the entry at index 1.
        sb.append(catList.get(0).text)
                .append("」类别访问最多，").append("有 ")
                .append(catList.get(0).start)
                .append("");
        sb.append(StringUtils.getItem(catList, 1).text)
                .append("").append(StringUtils.getItem(catList, 1).start);
        String raw = sb.append("").toString();
        tvModuleDesc.setText(ChartStyle.applyHighlight(requireContext().getColor(R.color.color_blue), raw));

        // 雷达图
        FrameLayout flChartContainer = getView().findViewById(R.id.fl_chart_container);
        // Clearing the container first keeps a reload from stacking a second chart on top of the
        // previous one. The chart is created in code and fills the container.
        flChartContainer.removeAllViews();

        RadarChart radarChart = new RadarChart(requireContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flChartContainer.addView(radarChart, lp);

        // Values are scaled to a percentage of the most visited category
        int axisCount = Math.min(6, catList.size());
        float maxVisit = catList.get(0).start;
        ArrayList<RadarEntry> radarEntries = new ArrayList<>();
        ArrayList<String> radarLabels = new ArrayList<>();
        for (int i = 0; i < axisCount; i++) {
            // maxVisit comes from index 0, the largest count because of ORDER BY. Every grouped
            // row has at least one visit, and the > 0 check still rules out division by zero.
            float val = maxVisit > 0 ? (catList.get(i).start / maxVisit) * 100f : 0f;
            radarEntries.add(new RadarEntry(val));
            radarLabels.add(catList.get(i).text);
        }
        RadarDataSet radarSet = new RadarDataSet(radarEntries, "");
        radarSet.setColor(ChartStyle.radarColors[0]);
        radarSet.setFillColor(ChartStyle.radarColors[0]);
        radarSet.setFillDrawable(null);
        radarSet.setDrawFilled(true);
        // The fill is the solid data-set color at alpha 100 out of 255, with no drawable.
        radarSet.setFillAlpha(100);
        radarSet.setLineWidth(2f);
        radarSet.setDrawVerticalHighlightIndicator(false);
        radarSet.setDrawHorizontalHighlightIndicator(false);
        radarSet.setDrawValues(false);

        RadarDataSet[] radarSets = {radarSet};

        RadarData radarData = new RadarData(radarSets);
        radarChart.setData(radarData);
        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1.5f);
        radarChart.setWebColor(requireContext().getColor(R.color.color_title_2));
        radarChart.setWebLineWidthInner(0.75f);
        radarChart.setWebColorInner(requireContext().getColor(R.color.color_title_2));
        radarChart.setWebAlpha(80);

        radarChart.setRotationEnabled(false);

        radarChart.setExtraLeftOffset(20f);
        radarChart.setExtraTopOffset(14f);
        radarChart.setExtraRightOffset(20f);
        radarChart.setExtraBottomOffset(14f);
        radarChart.setMinOffset(14f);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setDrawLabels(true);
        // Forcing the label count to axisCount keeps exactly one label per axis.
        xAxis.setLabelCount(axisCount, true);
        xAxis.setTextSize(11f);
        xAxis.setYOffset(10f);
        xAxis.setXOffset(0f);
        xAxis.setTextColor(requireContext().getColor(R.color.color_title_2));
        // The formatter gets radarLabels in the same order as radarEntries, so axis i is labelled
        // with category i.
        xAxis.setValueFormatter(new ChartAxisLabelFormatter(BloggerCategoryRadarFragment.this, radarLabels, 4));

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setLabelCount(5, false);
        // The fixed 0–100 range matches the percentage scaling, so the top category always reaches
        // the outer web.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        yAxis.setDrawLabels(false);

        radarChart.getLegend().setEnabled(false);
        // Touch and rotation are both off, so the chart is display-only.
        radarChart.setTouchEnabled(false);
        radarChart.invalidate();

        RecyclerView rvCategoryDetail = getView().findViewById(R.id.rv_category_detail);
        rvCategoryDetail.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The list shows all of catList, including categories beyond the six radar axes. A new
        // adapter is created on each load.
        BaseQuickAdapter adapter = new MultiItemAdapter(27);
        adapter.setNewInstance(catList);
        rvCategoryDetail.setAdapter(adapter);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_category_radar, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        if (dataReady) loadRadarData();
    }

}
