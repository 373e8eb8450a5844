/*
 * Popup that shows the details of one BillPayBean and slides in from the bottom. It offers close,
 * edit, copy, delete and favorite buttons, each feeding a throttled click stream into
 * BillPayDetailAction with codes 0 to 4. During construction it queries the bill_favorite table
 * once to set the initial favorite flag and icon, then fills price, type, category, account,
 * dates, refund and remark views. hideActionButtons removes the four action icons and leaves close
 * available.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;
import app.disposal.HabitUtils;

public class BillPayDetailPop extends BasePopupWindow {
    /**
     * Set from whether a bill_favorite row exists for this bill when the popup is built; the
     * favorite icon is chosen from the same value.
     */
    public boolean favorite = false;

    public final BillPayBean bill;
    public Runnable dismissTask;
    public final ImageView editButton;
    public final ImageView copyButton;
    public final ImageView deleteButton;
    public final ImageView favoriteButton;
    /**
     * Base for the action codes: close 0, edit 1, copy 2, delete 3, favorite 4.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * 账单详情
     */
    public BillPayDetailPop(Context context, BillPayBean bill) {
        super(context);
        setContentView(R.layout.pop_bill_detail);
        this.bill = bill;

        editButton = findViewById(R.id.iv_edit);
        copyButton = findViewById(R.id.iv_copy);
        deleteButton = findViewById(R.id.iv_del);
        favoriteButton = findViewById(R.id.iv_favorite);

        TextView priceView = findViewById(R.id.tv_price);
        TextView typeView = findViewById(R.id.tv_type);
        TextView classView = findViewById(R.id.tv_class);
        TextView accountView = findViewById(R.id.tv_account);
        TextView dateView = findViewById(R.id.tv_date);
        TextView remarkView = findViewById(R.id.tv_remark);
        TextView refundView = findViewById(R.id.tv_refund);
        View refundLayout = findViewById(R.id.ll_refund);
        // Every button uses a 300 ms throttleFirst, so only the first tap in each window reaches
        // BillPayDetailAction.
        HabitUtils.clicks(findViewById(R.id.iv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillPayDetailAction(this, DEFAULT_MODE));
        HabitUtils.clicks(editButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillPayDetailAction(this, DEFAULT_MODE + 1));
        HabitUtils.clicks(copyButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillPayDetailAction(BillPayDetailPop.this, DEFAULT_MODE + 2));
        HabitUtils.clicks(deleteButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillPayDetailAction(this, DEFAULT_MODE + 3));
        HabitUtils.clicks(favoriteButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillPayDetailAction(this, DEFAULT_MODE + 4));
        Activity activity2 = getContext();
        String billId = bill.getId();
        SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(activity2);
        // Only whether a matching row exists matters, so just the id column is selected.
        Cursor favoriteCursor =
                appDatabaseHelper.getReadableDatabase()
                        .query(
                                "bill_favorite",
                                new String[]{"id"},
                                "bill_id = ?",
                                new String[]{billId},
                                null,
                                null,
                                null
                        );

        // moveToFirst is true exactly when the query returned at least one row.
        boolean isCollected = favoriteCursor.moveToFirst();

        // Cursor and helper are closed right after reading, since the favorite state is needed
        // only once here.
        favoriteCursor.close();
        appDatabaseHelper.close();
        favorite = isCollected;

        favoriteButton.setImageResource(isCollected ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);

        // Expenses (type "0") show the final price; every other type shows the plain price.
        priceView.setText(AppUtils.formatPrice(
                bill.getType().equals("0") ? bill.getFinalPrice() : bill.getPrice()
        ));

        View originalPriceLayout = findViewById(R.id.ll_original_price);
        TextView originalPriceView = findViewById(R.id.tv_original_price);
        // The original-price row appears only for a positive amount, though its text is set either
        // way.
        originalPriceLayout.setVisibility(bill.getOriginalPrice() > 0 ? View.VISIBLE : View.GONE);
        originalPriceView.setText(AppUtils.formatPrice(bill.getOriginalPrice()));

        refundLayout.setVisibility(bill.hasRefundPrice() ? View.VISIBLE : View.GONE);
        refundView.setText(AppUtils.formatPrice(bill.getRefundPrice()));

        // Types other than "0", "1" and "2" leave the type view's text unchanged.
        switch (bill.getType()) {
            case "0":
                typeView.setText("支出");
                break;
            case "1":
                typeView.setText("收入");
                break;
            case "2":
                typeView.setText("来往");
                break;
        }

        classView.setText(bill.getMyClass() + " / " + bill.getSubclass());
        accountView.setText(bill.getAccount());
        dateView.setText(bill.getDate());

        View consumeTimeLayout = findViewById(R.id.ll_consume_time);
        TextView consumeTimeView = findViewById(R.id.tv_consume_time);

        // The consumption-time row is hidden when the bill has no actual time.
        consumeTimeLayout.setVisibility(TextUtils.isEmpty(bill.getActualTime()) ? View.GONE : View.VISIBLE);
        consumeTimeView.setText(bill.getActualTime());
        remarkView.setText(bill.getRemark());


        setOutSideDismiss(true);
    }

    /**
     * Hides edit, copy, delete and favorite; the close button stays visible.
     */
    public final void hideActionButtons() {
        editButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
    }

    /**
     * Slides out downward by the popup's own height over 500 ms and holds the end position.
     */
    @Override
    public final Animation onCreateDismissAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );

        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Slides in from one height below over 500 ms.
     */
    @Override
    public final Animation onCreateShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );

        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Shows the popup through showPopupWindow with no anchor view.
     */
    public void showPopup() {
        showPopupWindow();
    }
}
