package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.BillPayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.habit.ui.ClickDispatcher;
import app.localdata.LocalDataUtils;
import razerdp.basepopup.BasePopupWindow;
import travel.plan.MultiCallback;

/**
 * Picks one bill from the stored bills, filtered by a remark keyword typed in the search field
 * (applied on the keyboard's done action). A tapped row goes to listener and closes the pop.
 * thisMonthOnly (true when an emotion entry links its bill) limits the list to this month's bills.
 */
public class BillListPop extends BasePopupWindow {
    public final boolean thisMonthOnly;
    public final EditText searchInput;
    public final BaseQuickAdapter billAdapter;
    public BillPayChooseListener listener;
    /** The pick listener as EmotionAddClickListener sets it; taken as listener on showing when that is unset. */
    public BillPayChooseListener callback;

    public BillListPop(Context context, boolean thisMonthOnly) {
        super(context);
        this.thisMonthOnly = thisMonthOnly;
        setContentView(R.layout.pop_bill_list);
        setOutSideDismiss(true);
        setOnKeyboardChangeListener(new MultiCallback(this, context, 16));
        findViewById(R.id.iv_close).setOnClickListener(new ClickDispatcher(this, 11));

        searchInput = findViewById(R.id.et_search);
        searchInput.setOnEditorActionListener(new PopEditorActionListener(this, 0));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        billAdapter = new MultiItemAdapter(R.layout.item_bill_pay_small_no_bg, 17);
        billAdapter.setOnItemClickListener(new PopupCallbacks(this, 5));
        recyclerView.setAdapter(billAdapter);
        refreshList();
    }

    /** Reloads the rows for the current keyword: the remark must contain it. */
    public final void refreshList() {
        String keyword = searchInput.getText().toString().trim();
        ArrayList<BillPayBean> bills = LocalDataUtils.queryBillPaysByRemark(getContext(), keyword);
        if (thisMonthOnly) {
            String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
            ArrayList<BillPayBean> inMonth = new ArrayList<>();
            for (BillPayBean bill : bills) {
                if (!TextUtils.isEmpty(bill.getDate()) && bill.getDate().startsWith(month)) inMonth.add(bill);
            }
            bills = inMonth;
        }
        billAdapter.setList(bills);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        if (listener == null) listener = callback;
    }
}
