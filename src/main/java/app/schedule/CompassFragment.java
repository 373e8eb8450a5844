/*
 * Draws a radar chart of total logged hours per role from the records it is handed. onViewCreated
 * and onDataChanged each set their own flag and call renderCompass only when the other flag is
 * already set, so whichever arrives second triggers the draw. renderCompass rebuilds the chart
 * from scratch on every call, summing hours per role and placing roles on the axes in first-seen
 * order.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompassFragment extends Fragment implements ScheduleDataListener {

    public List<CalendarWeekBean> records = new ArrayList<>();
    /**
     * Together these flags gate rendering: both must be true before a lifecycle or data callback
     * calls renderCompass.
     */
    public boolean dataReady = false, viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_compass, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        if (dataReady) renderCompass();
    }

    @Override
    public void onDataChanged(int year, int month, List<CalendarWeekBean> records, List<CalendarRoleBean> roles) {
        this.records = records;
        dataReady = true;
        if (viewCreated) renderCompass();
    }

    public void renderCompass() {
        // Returns early if the fragment is detached or has no view, because requireContext and
        // getView below would otherwise fail.
        if (!isAdded() || getView() == null) return;

        FrameLayout flContainer = getView().findViewById(R.id.fl_compass_container);
        if (flContainer == null) return;

        TextView tvTitle = getView().findViewById(R.id.tv_module_title);
        if (tvTitle != null) tvTitle.setText("生活结构罗盘");

        // Drops the chart from an earlier render, so repeated data changes never stack charts in
        // the container.
        flContainer.removeAllViews();

        RadarChart radarChart = new RadarChart(requireContext());
        // The height is 350dp converted to pixels; for example, density 2.0 gives 700 px.
        FrameLayout.LayoutParams chartParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (350 * getResources().getDisplayMetrics().density)
        );
        flContainer.addView(radarChart, chartParams);

        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(requireContext().getColor(R.color.color_gray));
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(requireContext().getColor(R.color.color_gray));
        radarChart.getLegend().setEnabled(false);
        radarChart.getXAxis().setTextColor(requireContext().getColor(R.color.color_title_3));
        radarChart.getXAxis().setTextSize(11f);
        radarChart.getYAxis().setTextColor(requireContext().getColor(R.color.color_title_4));
        radarChart.getYAxis().setTextSize(10f);

        // LinkedHashMap keeps roles in the order they are first seen, and that order fixes the
        // axis order.
        Map<String, Double> roleHours = new LinkedHashMap<>();
        for (CalendarWeekBean record : records) {
            double dayHour = 0;
            if (record.getPositions() != null) {
                for (CalendarWeekBean.PositionBean pos : record.getPositions()) {
                    dayHour += pos.getHour();
                }
            }
            // A record whose positions sum to zero or less is skipped, so a role with only such
            // records gets no axis.
            if (dayHour <= 0) continue;
            roleHours.merge(record.getRole(), dayHour, Double::sum);
        }

        // entries and roleNames are built in the same order, so the IndexAxisValueFormatter labels
        // entry i with roleNames.get(i).
        List<String> roleNames = new ArrayList<>(roleHours.keySet());
        List<RadarEntry> entries = new ArrayList<>();
        float maxTime = 0f;
        for (String role : roleNames) {
            float hour = roleHours.getOrDefault(role, 0.0).floatValue();
            entries.add(new RadarEntry(hour));
            if (hour > maxTime) maxTime = hour;
        }

        // The empty chart stays in the container and shows the no-data text; no dataset is
        // attached.
        if (entries.isEmpty()) {
            radarChart.setNoDataText("暂无数据");
            return;
        }

        RadarDataSet dataSet = new RadarDataSet(entries, "本月耗时");
        dataSet.setColor(requireContext().getColor(R.color.color_blue));
        dataSet.setFillColor(requireContext().getColor(R.color.color_blue));
        dataSet.setFillDrawable(null);
        dataSet.setFillAlpha(80);
        dataSet.setDrawFilled(true);
        dataSet.setLineWidth(2f);
        dataSet.setDrawValues(false);

        RadarData data = new RadarData(Collections.singletonList(dataSet));
        radarChart.setData(data);
        radarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(roleNames));
        // Leaves 20% headroom above the largest role; for example, 50 hours gives an axis maximum
        // of 60.
        radarChart.getYAxis().setAxisMaximum(maxTime > 0 ? maxTime * 1.2f : 1f);
        radarChart.invalidate();
    }
}
