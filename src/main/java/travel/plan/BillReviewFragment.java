/*
 * Shows a trip's spending as two donut charts, each with a tappable legend list. onViewCreated
 * reads the plan passed under the "bean" argument, queries its bill records for the plan's date
 * range, keeps the qualifying expenses in bills and writes their sum to the description line.
 * updateCharts then feeds bills to buildPieData once per grouping (subclass, then class) and hands
 * each result to setupLegend, whose rows reuse the chart's colours by index. The view binding
 * created in onCreateView is the shared state these steps depend on, and onDestroyView clears it
 * again.
 */
package travel.plan;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.session.TargetlessCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DefaultValueSupplier;
import com.quasavik.mylibrary.activity.KeepFirstOperator;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.activity.SumOperator;
import com.quasavik.mylibrary.bean.AnalysisItem;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.localdata.LocalDataUtils;
import databinding.ActivityCardNoteAddBinding;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class BillReviewFragment extends Fragment {
    /**
     * Grouping mode for buildPieData: this value groups bills by getSubclass, and any other value,
     * such as the 1 used for the second chart, groups by getMyClass.
     */
    public static final int MODE_SUBCLASS = 0;
    /**
     * Assigned in onCreateView and set to null in onDestroyView; updateCharts checks it, while
     * onViewCreated assumes it is set.
     */
    public ActivityCardNoteAddBinding binding;
    /**
     * Expenses for the current plan, refilled by onViewCreated before each updateCharts call; the
     * list is final, so it is cleared and refilled rather than replaced.
     */
    public final ArrayList<BillPayBean> bills = new ArrayList<>();
    /**
     * Holds the value read from AppPreferences.getBillNowBook and is passed as the book argument
     * of the range query; it is empty until onViewCreated runs.
     */
    public String currencyCode = "";
    public TravelPlanBean travelPlan;

    public final void updateCharts() {
        if (binding == null) return;
        // An empty bills list shows the empty-state text; buildPieData then clears both charts and
        // setupLegend empties both lists.
        boolean isEmpty = bills.isEmpty();
        binding.tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        // Both charts read the same bills, so the two centre totals are equal and only the slicing
        // differs.
        ArrayList result1 = buildPieData(binding.pieChart, MODE_SUBCLASS, bills);
        ArrayList result2 = buildPieData(binding.pieChart2, 1, bills);

        // Each legend gets its own TargetlessCallback, which is passed on to that legend's item
        // click listener.
        TargetlessCallback formatter = new TargetlessCallback(22);
        TargetlessCallback formatter1 = new TargetlessCallback(23);
        setupLegend(binding.recyclerView, result1, formatter);
        setupLegend(binding.recyclerView2, result2, formatter1);
    }

    // Returns [sorted category totals, colors], or an empty list when there is no data.
    public final ArrayList buildPieData(PieChart chart, int mode, ArrayList bills) {
        // rs stays empty unless at least one bill was grouped; setupLegend relies on that size to
        // tell the two cases apart.
        ArrayList rs = new ArrayList<>();
        ArrayList entries = new ArrayList<>();
        LinkedHashMap rawMap = new LinkedHashMap<>();
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (Object obj : bills) {
            BillPayBean bill = (BillPayBean) obj;
            // Example: with mode 0, a bill whose subclass is "Taxi" goes under "Taxi"; with mode
            // 1, the same bill goes under its class instead.
            String key = mode == MODE_SUBCLASS ? bill.getSubclass() : bill.getMyClass();
            // Null or empty keys fall into one fixed label, so every bill lands in some slice and
            // the slices add up to totalAmount.
            if (TextUtils.isEmpty(key)) {
                key = "未分类";
            }
            // BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 plus 0.2 sums
            // to exactly 0.3 here instead of carrying binary error.
            BigDecimal amount = BigDecimal.valueOf(bill.getPrice());
            rawMap.merge(key, amount, new SumOperator(21));
            // The running total is kept apart from the map so it can be shown in the chart centre.
            totalAmount = totalAmount.add(amount);
        }
        // rawMap is empty only when bills is empty; clearing and redrawing removes slices left by
        // an earlier call.
        if (rawMap.isEmpty()) {
            chart.clear();
            chart.invalidate();
        } else {
            // Entries are sorted by amount, largest first: {Food 30, Hotel 200, Taxi 15} becomes
            // Hotel 200, Food 30, Taxi 15. The cast means the collector's map supplier must
            // produce a LinkedHashMap, whose insertion order carries that ranking into the slices
            // and the legend.
            LinkedHashMap sortedMap = (LinkedHashMap) rawMap.entrySet().stream()
                    .sorted(Map.Entry.comparingByValue(Comparator.reverseOrder()))
                    .collect(Collectors.toMap(new SwitchFunction(25),
                            new SwitchFunction(26),
                            new KeepFirstOperator(7),
                            new DefaultValueSupplier(11)));

            // Slices take float values for drawing only; the legend shows the BigDecimal amounts
            // kept in sortedMap.
            for (Map.Entry entry : (Set<Map.Entry>) sortedMap.entrySet()) {
                entries.add(new PieEntry(((BigDecimal) entry.getValue()).floatValue(), ((String) entry.getKey())));
            }
            // The colour list, requested for sortedMap.size() entries, goes both to the data set
            // and into the result, so slice i and legend row i share a colour.
            ArrayList colors = com.bumptech.glide.c_2.z(sortedMap.size());
            PieDataSet valueFormatter = new PieDataSet(entries, "");
            valueFormatter.setValueTextColor(requireContext().getColor(R.color.color_title_2));
            valueFormatter.setValueTextSize(16.0f);
            valueFormatter.setDrawValues(false);
            valueFormatter.setColors(colors);
            rs.add(sortedMap);
            rs.add(colors);

            PieData pieData = new PieData(valueFormatter);
            chart.setRotationEnabled(false);
            chart.setData(pieData);
            chart.setDrawHoleEnabled(true);
            chart.setHoleColor(Color.TRANSPARENT);
            chart.setHoleRadius(80f);
            chart.setDrawEntryLabels(false);
            chart.setDrawCenterText(true);
            // toPlainString avoids exponent notation, so a total of 1.0E7 prints as 10000000
            // rather than 1.0E+7.
            chart.setCenterText(totalAmount.toPlainString());
            chart.setCenterTextSize(18f);
            chart.setCenterTextColor(requireContext().getColor(R.color.color_title_2));
            // The built-in legend is off because setupLegend renders the categories in a
            // RecyclerView.
            chart.getLegend().setEnabled(false);
            chart.invalidate();
        }
        return rs;
    }

    public final void setupLegend(RecyclerView recyclerView, ArrayList list, TargetlessCallback guide) {
        // Any result without both parts, in practice the empty list for no data, gets an empty
        // adapter, which clears rows from a previous call.
        if (list.size() != 2) {
            recyclerView.setAdapter(new MultiItemAdapter(14));
            return;
        }
        Map data = (Map) list.get(0);
        List colors = (List) list.get(1);
        ArrayList legendItems = new ArrayList<>();

        int index = 0;
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            // Rows beyond the end of the colour list get colour 0 rather than failing.
            int color = index < colors.size() ? (int) colors.get(index) : 0;
            legendItems.add(new AnalysisItem((String) entry.getKey(),
                    ((BigDecimal) entry.getValue()).toString(),
                    color));
            index++;
        }
        com.chad.library.adapter.base.BaseQuickAdapter bQuickAdapter = new MultiItemAdapter(14);
        // The listener is built with the same adapter whose items it serves.
        bQuickAdapter.setOnItemClickListener(new BillCategoryClickListener(this, bQuickAdapter, guide, 2));
        bQuickAdapter.setList(legendItems);
        recyclerView.setAdapter(bQuickAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_plan_review_bill, container, false);
        // id always holds the view being looked up, so when a lookup returns null the exception
        // after the chain names that missing view.
        int id = R.id.ll_chart_1;
        LinearLayout llChart1 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_chart_1);
        if (llChart1 != null) {
            id = R.id.ll_chart_2;
            LinearLayout llChart2 = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_chart_2);
            if (llChart2 != null) {
                id = R.id.pie_chart;
                PieChart pieChart = (PieChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.pie_chart);
                if (pieChart != null) {
                    id = R.id.pie_chart_2;
                    PieChart pieChart2 = (PieChart) org.slf4j.helpers.g_2.findDescendantById(view, R.id.pie_chart_2);
                    if (pieChart2 != null) {
                        id = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            id = R.id.recycler_view_2;
                            RecyclerView recyclerView2 = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_2);
                            if (recyclerView2 != null) {
                                id = R.id.tv_desc;
                                TextView tvDesc = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_desc);
                                if (tvDesc != null) {
                                    id = R.id.tv_empty;
                                    TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_empty);
                                    if (tvEmpty != null) {
                                        id = R.id.tv_title;
                                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                        if (tvTitle != null) {
                                            id = R.id.tv_title_1;
                                            TextView tvTitle1 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title_1);
                                            if (tvTitle1 != null) {
                                                id = R.id.tv_title_2;
                                                TextView tvTitle2 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title_2);
                                                if (tvTitle2 != null) {
                                                    // The layout root is cast to LinearLayout, so the
                                                    // layout's top element must be one.
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view, llChart1, llChart2,
                                                            pieChart, pieChart2, recyclerView, recyclerView2, tvDesc, tvEmpty,
                                                            tvTitle, tvTitle1, tvTitle2, 18);
                                                    return binding.getRoot();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only when some lookup failed; getResourceName turns the id into
        // its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references once the view is gone; updateCharts returns early while binding is
        // null.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // travelPlan is null when no arguments were given, and that case takes the zero-spending
        // branch below.
        travelPlan = getArguments() == null ? null : ((TravelPlanBean) getArguments().getSerializable("bean"));
        // Read before the query below, which filters by this value.
        currencyCode = AppPreferences.getBillNowBook(requireContext());

        binding.tvTitle.setText("账本");
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView2.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

        binding.pieChart.setNoDataText("");
        binding.pieChart2.setNoDataText("");
        binding.pieChart.getDescription().setEnabled(false);
        binding.pieChart2.getDescription().setEnabled(false);

        // Without a plan or either date there is no range to query, so bills is emptied and the
        // charts show the empty state.
        if (travelPlan == null ||
                TextUtils.isEmpty(travelPlan.getStartDate()) ||
                TextUtils.isEmpty(travelPlan.getEndDate())) {
            binding.tvDesc.setText("支出 0");
            bills.clear();
            updateCharts();
        } else {
            // The range is the plan's own start and end date strings.
            ArrayList rangeBills = LocalDataUtils.queryBillPaysInRange(requireContext(), currencyCode, travelPlan.getStartDate(), travelPlan.getEndDate());
            bills.clear();
            // Keep only expenses that count toward the total.
            for (Iterator<BillPayBean> it = rangeBills.iterator(); it.hasNext(); ) {
                BillPayBean bill = it.next();
                // TextUtils.equals is null-safe, so a bill with a null type is simply left out.
                boolean isOutcome = TextUtils.equals("0", bill.getType());
                if (isOutcome && !bill.isNotCalculate()) {
                    bills.add(bill);
                }
            }

            // This is summed the same way as in buildPieData, so the header figure matches the
            // number in each chart centre.
            binding.tvDesc.setText("支出 " + bills.stream()
                    .map(bill -> BigDecimal.valueOf(bill.getPrice()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add)
                    .toPlainString() + " 元");
            // bills must be fully filled before updateCharts, which reads it for both charts.
            updateCharts();
        }
    }
}
