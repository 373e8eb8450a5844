/*
 * Bundles the bill entry screen's callbacks into one object that holds the BillAddActivity and
 * writes each result back into its fields and bound views. Popups report a picked class, subclass,
 * wallet or typed amount. execute deletes the bill being edited, subtracts its wallet impact from
 * the stored wallet amount, tries a cloud removal and closes the screen. onClear and onInput set
 * the saved flag, and after that onKeyboardStateChanged no longer overwrites modified, so the
 * order of these calls matters.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.BillWalletSelectListener;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.PopOption;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.TextConfirmListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.KeyboardStateListener;
import app.disposal.HabitUtils;
import model.BillDataChangedEvent;
import model.FamilyMessageChangedEvent;
import model.FlagState;
import app.sync3.ResultListener;

import razerdp.basepopup.BasePopupWindow;

public final class BillAddCallbacks implements TextConfirmListener, BillWalletSelectListener, KeyboardStateListener, PopOption, DataPickCallback, ResultListener, Resettable {
    public final BillAddActivity activity;

    public BillAddCallbacks(BillAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError3(String message) {
        // Only logs the message; nothing is shown to the user.
        HabitUtils.logError("更新账本邀请链接失败: " + message);
    }

    @Override
    public void onText(String text) {
        // Text that Double.parseDouble rejects leaves the field unchanged. A whole number is shown
        // without its fraction, so "12.0" or "12" shows as "12". "12.50" keeps its original text,
        // trailing zero included.
        double d;
        try {
            d = Double.parseDouble(text);
        } catch (Exception unused) {
            return;
        }
        try {
            if (d % 1.0d == 0.0d) {
                ((TextView) activity.binding.extraI).setText(String.valueOf((long) d));
            } else {
                ((TextView) activity.binding.extraI).setText(text);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void execute() {
        double roundToTwoDecimals;
        BillAddActivity activity = this.activity;
        android.database.sqlite.SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only bill types "0" and "1" touch a wallet. The wallet is looked up by the bill's
        // account name; if no wallet matches, no wallet row changes but the bill is still deleted
        // below.
        if (activity.bean.getType().equals("0") || activity.bean.getType().equals("1")) {
            BillWalletBean walletBean = AppDataUtils.findBillWalletByName(activity.getApplicationContext(), activity.bean.getAccount());
            if (walletBean != null) {
                ContentValues values = new ContentValues();
                // The new amount is the stored wallet amount minus the bill's wallet impact,
                // passed through AppUtils.roundToTwoDecimals; e.g. 100.0 minus 30.5 stores 69.5.
                roundToTwoDecimals = AppUtils.roundToTwoDecimals(walletBean.getAmount() - activity.bean.getWalletImpactAmount());
                values.put("amount", roundToTwoDecimals);
                db.update("bill_wallet", values, "name = ?", new String[]{walletBean.getName()});
            }
        }
        // The local row is deleted and the helper closed before any cloud call, so a cloud failure
        // cannot undo the local delete.
        db.delete("bill_pay", "id = ?", new String[]{activity.bean.getId()});
        dbHelper.close();
        try {
            // Cloud removal runs only when the bill feature is on and a non-empty access token is
            // stored. Any exception here is only logged, and the events and finish below still
            // run.
            if (AppPreferences.isBillFeatureEnabled(activity.getApplicationContext()) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(activity.getApplicationContext()).accessToken)) {
                AppDataUtils.createCacheStore(activity.getApplicationContext()).removePay(activity.bean, new CallbackDispatcher7(this, 8));
            }
        } catch (Exception e) {
            HabitUtils.logError("云端记账删除异常: " + e.getMessage());
        }
        // Both events go out whether or not the cloud removal ran, and before the activity
        // finishes.
        EventBus.getDefault().post(new BillDataChangedEvent());
        EventBus.getDefault().post(new FlagState());
        activity.finish();
    }

    @Override
    public void onClear() {
        BillAddActivity activity = this.activity;
        // Once saved is true, modified is frozen: onKeyboardStateChanged ignores keyboard changes
        // from then on.
        activity.saved = true;
        BillClassAddPop addPop = new BillClassAddPop(activity.getApplicationContext(), activity.type + "", new UiCallback(this, 5));
        BasePopupWindow popupWindow = addPop;
        popupWindow.setOnDismissListener(new PopupDismissResetListener(this, 0));
        popupWindow.showPopupWindow();
    }

    @Override
    public void onSave(String className, String subclassName) {
        BillAddActivity activity = this.activity;
        activity.myClass = className;
        activity.subclass = subclassName;
        ((TextView) activity.binding.viewZ).setText(activity.myClass);
        ((TextView) activity.binding.extraN).setText(activity.subclass);
        // A null pop_point is skipped, so onSave also works when that popup field was never set.
        BasePopupWindow classPop = activity.pop_point;
        if (classPop != null) {
            classPop.dismiss(true);
        }
    }

    /**
     * Performs the same view update as onSave, taking both names from a BillClassBean, but it
     * leaves pop_point open.
     */
    public void applyBillClass(BillClassBean billClassBean) {
        BillAddActivity activity = this.activity;
        activity.myClass = billClassBean.getMyClass();
        activity.subclass = billClassBean.getSubclass();
        ((TextView) activity.binding.viewZ).setText(activity.myClass);
        ((TextView) activity.binding.extraN).setText(activity.subclass);
    }

    @Override
    public void onInput(String str) {
        BillAddActivity activity = this.activity;
        // Like onClear, this marks the activity saved before the popup opens. The confirmed text
        // goes to CallbackDispatcher5, which also holds str.
        activity.saved = true;
        GetTextPop getTextPop = new GetTextPop(activity.getApplicationContext(), "添加小类：");
        getTextPop.setOkListener(new CallbackDispatcher5(this, str, 11));
        getTextPop.setOnDismissListener(new PopupDismissResetListener(this, 1));
        getTextPop.showPopupWindow();
    }

    @Override
    public void onWalletPicked(BillWalletBean billWalletBean) {
        BillAddActivity activity = this.activity;
        activity.wallet = billWalletBean;
        ((TextView) activity.binding.viewW).setText(billWalletBean.getName());
        activity.updateAccountLogo();
        // Only a wallet type other than 0 forces notCalculate on. Picking a type 0 wallet leaves
        // the current notCalculate value as it was.
        if (billWalletBean.getType() != 0) {
            activity.notCalculate = true;
            activity.updateNotCalculateView();
        }
    }

    @Override
    public void onKeyboardStateChanged(boolean value) {
        BillAddActivity activity = this.activity;
        // Until saved is true, modified mirrors the latest keyboard state value.
        if (!activity.saved) {
            activity.modified = value;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // The result must be a FamilyMessageBean or the cast throws; only the change event is
        // posted.
        FamilyMessageBean bean = (FamilyMessageBean) obj;
        EventBus.getDefault().post(new FamilyMessageChangedEvent());
    }
}
