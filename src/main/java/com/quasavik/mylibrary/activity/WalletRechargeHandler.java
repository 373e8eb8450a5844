/*
 * Runs one of the buttons of BillWalletRechargeActivity, chosen by action. Most actions open a
 * wallet, class, subclass or date picker for the outgoing side (0) or the incoming side (1). The
 * default action records a transfer between two wallets. After validation it writes an outgoing
 * and an incoming bill_pay row and adjusts both wallet balances in bill_wallet. It can also save
 * the chosen classes and remarks as a reusable template, then posts three EventBus events and
 * closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.EventRecord;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;

import model.BillDataChangedEvent;
import model.FlagState;
import model.ValueEntry;
import function.ObjectConsumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds only the action code and the activity, so each button gets its own instance.
 */
public final class WalletRechargeHandler implements ObjectConsumer {
    public final int action;
    public final BillWalletRechargeActivity activity;

    public WalletRechargeHandler(BillWalletRechargeActivity billWalletRechargeActivity, int i) {
        this.action = i;
        this.activity = billWalletRechargeActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                int i0 = BillWalletRechargeActivity.SIDE_FROM;
                this.activity.finish();
                return;
            case 1:
                int i2 = BillWalletRechargeActivity.SIDE_FROM;
                // Side 0 is the outgoing wallet and side 1 the incoming one, matching the
                // setWallet calls in the swap case.
                this.activity.showWalletChoosePop(0);
                return;
            case 2:
                int i3 = BillWalletRechargeActivity.SIDE_FROM;
                this.activity.showWalletChoosePop(1);
                return;
            case 3:
                // Swap the outgoing and incoming wallets
                BillWalletRechargeActivity billWalletRechargeActivity = this.activity;
                BillWalletBean billWalletBean = billWalletRechargeActivity.outWallet;
                BillWalletBean billWalletBean2 = billWalletRechargeActivity.inWallet;
                billWalletRechargeActivity.outWallet = billWalletBean2;
                billWalletRechargeActivity.inWallet = billWalletBean;
                // Both sides are redrawn after the swap. loadTempRecharge then runs again so it
                // sees the swapped wallets.
                billWalletRechargeActivity.setWallet(0, billWalletBean2);
                billWalletRechargeActivity.setWallet(1, billWalletRechargeActivity.inWallet);
                billWalletRechargeActivity.loadTempRecharge();
                return;
            case 4:
                int i4 = BillWalletRechargeActivity.SIDE_FROM;
                // Codes 4 to 7 open the class and subclass popups, first for side 0 and then for
                // side 1.
                this.activity.showClassPop(0);
                return;
            case 5:
                int i5 = BillWalletRechargeActivity.SIDE_FROM;
                this.activity.showSubclassPop(0);
                return;
            case 6:
                int i6 = BillWalletRechargeActivity.SIDE_FROM;
                this.activity.showClassPop(1);
                return;
            case 7:
                int i7 = BillWalletRechargeActivity.SIDE_FROM;
                this.activity.showSubclassPop(1);
                return;
            case 8:
                int i8 = BillWalletRechargeActivity.SIDE_FROM;
                BillWalletRechargeActivity billWalletRechargeActivity2 = this.activity;
                billWalletRechargeActivity2.getClass();
                // The picker starts from the date in textEight, read in yyyy-MM-dd HH:mm format.
                // If that text fails to parse, the stack trace is printed and the picker opens on
                // the current time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                final Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(simpleDateFormat.parse(billWalletRechargeActivity2.binding.textEight.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The same Calendar and formatter are handed to a DateTimePickerListener with code
                // 0.
                new DatePickerDialog(billWalletRechargeActivity2, new DateTimePickerListener(billWalletRechargeActivity2, calendar, simpleDateFormat, 0), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            default:
                BillWalletRechargeActivity billWalletRechargeActivity3 = this.activity;
                BillWalletBean billWalletBean3 = billWalletRechargeActivity3.outWallet;
                // Validation runs in this order: both wallets, distinct wallets, amount text,
                // number format, amount above 0, then the four class fields. The first failure
                // shows its toast, and nothing is written.
                if (billWalletBean3 == null) {
                    AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "请选择转出账户");
                    return;
                } else if (billWalletRechargeActivity3.inWallet == null) {
                    AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "请选择转入账户");
                    return;
                } else if (billWalletBean3.getName().equals(billWalletRechargeActivity3.inWallet.getName())) {
                    AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "转出账户和转入账户不能相同");
                    return;
                } else {
                    // The amount comes from textOne, trimmed by CommonHelper.getTrimmedText.
                    String amountText = CommonHelper.getTrimmedText((EditText) billWalletRechargeActivity3.binding.textOne);
                    if (TextUtils.isEmpty(amountText)) {
                        AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "请输入金额");
                        return;
                    }
                    double parseDouble;
                    try {
                        parseDouble = Double.parseDouble(amountText);
                    } catch (Exception unused) {
                        AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "请输入正确的金额");
                        return;
                    }
                    // Zero and negative amounts are rejected; for example, 0 or -5 stops here.
                    if (parseDouble <= 0.0d) {
                        AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "金额必须大于0");
                        return;
                    } else if (TextUtils.isEmpty(billWalletRechargeActivity3.outClass)) {
                        AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "请选择转出大类");
                        return;
                    } else if (TextUtils.isEmpty(billWalletRechargeActivity3.outSubclass)) {
                        AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "请选择转出小类");
                        return;
                    } else if (TextUtils.isEmpty(billWalletRechargeActivity3.inClass)) {
                        AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "请选择转入大类");
                        return;
                    } else if (TextUtils.isEmpty(billWalletRechargeActivity3.inSubclass)) {
                        AppDataUtils.showLongToast(billWalletRechargeActivity3.getApplicationContext(), "请选择转入小类");
                        return;
                    } else {
                        // The database helper is opened only after every check has passed, and it
                        // is closed after all writes.
                        SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(billWalletRechargeActivity3.getApplicationContext());
                        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                        // Both rows are filed under the current bill book from AppPreferences.
                        String billNowBook = AppPreferences.getBillNowBook(billWalletRechargeActivity3.getApplicationContext());
                        // textEight holds minutes, so ":00" adds the seconds; a shown 10:30 is
                        // stored as 10:30:00.
                        String dateTime = billWalletRechargeActivity3.binding.textEight.getText().toString() + ":00";
                        // not_calculate is 1 when the textFour switch is on and 0 otherwise, and
                        // both rows get the same value.
                        int notCalculate = ((SwitchButton) billWalletRechargeActivity3.binding.textFour).isChecked() ? 1 : 0;
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("class", billWalletRechargeActivity3.outClass);
                        contentValues.put("subclass", billWalletRechargeActivity3.outSubclass);
                        contentValues.put("price", Double.valueOf(parseDouble));
                        contentValues.put("account", billWalletRechargeActivity3.outWallet.getName());
                        contentValues.put("remark", ((EditText) billWalletRechargeActivity3.binding.textTwo).getText().toString().trim());
                        // Type "0" marks the outgoing row and type "1" the incoming one. Both rows
                        // share amount, book and date, but each has its own class, subclass,
                        // wallet and remark.
                        contentValues.put("type", "0");
                        contentValues.put("book", billNowBook);
                        contentValues.put("date", dateTime);
                        contentValues.put("not_calculate", Integer.valueOf(notCalculate));
                        // Each row gets its own random UUID with the hyphens removed, which is a
                        // 32-character hex string.
                        contentValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                        // The incoming row's fields are put into the ContentValues returned by
                        // app.store.StringUtils.insertRow for the outgoing row. Every key set for
                        // the outgoing row is set again here.
                        ContentValues inValues = app.store.StringUtils.insertRow(writableDatabase, "bill_pay", null, contentValues);
                        inValues.put("class", billWalletRechargeActivity3.inClass);
                        inValues.put("subclass", billWalletRechargeActivity3.inSubclass);
                        inValues.put("price", Double.valueOf(parseDouble));
                        inValues.put("account", billWalletRechargeActivity3.inWallet.getName());
                        inValues.put("remark", ((EditText) billWalletRechargeActivity3.binding.textThree).getText().toString().trim());
                        inValues.put("type", "1");
                        inValues.put("book", billNowBook);
                        inValues.put("date", dateTime);
                        inValues.put("not_calculate", Integer.valueOf(notCalculate));
                        inValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                        ContentValues outWalletValues = app.store.StringUtils.insertRow(writableDatabase, "bill_pay", null, inValues);
                        // Balances come from the in-memory wallet beans, not a fresh read. For
                        // example, an outgoing wallet holding 100 after a 30.5 transfer is set to
                        // 69.5, and the incoming one gains 30.5. Each result is passed through
                        // AppUtils.roundToTwoDecimals.
                        outWalletValues.put("amount", Double.valueOf(AppUtils.roundToTwoDecimals(billWalletRechargeActivity3.outWallet.getAmount() - parseDouble)));
                        writableDatabase.update("bill_wallet", outWalletValues, "name = ?", new String[]{billWalletRechargeActivity3.outWallet.getName()});
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("amount", Double.valueOf(AppUtils.roundToTwoDecimals(billWalletRechargeActivity3.inWallet.getAmount() + parseDouble)));
                        writableDatabase.update("bill_wallet", contentValues2, "name = ?", new String[]{billWalletRechargeActivity3.inWallet.getName()});
                        // When the viewOne switch is on, the classes and remarks of both sides are
                        // kept as a template in bill_wallet_recharge_temp.
                        if (((SwitchButton) billWalletRechargeActivity3.binding.viewOne).isChecked()) {
                            ContentValues contentValues3 = new ContentValues();
                            contentValues3.put("transfer_in_class", billWalletRechargeActivity3.inClass);
                            contentValues3.put("transfer_in_subclass", billWalletRechargeActivity3.inSubclass);
                            contentValues3.put("transfer_in_remark", ((EditText) billWalletRechargeActivity3.binding.textThree).getText().toString().trim());
                            contentValues3.put("transfer_out_class", billWalletRechargeActivity3.outClass);
                            contentValues3.put("transfer_out_subclass", billWalletRechargeActivity3.outSubclass);
                            contentValues3.put("transfer_out_remark", ((EditText) billWalletRechargeActivity3.binding.textTwo).getText().toString().trim());
                            EventRecord eventRecord = billWalletRechargeActivity3.tempRecharge;
                            // With no loaded template, a new row is inserted that includes both
                            // wallet names. Otherwise the row whose id equals tempRecharge.kind is
                            // updated, and its wallet columns are left unchanged.
                            if (eventRecord == null) {
                                contentValues3.put("transfer_in_wallet", billWalletRechargeActivity3.inWallet.getName());
                                contentValues3.put("transfer_out_wallet", billWalletRechargeActivity3.outWallet.getName());
                                writableDatabase.insert("bill_wallet_recharge_temp", null, contentValues3);
                            } else {
                                writableDatabase.update("bill_wallet_recharge_temp", contentValues3, "id = ?", new String[]{String.valueOf(eventRecord.kind)});
                            }
                        }
                        appDatabaseHelper.close();
                        // The three events are posted only after every write, and then the screen
                        // closes.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BillDataChangedEvent());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueEntry("", 0.0d, false));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
                        billWalletRechargeActivity3.finish();
                        return;
                    }
                }
        }
    }
}
