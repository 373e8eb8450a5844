/*
 * Shows the five bloggers with the most visit-log rows in a selected month as a horizontal bar
 * chart, with a line naming the leader above it. The host passes the period to filterByDate. The
 * fragment stores it and redraws once its view exists, while onViewCreated redraws only if a
 * period is already stored, so the two calls may arrive in either order. refresh reads the local
 * SQLite database on the calling thread and builds BloggerVisitCount items. It then shows either a
 * no-data state or one named bar per blogger.
 */
package blogger.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.localdata.LocalDataUtils;
import app.store.StringUtils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.BloggerVisitCount;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;

import java.util.ArrayList;

public class BloggerRankFragment extends Fragment implements DateFilterable {

    /**
     * The period last passed to filterByDate; refresh reads it only after hasPeriod has been set.
     */
    public int year, month;
    /**
     * Both flags must be true before refresh runs a query; whichever of filterByDate or
     * onViewCreated sets the second one triggers the first refresh.
     */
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
        return inflater.inflate(R.layout.fragment_blogger_top_rank, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        if (hasPeriod) refresh();
    }

    public final void refresh() {
        // refresh returns without querying when the fragment is detached or has no view, because
        // every step below reads views or calls requireContext.
        if (!isAdded() || getView() == null) return;
        ((TextView) getView().findViewById(R.id.tv_module_title)).setText("访问排行");
        // top5：访问次数前5博主
        ArrayList<BloggerVisitCount> topBloggers = new ArrayList<>();
        {
            // The helper, database and cursor are opened and closed within this block, and closed
            // in reverse order once all rows are read.
            Context ctx = requireContext();
            AppDatabaseHelper db = new AppDatabaseHelper(ctx);
            SQLiteDatabase d = db.getReadableDatabase();
            // COUNT(DISTINCT v.id) counts visit-log rows per blogger within the selected month,
            // up to the start of the next one. The start time is bound as a parameter. Equal counts have no
            // secondary ordering, so their order among ties is up to SQLite.
            Cursor c = d.rawQuery(
                "SELECT b.id, b.name, b.avatar, b.category, b.tags, b.platform, b.link, b.update_frequency, b.create_time, b.update_time, b.last_visit_time, COUNT(DISTINCT v.id) as visit_count "
                        + "FROM blogger_visit_log v "
                        + "INNER JOIN blogger_manager b ON v.blogger_id = b.id "
                        + "WHERE v.visit_time >= ?1 AND v.visit_time < datetime(?1, '+1 month') "
                        + "GROUP BY b.id "
                        + "ORDER BY visit_count DESC "
                        + "LIMIT 5",
                new String[]{LocalDataUtils.monthStartDateTime(year, month)}
            );
            // Columns 0 to 10 feed the BloggerBean constructor by position in SELECT order, so
            // changing the query's column list means changing this call too; column 11 is
            // visit_count.
            while (c.moveToNext()) {
            BloggerBean bean = new BloggerBean(
                c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                c.getString(10)
            );
                BloggerVisitCount bp = new BloggerVisitCount();
                bp.blogger = bean;
                bp.count = c.getInt(11);
                topBloggers.add(bp);
            }
            c.close();
            d.close();
            db.close();
        }
        TextView desc = getView().findViewById(R.id.tv_module_desc);
        HorizontalBarChart topChart = getView().findViewById(R.id.chart_top5);
        // With no rows the chart's data is cleared so it falls back to its no-data text;
        // invalidate forces the redraw.
        if (topBloggers.isEmpty()) {
            desc.setText("暂无数据");
            topChart.clear();
            topChart.setNoDataText("暂无数据");
            topChart.setNoDataTextColor(requireContext().getColor(R.color.color_title_2));
            topChart.invalidate();
        } else {
            // The first item has the highest count because of ORDER BY visit_count DESC. For
            // example, a leader with 12 visits yields a sentence with that name and 12, passed to
            // ChartStyle.applyHighlight with the blue color.
            desc.setText(ChartStyle.applyHighlight(
                    requireContext().getColor(R.color.color_blue),
                            StringUtils.appendCountText(new StringBuilder("排行第一「")
                                    .append(topBloggers.get(0).blogger.getName()).append("」，共 "),
                                    topBloggers.get(0).count, " 次访问。")));

            ArrayList<BarEntry> entries = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            // Bar x value i is the rank position, so x 0 is the top blogger. names is filled in
            // the same loop, so label i and bar i always refer to the same blogger.
            for (int i = 0; i < topBloggers.size(); i++) {
                entries.add(new BarEntry(i, topBloggers.get(i).count));
                names.add(topBloggers.get(i).blogger.getName());
            }
            BarDataSet ds = new BarDataSet(entries, "");
            ds.setColor(ChartStyle.radarColors[0]);
            ds.setDrawValues(true);
            ds.setValueTextColor(requireContext().getColor(R.color.color_title_3));
            ds.setValueTextSize(10f);
            topChart.setData(new BarData(ds));
            topChart.getDescription().setEnabled(false);
            topChart.getLegend().setEnabled(false);
            XAxis x = topChart.getXAxis();
            x.setPosition(XAxisPosition.BOTTOM);
            x.setTextColor(requireContext().getColor(R.color.color_title_2));
            x.setTextSize(9f);
            // A granularity of 1 keeps axis steps on whole numbers, matching the integer bar
            // indexes that the formatter turns into names.
            x.setGranularity(1f);
            x.setValueFormatter(new ChartAxisLabelFormatter(names));
            // Disable the axes on both sides
            topChart.getAxisLeft().setEnabled(false);
            topChart.getAxisRight().setEnabled(false);
            // The chart is display-only; invalidate applies the new data set and axis settings.
            topChart.setTouchEnabled(false);
            topChart.invalidate();
        }
    }
}
