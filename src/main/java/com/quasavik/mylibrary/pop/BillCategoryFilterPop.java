/*
 * Shows a small popup with three category-filter labels, for class, subclass and remark. Each
 * label's throttled tap goes to a BillCategoryFilterAction holding the popup, the caller's
 * IndexChangeCallback and the label's index (0, 1 or 2). showAt then places the popup against a
 * given anchor view.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 账单分类筛选
 */
public class BillCategoryFilterPop extends BasePopupWindow {
    public BillCategoryFilterPop(Context context, IndexChangeCallback callback) {
        super(context);
        this.setContentView(R.layout.pop_bill_category_filter);

        // Taps within 300 ms of an acted-on tap are dropped, so a double tap reports the index
        // only once.
        clicksOf(findViewById(R.id.tv_category_class)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillCategoryFilterAction(this, callback, 0));

        clicksOf(findViewById(R.id.tv_category_subclass)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillCategoryFilterAction(this, callback, 1));

        clicksOf(findViewById(R.id.tv_category_remark)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillCategoryFilterAction(this, callback, 2));

    }


    /** Shows the filter below the tapped label (BillFilterListener). */
    public void showAt(View anchor) {
        // The popup is anchored to the passed view rather than centred.
        showPopupWindow(anchor);
    }
}
