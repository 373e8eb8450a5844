/*
 * Popup offering edit, view and delete actions. Nothing is bound until showActions runs, and each
 * tap then reaches CoverEditClickHandler with index 0, 1 or 2 plus the caller's listener.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.content.Context;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class CoverEditPop extends BasePopupWindow {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public CoverEditPop(Context context) {
        super(context);
    }

    /**
     * Each button is throttled on its own, so only the first tap in a 300 ms window counts. Index
     * 0 is edit, 1 is view and 2 is delete.
     */
    public final void showActions(IndexClickListener ilistener) {
        clicksOf(findViewById(R.id.ll_edit)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CoverEditClickHandler(this, ilistener, 0));
        clicksOf(findViewById(R.id.ll_view)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CoverEditClickHandler(this, ilistener, 1));
        clicksOf(findViewById(R.id.ll_del)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new CoverEditClickHandler(this, ilistener, 2));
    }
}
