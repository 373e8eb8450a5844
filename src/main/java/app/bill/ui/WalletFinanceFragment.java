/*
 * Shows a wallet header and that wallet's finance records. onViewCreated reads the wallet from the
 * "bean" argument, registers on EventBus and binds the views and adapter, then calls
 * reloadRecords. reloadRecords refreshes the wallet by name, reads its bill_finance_record rows
 * and paints the background colour. Button and item clicks go to WalletFinanceActions, and the add
 * and edit screens return through launcher, which reloads on an OK result. Wallet-change events
 * fetch the wallet again or, when it is gone, fall back to BillActivity's wallet list.
 */
package app.bill.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.bean.BillFinanceRecordBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.GradientCornerView;

import app.adapter.BillDetailAdapter;
import app.adapter.CardNoteActionHandler;
import app.disposal.HabitUtils;
import model.ValueEntry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletFinanceFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public TextView nameView; //钱包名
    public TextView amountView; //钱包金额
    public FrameLayout rechargeButton; //充值按钮
    public FrameLayout analysisButton; //分析统计按钮
    public FrameLayout moreButton; //更多功能按钮
    public ImageView addButton; //添加金融记录按钮
    public GradientCornerView backgroundView; //背景

    public BillWalletBean wallet; //钱包对象
    public final DecimalFormat amountFormat = new DecimalFormat("0.00"); //金额格式
    /**
     * registerForActivityResult must be called before the fragment is created. As a field
     * initializer it runs during construction, which meets that rule.
     */
    public final ActivityResultLauncher launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new WalletFinanceActions(this, 4)
    );

    public BillDetailAdapter financeAdapter; //金融记录适配器

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_wallet_finance, container, false);
    }

    // 金额保留两位小数
    public static double roundToCents(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value);
        decimal = decimal.setScale(2, RoundingMode.HALF_UP);
        return decimal.doubleValue();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This must be set before the first amount is formatted, because DecimalFormat otherwise
        // rounds HALF_EVEN.
        amountFormat.setRoundingMode(RoundingMode.HALF_UP);
        if (getArguments() != null) {
            wallet = (BillWalletBean) getArguments().getSerializable("bean");
        }
        // register event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        nameView = requireView().findViewById(R.id.tv_wallet_name);
        amountView = requireView().findViewById(R.id.tv_wallet_amount);
        rechargeButton = requireView().findViewById(R.id.fl_recharge);
        analysisButton = requireView().findViewById(R.id.fl_analysis);
        moreButton = requireView().findViewById(R.id.fl_more);
        addButton = requireView().findViewById(R.id.iv_add);
        backgroundView = requireView().findViewById(R.id.view_background);
        RecyclerView recyclerView = requireView().findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        financeAdapter = new BillDetailAdapter(0);
        recyclerView.setAdapter(financeAdapter);
        // The empty layout is shown whenever the adapter's list is empty, including after a reload
        // that finds no rows.
        financeAdapter.setEmptyView(R.layout.empty_bill_wallet_finance);
        // Only the ids registered here produce child clicks for the handler set on the next line.
        financeAdapter.addChildClickViewIds(R.id.tv_confirm, R.id.tv_auto_renew_add);

        financeAdapter.setOnItemChildClickListener(new CardNoteActionHandler(this, 15));
        financeAdapter.setOnItemClickListener(new WalletFinanceActions(this, 5));

        // This must follow the view lookups, because reloadRecords writes to nameView, amountView
        // and backgroundView.
        reloadRecords();

        // 更多功能
        HabitUtils.clicksOf(moreButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WalletFinanceActions(this, 0));

        // 账户充值
        HabitUtils.clicksOf(rechargeButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WalletFinanceActions(this, 1));

        // 钱包分析
        HabitUtils.clicksOf(analysisButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WalletFinanceActions(this, 2));

        // 添加金融记录
        HabitUtils.clicksOf(addButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new WalletFinanceActions(this, 3));
    }

    // 刷新钱包金融记录
    public final void reloadRecords() {
        // With no wallet there is nothing to query, and the header stays as it was.
        if (wallet == null) return;

        BillWalletBean updatedWallet = AppDataUtils.findBillWalletByName(requireContext(), wallet.getName());
        if (updatedWallet != null) {
            wallet = updatedWallet;
            if (getArguments() != null) getArguments().putSerializable("bean", wallet);
        }

        nameView.setText(wallet.getName());
        amountView.setText(amountFormat.format(wallet.getAmount()));

        // 从数据库查询该钱包对应的理财记录，按开始时间、记录时间降序
        String userId = wallet.getName();
        Context ctx = requireContext();
        // The name is bound as a parameter, so it needs no quote escaping, unlike the raw SQL in
        // WalletDetailFragment.
        String sql = "wallet_id = ?";
        String[] selectionArgs = {userId};

        AppDatabaseHelper dbHelper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<BillFinanceRecordBean> financeRecords = new ArrayList<>();
        // Records with the latest start_time come first; ties are ordered by the latest
        // record_time.
        Cursor financeCursor = db.query(
                "bill_finance_record",
                AppDataUtils.INVESTMENT_COLUMNS,
                sql,
                selectionArgs,
                null, null,
                "start_time DESC, record_time DESC"
        );
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
        // INVESTMENT_COLUMNS projection.
        while (financeCursor.moveToNext()) {
            BillFinanceRecordBean record = new BillFinanceRecordBean(
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("id")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("wallet_id")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("product_code")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("product_name")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("purchase_platform")),
                    financeCursor.getDouble(financeCursor.getColumnIndexOrThrow("initial_amount")),
                    financeCursor.getDouble(financeCursor.getColumnIndexOrThrow("final_amount")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("start_time")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("end_time")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("record_time")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("update_time")),
                    financeCursor.getDouble(financeCursor.getColumnIndexOrThrow("annual_rate")),
                    financeCursor.getDouble(financeCursor.getColumnIndexOrThrow("income_amount")),
                    financeCursor.getString(financeCursor.getColumnIndexOrThrow("remark")),
                    financeCursor.getInt(financeCursor.getColumnIndexOrThrow("is_auto_renew")),
                    financeCursor.getInt(financeCursor.getColumnIndexOrThrow("duration_days"))
            );
            financeRecords.add(record);
        }
        financeCursor.close();
        dbHelper.close();
        // setList replaces the whole list, so records deleted elsewhere disappear on the next
        // reload.
        financeAdapter.setList(financeRecords);

        // An empty colour, or one Color.parseColor rejects with IllegalArgumentException, resets
        // the background to its default colours.
        if (!TextUtils.isEmpty(wallet.getColor())) {
            try {
                int parsed = Color.parseColor(wallet.getColor());
                backgroundView.setBaseColor(parsed);
            } catch (IllegalArgumentException ignored) {
                backgroundView.resetColors();
            }
        } else {
            backgroundView.resetColors();
        }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueEntry data) {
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
        reloadRecords();
    }
}
