/*
 * Shows how the saved bloggers split across categories, as a donut pie chart with a summary line.
 * filterByDate records the period and loads only if the view exists, and onViewCreated loads if a
 * period has already arrived. loadCategoryData counts every row of blogger_manager, so year and
 * month are stored but do not change the query. The result is kept in categories and feeds both
 * the description and the pie entries. Slice selection is routed to a CallbackDispatcher built
 * with this fragment.
 */
package blogger.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.TextSpan;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

import app.store.StringUtils;

import app.adapter.BloggerListAdapter;

import app.family.CallbackDispatcher;

public class BloggerCategoryFragment extends Fragment implements DateFilterable {

    public int year;
    public int month;
    public BloggerListAdapter adapter;
    public boolean viewCreated;
    public boolean dataReady;
    /**
     * Category counts from the last load, largest first. Each TextSpan holds the category name in
     * text and its blogger count in start.
     */
    public ArrayList<TextSpan> categories;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewCreated) loadCategoryData();
    }

    public final void loadCategoryData() {
        // Stops before any view lookup when the fragment is detached or has no view.
        if (!isAdded() || getView() == null) return;

        TextView tvModuleTitle = getView().findViewById(R.id.tv_module_title);
        tvModuleTitle.setText("");

        Context ctx = requireContext();
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Null, empty and whitespace-only categories collapse into one fixed label and so form a
        // single group. ORDER BY cnt DESC puts the largest group at index 0, which the description
        // relies on.
        Cursor c = db.rawQuery(
                "SELECT IFNULL(NULLIF(TRIM(category), ''), '未分类') as cat, COUNT(*) as cnt " +
                        "FROM blogger_manager GROUP BY cat ORDER BY cnt DESC",
                null);

        ArrayList<TextSpan> catList = new ArrayList<>();
        while (c.moveToNext()) {
            TextSpan span = new TextSpan();
            span.text = c.getString(0);
            span.start = c.getInt(1);
            catList.add(span);
        }
        c.close();
        db.close();
        dbHelper.close();

        categories = catList;

        TextView tvModuleDesc = getView().findViewById(R.id.tv_module_desc);
        PieChart chartCategory = getView().findViewById(R.id.chart_category);

        // With no bloggers at all, the chart is cleared and given empty no-data text so no old
        // slices stay drawn. The method then returns before touching the list or adapter.
        if (categories.isEmpty()) {
            tvModuleDesc.setText("");
            chartCategory.clear();
            chartCategory.setNoDataText("");
            chartCategory.setNoDataTextColor(requireContext().getColor(R.color.color_title_2));
            chartCategory.invalidate();
            return;
        }

        // 描述
        StringBuilder sb = new StringBuilder("");
        // The first part names the top category and its count. A second part is added only when a
        // runner-up exists at index 1.
        sb.append(categories.get(0).text)
                .append("」类别博主最多，共 ")
                .append(categories.get(0).start)
                .append("");
        if (categories.size() > 1) {
            sb.append("").append(StringUtils.getItem(categories, 1).text)
                    .append("").append(StringUtils.getItem(categories, 1).start).append("");
        }
        String raw = sb.append("").toString();
        // applyHighlight colors each 「…」 pair found in the finished string.
        tvModuleDesc.setText(ChartStyle.applyHighlight(requireContext().getColor(R.color.color_blue), raw));

        // 饼图
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        for (TextSpan cat : categories) {
            // Slice size is the blogger count and the slice label is the category name, in the
            // same descending order.
            pieEntries.add(new PieEntry(cat.start, cat.text));
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        ArrayList<Integer> pieColors = new ArrayList<>();
        // Only the first ten palette colors are handed to the data set.
        for (int i = 0; i < 10; i++) {
            pieColors.add(ChartStyle.pieColors[i]);
        }
        pieDataSet.setColors(pieColors);
        pieDataSet.setDrawValues(false);

        PieData pieData = new PieData(pieDataSet);
        chartCategory.setData(pieData);
        chartCategory.getDescription().setEnabled(false);
        chartCategory.getLegend().setEnabled(false);

        chartCategory.setDrawHoleEnabled(true);
        // In MPAndroidChart the hole and transparent-circle radii are percentages of the pie
        // radius. Both are made transparent, so only the ring shows.
        chartCategory.setHoleRadius(50f);
        chartCategory.setHoleColor(Color.TRANSPARENT);
        chartCategory.setTransparentCircleRadius(55f);
        chartCategory.setTransparentCircleColor(Color.TRANSPARENT);

        chartCategory.setCenterTextSize(14f);
        chartCategory.setCenterTextColor(requireContext().getColor(R.color.color_title_2));

        chartCategory.setTouchEnabled(true);
        chartCategory.setOnChartValueSelectedListener(new CallbackDispatcher(BloggerCategoryFragment.this, 22));

        chartCategory.invalidate();

        // Every reload leaves the per-category blogger list hidden and empty. This depends on
        // adapter, which onViewCreated creates before it triggers a load.
        getView().findViewById(R.id.rv_category_bloggers).setVisibility(View.GONE);
        adapter.setNewInstance(null);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_category, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;

        RecyclerView rv = getView().findViewById(R.id.rv_category_bloggers);
        // A fresh adapter is created whenever the view is recreated, replacing any earlier one.
        adapter = new BloggerListAdapter(10);
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv.setAdapter(adapter);

        if (dataReady) loadCategoryData();
    }

}
