/*
 * Shows one wallet's header and its latest 100 bills, each with a running balance. onViewCreated
 * reads the wallet from the "bean" argument, registers on EventBus, binds the views and calls
 * refreshWallet. refreshWallet reloads the wallet by name, paints its name, amount and colour, and
 * works each bill's balance backwards from the current amount. Clicks on the amount and buttons go
 * to BillWalletClickListener. Wallet-change events fetch the wallet again; if it no longer exists,
 * the fragment clears it and asks BillActivity to show the wallet list.
 */
package app.bill.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.GradientCornerView;

import app.adapter.BillAdapter;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import model.ValueEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletDetailFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public TextView nameView; //钱包名
    public TextView amountView; //钱包金额
    public FrameLayout rechargeButton; //充值按钮
    public FrameLayout analysisButton; //分析统计按钮
    public FrameLayout moreButton; //更多功能按钮
    public RecyclerView recyclerView; //列表
    public GradientCornerView backgroundView; //背景

    public BillWalletBean wallet; //钱包对象
    public ArrayList billList; //数据集合
    /**
     * With HALF_UP set in onViewCreated, 3.456 is shown as "3.46" and 7 as "7.00".
     */
    public final DecimalFormat amountFormat = new DecimalFormat("0.00"); //金额格式
    public BillAdapter adapter; //适配器
    
    // 视图状态标志
    public boolean showPayments = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_wallet_change, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This must be set before the first format call, because DecimalFormat otherwise rounds
        // HALF_EVEN.
        amountFormat.setRoundingMode(RoundingMode.HALF_UP);
        if (getArguments() != null) {
            // If there is no argument, wallet stays null; refreshWallet then returns early and the
            // views stay empty.
            wallet = (BillWalletBean) getArguments().getSerializable("bean");
        }
        //注册广播
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        nameView = requireView().findViewById(R.id.tv_wallet_name);
        amountView = requireView().findViewById(R.id.tv_wallet_amount);
        rechargeButton = requireView().findViewById(R.id.fl_recharge);
        analysisButton = requireView().findViewById(R.id.fl_analysis);
        moreButton = requireView().findViewById(R.id.fl_more);
        backgroundView = requireView().findViewById(R.id.view_background);
        recyclerView = requireView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext())); //设置布局  
        adapter = new BillAdapter(1); //初始化适配器
        // Item actions in the list are routed to BillWalletClickListener with type 4.
        adapter.formatOrListener = new BillWalletClickListener(this, 4);
        recyclerView.setAdapter(adapter); //设置适配器
        // This has to run after every findViewById above, because refreshWallet writes to those
        // views.
        refreshWallet();

        //金额
        HabitUtils.clicksOf(amountView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillWalletClickListener(this, 0));

        //账户充值
        HabitUtils.clicksOf(rechargeButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillWalletClickListener(this, 1));

        //更多功能
        HabitUtils.clicksOf(moreButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillWalletClickListener(this, 2));

        //钱包分析
        HabitUtils.clicksOf(analysisButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillWalletClickListener(this, 3));
    }

    //刷新钱包
    public final void refreshWallet() {
        // The wallet is refetched by name so that the amount and colour reflect the database.
        // Writing it back into the arguments means a recreated fragment starts from the fresh
        // copy. If the lookup fails, the old object is kept.
        if (wallet == null) return;

        BillWalletBean updatedWallet = AppDataUtils.findBillWalletByName(requireContext(), wallet.getName());
        if (updatedWallet != null) {
            wallet = updatedWallet;
            if (getArguments() != null) getArguments().putSerializable("bean", wallet);
        }

        nameView.setText(wallet.getName());
        amountView.setText(amountFormat.format(wallet.getAmount()));

        if (!TextUtils.isEmpty(wallet.getColor())) {
            try {
                int color = Color.parseColor(wallet.getColor());
                backgroundView.setBaseColor(color);
            } catch (IllegalArgumentException e) {
                backgroundView.resetColors();
            }
        } else {
            backgroundView.resetColors();
        }

        // 余额从当前金额倒推
        BigDecimal currentWalletAmount = BigDecimal.valueOf(AppUtils.roundToTwoDecimals(wallet.getAmount()));
        // Single quotes in the name are doubled, so O'Neil becomes O''Neil inside the SQL literal.
        // Rows come newest first, capped at 100.
        String querySQL = "SELECT * FROM bill_pay WHERE account == '" + String.valueOf(wallet.getName()).replace("'", "''") + "' ORDER BY date DESC LIMIT 100"; //倒序限制记录数量
        ArrayList<BillPayBean> allPayments = LocalDataUtils.queryBillPaysRaw(requireContext(), querySQL, null); //查询数据

        //逐条计算每笔记录对应的钱包余额
        for (BillPayBean pay : allPayments) {
            BigDecimal priceDecimal = BigDecimal.valueOf(pay.getPrice());
            // The walk runs from newest to oldest, undoing each bill: type "0" adds its price back
            // and type "1" subtracts it, while any other type leaves the balance as is. Starting
            // from 100.00 with a newest type "0" bill of 30, that bill stores 130.00.
            if ("0".equals(pay.getType())) {
                currentWalletAmount = currentWalletAmount.add(priceDecimal);
            } else if ("1".equals(pay.getType())) {
                currentWalletAmount = currentWalletAmount.subtract(priceDecimal);
            }
            // Rescaling to two places after every step keeps the per-row balances from drifting.
            currentWalletAmount = currentWalletAmount.setScale(2, RoundingMode.HALF_UP);
            // The beans are changed in place; the same list is passed to the adapter below.
            pay.setWalletAmount(currentWalletAmount.doubleValue()); // 这里直接修改原对象
        }

        this.billList = null; //清空旧数据
        adapter.showExtra = showPayments; //详情模式
        // The notify runs before setList, so the showExtra change and the new data each trigger a
        // redraw.
        adapter.notifyDataSetChanged();
        adapter.setList(allPayments); //设置数据（此时直接使用修改过 walletAmount 的 BillPayBean 列表）
    }

    /**
     * 收到钱包变更事件
     *
     * @param data 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueEntry data) {
        // Events that arrive while no wallet is shown are ignored.
        if (wallet == null) {
            return;
        }

        BillWalletBean target = AppDataUtils.findBillWalletByName(requireContext(), wallet.getName());
        // If the current name is no longer found, the event's title is tried as a wallet name.
        if (target == null && !TextUtils.isEmpty(data.title)) {
            target = AppDataUtils.findBillWalletByName(requireContext(), data.title);
        }
        // With neither name found, the wallet and its argument are cleared. If hosted by
        // BillActivity, the fragment asks it to show the wallet list.
        if (target == null) {
            wallet = null;
            if (getArguments() != null) getArguments().remove("bean");
            if (getActivity() instanceof BillActivity) {
                ((BillActivity) getActivity()).showWalletList(-1);
            }
            return;
        }
        wallet = target;
        refreshWallet();
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in onViewCreated, so events stop reaching a destroyed
        // view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
