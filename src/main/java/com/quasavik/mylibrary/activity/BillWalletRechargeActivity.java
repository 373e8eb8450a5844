/*
 * A screen for moving money between two wallets: an outgoing side (index 0) and an incoming side
 * (any other index). The user picks each side's wallet, class and subclass from popups and enters
 * an amount and remarks. onCreate builds the view holder and wires throttled click handlers, and
 * setWallet records each side's wallet. loadTempRecharge fills the classes and remarks from a
 * saved row in bill_wallet_recharge_temp for the current wallet pair. The fields
 * outWallet/inWallet and the class/subclass strings are the shared state that the popups, the
 * template loader and the listeners read and write.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callbacks.GlobalLayoutRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.EventRecord;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillSubclassPop;
import com.quasavik.mylibrary.pop.BillWalletChoosePop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.kyleduo.switchbutton.SwitchButton;
import app.disposal.HabitUtils;
import app.holder.SettingsPanelHolder;
import app.bill.ui.BillWalletFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.reflect.w_2;
import org.slf4j.helpers.g_2;
import io.reactivex.rxjava3.core.Observable;

/**
 * Holds the two chosen wallets and each side's class and subclass. Popup and click listeners are
 * built with a side index so their results come back to the matching side.
 */
public class BillWalletRechargeActivity extends AppCompatActivity
{   public static final int SIDE_FROM = 0;
    /**
     * Built once all required views are found in onCreate. It is null before that, so no other
     * method may run until onCreate has finished.
     */
    public SettingsPanelHolder binding;
    /**
     * Set only through setWallet; either may be null. loadTempRecharge needs both to be non-null
     * and to have a non-empty name.
     */
    public BillWalletBean outWallet, inWallet;
    /**
     * The current selection for each side. It is passed to the popups as the preselected value and
     * is overwritten when a template row is found.
     */
    public String outClass, outSubclass, inClass, inSubclass;
    /**
     * The last template row loaded, or null when there is none or the wallet pair is incomplete.
     * Its EventRecord fields carry template columns under unrelated names; the mapping is at the
     * record assignment below.
     */
    public EventRecord tempRecharge;
    public FlowLayoutPop flowLayoutPop;
    /**
     * Kept as a field so onDestroy can remove the exact listener instance it registered.
     */
    public GlobalLayoutRunner layoutListener;
    /**
     * Reads the side's current wallet name from its label and gives it to the wallet chooser as
     * the current choice. The listener is tagged with the same side index i so the pick is routed
     * back to that side.
     */
    public final void showWalletChoosePop(int i)
    {
        TextView textView;
        // Only SIDE_FROM reads textNine; any other value falls through to the incoming label
        // textFive.
        if (i == SIDE_FROM) textView = binding.textNine;
        else textView = binding.textFive;
        String textViewText = textView.getText().toString();
        BillWalletChoosePop billWalletChoosePop = new BillWalletChoosePop(getApplicationContext(), textViewText);
        billWalletChoosePop.listener = new BillWalletRechargeListener(this, i);
        billWalletChoosePop.showPopupWindow();
    }
    /**
     * Closes the soft keyboard before a popup opens.
     */
    public final void hideKeyboard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both checks are needed: with no focused view there is no window token to pass, so hiding
        // is skipped. Clearing textOne's focus still runs in every case.
        if (inputMethodManager != null && getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        binding.textOne.clearFocus();
    }
    /**
     * Groups the bill classes for side i into one ChoiceGroup per class, each holding its
     * subclasses, and opens the flow-layout popup preselected with that side's class and subclass.
     */
    public final void showClassPop(int i)
    {
        hideKeyboard();
        // The side index is passed in string form, so 0 becomes "0" and 1 becomes "1".
        ArrayList<BillClassBean> billClassBeans = w_2.getBillClasses(getApplicationContext(), String.valueOf(i));
        ArrayList<ChoiceGroup> list = new ArrayList<>();
        // LinkedHashMap keeps the groups in the order their class first appears. For example,
        // entries (A,a1), (B,b1), (A,a2) give the groups A:[a1,a2] then B:[b1].
        LinkedHashMap<String, ChoiceGroup> linkedHashMap = new LinkedHashMap<>();
        for (BillClassBean billClassBean : billClassBeans)
        {
            String category = billClassBean.getMyClass();
            // The first entry of a class creates its empty group. Later entries only append, so
            // repeated subclass names are kept as repeats.
            if (!linkedHashMap.containsKey(category)) linkedHashMap.put(category, new ChoiceGroup(category, new ArrayList<>()));
            linkedHashMap.get(category).options.add(billClassBean.getSubclass());
        }
        list.addAll(linkedHashMap.values());
        // The popup gets a new list built from the grouped values, and the listener is tagged with
        // side i like the other popups.
        flowLayoutPop = new FlowLayoutPop(getApplicationContext(), new ArrayList<>(list), i == SIDE_FROM ? outClass : inClass, i == SIDE_FROM ? outSubclass : inSubclass, false, new BillWalletRechargeListener(this, i));
        flowLayoutPop.showPopupWindow();
    }
    /**
     * Opens the subclass picker for side i, or shows a long toast and no popup when there are no
     * bill classes for that side.
     */
    public final void showSubclassPop(int i)
    {
        hideKeyboard();
        ArrayList<BillClassBean> billClassBeans = w_2.getBillClasses(getApplicationContext(), String.valueOf(i));
        if (billClassBeans.isEmpty()) AppDataUtils.showLongToast(getApplicationContext(), "暂无数据");
        else
        {
            // Passes the side's current class as the starting point, along with the full
            // unfiltered class list.
            BillSubclassPop billSubclassPop = new BillSubclassPop(getApplicationContext(), i == SIDE_FROM ? outClass : inClass, billClassBeans);
            billSubclassPop.classPickListener = new BillWalletRechargeListener(this, i);
            billSubclassPop.showPopupWindow();
        }
    }
    // Prefills classes and remarks from the saved template for the chosen wallet pair.
    public final void loadTempRecharge()
    {
        // Any missing wallet or empty wallet name clears the template and returns early. Without
        // this, a template from an earlier wallet pair would stay in tempRecharge.
        if (outWallet == null || inWallet == null || TextUtils.isEmpty(outWallet.getName()) || TextUtils.isEmpty(inWallet.getName()))
        {
            tempRecharge = null;
            return;
        }
        String inWalletName = inWallet.getName();
        EventRecord record = null;
        Context context = getApplicationContext();
        // A new helper is opened on each call and closed after the cursor, so nothing is held
        // between calls.
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        // The bind arguments below are given in the same order as the placeholders: incoming
        // wallet name first, then outgoing.
        String whereClause = "transfer_in_wallet = ? AND transfer_out_wallet = ?";
        Cursor cursor = sqLiteDatabase.query("bill_wallet_recharge_temp", new String[]{
                                "id", "transfer_in_wallet", "transfer_out_wallet", "transfer_in_class",
                                "transfer_in_subclass", "transfer_in_remark", "transfer_out_class",
                                "transfer_out_subclass", "transfer_out_remark", "amount"
                        }, whereClause, new String[]{
                                inWalletName,
                                this.outWallet.getName()
                        }, null, null, null);
        // Only the first matching row is read. When there is no row, record stays null and the
        // views are left as they are.
        if (cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            cursor.getString(cursor.getColumnIndexOrThrow("transfer_in_wallet"));
            cursor.getString(cursor.getColumnIndexOrThrow("transfer_out_wallet"));
            String transferInClass = cursor.getString(cursor.getColumnIndexOrThrow("transfer_in_class"));
            String transferInSubclass = cursor.getString(cursor.getColumnIndexOrThrow("transfer_in_subclass"));
            String transferInRemark = cursor.getString(cursor.getColumnIndexOrThrow("transfer_in_remark"));
            String transferOutClass = cursor.getString(cursor.getColumnIndexOrThrow("transfer_out_class"));
            String transferOutSubclass = cursor.getString(cursor.getColumnIndexOrThrow("transfer_out_subclass"));
            String transferOutRemark = cursor.getString(cursor.getColumnIndexOrThrow("transfer_out_remark"));
            cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
            // Maps the columns into EventRecord: kind=id, title=in class, date=in subclass,
            // startTime=in remark, endTime=out class, location=out subclass, remark=out remark.
            // The fill-in code below reads them back in that mapping.
            record = new EventRecord();
            record.kind = id;
            record.title = transferInClass;
            record.date = transferInSubclass;
            record.startTime = transferInRemark;
            record.endTime = transferOutClass;
            record.location = transferOutSubclass;
            record.remark = transferOutRemark;
        }
        // The cursor is closed before its helper, and both are closed before any view is touched.
        cursor.close();
        databaseHelper.close();
        tempRecharge = record;
        // With no row found, the existing class and subclass fields and their labels stay as the
        // user left them.
        if (tempRecharge == null) return;
        // The outgoing side comes from endTime and location, following the mapping above.
        outClass = tempRecharge.endTime;
        outSubclass = tempRecharge.location;
        binding.textSix.setText(outClass);
        ((TextView) binding.viewThree).setText(outSubclass);
        // The incoming side comes from title and date.
        inClass = tempRecharge.title;
        inSubclass = tempRecharge.date;
        binding.textSeven.setText(inClass);
        ((TextView) binding.viewFour).setText(inSubclass);
        ((EditText) binding.textTwo).setText(tempRecharge.remark);
        // Moves the cursor to the end of the filled remark so new typing appends to it and does
        // not land at the start.
        EditText editText = (EditText) binding.textTwo;
        editText.setSelection(editText.getText().toString().length());
        // startTime holds the incoming remark, which goes into textThree. The outgoing remark went
        // into textTwo just above.
        String startTime = tempRecharge.startTime;
        ((EditText) binding.textThree).setText(startTime);
        EditText editText2 = (EditText) binding.textThree;
        editText2.setSelection(editText2.getText().toString().length());
    }
    /**
     * Stores billWallet on side i and shows its logo on both of that side's icons and its name on
     * the side's label. A null wallet clears the side to the default wallet icon and an empty
     * name.
     */
    public final void setWallet(int i, BillWalletBean billWallet)
    {
        // logoResFor is only called for a non-null wallet, so a null wallet never reaches
        // getLogo().
        int logoResFor = billWallet == null ? R.drawable.icon_wallet : BillWalletFragment.logoResFor(billWallet.getLogo());
        String name = billWallet == null ? "" : billWallet.getName();
        if (i == SIDE_FROM)
        {
            outWallet = billWallet;
            ((ImageView) binding.imageThree).setImageResource(logoResFor);
            ((ImageView) binding.imageFour).setImageResource(logoResFor);
            binding.textNine.setText(name);
        } else
        {
            inWallet = billWallet;
            ((ImageView) binding.imageFive).setImageResource(logoResFor);
            ((ImageView) binding.imageSix).setImageResource(logoResFor);
            binding.textFive.setText(name);
        }
        // Recomputes the textFour switch from both sides after every change. It is turned off when
        // either wallet has type 1 and on otherwise. For example, out type 1 and in type 0 gives
        // off, and both type 0 gives on. setCheckedNoEvent changes the state without firing the
        // switch's change listener.
        if ((outWallet != null && outWallet.getType() == 1) || (inWallet != null && inWallet.getType() == 1))
        {
            ((SwitchButton) binding.textFour).setCheckedNoEvent(false);
        } else ((SwitchButton) binding.textFour).setCheckedNoEvent(true);
    }
    /**
     * Sets the status bar style, inflates the layout, finds every required view and builds the
     * holder. It then sets the defaults and subscribes one click handler per tappable view.
     */
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Dark status-bar text is used only outside night mode, so the text stays readable on a
        // light bar.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated with no parent and not attached. The root is attached later by setContentView.
        View viewInflate = getLayoutInflater().inflate(R.layout.activity_bill_wallet_recharge, null, false);
        int id = R.id.et_price;
        // Each required view is looked up in turn, and id is updated before each lookup. A null
        // result falls out of the nested ifs to the throw at the end with id still naming that
        // view.
        EditText editText = (EditText) g_2.findDescendantById(viewInflate, id);
        if (editText != null)
        {
            id = R.id.et_remark;
            EditText editText2 = (EditText) g_2.findDescendantById(viewInflate, id);
            if (editText2 != null)
            {
                id = R.id.et_remark_2;
                EditText editText3 = (EditText) g_2.findDescendantById(viewInflate, id);
                if (editText3 != null)
                {
                    id = R.id.iv_change;
                    ImageView imageView = (ImageView) g_2.findDescendantById(viewInflate, id);
                    if (imageView != null)
                    {
                        id = R.id.iv_close;
                        ImageView imageView2 = (ImageView) g_2.findDescendantById(viewInflate, id);
                        if (imageView2 != null)
                        {
                            id = R.id.iv_left_icon;
                            ImageView imageView3 = (ImageView) g_2.findDescendantById(viewInflate, id);
                            if (imageView3 != null)
                            {
                                id = R.id.iv_left_icon_top;
                                ImageView imageView4 = (ImageView) g_2.findDescendantById(viewInflate, id);
                                if (imageView4 != null)
                                {
                                    id = R.id.iv_right_icon;
                                    ImageView imageView5 = (ImageView) g_2.findDescendantById(viewInflate, id);
                                    if (imageView5 != null)
                                    {
                                        id = R.id.iv_right_icon_top;
                                        ImageView imageView6 = (ImageView) g_2.findDescendantById(viewInflate, id);
                                        if (imageView6 != null)
                                        {
                                            id = R.id.iv_save;
                                            ImageView imageView7 = (ImageView) g_2.findDescendantById(viewInflate, id);
                                            if (imageView7 != null)
                                            {
                                                id = R.id.ll_bottom;
                                                LinearLayout linearLayout = (LinearLayout) g_2.findDescendantById(viewInflate, id);
                                                if (linearLayout != null)
                                                {
                                                    id = R.id.ll_left;
                                                    LinearLayout linearLayout2 = (LinearLayout) g_2.findDescendantById(viewInflate, id);
                                                    if (linearLayout2 != null)
                                                    {
                                                        // The inflated root itself is the LinearLayout that
                                                        // becomes the content view. It is passed twice to
                                                        // the holder, as the first and the fourteenth
                                                        // argument.
                                                        LinearLayout linearLayout3 = (LinearLayout) viewInflate;
                                                        id = R.id.ll_right;
                                                        LinearLayout linearLayout4 = (LinearLayout) g_2.findDescendantById(viewInflate, id);
                                                        if (linearLayout4 != null)
                                                        {
                                                            id = R.id.ll_top;
                                                            LinearLayout linearLayout5 = (LinearLayout) g_2.findDescendantById(viewInflate, id);
                                                            if (linearLayout5 != null)
                                                            {
                                                                id = R.id.switch_exclude_income;
                                                                SwitchButton switchButton = (SwitchButton) g_2.findDescendantById(viewInflate, id);
                                                                if (switchButton != null)
                                                                {
                                                                    id = R.id.switch_temp;
                                                                    SwitchButton switchButton2 = (SwitchButton) g_2.findDescendantById(viewInflate, id);
                                                                    if (switchButton2 != null)
                                                                    {
                                                                        id = R.id.tv_class;
                                                                        TextView textView = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                        if (textView != null)
                                                                        {
                                                                            id = R.id.tv_class_2;
                                                                            TextView textView2 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                            if (textView2 != null)
                                                                            {
                                                                                id = R.id.tv_date;
                                                                                TextView textView3 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                                if (textView3 != null)
                                                                                {
                                                                                    id = R.id.tv_left_name;
                                                                                    TextView textView4 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                                    if (textView4 != null)
                                                                                    {
                                                                                        id = R.id.tv_ok;
                                                                                        TextView textView5 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                                        if (textView5 != null)
                                                                                        {
                                                                                            id = R.id.tv_right_name;
                                                                                            TextView textView6 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                                            if (textView6 != null)
                                                                                            {
                                                                                                id = R.id.tv_subclass;
                                                                                                TextView textView7 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                                                if (textView7 != null)
                                                                                                {
                                                                                                    id = R.id.tv_subclass_2;
                                                                                                    TextView textView8 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                                                    if (textView8 != null)
                                                                                                    {
                                                                                                        id = R.id.tv_submit;
                                                                                                        TextView textView9 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                                                        if (textView9 != null)
                                                                                                        {
                                                                                                            id = R.id.tv_title;
                                                                                                            TextView textView10 = (TextView) g_2.findDescendantById(viewInflate, id);
                                                                                                            if (textView10 != null)
                                                                                                            {
                                                                                                                // Holder construction happens only when all
                                                                                                                // twenty-six looked-up views are non-null.
                                                                                                                binding = new SettingsPanelHolder(linearLayout3, editText, editText2, editText3, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, switchButton, switchButton2, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10);
                                                                                                                setContentView(linearLayout3);
                                                                                                                ((SwitchButton) binding.textFour).setCheckedNoEvent(true);
                                                                                                                // Registered on viewTwo's tree observer and kept in
                                                                                                                // layoutListener so onDestroy can remove it.
                                                                                                                layoutListener = new GlobalLayoutRunner(this, 4);
                                                                                                                binding.viewTwo.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                                                                                                                // Starts the date label at the current time, with
                                                                                                                // minute precision in 24-hour form using the device
                                                                                                                // locale.
                                                                                                                binding.textEight.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
                                                                                                                // An optional wallet passed in the "bean" extra is
                                                                                                                // placed on the outgoing side when its type is 0 and
                                                                                                                // on the incoming side for any other type. This also
                                                                                                                // recomputes the switch.
                                                                                                                BillWalletBean billWalletBean = (BillWalletBean) getIntent().getSerializableExtra("bean");
                                                                                                                if (billWalletBean != null)
                                                                                                                {
                                                                                                                    if (billWalletBean.getType() == SIDE_FROM) setWallet(SIDE_FROM, billWalletBean);
                                                                                                                    else setWallet(1, billWalletBean);
                                                                                                                }
                                                                                                                // Each click stream keeps only the first tap in any
                                                                                                                // 300 ms window, so a quick double tap reaches its
                                                                                                                // handler once. Handlers are numbered 0 to 9, one
                                                                                                                // per view, so one handler class can tell the taps
                                                                                                                // apart.
                                                                                                                Observable observable = HabitUtils.clicks(binding.imageTwo);
                                                                                                                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                                                                                                                observable.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, SIDE_FROM));
                                                                                                                Observable observable2 = HabitUtils.clicks(binding.rootFrame);
                                                                                                                observable2.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 1));
                                                                                                                Observable observable3 = HabitUtils.clicks(binding.volumeView);
                                                                                                                observable3.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 2));
                                                                                                                Observable observable4 = HabitUtils.clicks(binding.imageOne);
                                                                                                                observable4.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 3));
                                                                                                                Observable observable5 = HabitUtils.clicks(binding.textSix);
                                                                                                                observable5.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 4));
                                                                                                                Observable observable6 = HabitUtils.clicks(binding.viewThree);
                                                                                                                observable6.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 5));
                                                                                                                Observable observable7 = HabitUtils.clicks(binding.textSeven);
                                                                                                                observable7.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 6));
                                                                                                                Observable observable8 = HabitUtils.clicks(binding.viewFour);
                                                                                                                observable8.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 7));
                                                                                                                Observable observable9 = HabitUtils.clicks(binding.textEight);
                                                                                                                observable9.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 8));
                                                                                                                Observable observable10 = HabitUtils.clicks(binding.viewFive);
                                                                                                                observable10.throttleFirst(300, timeUnit).subscribe(new WalletRechargeHandler(this, 9));
                                                                                                                // Success returns here so control never reaches the
                                                                                                                // missing-view exception below.
                                                                                                                return;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // At this point id is the first required view whose lookup returned null. Its resource
        // name is put in the exception message.
        String resourceName = viewInflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Removes the layout listener only if onCreate got far enough to register it. When onCreate
     * threw earlier, layoutListener is null and the guard keeps binding from being touched.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (layoutListener != null)
            binding.viewTwo.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
