/*
 * Runs one button's behavior for the bill detail pop each time the click stream emits, and the
 * action index fixed at construction picks the branch. Each branch reads and writes the shared
 * pop: it takes the bill from it and sets deleteRequested before calling dismiss(true). The delete
 * branch also flips autoDismiss, which makes deletion a two-tap step. Branches that hand work to
 * another screen or app close the pop first. The duplicate and shopping branches also post a
 * follow-up task to the main looper 300 ms later.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.QuickActionBillTempActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.ShoppingSearchLauncher;

import app.family.DispatchTask;
import app.family.TaskRunnable;
import app.home.MultiCallback;
import model.BillDataChangedEvent;
import model.FlagState;
import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

//BillDetailCenterPop button click actions
public final class BillDetailCenterActions implements io.reactivex.rxjava3.functions.Consumer {
    public final BillDetailCenterPop pop;
    /**
     * Branch selector: 0 closes, 1 edits, 2 duplicates, 3 deletes, 4 opens the quick-action
     * screen, 5 runs the pending action, and any other value opens the shopping app.
     */
    public final int action;

    public BillDetailCenterActions(BillDetailCenterPop pop, int action) {
        this.pop = pop;
        this.action = action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 0: {
                int i = BillDetailCenterPop.DEFAULT_BACKGROUND_COLOR;
                pop.dismiss(true);
                break;
            }
            case 1: { // Open BillAddActivity
                BillPayBean bean = pop.bill;
                // A null bill makes this a no-op, and the pop stays open.
                if (bean != null) {
                    pop.deleteRequested = true;
                    BillAddActivity.start(pop.getContext(), bean);
                    pop.dismiss(true);
                }
                break;
            }
            case 2: {
                int i = BillDetailCenterPop.DEFAULT_BACKGROUND_COLOR;
                // duplicateBill returns null on failure; then a toast is shown and the pop stays
                // open.
                BillPayBean newBill = BillDetailCenterPop.duplicateBill(pop.getContext(), pop.bill);
                if (newBill == null) {
                    AppDataUtils.showLongToast(pop.getContext(), "发生异常");
                } else {
                    pop.deleteRequested = true;
                    pop.dismiss(true);
                    // The new bill goes into a DispatchTask, which runs on the main looper 300 ms
                    // after the dismiss.
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(pop, newBill, 20), 300L);
                }
                break;
            }
            case 3: { // Delete Confirm or Trigger
                // On the first tap autoDismiss is true, so the row only turns into a red confirm
                // button and the flag is cleared; the second tap reaches the delete branch.
                if (pop.autoDismiss) {
                    pop.autoDismiss = false;
                    pop.deleteText.setText("确认删除");
                    pop.deleteText.setTextColor(pop.getContext().getColor(R.color.white));
                    pop.findViewById(R.id.ll_delete).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                } else {
                    SQLiteOpenHelper helper = new AppDatabaseHelper(pop.getContext());
                    SQLiteDatabase db = helper.getWritableDatabase();
                    BillPayBean bill = pop.bill;
                    
                    // 账户余额更新
                    if (bill.getType().equals("0") || bill.getType().equals("1")) {
                        // Only types "0" and "1" touch a wallet, which is looked up by the bill's
                        // account name; if no wallet is found, no balance changes.
                        BillWalletBean bean = AppDataUtils.findBillWalletByName(pop.getContext(), bill.getAccount());
                        if (bean != null) {
                            ContentValues values = new ContentValues();
                            if (bill.getType().equals("0")) {
                                // Type "0" adds the price back: an amount of 100.00 with a price
                                // of 25.5 gives 125.5, rounded to two decimals.
                                Double newAmount = Double.valueOf(AppUtils.roundToTwoDecimals(bean.getAmount() + bill.getPrice()));
                                values.put("amount", newAmount);
                            } else {
                                // Type "1" subtracts the price: 100.00 minus 25.5 gives 74.5.
                                Double newAmount = Double.valueOf(AppUtils.roundToTwoDecimals(bean.getAmount() - bill.getPrice()));
                                values.put("amount", newAmount);
                            }
                            // The wallet row is matched by name, so every row with that name gets
                            // the new amount.
                            db.update("bill_wallet", values, "name = ?", new String[]{bean.getName()});
                        }
                    }
                    
                    // The bill row is removed by id after the balance update, as a separate
                    // statement.
                    db.delete("bill_pay", "id = ?", new String[]{bill.getId()});
                    helper.close();
                    // Both events are posted after the helper is closed, so listeners that read
                    // the database again see the deletion.
                    EventBus.getDefault().post(new BillDataChangedEvent());
                    EventBus.getDefault().post(new FlagState());
                    pop.deleteRequested = true;
                    pop.dismiss(true);
                }
                break;
            }
            case 4: { // Open QuickActionBillTempActivity
                pop.deleteRequested = true;
                Activity host = pop.getContext();
                int i = QuickActionBillTempActivity.NO_VIEW_ID;
                Intent intent = new Intent(host, QuickActionBillTempActivity.class);
                // The bill is passed as a Serializable extra under "payBean".
                intent.putExtra("payBean", (Serializable) pop.bill);
                host.startActivity(intent);
                pop.dismiss(true);
                break;
            }
            case 5: {
                pop.deleteRequested = true;
                // The pending action runs before the pop is dismissed; a null one is skipped.
                Runnable pending = pop.pendingAction;
                if (pending != null) {
                    pending.run();
                }
                pop.dismiss(true);
                break;
            }
            default: { // Open the shopping app or search in it
                MultiCallback multiCallback = pop.buyCategory;
                // With no shopping category nothing happens, and the pop stays open.
                if (multiCallback != null) {
                    String buyName = pop.buyNote;
                    // A non-empty note is searched for in the app given by the category's extra;
                    // if openShoppingSearch reports failure, the pop stays open.
                    if (!TextUtils.isEmpty(buyName)) {
                        boolean success = ShoppingSearchLauncher.openShoppingSearch(pop.getContext(), (String) multiCallback.extra, buyName);
                        if (!success) {
                            break;
                        }
                    } else {
                        Context context = pop.getContext();
                        MultiCallback[] apps = ShoppingSearchLauncher.shoppingApps;
                        try {
                            // Without a note, the app named by owner is launched; a null launch
                            // intent or any exception shows a toast with payload appended and
                            // keeps the pop open.
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage((String) multiCallback.owner);
                            if (launchIntent == null) {
                                AppDataUtils.showLongToast(context, "未安装" + ((String) multiCallback.payload));
                                break;
                            }
                            context.startActivity(launchIntent);
                        } catch (Exception e) {
                            AppDataUtils.showLongToast(context, "未安装" + ((String) multiCallback.payload));
                            break;
                        }
                    }
                    // Reached only after a successful search or launch.
                    pop.deleteRequested = true;
                    pop.dismiss(true);
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(pop, 20), 300L);
                }
                break;
            }
        }
    }
}
