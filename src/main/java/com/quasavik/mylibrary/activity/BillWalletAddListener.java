/*
 * Handles the add/edit wallet screen. It opens pickers for logo, color and wallet type, saves the
 * form to the bill_wallet table, and deletes with two taps. accept() branches on the type code
 * fixed at construction. onOptionSelected and onItemSelected write picked values back to the
 * activity. When the activity's wallet is null the form creates a wallet; otherwise it edits that
 * wallet. The wallet's name also serves as the key in related tables, so renames and deletes carry
 * over to them. Each branch that changes data ends by setting the activity result and finishing.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.BillWalletChooseLogoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillWalletChooseLogoPop;
import com.quasavik.mylibrary.pop.ColorPickerBottomPop;
import com.quasavik.mylibrary.pop.CommonTypeSelectPop;
import com.quasavik.mylibrary.pop.OptionListener;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.lxj.xpopup.core.PopupInfo;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import model.FlagState;
import model.ValueEntry;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

public final class BillWalletAddListener implements ObjectConsumer, OptionListener, OptionSelectListener {
    /**
     * Branch selector for accept(): 0 closes, 1 is the logo picker, 2 the color picker, 3 the type
     * picker, 4 saves, and any other value deletes.
     */
    public final int type;
    public final BillWalletAddActivity activity;
    public BillWalletAddListener(BillWalletAddActivity billWalletAddActivity, int i) {
        this.type = i;
        this.activity = billWalletAddActivity;
    }

    @Override
    public final void onOptionSelected(int i, String str) {
        BillWalletAddActivity billWalletAddActivity = this.activity;
        // Only a different type updates the state and the label; picking the current type again
        // does nothing.
        if (billWalletAddActivity.walletType != i) {
            billWalletAddActivity.walletType = i;
            billWalletAddActivity.updateTypeLabel();
        }
    }

    @Override
    public final void accept(Object obj) {
        double d;
        int i = this.type;
        BillWalletAddActivity billWalletAddActivity = this.activity;
        switch (i) {
            case 0:
                billWalletAddActivity.finish();
                return;
            case 1:
                // The logo popup is built by hand. Its adapter and item-click callback are wired
                // before the list is set and the window is shown.
                Context context = billWalletAddActivity.getApplicationContext();
                String logo = billWalletAddActivity.logo;
                UiCallback billItemCallback = new UiCallback(billWalletAddActivity, 18);
                BillWalletChooseLogoPop billWalletChooseLogoPop = new BillWalletChooseLogoPop(context);
                billWalletChooseLogoPop.setContentView(R.layout.pop_bill_wallet_choose_logo);
                billWalletChooseLogoPop.listener = billItemCallback;
                RecyclerView recyclerView = (RecyclerView) billWalletChooseLogoPop.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                MultiTypeAdapter4 chooseItemAdapter = new MultiTypeAdapter4(1);
                billWalletChooseLogoPop.logoAdapter = chooseItemAdapter;
                chooseItemAdapter.setOnItemClickListener(new PopupCallbacks(billWalletChooseLogoPop, 12));
                recyclerView.setAdapter(chooseItemAdapter);
                // The current logo is given as the adapter keyword. A null logo becomes an empty
                // string, which is the same key as the first, default entry.
                billWalletChooseLogoPop.logoAdapter.keyword = logo == null ? "" : logo;
                // Each entry pairs a stored key with a drawable and a display label. The default
                // entry has an empty key, and the last entry uses the __custom__ key.
                ArrayList list = new ArrayList<>();
                list.add(new BillWalletChooseLogoBean("", R.drawable.icon_wallet, "默认"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_wx", R.mipmap.logo_wallet_wx, "微信支付"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_zfb", R.mipmap.logo_wallet_zfb, "支付宝"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_hb", R.mipmap.logo_wallet_hb, "花呗"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_gsyh", R.mipmap.logo_wallet_gsyh, "工商银行"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_jsyh", R.mipmap.logo_wallet_jsyh, "建设银行"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_nyyh", R.mipmap.logo_wallet_nyyh, "农业银行"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_jtyh", R.mipmap.logo_wallet_jtyh, "交通银行"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_yzyh", R.mipmap.logo_wallet_yzyh, "邮储银行"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_zsyh", R.mipmap.logo_wallet_zsyh, "招商银行"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_xyyh", R.mipmap.logo_wallet_xyyh, "兴业银行"));
                list.add(new BillWalletChooseLogoBean("logo_wallet_msyh", R.mipmap.logo_wallet_msyh, "民生银行"));
                list.add(new BillWalletChooseLogoBean("icon_wallet_dfcf", R.mipmap.logo_wallet_dfcf, "东方财富"));
                list.add(new BillWalletChooseLogoBean("icon_wallet_ths", R.mipmap.logo_wallet_ths, "同花顺"));
                list.add(new BillWalletChooseLogoBean("__custom__", R.drawable.icon_image, "自定义"));
                billWalletChooseLogoPop.logoAdapter.setList(list);
                billWalletChooseLogoPop.showPopupWindow();
                return;
            case 2:
                // With no saved color, the color_translate resource is used with its alpha byte
                // masked off, written as six uppercase hex digits. For example, 0x80123456 gives
                // #123456.
                String str = TextUtils.isEmpty(billWalletAddActivity.color) ? String.format("#%06X", Integer.valueOf(billWalletAddActivity.getColor(R.color.color_translate) & 0xffffff)) : billWalletAddActivity.color;
                com.google.android.material.internal.b_2 callback = new com.google.android.material.internal.b_2(billWalletAddActivity, 19);
                ColorPickerBottomPop colorPickerBottomPop = new ColorPickerBottomPop(billWalletAddActivity, str, callback);
                // The color picker closes on back press and can be dragged.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                PopupInfo popupOptions = popupBuilder.popupInfo;
                popupOptions.isDismissOnBackPressed = Boolean.TRUE;
                popupOptions.enableDrag = true;
                colorPickerBottomPop.popupInfo = popupOptions;
                colorPickerBottomPop.show();
                return;
            case 3:
                // The popup gets the type list and the current type, plus a listener of type 6
                // whose onOptionSelected stores the pick.
                new CommonTypeSelectPop(billWalletAddActivity, BillWalletAddActivity.WALLET_TYPES, billWalletAddActivity.walletType, new BillWalletAddListener(billWalletAddActivity, 6)).showPopupWindow((TextView) billWalletAddActivity.binding.typeView);
                return;
            case 4:
                String obj2 = ((EditText) billWalletAddActivity.binding.nameEdit).getText().toString();
                // An empty name stops the save and shows a toast.
                if (TextUtils.isEmpty(obj2)) {
                    AppDataUtils.showLongToast(billWalletAddActivity.getApplicationContext(), "请输入名称");
                    return;
                }
                String price = ((EditText) billWalletAddActivity.binding.priceEdit).getText().toString();
                // A blank amount counts as 0.0. Text that Double.parseDouble rejects, such as
                // 12,5, stops the save and shows a toast.
                if (TextUtils.isEmpty(price)) {
                    d = 0.0d;
                } else {
                    try {
                        d = Double.parseDouble(price);
                    } catch (Exception unused) {
                        AppDataUtils.showLongToast(billWalletAddActivity.getApplicationContext(), "请输入正确的金额");
                        return;
                    }
                }
                BillWalletBean billWalletBean = billWalletAddActivity.wallet;
                // Editing with nothing changed finishes without any database write. That means the
                // same name, an exactly equal amount, and the same logo, type and color. Color
                // uses TextUtils.equals, so two null colors match.
                if (billWalletBean != null && billWalletBean.getName().equals(obj2) && billWalletAddActivity.wallet.getAmount() == d && billWalletAddActivity.wallet.getLogo().equals(billWalletAddActivity.logo) && billWalletAddActivity.wallet.getType() == billWalletAddActivity.walletType && TextUtils.equals(billWalletAddActivity.wallet.getColor(), billWalletAddActivity.color)) {
                    billWalletAddActivity.setResultData(obj2, false);
                    billWalletAddActivity.finish();
                    return;
                }
                BillWalletBean billWalletBean2 = billWalletAddActivity.wallet;
                // The name clash lookup is skipped when an edit keeps the same name, so a wallet
                // can be saved under its own name.
                if ((billWalletBean2 == null || !billWalletBean2.getName().equals(obj2)) && AppDataUtils.findBillWalletByName(billWalletAddActivity.getApplicationContext(), obj2) != null) {
                    AppDataUtils.showLongToast(billWalletAddActivity.getApplicationContext(), "名称已存在");
                    return;
                }
                Context applicationContext = billWalletAddActivity.getApplicationContext();
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                // The same values are used for both the insert and the update.
                ContentValues contentValues = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("name", obj2));
                contentValues.put("amount", Double.valueOf(d));
                contentValues.put("logo", billWalletAddActivity.logo);
                contentValues.put("type", Integer.valueOf(billWalletAddActivity.walletType));
                contentValues.put("color", billWalletAddActivity.color);
                if (billWalletAddActivity.wallet == null) {
                    writableDatabase.insert("bill_wallet", null, contentValues);
                } else {
                    // Updates match on the old name read from the wallet object, and each table
                    // that stores the wallet name is moved to the new one. That covers bill_pay by
                    // account, and finance records and invest items by wallet_id.
                    writableDatabase.update("bill_wallet", contentValues, "name = ?", new String[]{billWalletAddActivity.wallet.getName()});
                    ContentValues contentValues2 = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("account", obj2));
                    writableDatabase.update("bill_pay", contentValues2, "account = ?", new String[]{billWalletAddActivity.wallet.getName()});
                    ContentValues contentValues3 = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("wallet_id", obj2));
                    writableDatabase.update("bill_finance_record", contentValues3, "wallet_id = ?", new String[]{billWalletAddActivity.wallet.getName()});
                    ContentValues contentValues4 = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("wallet_id", obj2));
                    writableDatabase.update("bill_invest_items", contentValues4, "wallet_id = ?", new String[]{billWalletAddActivity.wallet.getName()});
                }
                appDatabaseHelper.close();
                // A fresh bean with the saved values goes to fileHelper, together with a callback
                // that holds the same bean.
                BillWalletBean billWalletBean3 = new BillWalletBean(obj2, d, billWalletAddActivity.logo, billWalletAddActivity.walletType);
                billWalletBean3.setColor(billWalletAddActivity.color);
                billWalletAddActivity.fileHelper.saveWallet(billWalletBean3, new CallbackDispatcher5(billWalletAddActivity, billWalletBean3, 17));
                // The result and finish follow the saveWallet call directly, without waiting for
                // its callback.
                billWalletAddActivity.setResultData(obj2, false);
                billWalletAddActivity.finish();
                return;
            default:
                // Delete acts only on an existing wallet; on a new wallet this branch does
                // nothing.
                if (billWalletAddActivity.wallet != null) {
                    // The first tap only arms the button; the second one deletes.
                    if (billWalletAddActivity.autoFocus) {
                        billWalletAddActivity.autoFocus = false;
                        ((TextView) billWalletAddActivity.binding.deleteView).setText("确认删除");
                        ((TextView) billWalletAddActivity.binding.deleteView).getPaint().setFlags(0);
                        ((TextView) billWalletAddActivity.binding.deleteView).setTextColor(billWalletAddActivity.getColor(R.color.white));
                        ((TextView) billWalletAddActivity.binding.deleteView).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        return;
                    }
                    Context applicationContext2 = billWalletAddActivity.getApplicationContext();
                    AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(applicationContext2);
                    SQLiteDatabase writableDatabase2 = appDatabaseHelper2.getWritableDatabase();
                    String name = billWalletAddActivity.wallet.getName();
                    // Counting rows first shows whether more than one wallet row shares this name.
                    Cursor query = writableDatabase2.query("bill_wallet", new String[]{"COUNT(*) as count"}, "name = ?", new String[]{name}, null, null, null);
                    int i2 = 0;
                    if (query != null) {
                        if (query.moveToFirst()) {
                            i2 = query.getInt(query.getColumnIndexOrThrow("count"));
                        }
                        query.close();
                    }
                    // With duplicates, only one row is removed, picked by rowid, and the related
                    // records stay because the name is still in use. For example, a count of 2
                    // leaves one wallet and all its history.
                    if (i2 > 1) {
                        writableDatabase2.execSQL("DELETE FROM bill_wallet WHERE rowid = (SELECT rowid FROM bill_wallet WHERE name = ? LIMIT 1)", new String[]{name});
                    } else if (i2 == 1) {
                        // With a single row, the wallet, its finance records, invest records and
                        // invest items are removed. Invest records go before the items because
                        // their subquery finds item ids in bill_invest_items. A count of 0 deletes
                        // nothing but still reaches the steps below.
                        writableDatabase2.delete("bill_wallet", "name = ?", new String[]{name});
                        writableDatabase2.delete("bill_finance_record", "wallet_id = ?", new String[]{name});
                        writableDatabase2.delete("bill_invest_records", "item_id IN (SELECT id FROM bill_invest_items WHERE wallet_id = ?)", new String[]{name});
                        writableDatabase2.delete("bill_invest_items", "wallet_id = ?", new String[]{name});
                    }
                    appDatabaseHelper2.close();
                    // The cloud fetch runs only when the bill feature is on, a cloud URL is set
                    // and exactly one row was deleted. Every other case posts a blank ValueEntry
                    // instead.
                    if (!AppPreferences.isBillFeatureEnabled(billWalletAddActivity.getApplicationContext()) || TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(billWalletAddActivity.getApplicationContext()).url) || i2 != 1) {
                        EventBus.getDefault().post(new ValueEntry("", 0.0d, false));
                    } else {
                        billWalletAddActivity.fileHelper.fetchWallets(new CallbackDispatcher7(billWalletAddActivity, 22), name);
                    }
                    // A default account that names this wallet is cleared, so the preference no
                    // longer points at the deleted name.
                    if (AppPreferences.getBillDefaultAccount(billWalletAddActivity.getApplicationContext()).equals(name)) {
                        PrefsStore.getInstance(billWalletAddActivity.getApplicationContext()).putString("billDefaultAccount", "");
                    }
                    EventBus.getDefault().post(new FlagState());
                    // The delete path reports an empty name and true, whereas the save paths
                    // report the name and false.
                    billWalletAddActivity.setResultData("", true);
                    billWalletAddActivity.finish();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onItemSelected(OptionItem optionItem) {
        // The chosen option's text becomes the logo key, and the preview is refreshed.
        BillWalletAddActivity billWalletAddActivity = this.activity;
        billWalletAddActivity.logo = optionItem.text;
        billWalletAddActivity.updateLogo();
    }
}
