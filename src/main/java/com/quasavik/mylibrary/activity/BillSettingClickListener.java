/*
 * Runs one of several settings-screen actions, chosen by the kind fixed at construction; the
 * argument passed to accept is never read. The actions are closing the screen, opening a wallet
 * picker with the stored default preselected, launching one of three other activities, saving
 * three target amounts from text fields into preferences, or opening input popups. Each popup gets
 * its own callback object, built with its own kind number and bound to the same activity. execute
 * sets a cache flag in preferences and then starts a background thread. Any kind outside 0 to 7
 * takes the default branch.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillSaveMoneyAddPop;
import com.quasavik.mylibrary.pop.GetListSelectPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import model.BillRefreshEvent;
import app.store.StringUtils;

import java.util.ArrayList;

/** Fused functional implementation. */
public final class BillSettingClickListener implements ObjectConsumer, Resettable {
    public final int kind;
    public final BillSettingMainActivity activity;
    public BillSettingClickListener(BillSettingMainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override
    public final void accept(Object arg) {
        BillSettingMainActivity activity = this.activity;
        switch(kind) {
            case 0:
                activity.finish();
                break;
            case 1: {
                ArrayList<BillWalletBean> wallets = AppDataUtils.getBillWallets(activity.getApplicationContext());
                ArrayList<SelectionState> items = new ArrayList<>();
                String defaultWallet = AppPreferences.getDefaultWalletName(activity.getApplicationContext());
                for (BillWalletBean wallet : wallets) {
                    // A wallet is preselected only when its name equals the stored default name; a
                    // null default matches nothing and leaves every item unselected.
                    items.add(new SelectionState(wallet.getName(), wallet.getName().equals(defaultWallet)));
                }
                GetListSelectPop pop = new GetListSelectPop(activity.getApplicationContext(), items);
                pop.setTitle("\u9009\u62e9\u9ed8\u8ba4\u8d26\u53f7");
                // The picker's result goes to a CallbackDispatcher7 of kind 20 bound to this
                // activity.
                pop.listener = new CallbackDispatcher7(activity, 20);
                pop.showPopupWindow();
                break;
            }
            case 2:
                activity.startActivity(new Intent(activity, BillRecurringActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, BillSettingActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, BillClassChangeActivity.class));
                break;
            case 5: {
                // Unparsable or empty targets are stored as 0
                String income = ((EditText) activity.binding.frameTwo).getText().toString();
                if (!TextUtils.isEmpty(income)) {
                    try {
                        // Float.parseFloat also accepts forms such as "1e3", which stores 1000.0;
                        // text like "12,5" throws, and the catch stores 0.
                        float value = Float.parseFloat(income);
                        PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetIncome", value);
                    } catch (Exception e) {
                        PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetIncome", 0.0F);
                    }
                } else {
                    PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetIncome", 0.0F);
                }
                // Each field is parsed and stored on its own, so a bad income value does not stop
                // the expenditure or balance values from being saved.
                String expenditure = ((EditText) activity.binding.clockView).getText().toString();
                if (!TextUtils.isEmpty(expenditure)) {
                    try {
                        float value = Float.parseFloat(expenditure);
                        PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetExpenditure", value);
                    } catch (Exception e) {
                        PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetExpenditure", 0.0F);
                    }
                } else {
                    PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetExpenditure", 0.0F);
                }
                String balance = ((EditText) activity.binding.inputTwo).getText().toString();
                if (!TextUtils.isEmpty(balance)) {
                    try {
                        float value = Float.parseFloat(balance);
                        PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetBalance", value);
                    } catch (Exception e) {
                        PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetBalance", 0.0F);
                    }
                } else {
                    PrefsStore.getInstance(activity.getApplicationContext()).putFloat("billTargetBalance", 0.0F);
                }
                // The refresh event is posted only after all three puts have been issued.
                EventBus.getDefault().post(new BillRefreshEvent());
                // The success toast is shown even when some fields fell back to 0.
                AppDataUtils.showLongToast(activity.getApplicationContext(), "\u4fdd\u5b58\u6210\u529f");
                break;
            }
            case 6: {
                BillSaveMoneyAddPop pop = new BillSaveMoneyAddPop(activity);
                // The save-money popup reports back through a DispatchListener of kind 14.
                pop.bindActions(new DispatchListener(activity, 14));
                pop.showPopupWindow();
                break;
            }
            case 7: {
                // The popup is prefilled with the current savingsPercentage as text, and its
                // result goes to a UiCallback of kind 17.
                GetTextPop pop = new GetTextPop(activity.getApplicationContext(), "\u6512\u94b1\u6bd4\u4f8b(%)\uff1a",
                        StringUtils.concat(new StringBuilder(), activity.savingsPercentage, ""), 2);
                pop.setListener(new UiCallback(activity, 17));
                pop.showPopupWindow();
                break;
            }
            default: {
                // The amount popup is prefilled with the current sliderValue.
                GetTextPop pop = new GetTextPop(activity.getApplicationContext(), "\u6512\u94b1\u91d1\u989d\uff1a",
                        "" + activity.sliderValue, 8194);
                pop.setListener(new BillSettingMainListener(activity));
                pop.showPopupWindow();
                break;
            }
        }
    }

    @Override
    public final void execute() {
        Context context = this.activity;
        // The flag is written before the thread starts.
        PrefsStore.getInstance(context.getApplicationContext()).putBoolean("searchAppCacheEnabled", true);
        new Thread(new androidx.activity.b_2(context, 27)).start();
    }
}
