/*
 * Shows how each category's share of blogger visits moved from the previous month to the selected
 * month, as a text summary and a Sankey view. filterByDate and onViewCreated each set a readiness
 * flag, and loadMigration runs once both the month and the view exist, whichever comes first.
 * After that, each filterByDate call reloads at once. loadMigration runs one grouped SQL query and
 * turns the per-category counts into percentages of each month's total. It sorts them, names the
 * largest rise and fall in percentage points, and passes the pairs to BloggerSankeyView.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.data.TextSize;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.BloggerSankeyView;
import com.quasavik.mylibrary.widget.TimeSlot;

import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 类别迁移图 — 桑基图展示上月到本月类别分布变化
public class BloggerMigrationFragment extends Fragment implements DateFilterable {

    public int year, month;
    /**
     * viewReady and dataReady hold back the first load until both the layout and a selected month
     * exist.
     */
    public boolean viewReady, dataReady;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewReady) loadMigration();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_migration, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewReady = true;
        if (dataReady) loadMigration();
    }

    public final void loadMigration() {
        // Returns early when the fragment is detached or has no view, because the method needs a
        // context and writes to views.
        if (!isAdded() || getView() == null) return;
        ((TextView) getView().findViewById(R.id.tv_module_title)).setText("类别偏好迁移");

        Context mContext = requireContext();
        int y = year, m = month;

        // A new helper is opened on each load, and the database and helper are closed as soon as
        // the cursor has been read, before any view work.
        SQLiteOpenHelper mDatabaseHelper = new AppDatabaseHelper(mContext);
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        String thisMonthStart = LocalDataUtils.monthStartDateTime(y, m);
        // Month arithmetic wraps the year: for m = 1, last month becomes 12 of year y - 1, and for
        // m = 12, next month becomes 1 of year y + 1.
        int lm = m - 1, ly = y;
        if (lm < 1) { lm = 12; ly--; }
        String lastMonthStart = LocalDataUtils.monthStartDateTime(ly, lm);
        int nm = m + 1, ny = y;
        if (nm > 12) { nm = 1; ny++; }
        String nextMonthStart = LocalDataUtils.monthStartDateTime(ny, nm);

        // 上月与本月各类别访问次数
        int lastCatIndex = 0, lastTotal = 0;
        // This is a single pass over visits since last month's start. last_count covers
        // [lastMonthStart, thisMonthStart), while this_count covers [thisMonthStart, nextMonthStart). Null or blank
        // categories are grouped as '未分类'. The five arguments must stay in placeholder order.
        Cursor lastCursor = db.rawQuery(
                "SELECT IFNULL(NULLIF(TRIM(b.category), ''), '未分类') as cat, SUM(CASE WHEN v.visit_time >= ? AND v.visit_time < ? THEN 1 ELSE 0 END) as last_count, SUM(CASE WHEN v.visit_time >= ? AND v.visit_time < ? THEN 1 ELSE 0 END) as this_count " +
                "FROM blogger_visit_log v INNER JOIN blogger_manager b ON v.blogger_id = b.id " +
                "WHERE v.visit_time >= ? GROUP BY cat",
                new String[]{lastMonthStart, thisMonthStart, thisMonthStart, nextMonthStart, lastMonthStart});
        // Keyed by category, each value holds {last-month visits, this-month visits}; GROUP BY
        // returns each category once, so put never overwrites an entry.
        Map<String, int[]> catMap = new HashMap<>();
        while (lastCursor.moveToNext()) {
            String cat = lastCursor.getString(0);
            int lastCount = lastCursor.getInt(1);
            int thisCount = lastCursor.getInt(2);
            catMap.put(cat, new int[]{lastCount, thisCount});
            // lastTotal sums last-month visits, and lastCatIndex sums this-month visits; the two
            // act as the percentage denominators below.
            lastTotal += lastCount;
            lastCatIndex += thisCount;
        }
        lastCursor.close();
        db.close();
        mDatabaseHelper.close();

        // 构建迁移列表
        ArrayList<TextSize> migrations = new ArrayList<>();
        for (Map.Entry<String, int[]> e : catMap.entrySet()) {
            TextSize ts = new TextSize();
            ts.text = e.getKey();
            // Example: a category with 3 of 12 last-month visits and 6 of 20 this-month visits
            // gets width 25.0 and height 30.0. A month with no visits gives 0 for every category
            // instead of dividing by zero.
            float lastPct = lastTotal > 0 ? (float) e.getValue()[0] / lastTotal * 100 : 0;
            float thisPct = lastCatIndex > 0 ? (float) e.getValue()[1] / lastCatIndex * 100 : 0;
            ts.width = lastPct;  // 上月占比
            ts.height = thisPct; // 本月占比
            migrations.add(ts);
        }
        migrations.sort(new SortComparator(9));

        // 文字描述
        TextView tvDesc = getView().findViewById(R.id.tv_module_desc);
        // With no rows, the Sankey view gets an empty list, so a chart from an earlier month is
        // cleared as well as the text.
        if (migrations.isEmpty()) {
            tvDesc.setText("暂无迁移数据");
            ((BloggerSankeyView) getView().findViewById(R.id.sv_migration)).setItems(new ArrayList<>());
            return;
        } else {
            // 找出增幅与降幅最大的类别
            float maxDiff = 0;
            String maxDiffCat = "";
            float minDiff = 0;
            String minDiffCat = "";
            for (TextSize t : migrations) {
                float diff = t.height - t.width;
                if (diff > maxDiff) { maxDiff = diff; maxDiffCat = t.text; }
                if (diff < minDiff) { minDiff = diff; minDiffCat = t.text; }
            }
            
            StringBuilder desc = new StringBuilder();
            if (!maxDiffCat.isEmpty()) {
                desc.append("「").append(maxDiffCat).append("」增幅最大（+")
                    .append(String.format("%.1f", maxDiff)).append("%）");
            }
            if (!minDiffCat.isEmpty()) {
                if (desc.length() > 0) desc.append("，");
                desc.append("「").append(minDiffCat).append("」降幅最大（")
                    .append(String.format("%.1f", minDiff)).append("%）");
            }
            // This fallback shows only when no category had a nonzero diff, for example when every
            // share stayed the same.
            if (desc.length() == 0) desc.append("各类别占比基本持平");
            
            String text = desc.toString();
            tvDesc.setText(ChartStyle.applyHighlight(
                    requireContext().getColor(R.color.color_blue), text));
        }

        // 桑基图数据
        BloggerSankeyView sankeyView = getView().findViewById(R.id.sv_migration);
        // Each Sankey item reuses TimeSlot fields: start carries last month's percentage and
        // length carries this month's, in the sorted order.
        ArrayList<TimeSlot> items = new ArrayList<>();
        for (TextSize t : migrations) {
            TimeSlot item = new TimeSlot();
            item.label = t.text;
            item.start = t.width;
            item.length = t.height;
            items.add(item);
        }
        sankeyView.setItems(items);
    }
}
