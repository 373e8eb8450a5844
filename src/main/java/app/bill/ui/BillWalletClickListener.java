/*
 * Handles the wallet detail screen's button events and the amount dialog. The action code picks
 * what accept does, while validate ignores it. Code 0 opens an amount dialog for type-1 wallets,
 * code 1 starts the recharge screen, and code 2 shows a more-menu. Any other code opens a bottom
 * pop fed by a sample of at most ten bills. The code-5 instance is the dialog's OK listener:
 * validate parses the text, writes it to the bill_wallet table, and only then updates the
 * in-memory wallet, saves it remotely and posts an event.
 */
package app.bill.ui;

import android.content.ContentValues;
import android.content.Intent;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.BillWalletRechargeActivity;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillWalletChangeBottomPop;
import com.quasavik.mylibrary.pop.BillWalletMorePop;
import com.quasavik.mylibrary.pop.BillWalletMorePopConsumer;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import kotlin.Unit;
import model.ValueEntry;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.disposal.HabitUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class BillWalletClickListener implements ObjectConsumer, StringValidator {
    /**
     * Chooses the branch in accept; validate behaves the same for every value.
     */
    public final int action;
    public final WalletDetailFragment fragment;

    public BillWalletClickListener(WalletDetailFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        BigDecimal amount;
        switch (action) {
            case 0:
                Unit unitType = (Unit) obj;

                var currentWallet = fragment.wallet;
                if (currentWallet == null) {
                    return;
                }
                // Only wallets of type 1 get the direct balance editor; other types ignore this
                // click.
                if (currentWallet.getType() != 1) {
                    return;
                }

                // Rounds to cents and drops trailing zeros: 100.0 becomes 100.00, then 1E+2, and
                // toPlainString turns that into "100"; 12.5 shows as "12.5". Zero is mapped to "0"
                // directly.
                amount = BigDecimal.valueOf(fragment.wallet.getAmount())
                        .setScale(2, RoundingMode.HALF_UP)
                        .stripTrailingZeros();
                final String amountStr = amount.compareTo(BigDecimal.ZERO) == 0
                        ? "0" : amount.toPlainString();
                var pop = new GetTextPop(fragment.requireContext(), "修改余额",
                        amountStr, 8194);
                // A code-5 instance is passed, so pressing OK runs validate on the typed text.
                pop.setOkListener(new BillWalletClickListener(fragment, 5));

                pop.showPopupWindow();
                return;
            case 1:
                unitType = (Unit) obj;

                currentWallet = fragment.wallet;
                if (currentWallet == null) {
                    return;
                }

                var activity = fragment.getActivity();
                var bean = fragment.wallet;
                activity.startActivity(new Intent(activity, BillWalletRechargeActivity.class)
                        .putExtra("bean", bean));

                return;
            case 2:
                unitType = (Unit) obj;

                currentWallet = fragment.wallet;
                if (currentWallet == null) {
                    return;
                }

                // The menu's edit and search rows forward to this listener as choices 0 and 1.
                var itemListener = new AdapterItemListener(fragment, 15);
                var pop2 = new BillWalletMorePop(fragment.requireContext());
                pop2.setContentView(R.layout.pop_bill_wallet_more);
                // 编辑
                HabitUtils.clicksOf(pop2.findViewById(R.id.ll_edit)).throttleFirst(300L,
                        TimeUnit.MILLISECONDS).subscribe(new BillWalletMorePopConsumer(
                        pop2, itemListener, 0));
                // 查询
                HabitUtils.clicksOf(pop2.findViewById(R.id.ll_search)).throttleFirst(300L,
                        TimeUnit.MILLISECONDS).subscribe(new BillWalletMorePopConsumer(
                        pop2, itemListener, 1));

                pop2.setPopupGravity(81);
                pop2.showPopupWindow(fragment.moreButton);
                return;
            default:
                unitType = (Unit) obj;

                currentWallet = fragment.wallet;
                if (currentWallet == null) {
                    return;
                }

                // Fewer than two bills give the pop nothing to compare, so a toast is shown
                // instead.
                if (fragment.adapter.getItemCount() < 2) {
                    AppDataUtils.showLongToast(fragment.requireContext(),
                            "没有足够的数据");
                    return;
                }

                // The sample is cached on the fragment and rebuilt only when billList is null, so
                // later clicks reuse it.
                if (fragment.billList == null) {
                    var source = fragment.adapter.getData();
                    fragment.billList = new ArrayList<>();
                    int size = source.size();
                    if (size <= 10) {
                        fragment.billList.addAll(source); // 全部加入
                    } else {
                        // 起始：第1条
                        fragment.billList.add((BillPayBean) source.get(0));

                        // 中间：8条，均匀分布
                        int step = (size - 2) / 8;
                        for (int i = 1; i < 9; i++) {
                            fragment.billList.add((BillPayBean) source.get(i * step));
                        }

                        // 末尾：最后1条
                        fragment.billList.add((BillPayBean) source.get(size - 1));
                    }

                    // Reversed, so the pop gets the sample in the opposite order to the adapter.
                    Collections.reverse(fragment.billList);
                }

                fragment.requireActivity();
                var popupBuilder = new XPopup.Builder();
                PopupInfo popupOptions = popupBuilder.popupInfo;
                popupOptions.hasShadowBg = Boolean.TRUE;
                // Destroyed on dismiss; each click builds a new pop from the cached list.
                popupOptions.isDestroyOnDismiss = true;
                popupOptions.isDismissOnBackPressed = Boolean.TRUE;
                var pop3 = new BillWalletChangeBottomPop(fragment.requireContext());
                pop3.data = fragment.billList;
                pop3.popupInfo = popupOptions;
                pop3.show();
                return;
        }
    }

    @Override
    public final boolean validate(String obj) {
        // 校验金额输入
        double amount;
        try {
            String amountText = obj.trim();
            // A parse failure, a null string and a negative amount all end up in the catch below,
            // which shows the same toast.
            amount = AppUtils.roundToTwoDecimals(Double.parseDouble(amountText));
            if (amount < 0) {
                throw new IllegalArgumentException("amount < 0");
            }
        } catch (Exception e) {
            AppDataUtils.showLongToast(fragment.requireContext(),
                    "请输入正确金额");
            return false;
        }

        // 更新钱包金额
        var dbHelper = new AppDatabaseHelper(fragment.requireContext());
        var sqLiteDatabase = dbHelper.getWritableDatabase();
        int rowAffected;
        try {
            final String tbClause = "bill_wallet";
            var values = new ContentValues();
            values.put("amount", amount);
            String clause = "name = ?";
            String name = fragment.wallet.getName();
            // Matches on the wallet name, so every row that shares that name receives the new
            // amount.
            rowAffected = sqLiteDatabase.update(tbClause, values, clause, new String[]{name});
        } catch (Exception e) {
            e.printStackTrace();
            // A database error is treated the same as no row matched, which leads to the failure
            // toast.
            rowAffected = 0;
        } finally {
            dbHelper.close();
        }

        // The in-memory wallet changes only after the local write succeeded, so the screen never
        // shows an amount the database lacks.
        if (rowAffected > 0) {
            fragment.wallet.setAmount(amount);
            AppDataUtils.createRemoteStore(fragment.requireContext())
                    .saveWallet(fragment.wallet, new TravelPlanCallback2(fragment, 22));

            AppDataUtils.showLongToast(fragment.requireContext(), "保存成功");
            EventBus.getDefault().post(new ValueEntry("", 0.0, false));
            return true;
        }

        AppDataUtils.showLongToast(fragment.requireContext(), "保存失败");
        return false;
    }
}
