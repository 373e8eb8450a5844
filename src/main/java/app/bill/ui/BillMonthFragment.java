/*
 * Loads every bill of the book named by the "book" argument, shows the ones that pass the type
 * filter in a RecyclerView, and draws per-label totals in a proportion view inside the list
 * header. onViewCreated must run first: it builds the header views and the adapter that refresh,
 * filterBills and updateCategoryStats all write to, and then calls refresh once. The type tabs,
 * the label toggle and rect clicks are handed to BillFilterListener instances keyed by an int
 * code, and showDetailPop opens a popup for one bill. State lives in public fields (typeFilter,
 * groupMode, bills) that can be changed before refresh or the update methods are called again.
 */
package app.bill.ui;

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
import app.localdata.LocalDataUtils;
import app.disposal.HabitUtils;
import app.store.StringUtils;
import app.sync.dispatch.ActionRunnable;
import app.trackselection.DeferredActionRunnable;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillTypeStat;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.widget.ProportionRectView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class BillMonthFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_TYPE = 0;
    public BillTodayAdapter adapter;
    public String bookId = "";
    /**
     * Holds the book's unfiltered bills and is replaced on each refresh; filterBills and
     * updateCategoryStats each apply typeFilter on their own, so this list is never narrowed.
     */
    public ArrayList bills = new ArrayList();
    /**
     * Chooses the grouping key in updateCategoryStats and the header label text: 0 uses the class,
     * 1 uses class plus subclass, 2 uses the remark; any other value groups by class and leaves
     * the label empty.
     */
    public int groupMode = 0;
    public View headerView;
    public ProportionRectView proportionRectView;
    public RecyclerView recyclerView;
    public TextView tvBalance;
    public TextView tvCategoryLabel;
    public TextView tvTypeAll;
    public TextView tvTypeExpense;
    public TextView tvTypeIncome;
    /**
     * 0 keeps every bill, 1 keeps bills whose type is "1", and 2 keeps bills whose type is "0";
     * updateTypeTabs highlights the matching tab.
     */
    public int typeFilter = DEFAULT_TYPE;

    /**
     * Needs onViewCreated to have set adapter, proportionRectView and tvBalance first, or the
     * calls below hit null fields; requireContext also throws if the fragment is detached.
     */
    public final void refresh() {
        this.bills = LocalDataUtils.queryBillPaysByBook(requireContext(), this.bookId);
        filterBills();
        updateCategoryStats();
        String summary = com.bumptech.glide.d_2.formatBillSummary(this.bills);
        // An empty or null summary hides the balance line instead of showing blank text.
        if (TextUtils.isEmpty(summary)) {
            this.tvBalance.setVisibility(View.GONE);
        } else {
            this.tvBalance.setVisibility(View.VISIBLE);
            this.tvBalance.setText(summary);
        }
    }

    /**
     * Copies the matching bills into a new list for the adapter, so this.bills keeps every bill
     * for the next filter change.
     */
    public final void filterBills() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.bills.iterator();
        while (it.hasNext()) {
            BillPayBean billPayBean = (BillPayBean) it.next();
            int filter = this.typeFilter;
            if (filter == 0) {
                arrayList.add(billPayBean);
            } else if (filter == 1 && "1".equals(billPayBean.getType())) {
                arrayList.add(billPayBean);
            } else if (this.typeFilter == 2 && "0".equals(billPayBean.getType())) {
                arrayList.add(billPayBean);
            }
        }
        this.adapter.setList(arrayList);
    }

    /**
     * Builds one BillTypeStat per non-empty label and passes them to the proportion view, which is
     * hidden when no bill qualifies.
     */
    public final void updateCategoryStats() {
        // Group the filtered bills by the label groupMode selects; type "0" counts its final price.
        HashMap hashMap = new HashMap();
        Iterator it = this.bills.iterator();
        while (it.hasNext()) {
            BillPayBean billPayBean = (BillPayBean) it.next();
            int filter = this.typeFilter;
            // Skips a bill when the filter is 1 and its type isn't "1", or when the filter is 2
            // and its type isn't "0", the same rule filterBills uses for 0, 1 and 2.
            if (filter != 1 || "1".equals(billPayBean.getType())) {
                if (this.typeFilter != 2 || "0".equals(billPayBean.getType())) {
                    String myClass;
                    int mode = this.groupMode;
                    if (mode != 0) {
                        if (mode == 1) {
                            myClass = billPayBean.getMyClass();
                            String subclass = billPayBean.getSubclass();
                            if (!TextUtils.isEmpty(subclass)) {
                                // An empty subclass leaves the key as the class alone, so those
                                // bills group with entries that have no subclass.
                                myClass = StringUtils.concat(myClass, "-", subclass);
                            }
                        } else if (mode != 2) {
                            myClass = billPayBean.getMyClass();
                        } else {
                            myClass = billPayBean.getRemark();
                        }
                    } else {
                        myClass = billPayBean.getMyClass();
                    }
                    // A bill whose chosen label is empty or null is left out of the chart, though
                    // filterBills still lists it.
                    if (!TextUtils.isEmpty(myClass)) {
                        double finalPrice;
                        CategoryStat categoryStat = (CategoryStat) hashMap.get(myClass);
                        if (categoryStat == null) {
                            categoryStat = new CategoryStat();
                            categoryStat.count = 0;
                            categoryStat.total = 0.0d;
                            categoryStat.bills = new ArrayList();
                            categoryStat.category = myClass;
                            // The group's type comes from its first bill; later bills of another
                            // type under the same label still add to this stat.
                            categoryStat.type = billPayBean.getType();
                            hashMap.put(myClass, categoryStat);
                        }
                        if ("0".equals(billPayBean.getType())) {
                            finalPrice = billPayBean.getFinalPrice();
                        } else {
                            finalPrice = billPayBean.getPrice();
                        }
                        // Example: two type "0" bills labelled "Food" with final prices 10 and 20
                        // end as count 2 and total 30, giving an average of 15 below.
                        categoryStat.count++;
                        categoryStat.total += finalPrice;
                        categoryStat.bills.add(billPayBean);
                    }
                }
            }
        }
        ArrayList arrayList = new ArrayList();
        // HashMap iteration yields the groups in no set order, so the chart receives them
        // unordered.
        for (CategoryStat categoryStat2 : (Collection<CategoryStat>) hashMap.values()) {
            double average;
            String category = categoryStat2.category;
            int count = categoryStat2.count;
            if (count > 0) {
                average = categoryStat2.total / ((double) count);
            } else {
                average = 0.0d;
            }
            double total = categoryStat2.total;
            String type = categoryStat2.type;
            BillTypeStat billTypeStat = new BillTypeStat(average, total, count, category, type);
            // The stat shares the group's bill list rather than a copy.
            billTypeStat.bills = categoryStat2.bills;
            arrayList.add(billTypeStat);
        }
        if (arrayList.isEmpty()) {
            this.proportionRectView.setVisibility(View.GONE);
        } else {
            this.proportionRectView.setVisibility(View.VISIBLE);
            this.proportionRectView.setData(arrayList);
        }
    }

    /**
     * The ActionRunnable holding this fragment and the bill is stored as the popup's pendingAction
     * before the popup is shown.
     */
    public final void showDetailPop(BillPayBean billPayBean) {
        BillDetailCenterPop billDetailCenterPop = new BillDetailCenterPop(requireContext(), billPayBean, new DeferredActionRunnable(8), new DeferredActionRunnable(9));
        billDetailCenterPop.pendingAction = new ActionRunnable(this, billPayBean, 19);
        billDetailCenterPop.showPopupWindow();
    }

    /**
     * Gives the tab matching typeFilter the rounded blue background and clears the other two; call
     * it after changing typeFilter so the tabs and the list agree.
     */
    public final void updateTypeTabs() {
        this.tvTypeAll.setBackgroundResource(this.typeFilter == 0 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
        this.tvTypeIncome.setBackgroundResource(this.typeFilter == 1 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
        this.tvTypeExpense.setBackgroundResource(this.typeFilter == 2 ? R.drawable.bg_blue_color_corner_30 : android.R.color.transparent);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_bill_month, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        if (getArguments() != null) {
            // If there are no arguments or no "book" key, bookId stays empty and is passed to the
            // query unchanged.
            this.bookId = getArguments().getString("book", "");
        }
        // Inflated with no parent because the adapter attaches it as the list header below; its
        // views must be looked up before refresh uses them.
        this.headerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_bill_month_proportion, null);
        this.proportionRectView = this.headerView.findViewById(R.id.proportion_rect_view);
        this.tvTypeAll = this.headerView.findViewById(R.id.tv_type_all);
        this.tvTypeIncome = this.headerView.findViewById(R.id.tv_type_income);
        this.tvTypeExpense = this.headerView.findViewById(R.id.tv_type_expense);
        this.tvCategoryLabel = this.headerView.findViewById(R.id.tv_category_label);
        this.tvBalance = this.headerView.findViewById(R.id.tv_income_expense_balance);
        // throttleFirst passes the first click and drops further clicks on that view for the next
        // 500 ms, so a double tap triggers one update; each view gets its own listener code, 0 to
        // 4.
        HabitUtils.clicksOf(this.tvTypeAll).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new BillFilterListener(this, 0));
        HabitUtils.clicksOf(this.tvTypeIncome).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new BillFilterListener(this, 1));
        HabitUtils.clicksOf(this.tvTypeExpense).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new BillFilterListener(this, 2));
        HabitUtils.clicksOf(this.tvCategoryLabel).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new BillFilterListener(this, 3));
        this.proportionRectView.setOnRectClickListener(new BillFilterListener(this, 4));
        updateTypeTabs();
        String str = "";
        // Sets the toggle text from groupMode; an unmatched value leaves it empty.
        switch (this.groupMode) {
            case 0:
                str = "大类";
                break;
            case 1:
                str = "小类";
                break;
            case 2:
                str = "备注";
                break;
        }
        this.tvCategoryLabel.setText(str);
        this.recyclerView = view.findViewById(R.id.recycler_view_date);
        requireContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        FragmentActivity requireActivity = requireActivity();
        this.adapter = new BillTodayAdapter(requireActivity, 1);
        this.adapter.addHeaderView(this.headerView);
        // Only taps on iv_cover inside a row reach the child click handler; other taps go to the
        // item click listener.
        this.adapter.addChildClickViewIds(R.id.iv_cover);
        this.adapter.setOnItemChildClickListener(new CardNoteActionHandler(this, 13));
        this.adapter.setOnItemClickListener(new CardNoteCallbackHub(this, 12));
        this.recyclerView.setAdapter(this.adapter);
        // Runs last so the header views and the adapter it writes to are already in place.
        refresh();
    }
}
