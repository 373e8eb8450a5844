package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.BillDetailAdapter;
import app.bill.cloud.BillWalletApi;
import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * Picks a wallet: the stored wallets, or those of a cloud wallet source when one is given. The
 * wallet named selectedName is marked; a tapped wallet goes to listener. In selectMode (the search
 * filter) the caller builds the views itself after setting the flag.
 */
public class BillWalletChoosePop extends BasePopupWindow {
    public final String selectedName;
    public final BillWalletApi source;
    public boolean selectMode;
    public BillWalletSelectListener listener;
    public List<BillWalletBean> walletList = new ArrayList<>();
    public View tipView;
    public View walletLayout;
    public BaseQuickAdapter adapter;

    public BillWalletChoosePop(Context context, String selectedName) {
        this(context, selectedName, null);
    }

    public BillWalletChoosePop(Context context, String selectedName, BillWalletApi source) {
        super(context);
        this.selectedName = selectedName;
        this.source = source;
        setContentView(R.layout.pop_bill_wallet_choose);
        initView();
    }

    /** Binds the views and loads the wallets; a tap on the empty tip shows the list again. */
    public final void initView() {
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillWalletChooseConsumer(this, 0));
        HabitUtils.clicks(findViewById(R.id.iv_add)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillWalletChooseConsumer(this, 1));
        tipView = findViewById(R.id.tv_tip);
        HabitUtils.clicks(tipView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillWalletChooseConsumer(this, 2));
        walletLayout = findViewById(R.id.ll_wallet);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BillDetailAdapter(4);
        adapter.setOnItemClickListener(new BillWalletChooseCallback(this));
        recyclerView.setAdapter(adapter);
        if (source != null) {
            source.listWallets(new BillWalletChooseCallback(this));
        } else {
            walletList = AppDataUtils.getBillWallets(getContext());
            refreshList();
        }
    }

    /** Shows walletList, the selected wallet marked, or the tip when it is empty. */
    public final void refreshList() {
        for (BillWalletBean wallet : walletList) {
            wallet.setDefault(wallet.getName() != null && wallet.getName().equals(selectedName));
        }
        walletLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(walletList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setList(walletList);
    }
}
