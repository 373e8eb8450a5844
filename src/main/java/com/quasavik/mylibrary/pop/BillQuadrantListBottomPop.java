/*
 * Shows a bottom popup with a coloured income, expense and net summary over a sortable list of
 * bills. The constructor copies the given bills into beans. onCreate builds the summary, wires the
 * two sort controls and the adapter, and then calls refreshList, which each sort tap calls again.
 * refreshList orders clones of beans with compareBeans, using the shared sortField and ascending
 * state. In date mode it also marks the first and last item of each day and puts the day's
 * subtotals on the first. refreshList relies on views and the adapter that only onCreate assigns,
 * so it must not run before onCreate.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BottomPopupView;
import app.adapter.BillPayTodayAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单列表弹窗
 */
public class BillQuadrantListBottomPop extends BottomPopupView {
    /**
     * Source data for the popup; refreshList sorts and annotates the objects returned by clone(),
     * never these entries directly.
     */
    public final ArrayList<BillPayBean> beans = new ArrayList<>();
    public BillPayTodayAdapter adapter;
    public OnItemClickListener itemClickListener;
    public final Activity activity;
    /**
     * Starts on date order, descending, so the greatest date string comes first.
     */
    public SortField sortField = SortField.DATE;
    public boolean ascending = false;
    public TextView sortTypeView;
    public ImageView sortOrderView;
    public final boolean creatorVisible;
    public final String title;

    public BillQuadrantListBottomPop(Context context, androidx.fragment.app.FragmentActivity activity, List<BillPayBean> data) {
        // Short form with the creator column hidden and an empty title.
        this(context, activity, data, false, "");
    }

    public BillQuadrantListBottomPop(Context context, androidx.fragment.app.FragmentActivity activity, List<BillPayBean> data, boolean creatorVisible, String title) {
        super(context);
        this.activity = activity;
        this.creatorVisible = creatorVisible;
        // A null title becomes "", and onCreate later passes it to the adapter as currentUserId.
        this.title = title == null ? "" : title;
        // A null list leaves the popup empty; otherwise addAll copies the references, so later
        // changes to the caller's list do not reach this popup.
        if (data != null) {
            beans.addAll(data);
        }
    }

    /** 列表排序：先比较当前排序字段，相同时再比较另一字段，降序时取反 */
    /** app.media.SortingComparator kind 7's name for compareBeans. */
    public static int compareBills(BillQuadrantListBottomPop pop, BillPayBean bean, BillPayBean other) {
        return compareBeans(pop, bean, other);
    }

    /**
     * Example in AMOUNT mode with ascending false: prices 10.0 and 25.5 give Double.compare -1,
     * which is negated to 1, so 25.5 sorts first.
     */
    public static int compareBeans(BillQuadrantListBottomPop pop, BillPayBean bean, BillPayBean other) {
        int result;
        if (pop.sortField == SortField.DATE) {
            String date = bean.getActualTimeOrDate();
            String otherDate = other.getActualTimeOrDate();
            // Dates are compared as plain strings, so the order is chronological only when every
            // value has the same fixed-width format; null counts as "", which sorts before any
            // non-empty string.
            result = (date == null ? "" : date).compareTo(otherDate == null ? "" : otherDate);
            if (result == 0) {
                result = Double.compare(bean.getPrice(), other.getPrice());
            }
        } else {
            result = Double.compare(bean.getPrice(), other.getPrice());
            if (result == 0) {
                String date = bean.getActualTimeOrDate();
                String otherDate = other.getActualTimeOrDate();
                result = (date == null ? "" : date).compareTo(otherDate == null ? "" : otherDate);
            }
        }
        return pop.ascending ? result : -result;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_quadrant_list_bottom;
    }

