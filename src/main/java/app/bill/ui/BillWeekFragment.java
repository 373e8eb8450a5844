/*
 * Shows the current Monday-to-Sunday week of a bill book as a proportion bar of categories above a
 * list of its bills. onViewCreated builds the header (type tabs, grouping label, bar and balance
 * line) into the list adapter, wires throttled click handlers, then calls loadBills. loadBills
 * reads the week's bills from the local database into the shared bills field. applyFilter and
 * updateCategoryStats both read that field with the current filterType, and groupBy decides how
 * updateCategoryStats groups. Changing filterType or groupBy needs the matching refresh call,
 * since neither method runs on its own.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillTodayAdapter;
import app.adapter.CardNoteActionHandler;
import app.localdata.LocalDataUtils;
import app.trackselection.DeferredActionRunnable;
import app.sync.dispatch.ActionRunnable;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillTypeStat;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.widget.SegmentedProportionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BillWeekFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_TAB = 0;

    public String bookId = "";

    public BillTodayAdapter dailyAdapter;
    /**
     * Holds the full week result from loadBills, before the type filter; applyFilter and
     * updateCategoryStats both start from it.
     */
    public ArrayList<BillPayBean> bills = new ArrayList<>();

    // 类型过滤：0=全部, 1=收入, 2=支出
    public int filterType = 0;

    // 分组方式：0=大类, 1=大类-小类, 2=备注
    public int groupBy = 0;

    public RecyclerView dateList;

    public TextView typeAllView;
    public TextView typeIncomeView;
    public TextView typeExpenseView;

    public TextView categoryLabelView;

    public TextView balanceView;

    public SegmentedProportionView segmentedView;

    public View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_week, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            bookId = getArguments().getString("book", "");
        }

        // 顶部区域（使用独立的 Header 布局）
        headerView = LayoutInflater.from(requireContext())
                .inflate(R.layout.header_bill_week_segmented, null);
        segmentedView = headerView.findViewById(R.id.segmented_proportion_view);
        typeAllView = headerView.findViewById(R.id.tv_type_all);
        typeIncomeView = headerView.findViewById(R.id.tv_type_income);
        typeExpenseView = headerView.findViewById(R.id.tv_type_expense);
        categoryLabelView = headerView.findViewById(R.id.tv_category_label);
        balanceView = headerView.findViewById(R.id.tv_income_expense_balance);

        // 全部 / 收入 / 支出 切换
        app.disposal.HabitUtils.clicks(typeAllView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new SegmentClickHandler(this, 0));
        // Each tab keeps only the first click within 500 ms, and the handler index, 0 to 2, tells
        // the tabs apart.
        app.disposal.HabitUtils.clicks(typeIncomeView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new SegmentClickHandler(this, 1));
        app.disposal.HabitUtils.clicks(typeExpenseView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new SegmentClickHandler(this, 2));

        // 分类标签 -> 切换分组
        app.disposal.HabitUtils.clicks(categoryLabelView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new SegmentClickHandler(this, 3));

        // 分段点击
        segmentedView.setOnSegmentClickListener(new SegmentClickHandler(this, 4));

        // Needs the three tab views found above; with the initial filterType of 0, only the all
        // tab is highlighted.
        updateTypeTabs();
        // 根据当前分组方式显示对应文字
        String groupLabel;
        // Uses the same index-to-label mapping as the month screen's grouping popup; groupBy
        // starts at 0, so the label begins as 大类.
        switch (groupBy) {
            case 0:
                groupLabel = "大类";
                break;
            case 1:
                groupLabel = "小类";
                break;
            case 2:
                groupLabel = "备注";
                break;
            default:
                groupLabel = "";
                break;
        }
        categoryLabelView.setText(groupLabel);

        // 底部详情列表
        dateList = view.findViewById(R.id.recycler_view_date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dateList.setLayoutManager(linearLayoutManager);
        dailyAdapter = new BillTodayAdapter(requireActivity(), 1);
        dailyAdapter.addHeaderView(headerView);
        dailyAdapter.addChildClickViewIds(R.id.iv_cover);
        com.chad.library.adapter.base.BaseQuickAdapter dailyListAdapter = this.dailyAdapter;
        dailyListAdapter.setOnItemChildClickListener(new CardNoteActionHandler(this, 16));
        dailyListAdapter.setOnItemClickListener(new CardNoteCallbackHub(this, 15));
        dateList.setAdapter(dailyListAdapter);

        // Runs last because it fills dailyAdapter, segmentedView and balanceView, all of which are
        // assigned above.
        loadBills();
    }

    public final void loadBills() {
        Context appContext = requireContext();
        String bookId = this.bookId;
        Calendar weekCalendar = Calendar.getInstance(Locale.getDefault());
        // Monday is made the first day before the days are set, so MONDAY and then SUNDAY resolve
        // within the same week. On a Wednesday, the range runs from the Monday two days earlier at
        // 00:00:00 to the Sunday four days later at 23:59:59.
        weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekCalendar.set(Calendar.HOUR_OF_DAY, 0);
        weekCalendar.set(Calendar.MINUTE, 0);
        weekCalendar.set(Calendar.SECOND, 0);
        String weekStartStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(weekCalendar.getTime());

        weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        weekCalendar.set(Calendar.HOUR_OF_DAY, 23);
        weekCalendar.set(Calendar.MINUTE, 59);
        weekCalendar.set(Calendar.SECOND, 59);
        String weekEndStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(weekCalendar.getTime());

        String[] args = new String[]{weekStartStr, weekEndStr, bookId};

        // Dates are compared as text, which orders correctly when stored dates use the same
        // yyyy-MM-dd HH:mm:ss pattern; rows come back newest first.
        bills = LocalDataUtils.queryBillPaysRaw(appContext, "SELECT * FROM bill_pay WHERE date >= ? AND date <= ? AND book = ? ORDER BY date DESC", args);

        applyFilter();
        updateCategoryStats();

        String summary = com.bumptech.glide.d_2.formatBillSummary(bills);
        // An empty summary hides the balance line instead of showing a blank row.
        if (TextUtils.isEmpty(summary)) {
            balanceView.setVisibility(View.GONE);
        } else {
            balanceView.setVisibility(View.VISIBLE);
            balanceView.setText(summary);
        }
    }

    /**
     * Rebuilds the list from bills: 0 keeps all, 1 keeps type "1" (income) and 2 keeps type "0"
     * (expense); any other value leaves the list empty. Calling equals on the literal keeps a null
     * type from throwing.
     */
    public final void applyFilter() {
        ArrayList<BillPayBean> filtered = new ArrayList<>();
        for (BillPayBean bill : bills) {
            if (filterType == 0) {
                filtered.add(bill);
            } else if (filterType == 1 && "1".equals(bill.getType())) {
                filtered.add(bill);
            } else if (filterType == 2 && "0".equals(bill.getType())) {
                filtered.add(bill);
            }
        }
        dailyAdapter.setList(filtered);
    }

    /**
     * Groups the week's bills by the current groupBy key, applying the type filter itself, and
     * feeds one BillTypeStat per group to the bar. When no group is left, the bar is hidden.
     */
    public final void updateCategoryStats() {
        ArrayList<BillPayBean> billsFiltered = this.bills;

        HashMap<String, CategoryGroup> groupMap = new HashMap<>();

        for (BillPayBean bill : billsFiltered) {
            // 过滤
            if (filterType == 1 && !"1".equals(bill.getType())) continue;
            if (filterType == 2 && !"0".equals(bill.getType())) continue;

            // 根据 groupBy 模式获取分组键
            String groupKey;
            switch (groupBy) {
                case 0:
                    groupKey = bill.getMyClass();
                    break;
                case 1:
                    groupKey = bill.getMyClass();
                    String subclass = bill.getSubclass();
                    if (!TextUtils.isEmpty(subclass)) {
                        // Class and subclass are joined: class Food with subclass Lunch gives
                        // Food-Lunch, and an empty subclass leaves just Food.
                        groupKey = StringUtils.concat(groupKey, "-", subclass);
                    }
                    break;
                case 2:
                    groupKey = bill.getRemark();
                    break;
                default:
                    groupKey = bill.getMyClass();
                    break;
            }
            // Bills with an empty key are left out of the bar but stay in the list.
            if (TextUtils.isEmpty(groupKey)) {
                continue;
            }

            CategoryGroup group = groupMap.get(groupKey);
            if (group == null) {
                group = new CategoryGroup();
                group.count = 0;
                group.total = 0.0;
                group.bills = new ArrayList<>();
                group.category = groupKey;
                // The group's type comes from its first bill; with filterType 0, a key may hold
                // both types and still reports the first one.
                group.type = bill.getType();
                groupMap.put(groupKey, group);
            }
            // Expense bills add their final price, and the others add their plain price.
            double price = "0".equals(bill.getType()) ? bill.getFinalPrice() : bill.getPrice();
            group.count++;
            group.total += price;
            group.bills.add(bill);
        }

        ArrayList<BillTypeStat> stats = new ArrayList<>();
        // Groups come out in HashMap order, which is not sorted.
        for (CategoryGroup g : groupMap.values()) {
            String catName = g.category;
            int cnt = g.count;
            // Every stored group has at least one bill: bills of 10 and 20 give total 30, count 2
            // and average 15.
            double avg = cnt > 0 ? g.total / cnt : 0;
            double total = g.total;
            BillTypeStat stat = new BillTypeStat(avg, total, cnt, catName, g.type);
            stat.bills = g.bills;
            stats.add(stat);
        }

        if (stats.isEmpty()) {
            segmentedView.setVisibility(View.GONE);
        } else {
            segmentedView.setVisibility(View.VISIBLE);
            segmentedView.setData(stats);
        }
    }

    /**
     * Highlights only the tab that matches filterType and clears the other two; a value outside 0
     * to 2 highlights none.
     */
    public final void updateTypeTabs() {
        typeAllView.setBackgroundResource(filterType == 0 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
        typeIncomeView.setBackgroundResource(filterType == 1 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
        typeExpenseView.setBackgroundResource(filterType == 2 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
    }

    public final void showBillDetail(BillPayBean item) {
        BillDetailCenterPop pop = new BillDetailCenterPop(requireContext(), item,
                new DeferredActionRunnable(12),
                new DeferredActionRunnable(13));
        // pendingAction is set on the popup before it is shown, carrying this fragment and the
        // bill.
        pop.pendingAction = new ActionRunnable(this, item, 22);
        pop.show();
    }
}
