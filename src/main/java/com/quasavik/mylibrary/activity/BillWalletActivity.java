/*
 * Shows the user's wallets in a reorderable list, with their summed balance above it. onCreate
 * registers for events, inflates the layout and checks that each required view exists. It then
 * builds the binding, attaches the adapter with item, child and drag listeners, loads the data and
 * wires throttled close and add clicks. loadWallets is the single refresh path: it runs at startup
 * and again from onMessageEvent when another screen posts a ValueEntry. onDestroy drops the event
 * registration so no reload reaches a destroyed screen. getWalletIcon maps a stored logo name to
 * an image resource.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.BillWalletAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.ValueEntry;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.disposal.HabitUtils;

/**
 * Lists the wallets with a total and reloads both whenever a ValueEntry arrives from any source
 * other than "activity".
 */
public class BillWalletActivity extends AppCompatActivity {

    public static final int ZERO = 0;

    public FiveViewBinding binding;
    public BillWalletAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before loadWallets so updates posted during setup are delivered,
        // and it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar with = ImmersionBar.with(this);
        with.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        with.init();
        View view = getLayoutInflater().inflate(R.layout.activity_bill_wallet, null, false);
        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        // Each required view is checked the same way: a missing id aborts onCreate with a
        // NullPointerException naming the resource, so a layout edit that drops an id fails at
        // once rather than later.
        if (ivAdd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_add)));
        }
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_close)));
        }
        FrameLayout llTotal = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_total);
        if (llTotal == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ll_total)));
        }
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recycler_view)));
        }
        TextView tvTotal = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_total);
        if (tvTotal == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_total)));
        }
        binding = new FiveViewBinding((LinearLayout) view, ivAdd, ivClose, llTotal, recyclerView, tvTotal, 4);
        setContentView(binding.getRoot());

        // RecyclerView
        ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new BillWalletAdapter(1);
        adapter.setOnItemClickListener(new ItemClickListener(this, 13));

        // 子条目点击事件
        adapter.addChildClickViewIds(R.id.fl_edit, R.id.fl_recharge, R.id.fl_search);
        // The child listener only fires for the three ids registered on the previous call; other
        // children of an item fall through to the item click listener.
        adapter.setOnItemChildClickListener(new ChildClickListener(this, 16));
        adapter.getDraggableModule().setOnItemDragListener(new AdapterModuleListener(this, 19));

        // Dragging is switched on after its listener is attached, so no drag can start before the
        // listener can see it.
        adapter.getDraggableModule().setDragEnabled(true);

        ((RecyclerView) binding.f).setAdapter(adapter);

        // 获取数据
        loadWallets();

        // 关闭监听
        HabitUtils.clicks((ImageView) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> finish());

        // 添加钱包监听
        HabitUtils.clicks((ImageView) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new WalletClickAction(this, 1));
    }

    // 加载钱包列表，并处理默认钱包逻辑
    public final void loadWallets() {
        // 默认钱包
        String defaultWallet = AppPreferences.getBillDefaultAccount(getApplicationContext());
        // 钱包总数
        BigDecimal total = BigDecimal.ZERO;
        // 钱包列表
        ArrayList<BillWalletBean> datas =   com.quasavik.mylibrary.data.AppDataUtils.getBillWallets(getApplicationContext());

        // A wallet is marked default only when its name exactly equals the stored default; a null
        // stored value matches nothing. BigDecimal.valueOf(double) goes through the double's
        // shortest decimal string, so 0.1 and 0.2 sum to exactly 0.3 instead of
        // 0.30000000000000004.
        for (BillWalletBean wallet : datas) {
            // 判断是否为默认钱包
            wallet.setDefault(wallet.getName().equals(defaultWallet));
            // 数额相加
            total = total.add(BigDecimal.valueOf(wallet.getAmount()));
        }
        // The list is handed over first and then the sum is rounded to two places with HALF_UP, so
        // 12.345 shows as 12.35 and an empty wallet list shows 0.00.
        adapter.setList(datas);

        // 输出总数
        BigDecimal scaled = total.setScale(2, RoundingMode.HALF_UP);
        ((TextView) binding.g).setText(scaled.toString());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The isRegistered check makes unregister run only for a subscriber that is actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 监听消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueEntry messageEvent) {
        // Only events titled "activity" are ignored. Any other title, null included since
        // "activity".equals(null) is false, reloads the list and total on the main thread.
        if ("activity".equals(messageEvent.title)) {
            return;
        }
        // 获取数据
        loadWallets();
    }

    // 获取对应的图标
    public static int getWalletIcon(String logon_name) {
        int resourceId;
        // TextUtils.isEmpty also covers null, which matters because a switch on a null String
        // throws NullPointerException.
        if (TextUtils.isEmpty(logon_name)) {
            // 使用默认图标
            return R.drawable.icon_wallet;
        }
        // Matching is exact and case-sensitive, so for example "logo_wallet_ZFB" falls to the
        // default branch and gets icon_wallet.
        switch (logon_name) {
            case "logo_wallet_zfb":
                resourceId = R.mipmap.logo_wallet_zfb;
                break;
            case "logo_wallet_gsyh":
                resourceId = R.mipmap.logo_wallet_gsyh;
                break;
            case "logo_wallet_jsyh":
                resourceId = R.mipmap.logo_wallet_jsyh;
                break;
            case "logo_wallet_jtyh":
                resourceId = R.mipmap.logo_wallet_jtyh;
                break;
            case "logo_wallet_msyh":
                resourceId = R.mipmap.logo_wallet_msyh;
                break;
            case "logo_wallet_nyyh":
                resourceId = R.mipmap.logo_wallet_nyyh;
                break;
            case "logo_wallet_xyyh":
                resourceId = R.mipmap.logo_wallet_xyyh;
                break;
            case "logo_wallet_yzyh":
                resourceId = R.mipmap.logo_wallet_yzyh;
                break;
            case "logo_wallet_zsyh":
                resourceId = R.mipmap.logo_wallet_zsyh;
                break;
            case "logo_wallet_hb":
                resourceId = R.mipmap.logo_wallet_hb;
                break;
            case "logo_wallet_wx":
                resourceId = R.mipmap.logo_wallet_wx;
                break;
            default:
                resourceId = R.drawable.icon_wallet;
                break;
        }
        return resourceId;
    }
}
