/*
 * Bottom popup that shows one bill's amount, income or expense type, category and subcategory,
 * account, date and remark. The constructor wires close, edit, copy, delete and favorite actions,
 * checks the bill_favorite table to set isFavorite and the favorite icon, then fills the text
 * views. Edit, copy, delete and favorite go through throttled click streams to
 * BillDetailClickHandler instances given this popup and indices 0 to 3; bill, favoriteIcon and the
 * two flags are public fields they can reach.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillRecord;

import handlers.ViewClickHandler;

import java.util.concurrent.TimeUnit;

import observer.ConsumerObserver;

import popup.BillDetailClickHandler;

import razerdp.basepopup.BasePopupWindow;

import rxclick.ViewClicks;

import util.DatabaseHelper;

public class BillDetailPop extends BasePopupWindow {

    public final BillRecord bill;
    public final ImageView favoriteIcon;

    public boolean isChanged = false;
    /**
     * isFavorite starts false and is overwritten by the bill_favorite lookup before the
     * constructor returns.
     */
    public boolean isFavorite = false;

    public BillDetailPop(
            Context context,
            BillRecord bill,
            boolean isSelect
    ) {
        super(context);
        setContentView(R.layout.pop_bill_detail);
        this.bill = bill;

        ImageView editIcon = findViewById(R.id.iv_edit);
        ImageView copyIcon = findViewById(R.id.iv_copy);
        ImageView delIcon = findViewById(R.id.iv_del);
        favoriteIcon = findViewById(R.id.iv_favorite);
        TextView priceView = findViewById(R.id.tv_price);
        TextView typeView = findViewById(R.id.tv_type);
        TextView classView = findViewById(R.id.tv_class);
        TextView accountView = findViewById(R.id.tv_account);
        TextView timeView = findViewById(R.id.tv_date);
        TextView remarkView = findViewById(R.id.tv_remark);

        findViewById(R.id.iv_close).setOnClickListener(new ViewClickHandler(6, this));

        ViewClicks.clicks(editIcon)
                .throttle(TimeUnit.MILLISECONDS)
                .subscribe(new ConsumerObserver(new BillDetailClickHandler(this, 0)));

        ViewClicks.clicks(copyIcon)
                .throttle(TimeUnit.MILLISECONDS)
                .subscribe(new ConsumerObserver(new BillDetailClickHandler(this, 1)));

        ViewClicks.clicks(delIcon)
                .throttle(TimeUnit.MILLISECONDS)
                .subscribe(new ConsumerObserver(new BillDetailClickHandler(this, 2)));

        ViewClicks.clicks(favoriteIcon)
                .throttle(TimeUnit.MILLISECONDS)
                .subscribe(new ConsumerObserver(new BillDetailClickHandler(this, 3)));

        // 查询该账单是否已收藏
        DatabaseHelper dbHelper = new DatabaseHelper(getContext());
        // Fetches only the id column of rows whose bill_id equals this bill's id, passing the id
        // as a bound argument rather than placing it in the SQL text.
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "bill_favorite",
                new String[]{"id"},
                "bill_id = ?",
                new String[]{bill.getId()},
                null,
                null,
                null
        );
        // moveToFirst is true when at least one matching row exists; keeping that result lets the
        // cursor and helper close before the views are filled.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        dbHelper.close();
        isFavorite = exists;
        favoriteIcon.setImageResource(isFavorite ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
        priceView.setText(bill.price + "");
        // Type "0" shows 支出; any other value shows 收入.
        typeView.setText(bill.type.equals("0") ? "支出" : "收入");
        classView.setText(bill.category + " / " +bill.subCategory);
        accountView.setText(bill.account);
        timeView.setText(bill.date);
        remarkView.setText(bill.remark);

        // In select mode copy and delete are hidden, leaving close, edit and favorite.
        if (isSelect) {
            copyIcon.setVisibility(View.GONE);
            delIcon.setVisibility(View.GONE);
        }
        setOutSideDismiss(true);
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Dismiss slides the content down by its own height over 500 ms; fill-after holds the end
        // position instead of snapping back.
        TranslateAnimation bottomIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromX
                Animation.RELATIVE_TO_SELF, 0.0f, // toX
                Animation.RELATIVE_TO_SELF, 0.0f, // fromY
                Animation.RELATIVE_TO_SELF, 1.0f  // toY
        );
        bottomIn.setDuration(500);
        bottomIn.setFillAfter(true);
        return bottomIn;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Show is the reverse: it starts one own height below and slides up to its laid-out
        // position over 500 ms.
        TranslateAnimation bottomOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromX
                Animation.RELATIVE_TO_SELF, 0.0f, // toX
                Animation.RELATIVE_TO_SELF, 1.0f, // fromY
                Animation.RELATIVE_TO_SELF, 0.0f  // toY
        );
        bottomOut.setDuration(500);
        bottomOut.setFillAfter(true);
        return bottomOut;
    }

}
