/*
 * Shows three labelled account rows, fills each from the bill_account_screen_recognition table,
 * and lets the user pick a different wallet name for any row. onCreate binds the layout, reads
 * every name/account row into TitledValue pairs, writes each pair whose name matches one of the
 * three labels into the matching row, and then wires throttled clicks. A click on the close icon
 * finishes the activity. A click on a row calls showAccountPicker with that row's label, which
 * opens a list of wallet names from AppDataUtils with the current text preselected.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.session.d2_2;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TitledValue;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListSelectPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BillAccountScreenRecognitionActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Assigned once in onCreate, before any click is subscribed; showAccountPicker reads it, so it
     * only works after onCreate has bound all four views.
     */
    public d2_2 views;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar im = ImmersionBar.with(this);
        // Requests dark status-bar icons in day mode and light ones in night mode.
        im.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        im.init();

        // Bind the layout's views; a missing required view is reported by its resource name
        View view = getLayoutInflater().inflate(R.layout.activity_bill_account_screen_recognition, null, false);
        // missingId is moved forward before each lookup, so when one returns null it names the
        // view that failed. For example, if iv_close is found but tv_alipay_account is not, the
        // exception names tv_alipay_account.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.tv_alipay_account;
            TextView tvAlipayAccount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_alipay_account);
            if (tvAlipayAccount != null) {
                missingId = R.id.tv_huabei_account;
                TextView tvHuabeiAccount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_huabei_account);
                if (tvHuabeiAccount != null) {
                    missingId = R.id.tv_wechat_account;
                    TextView tvWechatAccount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_wechat_account);
                    if (tvWechatAccount != null) {
                        // The content view is set only after all four lookups succeed.
                        setContentView((views = new d2_2((LinearLayout) view, ivClose, tvAlipayAccount,
                                tvHuabeiAccount, tvWechatAccount, 9)).d());

                        Context mContext = getApplicationContext();
                        AppDatabaseHelper dbHelper = new AppDatabaseHelper(mContext);
                        SQLiteDatabase db = dbHelper.getReadableDatabase();

                        // Query config
                        Cursor cursor = db.query("bill_account_screen_recognition",
                                new String[]{"name", "account"},
                                null, null, null, null, null);

                        ArrayList<TitledValue> list = new ArrayList<>();
                        // Each table row becomes one TitledValue. An empty table leaves the list
                        // empty, and the rows keep their layout text.
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            String account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
                            list.add(new TitledValue(name, account));
                        }
                        // Both the cursor and the helper are closed before the UI is touched, so
                        // the database is not held open while the screen is shown.
                        cursor.close();
                        dbHelper.close();

                        // Update UI
                        for (TitledValue titledValue : list) {
                            // A null name is treated as empty so equals cannot throw. Names that
                            // match none of the three labels are ignored. If two rows share a
                            // label, the later one overwrites the earlier text.
                            String key = titledValue.key != null ? titledValue.key : "";
                            if (key.equals("微信支付")) {
                                ((TextView) views.f).setText(titledValue.getValue());
                            } else if (key.equals("支付宝")) {
                                ((TextView) views.d).setText(titledValue.getValue());
                            } else if (key.equals("花呗")) {
                                ((TextView) views.e).setText(titledValue.getValue());
                            }
                        }

                        // throttleFirst lets the first click in each 300 ms window through and
                        // drops the rest, so a double tap cannot finish twice or open two pickers.
                        HabitUtils.clicks((ImageView) views.c).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(observer -> finish());

                        HabitUtils.clicks((TextView) views.f).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(observer -> showAccountPicker("微信支付"));

                        HabitUtils.clicks((TextView) views.d).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(observer -> showAccountPicker("支付宝"));

                        HabitUtils.clicks((TextView) views.e).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(observer -> showAccountPicker("花呗"));
                        // Returning here skips the missing-view exception below.
                        return;
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showAccountPicker(String type) {
        String oldStr;
        // The current text of the row that matches type decides which wallet starts selected. An
        // unknown type gives an empty string.
        if (type.equals("微信支付")) {
            oldStr = ((TextView) views.f).getText().toString();
        } else if (type.equals("支付宝")) {
            oldStr = ((TextView) views.d).getText().toString();
        } else if (type.equals("花呗")) {
            oldStr = ((TextView) views.e).getText().toString();
        } else {
            oldStr = "";
        }
        ArrayList<BillWalletBean> wallet = AppDataUtils.getBillWallets(getApplicationContext());
        ArrayList<SelectionState> stringList = new ArrayList<>();
        for (BillWalletBean billWalletBean : wallet) {
            // A wallet is marked selected when its name equals the row's current text. If several
            // wallets share that name, every one of them is marked.
            stringList.add(new SelectionState(billWalletBean.getName(), billWalletBean.getName().equals(oldStr)));
        }
        GetListSelectPop popup = new GetListSelectPop(getApplicationContext(), stringList);
        popup.setHint("选择账号");
        // The listener is built from this activity and the same type label, so a selection is tied
        // to the row that opened the popup.
        popup.selectListener = new CallbackDispatcher5(this, type, 6);
        popup.showPopupWindow();
    }
}
