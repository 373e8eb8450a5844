/*
 * Plots the daily number of visit-log rows for the selected month as a line chart with a 7-day
 * moving average, and writes the daily mean and the busiest day. refresh counts rows grouped by
 * day of month between the month's start and the next month's start. Every day is seeded with zero
 * so quiet days still appear as points. Days are stored as PageWindow items, with offset as the
 * day number and limit as the count. The chart view is created anew in its container on each
 * refresh, once filterByDate and onViewCreated have both set their flags.
 */
package blogger.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.localdata.LocalDataUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.PageWindow;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;


import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class VisitTrendFragment extends Fragment implements DateFilterable {

    /**
     * The period from filterByDate; month is 1-based, as the December rollover and the Calendar
     * offset below show.
     */
    public int year, month;
    public boolean hasPeriod = false, viewCreated = false;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        this.hasPeriod = true;
        if (viewCreated) refresh();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_module, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        if (hasPeriod) refresh();
    }

    public final void refresh() {
        // refresh returns early without a view or when detached, since all later steps touch views
        // or the context.
        if (!isAdded() || getView() == null) return;
        ((TextView) getView().findViewById(R.id.tv_module_title)).setText("访问趋势");
        // 按天统计访问数据
        ArrayList<PageWindow> dailyData = new ArrayList<>();
        {
            Context ctx = requireContext();
            AppDatabaseHelper db = new AppDatabaseHelper(ctx);
            SQLiteDatabase d = db.getReadableDatabase();
            String dateStr = LocalDataUtils.monthStartDateTime(year, month);
            // The end bound is the start of the next month and is exclusive in the query; month 12
            // of year Y rolls over to month 1 of year Y + 1.
            String endStr = month == 12 ? LocalDataUtils.monthStartDateTime(year + 1, 1) : LocalDataUtils.monthStartDateTime(year, month + 1);

            // 获取当月天数（先设为1号，避免切换月份时日期溢出）
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, year);
            // Calendar months are 0-based, hence month - 1; getActualMaximum then yields 28 to 31,
            // for example 29 for February in a leap year.
            cal.set(Calendar.MONTH, month - 1);
            int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            // 初始化每天数据为0
            HashMap<Integer, Integer> dayCountMap = new HashMap<>();
            // Seeding every day with 0 makes days without visits still produce a chart point and
            // lower the daily mean.
            for (int i = 1; i <= maxDay; i++) {
                dayCountMap.put(i, 0);
            }

            // 从数据库查询每天的访问次数
            Cursor c = d.rawQuery(
                "SELECT CAST(substr(visit_time, 9, 2) AS INTEGER) as day, COUNT(*) as cnt " +
                "FROM blogger_visit_log " +
                "WHERE visit_time >= ? AND visit_time < ? " +
                "GROUP BY day",
                new String[]{dateStr, endStr}
            );
            // substr(visit_time, 9, 2) takes characters 9–10, the dd part of a yyyy-MM-dd… value.
            // Any day number above maxDay would end up in the map but is never read by the loop below.
            while (c.moveToNext()) {
                // Each grouped row overwrites the seeded zero for its day.
                int day = c.getInt(0);
                int cnt = c.getInt(1);
                dayCountMap.put(day, cnt);
            }
            c.close();
            d.close();
            db.close();

            // 转换为 ArrayList
            for (int i = 1; i <= maxDay; i++) {
                // PageWindow here serves only as a pair: offset is the day of month and limit is
                // that day's visit count.
                PageWindow pd = new PageWindow();
                pd.offset = i;
                pd.limit = dayCountMap.getOrDefault(i, 0);
                dailyData.add(pd);
            }
        }
        TextView desc = getView().findViewById(R.id.tv_module_desc);
        FrameLayout chartContainer = getView().findViewById(R.id.fl_chart_container);
        // The previous chart is removed first, so repeated refreshes never stack charts in the
        // container.
        chartContainer.removeAllViews();
        if (dailyData.isEmpty()) { desc.setText("暂无访问数据"); }
        else {
            // The strict > keeps the earliest day on ties. maxD starts at 1, so a month with no
            // visits reports 0 visits on day 1. The mean uses integer division, so 95 visits over
            // 31 days shows 3.
            int total = 0, maxA = 0, maxD = 1;
            for (PageWindow d : dailyData) { total += d.limit; if (d.limit > maxA){maxA=d.limit;maxD=d.offset;} }
            desc.setText(new StringBuilder("日均访问 ").append(dailyData.size()>0?total/dailyData.size():0).append(" 次，最高单日 ").append(maxA).append(" 次（").append(maxD).append("日）。").toString());
            LineChart lineChart = new LineChart(requireContext());
            // A new LineChart fills the container each time; its data and styling are all set
            // below before invalidate.
            chartContainer.addView(lineChart, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Entry> avgValues = new ArrayList<>();
            for (int i = 0; i < dailyData.size(); i++) {
                values.add(new Entry(i, dailyData.get(i).limit));
            }
            // 计算7日均线
            for (int i = 0; i < dailyData.size(); i++) {
                if (i >= 6) {
                    float sum = 0;
                    for (int j = i - 6; j <= i; j++) {
                        sum += dailyData.get(j).limit;
                    }
                    avgValues.add(new Entry(i, sum / 7f));
                }
            }
            LineDataSet ds = new LineDataSet(values, "每日访问");
            ds.setColor(ChartStyle.radarColors[0]);
            ds.setCircleColor(ChartStyle.radarColors[0]);
            ds.setCircleRadius(3f);
            ds.setLineWidth(2f);
            ds.setDrawValues(false);
            ds.setDrawCircleHole(false);

            LineDataSet dsAvg = new LineDataSet(avgValues, "7日均线");
            dsAvg.setColor(ChartStyle.radarColors[1]);
            dsAvg.setLineWidth(1.5f);
            dsAvg.setDrawCircles(false);
            dsAvg.setDrawValues(false);
            // The dashed pattern draws 5 units of line and then 3 of gap, starting at phase 0,
            // which sets the average line apart from the solid daily line.
            dsAvg.enableDashedLine(5f, 3f, 0f);

            lineChart.setData(new LineData(ds, dsAvg));
            lineChart.getDescription().setEnabled(false);
            lineChart.getLegend().setEnabled(true);
            lineChart.getLegend().setTextColor(requireContext().getColor(R.color.color_title_4));
            lineChart.getLegend().setTextSize(10f);
            XAxis x = lineChart.getXAxis();
            x.setPosition(XAxisPosition.BOTTOM);
            x.setTextColor(requireContext().getColor(R.color.color_title_4));
            x.setTextSize(10f);
            x.setGranularity(1f);
            int size = dailyData.size();
            ArrayList<String> dayLabels = new ArrayList<>();
            // Labels follow dailyData order, so x index i is labelled with day i + 1.
            for (PageWindow d : dailyData) dayLabels.add(d.offset + "日");
            x.setValueFormatter(new ChartAxisLabelFormatter(dayLabels));
            lineChart.getAxisLeft().setTextColor(requireContext().getColor(R.color.color_title_4));
            lineChart.getAxisLeft().setTextSize(10f);
            lineChart.getAxisRight().setEnabled(false);
            lineChart.setTouchEnabled(false);
            lineChart.invalidate();
        }
    }

}
