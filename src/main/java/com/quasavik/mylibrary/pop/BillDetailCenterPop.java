/*
 * Shows a centred popup with one bill's details: its amount coloured by type, remark,
 * struck-through original price, category, wallet logo, date, refund and cover image. The remark
 * is also matched against the shopping entries, which reveals a buy row and extracts buyNote.
 * Seven action rows report their taps to BillDetailCenterActions by index. On dismissal, onDismiss
 * runs onConfirm if deleteRequested is true, and onCancel otherwise. The static duplicateBill
 * copies a bill into the bill_pay table, adjusts or creates its wallet row and posts change
 * events.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;
import static app.data2.AppDataUtils.getFileInFilesDir;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.session.TargetlessCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.ShoppingSearchLauncher;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.home.MultiCallback;
import org.greenrobot.eventbus.EventBus;
import model.FlagState;
import model.BillDataChangedEvent;
import razerdp.basepopup.BasePopupWindow;
import app.bill.ui.BillWalletFragment;

/**
 * 账单详情
 */
public class BillDetailCenterPop extends BasePopupWindow {
    public final BillPayBean bill;
    public final Runnable onCancel;
    public final Runnable onConfirm;
    public boolean autoDismiss = true;
    /**
     * onDismiss reads this to choose between onConfirm and onCancel.
     */
    public boolean deleteRequested = false;

    public Runnable pendingAction;
    public static final int INITIAL_OFFSET = 0;

    /**
     * This is the first shopping entry whose payload matches the remark, or null if none does; the
     * buy row is shown only when it is set.
     */
    public final MultiCallback buyCategory;
    public final TextView deleteText;

    /**
     * This holds the text after "payload-" in the trimmed remark, trimmed again, and stays empty
     * when the remark equals the payload exactly.
     */
    public String buyNote = "";