    @Override
    public final void onCreate() {
        TextView textView = findViewById(R.id.tv_summary);

        double incomeTotal = 0.0;
        double expenseTotal = 0.0;

        boolean hasIncome = false;
        boolean hasExpense = false;

        // Bills flagged isNotCalculate are left out; type "1" adds to income, "0" adds to expense,
        // and any other type is ignored.
        for (BillPayBean bean : beans) {
            if (bean.isNotCalculate()) continue;
            String type = bean.getType();
            if ("1".equals(type)) {
                incomeTotal += bean.getPrice();
                hasIncome = true;
            } else if ("0".equals(type)) {
                expenseTotal += bean.getPrice();
                hasExpense = true;
            }
        }

        DecimalFormat df = new DecimalFormat("0.00");

        StringBuilder sb = new StringBuilder();

        String incomeText = "";
        String expenseText = "";

        // Each part is added only if at least one bill of that type was counted, but the net total
        // is always shown, even as 0.00 for an empty list.
        if (hasIncome) {
            incomeText = "收入 " + df.format(incomeTotal);
            sb.append(incomeText);
        }

        if (hasExpense) {
            if (sb.length() > 0) sb.append("  "); // 两个空格
            expenseText = "支出 " + df.format(expenseTotal);
            sb.append(expenseText);
        }

        if (sb.length() > 0) sb.append("  "); // 两个空格

        // Example: income 100 and expense 30.5 produce "收入 100.00  支出 30.50  总计 69.50".
        String countText = "总计 " + df.format(incomeTotal - expenseTotal);
        sb.append(countText);

        SpannableString spannable = new SpannableString(sb.toString());

        // The span offsets assume that each shown part is followed by exactly the two-space
        // separator appended above.
        int start = 0;

        // 收入
        if (hasIncome) {
            int color = getContext().getColor(R.color.color_green);
            spannable.setSpan(new ForegroundColorSpan(color), start, start + incomeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Example: "收入 100.00" is 9 characters, so with the 2-character separator the expense
            // span starts at 11.
            start += incomeText.length() + 2;
        }

        // 支出
        if (hasExpense) {
            int color = getContext().getColor(R.color.color_red);
            spannable.setSpan(new ForegroundColorSpan(color), start, start + expenseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += expenseText.length() + 2;
        }

        // 总计
        int color = getContext().getColor(R.color.color_title_2);
        // The net span runs from the current offset to the end of the text.
        spannable.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);

        sortTypeView = findViewById(R.id.tv_sort_type);
        sortOrderView = findViewById(R.id.iv_sort_order);

        // Switches between DATE and AMOUNT and rebuilds the list with the new ordering.
        sortTypeView.setOnClickListener(v -> {
            sortField = sortField == SortField.DATE ? SortField.AMOUNT : SortField.DATE;
            refreshList();
        });

        sortOrderView.setOnClickListener(v -> {
            ascending = !ascending;
            refreshList();
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new BillPayTodayAdapter(activity);
        adapter.creatorVisible = creatorVisible;
        // The title is handed to the adapter as currentUserId.
        adapter.currentUserId = title == null ? "" : title;
        adapter.userNameMap = AppDataUtils.getContactCloudIdMap(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Only a listener that was set before onCreate is attached here; a later
        // setOnItemClickListener call only stores it in the field.
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
        refreshList();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public enum SortField { DATE, AMOUNT }

    /**
     * Needs sortTypeView, sortOrderView and adapter from onCreate, otherwise it throws a
     * NullPointerException.
     */
    public final void refreshList() {
        sortTypeView.setText(sortField == SortField.DATE ? "日期" : "金额");
        sortOrderView.setImageResource(ascending ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);

        ArrayList<BillPayBean> result = new ArrayList<>();
        for (BillPayBean bean : beans) {
            result.add(bean.clone());
        }
        // Sorts the clones with the same comparator used by compareBills, reading the current
        // sortField and ascending.
        result.sort((first, second) -> compareBeans(this, first, second));

        if (sortField == SortField.DATE) {
            // 日期模式：每日期第一条存小计
            Map<String, Double> dateIncomeMap = new HashMap<>();
            Map<String, Double> dateExpenseMap = new HashMap<>();
            Map<String, String> firstDateMap = new HashMap<>();

            // Subtotals are summed over every bean, keyed by the first 10 characters of getDate.
            // Bills with an empty date are skipped, and bills flagged isNotCalculate add nothing
            // to the sums.
            for (BillPayBean bill : beans) {
                String fullDate = bill.getDate();
                // A date shorter than 10 characters is used whole as its key.
                String datePart = TextUtils.isEmpty(fullDate) ? "" : (fullDate.length() >= 10 ? fullDate.substring(0, 10) : fullDate);
                if (TextUtils.isEmpty(datePart)) continue;

                if (!bill.isNotCalculate()) {
                    if ("1".equals(bill.getType())) {
                        double sum = dateIncomeMap.getOrDefault(datePart, 0.0);
                        dateIncomeMap.put(datePart, sum + bill.getPrice());
                    } else if ("0".equals(bill.getType())) {
                        double sum = dateExpenseMap.getOrDefault(datePart, 0.0);
                        dateExpenseMap.put(datePart, sum + bill.getPrice());
                    }
                }

                // Keeps the first non-empty getFirstDate seen for each key, in beans order.
                if (TextUtils.isEmpty(firstDateMap.get(datePart)) && !TextUtils.isEmpty(bill.getFirstDate())) {
                    firstDateMap.put(datePart, bill.getFirstDate());
                }
            }

            String lastDate = "";
            BillPayBean lastBeanForDate = null;

            // Grouping uses getDate keys, while sorting used getActualTimeOrDate; a new group
            // starts whenever an item's key differs from the one before it.
            for (BillPayBean item : result) {
                // Clears any previous annotation on each clone, so only group boundaries end up
                // carrying values.
                item.setFirstDate("");
                item.setTotalIncome(0.0);
                item.setTotalExpense(0.0);
                item.setLastOfDate(false);

                String fullDate = item.getDate();
                String datePart = TextUtils.isEmpty(fullDate) ? "" : (fullDate.length() >= 10 ? fullDate.substring(0, 10) : fullDate);

                // lastDate starts as "", so leading items with an empty key start no group and get
                // no header or subtotals.
                if (!TextUtils.equals(datePart, lastDate)) {
                    // 上一日期的最后一条
                    if (lastBeanForDate != null) {
                        lastBeanForDate.setLastOfDate(true);
                    }

                    String actualFirstDate = firstDateMap.get(datePart);
                    if (TextUtils.isEmpty(actualFirstDate)) {
                        // With no stored first date, the header falls back to the 10-character
                        // key.
                        actualFirstDate = TextUtils.isEmpty(datePart) ? "" : datePart;
                    }
                    item.setFirstDate(actualFirstDate);
                    item.setTotalIncome(dateIncomeMap.getOrDefault(datePart, 0.0));
                    item.setTotalExpense(dateExpenseMap.getOrDefault(datePart, 0.0));
                    lastDate = datePart;
                }
                lastBeanForDate = item;
            }

            // 处理最后一个日期的最后一条
            if (lastBeanForDate != null) {
                lastBeanForDate.setLastOfDate(true);
            }
        } else {
            // 金额模式：不计算小计
            for (BillPayBean item : result) {
                item.setFirstDate("");
                item.setTotalIncome(0.0);
                item.setTotalExpense(0.0);
                item.setLastOfDate(false);
            }
            // 设置列表最后一个为末尾
            if (!result.isEmpty()) {
                result.get(result.size() - 1).setLastOfDate(true);
            }
        }

        adapter.setList(result);
    }
}
