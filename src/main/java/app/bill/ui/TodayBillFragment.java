/*
 * Shows today's bills for one book. onViewCreated wires the list and adapter, then loadTodayBills
 * asks the repository for the book's bills matching today's date. updateSummary puts a list into
 * the adapter and recomputes the summary line and the net total.
 */
package app.bill.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.adapter.BillTodayAdapter;
import app.adapter.CardNoteActionHandler;
import app.bill.cloud.BillPayApi;
import app.store.StringUtils;

public class TodayBillFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public String bookName = "";
    public BillTodayAdapter adapter;
    public RecyclerView dateList;
    public TextView expenditureView;
    public BillPayApi repository;
    public TextView totalView;

    /**
     * A static helper that takes the fragment explicitly. It must run after onViewCreated, since
     * it uses adapter, expenditureView and totalView.
     */
    public static void updateSummary(TodayBillFragment todayBillFragment, List list) {
        // The adapter receives a new ArrayList, so later changes to the caller's list do not alter
        // its rows.
        todayBillFragment.adapter.setList(new ArrayList(list));
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal expense = income;
        
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            BillPayBean billPayBean = (BillPayBean) obj;
            // Bills marked as not calculated stay in the list but add to neither sum, and types
            // other than "0" and "1" are ignored too.
            if (!billPayBean.isNotCalculate()) {
                if (billPayBean.getType().equals("1")) {
                    income = income.add(BigDecimal.valueOf(billPayBean.getPrice()));
                } else if (billPayBean.getType().equals("0")) {
                    expense = expense.add(billPayBean.getFinalPriceBigDecimal());
                }
            }
        }
        
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        BigDecimal zero = BigDecimal.ZERO;
        boolean isIncome = income.compareTo(zero) > 0;
        boolean isExpense = expense.compareTo(zero) > 0;
        // An empty list shows the no-data text "暂无数据" and a zero total.
        if (list.isEmpty()) {
            todayBillFragment.expenditureView.setVisibility(View.VISIBLE);
            todayBillFragment.expenditureView.setText("暂无数据");
            todayBillFragment.totalView.setText("0.00");
        } else {
            if (isIncome || isExpense) {
                if (isIncome && isExpense) {
                    todayBillFragment.expenditureView.setVisibility(View.VISIBLE);
                    todayBillFragment.expenditureView.setText("收入：" + decimalFormat.format(income) + "， 支出：" + decimalFormat.format(expense));
                } else {
                    // With only income or only expense, the breakdown is hidden but keeps its
                    // space in the layout.
                    todayBillFragment.expenditureView.setVisibility(View.INVISIBLE);
                }
            } else {
                todayBillFragment.expenditureView.setVisibility(View.VISIBLE);
                todayBillFragment.expenditureView.setText("暂无数据");
            }
            // Net total; e.g. income 100 and expense 35.5 give "64.50", and the total can be
            // negative.
            todayBillFragment.totalView.setText(decimalFormat.format(income.subtract(expense)));
        }
    }

    public final void loadTodayBills() {
        // Today's date in yyyy-MM-dd form, passed on with "%" appended.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        repository.fetchPaysByBook(bookName, StringUtils.concat(date, "%"), new CardNoteActionHandler(this, 14));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_bill_today, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            bookName = arguments.getString("book", "");
        }
        
        // The repository must exist before loadTodayBills runs at the end of this method.
        repository = AppDataUtils.createCacheStore(requireContext());
        dateList = (RecyclerView) view.findViewById(R.id.recycler_view_date);
        expenditureView = (TextView) view.findViewById(R.id.tv_expenditure);
        totalView = (TextView) view.findViewById(R.id.tv_total);
        
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dateList.setLayoutManager(linearLayoutManager);
        
        FragmentActivity requireActivity = requireActivity();
        adapter = new BillTodayAdapter(requireActivity, 0);
        // Clicks on the cover view go to the AdapterItemListener instance, while whole-row clicks
        // go to the TravelPlanCallback2 instance.
        adapter.addChildClickViewIds(R.id.iv_cover);
        adapter.setOnItemChildClickListener(new AdapterItemListener(this, 14));
        adapter.setOnItemClickListener(new TravelPlanCallback2(this, 21));
        dateList.setAdapter(adapter);
        
        loadTodayBills();
    }
}
