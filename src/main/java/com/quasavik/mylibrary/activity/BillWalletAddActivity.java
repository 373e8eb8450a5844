/*
 * Builds the screen for adding or editing one wallet. It binds the layout views and reads a choose
 * flag and a default type index from the intent. When a serialized wallet bean is passed it
 * switches to edit mode and fills name, amount, logo, type and colour; otherwise it focuses the
 * name field and opens the keyboard. updateTypeLabel, updateColor and updateLogo redraw the type
 * text, colour area and icon from walletType, color and logo, so those fields must be set before
 * the calls. Six click sources get listeners built with this activity and an index from 0 to 5,
 * and setResultData packs a wallet name and a deleted flag into an OK result.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bill.cloud.BillWalletApi;
import app.bill.ui.BillWalletFragment;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import app.net.AppUtils;
import app.zoom.ActivityWorkoutAiBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.Arrays;
import java.util.List;

public class BillWalletAddActivity extends AppCompatActivity {

    /**
     * List positions 0 to 3 are the wallet type codes, and walletType indexes into this list.
     */
    public static final List WALLET_TYPES = Arrays.asList("普通", "储值卡", "定期理财", "投资理财");
    /** The wallet types as app.bill.ui.WalletFinanceActions reads them (class initialisation): WALLET_TYPES. */
    public static final List items = WALLET_TYPES;

    public ActivityWorkoutAiBinding binding;

    /**
     * Wallet being edited, taken from the "bean" extra; null in add mode.
     */
    public BillWalletBean wallet;

    public BillWalletApi fileHelper;

    public String logo = "";

    /**
     * Colour string for Color.parseColor. When it is empty or cannot be parsed, the
     * color_translate resource is shown instead.
     */
    public String color = "";

    /**
     * Set from the "isChoose" extra; false when the extra is absent.
     */
    public boolean chooseMode = false;

    /**
     * Index into WALLET_TYPES; 0 unless the intent or the bean supplies another value.
     */
    public int walletType = 0;

    public boolean autoFocus = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // Look up every required view; the first one that is missing is reported by its resource name.
        View view = getLayoutInflater().inflate(R.layout.activity_bill_wallet_add, null, false);
        // missingId is updated before each lookup, so the throw at the end names the view whose
        // lookup returned null.
        int missingId = R.id.et_name;
        EditText nameEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
        if (nameEdit != null) {
            missingId = R.id.et_price;
            EditText priceEdit = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_price);
            if (priceEdit != null) {
                missingId = R.id.iv_close;
                ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                if (closeButton != null) {
                    missingId = R.id.iv_icon;
                    ImageView iconView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_icon);
                    if (iconView != null) {
                        missingId = R.id.iv_save;
                        ImageView saveButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                        if (saveButton != null) {
                            missingId = R.id.ll_show_type;
                            LinearLayout showTypeLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_show_type);
                            if (showTypeLayout != null) {
                                missingId = R.id.rcf_color;
                                RoundedCornerFrameLayout colorLayout = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                        R.id.rcf_color);
                                if (colorLayout != null) {
                                    missingId = R.id.tv_delete;
                                    TextView deleteView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
                                    if (deleteView != null) {
                                        missingId = R.id.tv_title;
                                        TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                        if (titleView != null) {
                                            missingId = R.id.tv_type;
                                            TextView typeView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_type);
                                            if (typeView != null) {
                                                binding = new ActivityWorkoutAiBinding((LinearLayout) view, nameEdit, priceEdit,
                                                        closeButton, iconView, saveButton, showTypeLayout, colorLayout,
                                                        deleteView, titleView, typeView, 5);
                                                setContentView(binding.getRoot());

                                                // After the store is created, the delete text is
                                                // underlined by OR-ing the underline bit into its
                                                // paint flags, which keeps the flags already set.
                                                fileHelper = AppDataUtils.createRemoteStore(this);
                                                ((TextView)binding.deleteView).getPaint().setFlags(((TextView)binding.deleteView).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                                if (getIntent().hasExtra("isChoose")) {
                                                    chooseMode = getIntent().getBooleanExtra("isChoose", false);
                                                }
                                                if (getIntent().hasExtra("defaultType")) {
                                                    walletType = getIntent().getIntExtra("defaultType", 0);
                                                    // An out-of-range default falls back to 0; for
                                                    // example, defaultType 7 or -1 becomes 0.
                                                    if (walletType < 0 || walletType > 3) {
                                                        walletType = 0;
                                                    }
                                                }

                                                if (getIntent().hasExtra("bean")) {
                                                    // In edit mode the bean's logo, type and colour
                                                    // replace the defaults, and the cursor is placed
                                                    // after the existing name and amount text.
                                                    wallet = (BillWalletBean) getIntent().getSerializableExtra("bean");
                                                    ((TextView)binding.titleView).setText("编辑钱包");
                                                    ((EditText)binding.nameEdit).setText(wallet.getName());
                                                    ((EditText)binding.nameEdit).setSelection(wallet.getName().length());
                                                    ((EditText)binding.priceEdit).setText(String.valueOf(wallet.getAmount()));
                                                    ((EditText)binding.priceEdit).setSelection(String.valueOf(wallet.getAmount()).length());
                                                    logo = wallet.getLogo();
                                                    updateLogo();
                                                    // The bean's type is not clamped here;
                                                    // updateTypeLabel shows entry 0 for any value
                                                    // outside 0 to 3.
                                                    walletType = wallet.getType();
                                                    color = wallet.getColor();
                                                    updateTypeLabel();
                                                } else {
                                                    // Add mode keeps the type taken from the intent and
                                                    // asks for the keyboard on the name field.
                                                    updateTypeLabel();
                                                    ((EditText)binding.nameEdit).requestFocus();
                                                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
                                                            .showSoftInput((EditText)binding.nameEdit, InputMethodManager.SHOW_IMPLICIT);
                                                }

                                                // Both calls run in either mode, so an empty colour
                                                // or logo still gets its default look.
                                                updateColor();
                                                updateLogo();

                                                // throttleFirst passes only the first click in each
                                                // 300 ms window, so a quick double tap on save or
                                                // delete runs its listener once.
                                                HabitUtils.clicks((ImageView)binding.closeButton).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                                                        .subscribe(new BillWalletAddListener(this, 0));
                                                HabitUtils.clicks((ImageView)binding.iconView).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                                                        .subscribe(new BillWalletAddListener(this, 1));
                                                HabitUtils.clicks((RoundedCornerFrameLayout)binding.colorLayout).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                                                        .subscribe(new BillWalletAddListener(this, 2));
                                                HabitUtils.clicks((LinearLayout)binding.showTypeLayout).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                                                        .subscribe(new BillWalletAddListener(this, 3));
                                                HabitUtils.clicks((ImageView)binding.saveButton).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                                                        .subscribe(new BillWalletAddListener(this, 4));
                                                HabitUtils.clicks((TextView)binding.deleteView).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                                                        .subscribe(new BillWalletAddListener(this, 5));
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
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Looks up WALLET_TYPES at walletType, or at 0 when the index is outside 0 to 3, so the get
     * call cannot go out of bounds.
     */
    public final void updateTypeLabel() {
        ((TextView)binding.typeView).setText((String) WALLET_TYPES.get(walletType < 0 || walletType > 3 ? 0 : walletType));
    }

    /**
     * An empty colour and any string that Color.parseColor rejects both fall back to the default
     * resource. For example, "#FF8800" is drawn, while "#GG" throws and falls back.
     */
    public final void updateColor() {
        if (TextUtils.isEmpty(color)) {
            ((RoundedCornerFrameLayout)binding.colorLayout).setBackgroundColor(getColor(R.color.color_translate));
            return;
        }
        try {
            ((RoundedCornerFrameLayout)binding.colorLayout).setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            ((RoundedCornerFrameLayout)binding.colorLayout).setBackgroundColor(getColor(R.color.color_translate));
        }
    }

    public final void updateLogo() {
        if (TextUtils.isEmpty(logo)) {
            ((ImageView)binding.iconView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ImageView)binding.iconView).setImageResource(R.drawable.icon_wallet);
            return;
        }
        if (logo.startsWith("android://")) {
            com.bumptech.glide.Glide.with(getApplicationContext())
                    .load(AppDataUtils.getFileInFilesDir(getApplicationContext()
                            , logo.substring(10)).getAbsolutePath())
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.icon_wallet)
                            .error(R.drawable.icon_wallet)
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 8.0F))))
                    .into((ImageView)binding.iconView);
        } else {
            ((ImageView)binding.iconView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ((ImageView)binding.iconView).setImageResource(BillWalletFragment.logoResFor(logo));
        }
    }

    /**
     * Only sets the result; the caller receives it when this activity finishes. isDelete is sent
     * as a separate flag next to the wallet name.
     */
    public final void setResultData(String walletName, boolean isDelete) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_wallet_name", walletName);
        intent.putExtra("extra_result_wallet_deleted", isDelete);
        setResult(Activity.RESULT_OK, intent);
    }
}