    public BillDetailCenterPop(Context context, BillPayBean bill, Runnable onCancel, Runnable onConfirm) {
        super(context);
        this.setContentView(R.layout.pop_bill_detail_center);

        this.bill = bill;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;

        ImageView mIvCover = this.findViewById(R.id.iv_cover);
        LinearLayout mLinearLayout = this.findViewById(R.id.ll_info);
        TextView mTvAmount = this.findViewById(R.id.tv_price);
        // Only expenses (type "0") get a "- " prefix, so a price of 12.5 shows as "- 12.5"; income
        // and transfers show the bare number.
        mTvAmount.setText((bill.getType().equals("0") ? "- " : "") + bill.getPrice());

        // Types other than "0", "1" and "2" keep the colour set by the layout.
        switch (bill.getType()) {
            case "0":
                mTvAmount.setTextColor(getContext().getColor(R.color.color_red));
                break;
            case "1":
                mTvAmount.setTextColor(getContext().getColor(R.color.color_green));
                break;
            case "2":
                mTvAmount.setTextColor(getContext().getColor(R.color.color_green));
                break;
        }


        if (TextUtils.isEmpty(bill.getRemark())) {
            this.findViewById(R.id.tv_remark).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.tv_remark).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.tv_remark)).setText(bill.getRemark());
        }

        // The original price is shown, with a strikethrough, only when it is above zero.
        if (bill.getOriginalPrice() > 0) {
            TextView mTvOriginalPrice = this.findViewById(R.id.tv_original_price);
            mTvOriginalPrice.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(String.valueOf(bill.getOriginalPrice()));
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), 0);
            mTvOriginalPrice.setText(spannableString);
        } else {
            this.findViewById(R.id.tv_original_price).setVisibility(View.GONE);
        }

        ((TextView) this.findViewById(R.id.tv_class)).setText(bill.getMyClass() + " / " + bill.getSubclass());

        ((TextView) this.findViewById(R.id.tv_account)).setText(bill.getAccount());

        ImageView mIvWalletLogo = this.findViewById(R.id.iv_wallet_logo);

        BillWalletBean billWallet = AppDataUtils.findBillWalletByName(getContext(), bill.getAccount());
        if (billWallet != null && billWallet.getLogo().startsWith("android://")) {
            File file = getFileInFilesDir(getContext(), billWallet.getLogo().substring(10));
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 3)));
            Glide.with(getContext()).load(file.getAbsolutePath()).apply(requestOptions).into(mIvWalletLogo);
        } else {
            // When no wallet is found, an empty string is passed, so logoResFor picks the image
            // for a blank logo name.
            mIvWalletLogo.setImageResource(BillWalletFragment.logoResFor(billWallet != null ? billWallet.getLogo() : ""));
        }

        ((TextView) this.findViewById(R.id.tv_date)).setText(bill.getDate());

        // 按备注匹配购物分类
        MultiCallback found = null;
        MultiCallback[] categories = ShoppingSearchLauncher.shoppingApps;
        String remarkToMatch = bill.getRemark();
        if (!TextUtils.isEmpty(remarkToMatch)) {
            String trimmedRemark = remarkToMatch.trim();
            // Only the first seven entries of shoppingApps are checked, and the first match wins.
            // A remark " X-socks " is trimmed to "X-socks", which matches payload "X".
            for (int i = 0; i < 7; i++) {
                MultiCallback category = categories[i];
                if (trimmedRemark.equals((String) category.payload)
                        || trimmedRemark.startsWith((String) category.payload + "-")) {
                    found = category;
                    break;
                }
            }
        }
        buyCategory = found;
        if (buyCategory != null) {
            String remark = bill.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                String trimmed = remark.trim();
                String prefixType = buyCategory.payload + "-";
                // When the remark is only the payload with no "-" suffix, buyNote keeps its empty
                // default.
                if (trimmed.startsWith(prefixType)) {
                    buyNote = trimmed.substring(prefixType.length()).trim();
                }
            }
            // The entry's count value is used as the drawable resource for the buy icon.
            this.findViewById(R.id.ll_buy).setVisibility(View.VISIBLE);
            ((ImageView) this.findViewById(R.id.iv_buy_icon)).setImageResource(buyCategory.count);
        }

        // When the refund is zero or less, the refund row keeps its layout visibility.
        if( bill.getRefundPrice()>0 ){
            this.findViewById(R.id.ll_refund_price).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.tv_detail_refund_price)).setText(String.valueOf(bill.getRefundPrice()));
        }

        deleteText = this.findViewById(R.id.tv_delete_text);

        if (TextUtils.isEmpty(this.bill.getImage())) {
            mIvCover.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
            params.setMarginStart(0);
            mLinearLayout.setLayoutParams(params);
        } else {
            if (this.bill.getImage().startsWith("android://")) {
                File file = getFileInFilesDir(getContext(), this.bill.getImage().substring(10));
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5)));
                Glide.with(getContext()).load(file.getAbsolutePath()).apply(requestOptions).into(mIvCover);
                mIvCover.setVisibility(View.VISIBLE);
            } else {
                mIvCover.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
                params.setMarginStart(0);
                mLinearLayout.setLayoutParams(params);
            }
        }

        // These two taps are not throttled, unlike the action rows below.
        clicksOf(this.findViewById(R.id.rcf_info)).subscribe(new TargetlessCallback(25));

        clicksOf(this.findViewById(R.id.rcf_control)).subscribe(new TargetlessCallback(26));

        // The indices 0 to 6 tell BillDetailCenterActions which row was tapped; index 6 can only
        // fire when the buy row was made visible above.
        clicksOf(this.findViewById(R.id.ll_main)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillDetailCenterActions(this,0));

        clicksOf(this.findViewById(R.id.ll_edit)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillDetailCenterActions(this,1));

        clicksOf(this.findViewById(R.id.ll_copy)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillDetailCenterActions(this,2));

        clicksOf(this.findViewById(R.id.ll_delete)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillDetailCenterActions(this,3));

        clicksOf(this.findViewById(R.id.ll_temp)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillDetailCenterActions(this,4));

        clicksOf(this.findViewById(R.id.ll_calc)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillDetailCenterActions(this,5));

        clicksOf(this.findViewById(R.id.ll_buy)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillDetailCenterActions(this,6));


    }


    /**
     * Returns null, with nothing written to the database, when clone throws or returns null.
     */
    public static BillPayBean duplicateBill(Activity activity,BillPayBean source) {
        BillPayBean nb = null;
        try {
            nb = source.clone();
        } catch (Exception e) {
        }
        if (nb == null) {
            return null;
        }

        // The copy gets a new id made from a random UUID with its dashes removed, which leaves 32
        // hex characters. It is also dated now instead of keeping the source bill's date.
        nb.setId(UUID.randomUUID().toString().replace("-", ""));
        nb.setDate(AppUtils.now());

        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(activity);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues bv = new ContentValues();
        // A copied transfer is stored with blank class, subclass and account, so the wallet step
        // below skips it anyway.
        if (nb.getType().equals("2")) {// 根据转账记录生成转账记录
            bv.put("class", "");
            bv.put("subclass", "");
            bv.put("account", "");
        } else {
            bv.put("class", nb.getMyClass());
            bv.put("subclass", nb.getSubclass());
            bv.put("account", nb.getAccount());
        }
        bv.put("id", nb.getId());
        bv.put("price", nb.getPrice());
        bv.put("remark", nb.getRemark());
        bv.put("type", nb.getType());
        bv.put("book", nb.getBook());
        bv.put("date", nb.getDate());
        // The boolean is stored as 1 or 0.
        bv.put("not_calculate", nb.isNotCalculate() ? 1 : 0);
        bv.put("actual_time", nb.getActualTime());
        bv.put("image", nb.getImage());
        bv.put("original_price", nb.getOriginalPrice());
        bv.put("refund_price", nb.getRefundPrice());
        db.insert("bill_pay", null, bv);
        databaseHelper.close();

        // Only expense and income copies change a wallet. A wallet holding 100 with an impact of
        // -12.345 becomes 87.655, which rounds half up to 87.66.
        if (nb.getType().equals("0") || nb.getType().equals("1")) {
            BillWalletBean existingWallet = AppDataUtils.findBillWalletByName(activity, nb.getAccount());

            AppDatabaseHelper aDHelper = new AppDatabaseHelper(activity);
            SQLiteDatabase aDb = aDHelper.getWritableDatabase();

            ContentValues av = new ContentValues();
            if (existingWallet != null) {
                double newAmount = BigDecimal.valueOf(existingWallet.getAmount())
                        .add(BigDecimal.valueOf(nb.getWalletImpactAmount()))
                        .setScale(2, RoundingMode.HALF_UP)
                        .doubleValue();
                av.put("amount", newAmount);
                aDb.update("bill_wallet", av, "name = ?", new String[]{existingWallet.getName()});
            } else {
                av.put("name", nb.getAccount());
                av.put("amount", BigDecimal.valueOf(nb.getWalletImpactAmount())
                        .setScale(2, RoundingMode.HALF_UP)
                        .doubleValue());
                aDb.insert("bill_wallet", null, av);
            }

            aDHelper.close();
        }

        // The events are posted only after both database writes, so listeners that reload will see
        // the new bill and wallet amounts.
        EventBus.getDefault().post(new BillDataChangedEvent());
        EventBus.getDefault().post(new FlagState());

        return nb;
    }

    @Override
    public final void onDismiss() {
        // The superclass dismissal runs first, then exactly one of the two callbacks. Both
        // callbacks must be non-null, because whichever is chosen is run without a check.
        super.onDismiss();
        if ( deleteRequested ) {
            onConfirm.run();
        } else {
            onCancel.run();
        }
    }

    /** Shows the pop centred, as BillLastMonthFragment and BillWeekFragment call it. */
    public void show() {
        showPopupWindow();
    }
}
