/*
 * Shows a year of bills for one book as charts: three monthly line charts for expense, income and
 * their difference, plus two donut pies, each with a legend list below it. onViewCreated loads the
 * bills into the bills field. It then calls refreshCharts, which builds the monthly totals and
 * calls refreshLabels to pick the pie mode from the type field. In type "0" or "1" the pies group
 * bills of that type by subclass and by class; in any other type they group expenses and income by
 * account. Each pie filler returns its sorted totals and colors, which setupLegendList turns into
 * list rows.
 */
package app.bill.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.session.TargetlessCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillInvestPercentFormatter;
import com.quasavik.mylibrary.activity.DefaultValueSupplier;
import com.quasavik.mylibrary.activity.KeepFirstOperator;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.activity.SumOperator;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.SwitchFunction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import androidx.core.content.ContextCompat;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.holder.BillAnalysisBinding;
import app.holder.MultiTaskCallback;
import app.localdata.LocalDataUtils;
import text.IntentBuilder;

public class BillAnalysisFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; every chart method dereferences it without
     * a null check, so drawing must only happen while the view exists.
     */
    public BillAnalysisBinding binding;
    /**
     * Raw list holding BillPayBean objects; each loop casts its elements to that class.
     */
    public ArrayList bills = new ArrayList();
    public String bookName = "";
    public static final int DEFAULT_TYPE = 0;
    /**
     * Current pie mode: "0" and "1" match bill types, and any other value switches refreshLabels
     * to account grouping.
     */
    public String type = "0";

    /**
     * Returns exactly color entries when color is one or more, and an empty list for zero or less.
     * A pie with n slices therefore gets one color per slice, and setupLegendList can index the
     * colors by slice position.
     */
    public static ArrayList createColors(int color) {
        ArrayList list = new ArrayList();
        UiHelper.addParsedColors("#f5e0dc", list, "#f2cdcd", "#f5c2e7", "#cba6f7");
        UiHelper.addParsedColors("#f38ba8", list, "#eba0ac", "#fab387", "#f9e2af");
        UiHelper.addParsedColors("#a6e3a1", list, "#94e2d5", "#89dceb", "#74c7ec");
        
        list.add(Color.parseColor("#89b4fa"));
        list.add(Color.parseColor("#b4befe"));
        
        ArrayList colors = new ArrayList();
        if (color <= 0) {
            return colors;
        }
        if (color == 1) {
            colors.add(list.get(0));
            return colors;
        }
        
        if (color <= list.size()) {
            // Sample evenly across the base palette
            double stepSize = (double)(list.size() - 1) / (color - 1);
            for (int i = 0; i < color; i++) {
                // For the last i the product is list.size() - 1, so the index never passes the end
                // of the base palette.
                int indexInBase = (int) Math.round(i * stepSize);
                colors.add(list.get(indexInBase));
            }
        } else {
            // Use the whole palette, then pad the rest with transparent entries
            colors.addAll(list);
            int transparent = Color.parseColor("#00000000");
            // The helper appends the color and returns the next index
            for (int i = list.size(); i < color; i = IntentBuilder.addAndAdvance(transparent, colors, i, 1)) {
            }
        }
        
        return colors;
    }

    /**
     * Builds a month-to-sum map for bills of the given type, keyed 1 to 12 in calendar order,
     * which setupLineChart turns into points 0 to 11.
     */
    public final LinkedHashMap monthlyTotals(String billType) {
        LinkedHashMap map = new LinkedHashMap();
        
        // Initialize all 12 months with zero so the chart always shows a complete year
        for (int i = 1; i <= 12; i++) {
            map.put(i, BigDecimal.ZERO);
        }

        for (Object obj : bills) {
            BillPayBean billPayBean = (BillPayBean) obj;
            
            // Filter by bill type (Expense vs Income)
            if (!billType.equals(billPayBean.getType())) {
                continue; // Skip this entry if it's not the requested type
            }

            String date = billPayBean.getDate();
            // Dates shorter than seven characters can't hold the month digits and would make
            // substring throw, so they are skipped.
            if (TextUtils.isEmpty(date) || date.length() < 7) {
                continue;
            }
            try {
                // Month digits of a yyyy-MM-dd date
                int monthValue = Integer.parseInt(date.substring(5, 7));
                // Parsed values outside 1..12 are dropped rather than creating new keys, so the
                // map keeps exactly twelve entries.
                if (monthValue >= 1 && monthValue <= 12) {
                    BigDecimal price = (BigDecimal) map.get(monthValue);
                    
                    // Expenses count their final price, other bills their plain price
                    if ("0".equals(billPayBean.getType())) {
                        price = price.add(billPayBean.getFinalPriceBigDecimal());
                    } else {
                        price = price.add(BigDecimal.valueOf(billPayBean.getPrice()));
                    }

                    map.put(monthValue, price);
                }
            } catch (Exception exception) {
                // ignore
            }
        }
        return map;
    }

    /**
     * Keeps only the bills whose type matches the current mode and feeds them to both category
     * pies. The first pie groups by subclass and the second by class, and each result drives the
     * legend list under its pie.
     */
    public final void updatePieCharts() {
        ArrayList list = new ArrayList();
        Iterator it = bills.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            BillPayBean billPayBean = (BillPayBean) obj;
            if (type.equals(billPayBean.getType())) {
                list.add(billPayBean);
            }
        }
        
        ArrayList arr1 = fillCategoryPie((PieChart) binding.pieChart, 0, list);
        RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
        
        setupLegendList(recyclerView, arr1, new TargetlessCallback(18), type);
        
        ArrayList arr2 = fillCategoryPie((PieChart) binding.pieChart2, 1, list);
        RecyclerView recyclerView1 = (RecyclerView) binding.recyclerView2;
        setupLegendList(recyclerView1, arr2, new TargetlessCallback(19), type);

    }

    public final void refreshCharts() {
        String summary = com.bumptech.glide.d_2.formatBillSummary(bills);
        // An empty summary string hides the balance view entirely.
        if (TextUtils.isEmpty(summary)) {
            binding.incomeExpenseBalanceView.setVisibility(View.GONE);
        } else {
            binding.incomeExpenseBalanceView.setVisibility(View.VISIBLE);
            binding.incomeExpenseBalanceView.setText(summary);
        }
        
        // Pies and their labels are refreshed before the line charts are redrawn.
        refreshLabels();

        LinkedHashMap expenseMap = monthlyTotals("0");
        LinkedHashMap incomeMap = monthlyTotals("1");
        
        // Holds monthly income minus expense; e.g. income 500 and expense 650 in a month give
        // -150. Both source maps hold all twelve months, so the getOrDefault fallbacks are not
        // reached.
        LinkedHashMap balanceMap = new LinkedHashMap();
        for (int m = 1; m <= 12; m++) {
            int month = m;
            BigDecimal income = (BigDecimal) incomeMap.getOrDefault(month, BigDecimal.ZERO);
            BigDecimal expense = (BigDecimal) expenseMap.getOrDefault(m, BigDecimal.ZERO);
            balanceMap.put(m, income.subtract(expense));
        }
        
        setupLineChart((LineChart) binding.chart1, expenseMap, R.color.color_blue, R.drawable.gradient_bill_analysis_blue, true);
        setupLineChart((LineChart) binding.chart2, incomeMap, R.color.color_green, R.drawable.gradient_bill_analysis_green, true);
        // The balance line can go below zero, so its y axis is not pinned at zero like the other
        // two.
        setupLineChart((LineChart) binding.chart3, balanceMap, R.color.color_yellow, R.drawable.gradient_bill_analysis_yellow, false);
    }

    /**
     * Draws one filled cubic line with one point per map entry, in the map's iteration order.
     */
    public final void setupLineChart(LineChart chart, LinkedHashMap map, int colorRes, int gradientRes, boolean forceYAxisStartAtZero) {
        chart.setExtraBottomOffset(15f);
        
        ArrayList entries = new ArrayList();
        for (Object obj : map.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            // Month 1 lands at x = 0 and month 12 at x = 11; the x-axis formatter receives these
            // indices.
            float index = (Integer) entry.getKey() - 1;
            float value = ((BigDecimal) entry.getValue()).floatValue();
            entries.add(new Entry(index, value));
        }
        
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setLineWidth(2f);
        dataSet.setColor(requireContext().getColor(colorRes));
        dataSet.setDrawFilled(true);
        dataSet.setValueTextColor(requireContext().getColor(R.color.color_translate));
        dataSet.setFillDrawable(ContextCompat.getDrawable(requireContext(), gradientRes));
        
        LineData lineData = new LineData(new LineDataSet[]{dataSet});
        chart.setData(lineData);
        
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new BillInvestPercentFormatter(this, 2));
        // Granularity 1 keeps axis labels on whole month indices, with no fractional labels
        // between points.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(14f);
        xAxis.setLabelRotationAngle(-45f); // Rotate labels
        xAxis.setTextColor(requireContext().getColor(R.color.color_title_2));
        
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setTextSize(14f);
        if (forceYAxisStartAtZero) {
            // Expense and income sums are never negative, so the axis starts at zero instead of at
            // the smallest month.
            yAxisLeft.setAxisMinimum(0f);
        }
        yAxisLeft.setTextColor(requireContext().getColor(R.color.color_title_2));
        
        chart.getAxisRight().setEnabled(false);
        chart.invalidate();
    }

    /**
     * Totals the bills of one type per account and fills the pie with those totals, largest first;
     * filterType 0 or 1 is compared as text with getType. Returns a two-element list of the sorted
     * map and its colors, or an empty list when no bill matches.
     */
    public final ArrayList fillAccountPie(PieChart pieChart, int filterType, ArrayList list) {
        ArrayList arr = new java.util.ArrayList();
        ArrayList entries = new java.util.ArrayList();
        LinkedHashMap map = new java.util.LinkedHashMap();
        BigDecimal total = BigDecimal.ZERO;
        
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            BillPayBean billPayBean = (BillPayBean) obj;
            if (!String.valueOf(filterType).equals(billPayBean.getType())) {
                continue;
            }
            // Bills without an account are pooled under the label "未设置" (not set).
            String str = TextUtils.isEmpty(billPayBean.getAccount()) ? "未设置" : billPayBean.getAccount();
            
            // Expenses use the final price and other types the plain price, matching
            // monthlyTotals.
            BigDecimal billPrice = "0".equals(billPayBean.getType()) ? 
                    billPayBean.getFinalPriceBigDecimal() : BigDecimal.valueOf(billPayBean.getPrice());
                    
            // Repeated accounts are combined through map.merge with the SumOperator instance,
            // while total keeps the running sum for the center text.
            map.merge(str, billPrice, new SumOperator(11));
            total = total.add(billPrice);
        }
        
        // With nothing to show, the chart is cleared, and the empty list tells setupLegendList to
        // show no rows.
        if (map.isEmpty()) {
            pieChart.clear();
            pieChart.invalidate();
            return arr;
        }
        
        // Streams the entries in descending value order into the map built by the
        // DefaultValueSupplier instance. The result is cast to LinkedHashMap, so that supplier
        // must yield one, and the pie slices follow the map's iteration order.
        LinkedHashMap sortedMap = (LinkedHashMap) map.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).collect(Collectors.toMap(new SwitchFunction(5), new SwitchFunction(6), new KeepFirstOperator(5), new DefaultValueSupplier(7)));
        
        Iterator it2 = sortedMap.entrySet().iterator();
        while (it2.hasNext()) {
            Object obj2 = it2.next();
            Map.Entry entry = (Map.Entry) obj2;
            float val = ((BigDecimal) entry.getValue()).floatValue();
            String key = (String) entry.getKey();
            entries.add(new PieEntry(val, key));
        }
        
        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(entries, "");
        dataSet.setValueTextColor(requireContext().getColor(R.color.color_title_2));
        dataSet.setValueTextSize(16.0f);
        dataSet.setDrawValues(false);
        
        // One color per slice, since createColors returns as many colors as the map has entries.
        ArrayList colors = createColors(sortedMap.size());
        dataSet.setColors(colors);
        
        // The order of the two elements matters: setupLegendList reads the map at index 0 and the
        // colors at index 1.
        arr.add(sortedMap);
        arr.add(colors);
        
        PieData pieData = new PieData(dataSet);
        pieChart.setRotationEnabled(false);
        pieChart.setData(pieData);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);
        // An 80 percent hole turns the pie into a thin ring, leaving room for the total in the
        // middle.
        pieChart.setHoleRadius(80f);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(true);
        
        // The center shows the sum of all matching bills, rounded half up to two places; e.g.
        // 12.345 shows as 12.35.
        String formattedTotal = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        pieChart.setCenterText(formattedTotal);
        pieChart.setCenterTextSize(20f);
        pieChart.setCenterTextColor(requireContext().getColor(R.color.color_title_2));
        
        pieChart.getLegend().setEnabled(false);
        pieChart.invalidate();
        
        return arr;
    }

    /**
     * Builds the pie the same way as fillAccountPie, but does not filter by type; callers pass an
     * already filtered list. filterType picks the grouping key: 0 for subclass, anything else for
     * class.
     */
    public final ArrayList fillCategoryPie(PieChart pieChart, int filterType, ArrayList list) {
        ArrayList arr = new java.util.ArrayList();
        ArrayList entries = new java.util.ArrayList();
        LinkedHashMap map = new java.util.LinkedHashMap();
        BigDecimal total = BigDecimal.ZERO;
        
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            BillPayBean billPayBean = (BillPayBean) obj;
            String str = filterType == 0 ? billPayBean.getSubclass() : billPayBean.getMyClass();
            
            if (TextUtils.isEmpty(str)) {
                // Bills without a grouping key fall into "未分类" (uncategorized).
                str = "未分类";
            }
            
            BigDecimal billPrice = "0".equals(billPayBean.getType()) ? 
                    billPayBean.getFinalPriceBigDecimal() : BigDecimal.valueOf(billPayBean.getPrice());
                    
            map.merge(str, billPrice, new SumOperator(10));
            total = total.add(billPrice);
        }
        
        if (map.isEmpty()) {
            pieChart.clear();
            pieChart.invalidate();
            return arr;
        }
        
        LinkedHashMap sortedMap = (LinkedHashMap) map.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).collect(Collectors.toMap(new SwitchFunction(3), new SwitchFunction(4), new KeepFirstOperator(4), new DefaultValueSupplier(6)));
        
        Iterator it2 = sortedMap.entrySet().iterator();
        while (it2.hasNext()) {
            Object obj2 = it2.next();
            Map.Entry entry = (Map.Entry) obj2;
            float val = ((BigDecimal) entry.getValue()).floatValue();
            String key = (String) entry.getKey();
            entries.add(new PieEntry(val, key));
        }
        
        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(entries, "");
        dataSet.setValueTextColor(requireContext().getColor(R.color.color_title_2));
        dataSet.setValueTextSize(16.0f);
        dataSet.setDrawValues(false);
        
        ArrayList colors = createColors(sortedMap.size());
        dataSet.setColors(colors);
        
        arr.add(sortedMap);
        arr.add(colors);
        
        PieData pieData = new PieData(dataSet);
        pieChart.setRotationEnabled(false);
        pieChart.setData(pieData);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setHoleRadius(80f);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(true);
        
        String formattedTotal = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        pieChart.setCenterText(formattedTotal);
        pieChart.setCenterTextSize(20f);
        pieChart.setCenterTextColor(requireContext().getColor(R.color.color_title_2));
        
        pieChart.getLegend().setEnabled(false);
        pieChart.invalidate();
        
        return arr;
    }

    /**
     * Fills a vertical list with one row per slice. Each map entry is paired with the color at the
     * same position, so the rows match the pie colors.
     */
    public final void setupLegendList(RecyclerView recyclerView, ArrayList arr, TargetlessCallback formatter2, String str) {
        com.chad.library.adapter.base.BaseQuickAdapter adapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        
        // Anything other than the two-element result of a pie filler leaves an adapter with no
        // rows and no click listener. This includes the empty list returned for a pie with no
        // data.
        if (arr.size() != 2) {
            adapter = new MultiItemAdapter(14);
            recyclerView.setAdapter(adapter);
            return;
        }
        
        Map map = (Map) arr.get(0);
        List list = (List) arr.get(1);
        ArrayList items = new ArrayList();
        int index = 0;
        
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            Map.Entry entry = (Map.Entry) obj;
            String key = (String) entry.getKey();
            // Amounts are shown via BigDecimal.toString, so they keep the scale the sums produced
            // rather than being rounded like the center text.
            String amountStr = ((BigDecimal) entry.getValue()).toString();
            int colorInt = (Integer) list.get(index);
            items.add(new AnalysisItem(key, amountStr, colorInt));
            index++;
        }
        
        adapter = new MultiItemAdapter(14);
        // The click listener receives this fragment, the adapter, the type string str and the
        // passed callback.
        adapter.setOnItemClickListener(new MultiTaskCallback(this, adapter, str, formatter2, 4, 0));
        adapter.setList(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the header and pie titles for the current mode, then redraws the pies. For types "0"
     * and "1" the titles read this year's subcategory and category share; otherwise they read this
     * year's expense and income share per account.
     */
    public final void refreshLabels() {
        if ("0".equals(type)) {
            ((TextView) this.binding.typeView).setText("支出");
            ((TextView) this.binding.title1View).setText("今年小类占比");
            ((TextView) this.binding.title2View).setText("今年大类占比");
            updatePieCharts();
        } else if ("1".equals(type)) {
            ((TextView) this.binding.typeView).setText("收入");
            ((TextView) this.binding.title1View).setText("今年小类占比");
            ((TextView) this.binding.title2View).setText("今年大类占比");
            updatePieCharts();
        } else {
            ((TextView) this.binding.typeView).setText("账号");
            ((TextView) this.binding.title1View).setText("今年支出占比");
            ((TextView) this.binding.title2View).setText("今年收入占比");
            
            // Account mode works on all loaded bills; fillAccountPie does the type filtering
            // itself, 0 for expense and 1 for income.
            ArrayList arr1 = fillAccountPie((PieChart) binding.pieChart, 0, bills);
            setupLegendList((RecyclerView) binding.recyclerView, arr1, new TargetlessCallback(16), "0");
            
            ArrayList arr2 = fillAccountPie((PieChart) binding.pieChart2, 1, bills);
            setupLegendList((RecyclerView) binding.recyclerView2, arr2, new TargetlessCallback(17), "1");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        BillAnalysisBinding inflate = BillAnalysisBinding.inflate(layoutInflater, viewGroup);
        this.binding = inflate;
        return inflate.rootLayout;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the views, so chart methods called after this would throw.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The book name selects which book's bills are loaded below; it stays "" when no
            // arguments are set.
            bookName = arguments.getString("book", "");
        }
        
        ((ImageView) this.binding.closeView).setVisibility(View.GONE);
        ((LinearLayout) this.binding.moreLayout).setVisibility(View.GONE);
        
        ((LineChart) binding.chart1).setNoDataText("");
        ((LineChart) binding.chart2).setNoDataText("");
        ((LineChart) binding.chart3).setNoDataText("");
        
        ((PieChart) binding.pieChart).setNoDataText("");
        ((PieChart) binding.pieChart2).setNoDataText("");
        
        ((PieChart) binding.pieChart).getDescription().setEnabled(false);
        ((PieChart) binding.pieChart2).getDescription().setEnabled(false);
        
        ((TextView) this.binding.showType2View).setVisibility(View.GONE);
        ((LinearLayout) this.binding.showType2Layout).setVisibility(View.GONE);
        
        binding.incomeExpenseBalanceView.setVisibility(View.GONE);
        ((TextView) this.binding.typeView).setVisibility(View.VISIBLE);
        // Loads this year's bills for the book; every chart reads this list.
        this.bills = LocalDataUtils.queryBillPaysThisYear(requireContext(), bookName);
        
        // Must run after bills is assigned, since each chart and pie is built from it.
        refreshCharts();
        
        TextView typeView = (TextView) binding.typeView;

        // throttleFirst drops clicks that come within 300 ms of the previously handled one. Each
        // of the three views gets a listener with its own index: 0, 1 or 2.
        HabitUtils.clicksOf(typeView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillTabListener(this, 0));

        TextView showType0View = binding.showType0View;

        HabitUtils.clicksOf(showType0View).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillTabListener(this, 1));

        TextView showType1View = (TextView) binding.showType1View;

        HabitUtils.clicksOf(showType1View).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillTabListener(this, 2));

    }

}
