/*
 * Plots each blogger visited in the selected month, with that month's visit count against the days
 * since their last recorded visit. Above the chart it shows counts of high- and low-frequency
 * bloggers. As in the other stats fragments, loadScatterChart waits until both the month from
 * filterByDate and the view from onViewCreated exist. It reads every blogger with a LEFT JOIN
 * visit count in one query, drops those with zero visits, and measures day gaps from the current
 * clock. It then replaces whatever the container held with a newly built ScatterChart.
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

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.BloggerItem;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.SafeScatterChartRenderer;

import app.localdata.LocalDataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// 时间投资分析 - 散点图展示博主访问频率与时效性
public class BloggerScatterFragment extends Fragment implements DateFilterable {

    public int year, month;
    public boolean viewReady, dataReady;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewReady) loadScatterChart();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_module, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewReady = true;
        getView().findViewById(R.id.tv_module_desc).setVisibility(View.VISIBLE);
        if (dataReady) loadScatterChart();
    }

    public final void loadScatterChart() {
        // Returns early when the fragment is detached or has no view, because the method needs a
        // context and writes to views.
        if (!isAdded() || getView() == null) return;
        ((TextView) getView().findViewById(R.id.tv_module_title)).setText("时间投资分析");

        Context mContext = requireContext();
        int y = year, m = month;

        SQLiteOpenHelper mDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        // 查询所有博主及其本月访问次数
        String monthStart = LocalDataUtils.monthStartDateTime(y, m);
        // The date filter sits in the ON clause so every blogger is kept. Bloggers without visits
        // get COUNT(v.id) = 0. Visits are counted from the month start up to the next month start.
        // Columns 0–10 must match the BloggerBean constructor order.
        Cursor bloggerCursor = db.rawQuery(
                "SELECT b.id, b.name, b.avatar, b.category, b.tags, b.platform, b.link, b.update_frequency, b.create_time, b.update_time, b.last_visit_time, COUNT(v.id) as visit_count FROM blogger_manager b " +
                "LEFT JOIN blogger_visit_log v ON b.id = v.blogger_id AND v.visit_time >= ? AND v.visit_time < datetime(?, '+1 month') " +
                "GROUP BY b.id",
                new String[]{monthStart, monthStart});

        ArrayList<BloggerItem> bloggers = new ArrayList<>();
        // now is read once before the loop, so every blogger's gap is measured from the same
        // instant.
        Calendar now = Calendar.getInstance();

        while (bloggerCursor.moveToNext()) {
            // Columns 0 to 10 fill the BloggerBean in constructor order; column 11 is the joined
            // visit count.
            BloggerBean blogger = new BloggerBean(bloggerCursor.getString(0), bloggerCursor.getString(1),
                    bloggerCursor.getString(2), bloggerCursor.getString(3), bloggerCursor.getString(4),
                    bloggerCursor.getString(5), bloggerCursor.getString(6), bloggerCursor.getString(7),
                    bloggerCursor.getString(8), bloggerCursor.getString(9), bloggerCursor.getString(10));
            int visitCount = bloggerCursor.getInt(11);
            // The LEFT JOIN returns every blogger, but those with no visit this month are dropped
            // here, so only visited bloggers are plotted.
            if (visitCount == 0) continue;  // 跳过0访问的博主

            // 计算距上次访问的天数
            int daysSinceLastVisit;
            // A missing or empty last visit time gets 999 days, and so does a parse failure in the
            // catch below, which puts such bloggers at the far end of the inverted Y axis.
            if (blogger.getLastVisitTime() == null || blogger.getLastVisitTime().isEmpty()) {
                daysSinceLastVisit = 999;
            } else {
                try {
                    // The stored text must match yyyy-MM-dd HH:mm:ss, or parse throws and the
                    // catch assigns 999.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date lastVisitDate = sdf.parse(blogger.getLastVisitTime());
                    if (lastVisitDate != null) {
                        Calendar lastVisitCal = Calendar.getInstance();
                        lastVisitCal.setTimeInMillis(lastVisitDate.getTime());
                        long diffMs = now.getTimeInMillis() - lastVisitCal.getTimeInMillis();
                        // Whole days, truncated toward zero: a visit 36 hours ago gives 129600000
                        // ms / 86400000 = 1 day. A last visit less than a day ahead of now gives
                        // 0.
                        daysSinceLastVisit = (int) (diffMs / (1000L * 60 * 60 * 24));
                    } else {
                        daysSinceLastVisit = 0;
                    }
                } catch (Exception e) {
                    daysSinceLastVisit = 999;
                }
            }

            BloggerItem item = new BloggerItem();
            item.visitCount = visitCount;
            item.daysSinceLastVisit = daysSinceLastVisit;
            bloggers.add(item);
        }
        // Cursor, database and helper are closed before any view work, so the early return below
        // leaves nothing open.
        bloggerCursor.close();
        db.close();
        mDatabaseHelper.close();

        TextView tvDesc = getView().findViewById(R.id.tv_module_desc);
        // When no blogger had a visit this month, only the description changes and no chart is
        // built.
        if (bloggers.isEmpty()) {
            tvDesc.setText("暂无数据");
            return;
        }

        // 文字描述
        int highFreq = 0, lowFreq = 0;
        for (BloggerItem b : bloggers) {
            // A blogger with 5 or more visits counts as high and one with exactly 1 as low; counts
            // 2 to 4 fall in neither. For example, visit counts 1, 3 and 7 give high 1 and low 1.
            if (b.visitCount >= 5) highFreq++;
            if (b.visitCount == 1) lowFreq++;
        }
        StringBuilder desc = new StringBuilder();
        desc.append("高频（≥5次）").append(highFreq).append(" 位，低频（1次）")
                .append(lowFreq).append(" 位。");
        desc.append("X=访问次数 Y=距上次天数");
        tvDesc.setText(desc.toString());

        // 创建散点图
        FrameLayout flContainer = getView().findViewById(R.id.fl_chart_container);
        // Clearing the container first means a reload for another month replaces the chart rather
        // than adding a second one.
        flContainer.removeAllViews();

        ScatterChart chart = new ScatterChart(mContext);
        chart.setRenderer(new SafeScatterChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

        flContainer.addView(chart, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ArrayList<Entry> entries = new ArrayList<>();
        for (BloggerItem b : bloggers) {
            // Entries follow cursor order, with X as the visit count and Y as the day gap,
            // matching the description text.
            entries.add(new Entry(b.visitCount, b.daysSinceLastVisit));
        }

        ScatterDataSet dataSet = new ScatterDataSet(entries, "博主");
        dataSet.setColor(ChartStyle.radarColors[0]);
        dataSet.setScatterShapeSize(8f);
        dataSet.setDrawValues(false);

        ScatterData scatterData = new ScatterData(dataSet);
        chart.setData(scatterData);

        // 样式设置
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(requireContext().getColor(R.color.color_title_4));
        xAxis.setTextSize(10f);
        xAxis.setAxisMinimum(0);

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setTextColor(requireContext().getColor(R.color.color_title_4));
        yAxisLeft.setTextSize(10f);
        yAxisLeft.setInverted(true);  // Y轴反转，天数越小越靠上
        // Both axes start at 0. With the Y axis inverted, 0 days is the top edge and larger gaps
        // fall lower; a 999 placeholder stretches the axis to reach it.
        yAxisLeft.setAxisMinimum(0);

        chart.getAxisRight().setEnabled(false);
        // With touch disabled the chart is static; invalidate redraws it with the new data.
        chart.setTouchEnabled(false);
        chart.invalidate();
    }
}
