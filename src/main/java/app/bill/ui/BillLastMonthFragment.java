/*
 * Loads the current book's entries for the previous calendar month with a raw SQL query into
 * bills, then derives two views from that one list: a type-filtered list for the adapter and
 * grouped statistics for the quadrant chart. onViewCreated reads the book id, inflates a header
 * holding the chart, the three type tabs, the category label and the balance text, wires throttled
 * click listeners, attaches the header to the adapter, and only then calls loadBills. loadBills
 * writes to headerAdapter, chart and balanceText, so it must run after they exist. typeFilter and
 * categoryMode are shared state read by both the filtering and the grouping step.
 */
package app.bill.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillTodayAdapter;
import app.adapter.CardNoteActionHandler;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import app.sync.dispatch.ActionRunnable;
import app.trackselection.DeferredActionRunnable;

import com.bumptech.glide.d_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillTypeStat;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.widget.QuadrantChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 上月账单 Fragment — 象限图 header + 上月流水列表（BillTodayAdapter）。
 */
public class BillLastMonthFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_MODE = 0;
    // Fragment 容器中的控件
    public RecyclerView dateList;
    public View headerView;
    public TextView allTab, incomeTab, expenseTab, categoryLabel, balanceText;

    public QuadrantChartView chart;

    // 数据
    public BillTodayAdapter headerAdapter;
    /**
     * Stays empty unless the "book" argument is present; bound as the first query parameter.
     */
    public String bookId = "";
    /**
     * Full, unfiltered month list; replaced on every loadBills, and only read by filterByType and
     * buildChartData.
     */
    public ArrayList<BillPayBean> bills = new ArrayList<>();
    /**
     * Filter 1 keeps beans whose type string is "1", and filter 2 keeps those whose type is "0".
     */
    public int typeFilter = 0; // 0=全部 1=收入 2=支出
    /**
     * Any value other than 1 or 2 groups by class alone, through the default branch of
     * buildChartData.
     */
    public int categoryMode = 0; // 0=大类 1=大类+小类 2=备注

    // ========== 核心方法 ==========
    // 加载指定账本上月流水，并根据类型筛选更新列表与象限图数据
    public final void loadBills() {
        Context ctx = requireContext();

        // 构造查询语句，查询上一个月流水，并按日期降序
        String sql = "SELECT * FROM bill_pay WHERE book = ? AND date LIKE ? ORDER BY date DESC";
        // lastMonth 形如 yyyy-MM
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.add carries into the year field, so when the current month is January this
        // gives December of the previous year.
        calendar.add(Calendar.MONTH, -1);
        // The yyyy-MM text plus "%" becomes a LIKE prefix, so only rows whose date string starts
        // with exactly that year and month match.
        String lastMonth = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendar.getTime());
        bills = LocalDataUtils.queryBillPaysRaw(ctx, sql, new String[]{bookId, StringUtils.concatWith(lastMonth, "%")});

        // Both steps read bills independently; the list gets the filtered rows, and the chart gets
        // groups built under the same type rule.
        filterByType();
        buildChartData();

        // The summary is built from the whole month, not the filtered list, so switching tabs does
        // not change it; a null or empty result hides the text view.
        String monthLabel = d_2.formatBillSummary(bills);
        if (TextUtils.isEmpty(monthLabel)) {
            balanceText.setVisibility(View.GONE);
        } else {
            balanceText.setVisibility(View.VISIBLE);
            balanceText.setText(monthLabel);
        }
    }

    // 按类型筛选
    public final void filterByType() {
        ArrayList<BillPayBean> filtered = new ArrayList<>();
        for (BillPayBean bean : bills) {
            // Filter 0 keeps every bean; a filter value outside 0 to 2 matches no branch and
            // yields an empty list.
            if (typeFilter == 0) {
                filtered.add(bean);
            } else if (typeFilter == 1 && "1".equals(bean.getType())) {
                filtered.add(bean);
            } else if (typeFilter == 2 && "0".equals(bean.getType())) {
                filtered.add(bean);
            }
        }
        // Replaces the adapter's data with a new list, so bills itself is never handed to the
        // adapter.
        headerAdapter.setList(filtered);
    }

    // 构建象限图数据（按大类/大类+小类/备注分组）
    public final void buildChartData() {
        HashMap<String, BillGroup> map = new HashMap<>();
        // 按用户所选分组方式归类
        for (BillPayBean bean : bills) {
            // Applies the same type rule as filterByType before grouping.
            if (typeFilter == 1 && !"1".equals(bean.getType())) continue;
            if (typeFilter == 2 && !"0".equals(bean.getType())) continue;
            String key = null;
            switch (categoryMode) {
                case 1:
                    key = bean.getMyClass();
                    String subclass = bean.getSubclass();
                    if (!TextUtils.isEmpty(subclass)) {
                        // The key becomes the class and the subclass joined by "-"; an empty
                        // subclass leaves the class alone as the key.
                        key = StringUtils.concatWithSeparator(key, "-", subclass);
                    }
                    break;
                case 2:
                    key = bean.getRemark();
                    break;
                default:
                    key = bean.getMyClass();
                    break;
            }
            // Beans with an empty key are left out of the chart but still appear in the list.
            if (TextUtils.isEmpty(key)) continue;
            BillGroup bg = map.get(key);
            if (bg == null) {
                String type = bean.getType();
                bg = new BillGroup();
                bg.count = 0;
                bg.total = 0.0;
                bg.records = new ArrayList<>();
                bg.title = key;
                // The subtitle comes from the first bean seen for this key; later beans with the
                // same key but another type still join the group without changing it.
                bg.subtitle = type;
                map.put(key, bg);
            }
            // Type "0" entries count their final price, and every other type counts the plain
            // price.
            double amount = "0".equals(bean.getType()) ? bean.getFinalPrice() : bean.getPrice();
            bg.count++;
            bg.total += amount;
            bg.records.add(bean); // 记录该分类下的明细
        }
        // 转成 QuadrantChartView 需要的数据结构
        ArrayList<BillTypeStat> list = new ArrayList<>();
        for (BillGroup bg : map.values()) {
            // Every group in the map has a count of at least one, so the zero branch is only a
            // guard; a group with totals 30.0 over 3 records averages 10.0.
            double avg = bg.count > 0 ? bg.total / bg.count : 0;
            BillTypeStat stat = new BillTypeStat(avg, bg.total, bg.count, bg.title, bg.subtitle);
            stat.bills = bg.records;
            list.add(stat);
        }

        // HashMap iteration order is unspecified, so the order of the stats handed to the chart
        // can change between loads.
        chart.setData(list);
    }

    // 刷新三个类型 Tab 的背景高亮
    public final void updateTabs() {
        // Only the tab matching typeFilter gets the rounded blue background; the other two turn
        // transparent.
        allTab.setBackgroundResource(typeFilter == 0 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
        incomeTab.setBackgroundResource(typeFilter == 1 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
        expenseTab.setBackgroundResource(typeFilter == 2 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载根布局
        return inflater.inflate(R.layout.fragment_bill_last_month, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            bookId = getArguments().getString("book", "");
        }

        // --- 初始化 Header 布局中的各种控件 ---
        headerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_bill_last_month_quadrant, null);
        chart = headerView.findViewById(R.id.quadrant_chart);
        allTab = headerView.findViewById(R.id.tv_type_all);
        incomeTab = headerView.findViewById(R.id.tv_type_income);
        expenseTab = headerView.findViewById(R.id.tv_type_expense);
        categoryLabel = headerView.findViewById(R.id.tv_category_label);
        balanceText = headerView.findViewById(R.id.tv_income_expense_balance);

        // 类型 Tab 与类目标签点击
        long throttle = 500;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // throttleFirst lets the first click through and drops further clicks on the same view
        // within 500 ms; each listener gets this fragment and its own index.
        HabitUtils.clicksOf(allTab).throttleFirst(throttle, unit).subscribe(new CategoryFilterListener(this, 0));
        HabitUtils.clicksOf(incomeTab).throttleFirst(throttle, unit).subscribe(new CategoryFilterListener(this, 1));
        HabitUtils.clicksOf(expenseTab).throttleFirst(throttle, unit).subscribe(new CategoryFilterListener(this, 2));
        HabitUtils.clicksOf(categoryLabel).throttleFirst(throttle, unit).subscribe(new CategoryFilterListener(this, 3));

        // 图表圆点点击
        chart.setOnCircleClickListener(new CategoryFilterListener(this, 4));

        // Sets the tab highlight to match the initial typeFilter before any data loads.
        updateTabs();

        // Any mode outside 0 to 2 shows an empty label.
        String label = categoryMode == 0 ? "大类" : categoryMode == 1 ? "小类" : categoryMode == 2 ? "备注" : "";
        categoryLabel.setText(label);

        // --- 初始化主 RecyclerView ---
        dateList = view.findViewById(R.id.recycler_view_date);
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dateList.setLayoutManager(manager);

        // --- 初始化 Adapter ---
        FragmentActivity act = requireActivity();
        headerAdapter = new BillTodayAdapter(act, 1);
        // The header is added before the adapter is attached to the RecyclerView, so it appears
        // above the bill rows.
        headerAdapter.addHeaderView(headerView); // 显示图表 header
        headerAdapter.addChildClickViewIds(R.id.iv_cover);
        headerAdapter.setOnItemChildClickListener(new CardNoteActionHandler(this, 11));
        headerAdapter.setOnItemClickListener(new CardNoteCallbackHub(this, 10));
        dateList.setAdapter(headerAdapter);

        // 加载数据
        loadBills();
    }

    // 弹出 BillDetailCenterPop 查看指定流水
    public final void showDetail(BillPayBean bean) {
        // The popup receives two separate DeferredActionRunnable instances, and a pending action
        // that carries this fragment and the chosen bean.
        BillDetailCenterPop popup = new BillDetailCenterPop(requireContext(), bean, new DeferredActionRunnable(4), new DeferredActionRunnable(5));
        popup.pendingAction = new ActionRunnable(this, bean, 17);
        popup.show();
    }

}
