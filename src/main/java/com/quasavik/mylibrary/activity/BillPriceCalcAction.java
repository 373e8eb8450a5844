/*
 * Click handler for the bill price calculator screen, with the action chosen by mode. Modes 0 and
 * 1 close the screen, 2 and 3 submit, 4 clears the focused field and recalculates, and any other
 * value opens a calculator popup on the focused field. Each incoming object is cast to Unit, so
 * only Unit events may be passed in.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import androidx.media3.session.ActivityActionHandler;

import com.quasavik.mylibrary.pop.CalcPop;

import function.ObjectConsumer;

import kotlin.Unit;

public final class BillPriceCalcAction implements ObjectConsumer {
    public final BillPriceCalcActivity activity;
    public final int mode;

    public BillPriceCalcAction(BillPriceCalcActivity billPriceCalcActivity, int i) {
        this.mode = i;
        this.activity = billPriceCalcActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.mode;
        BillPriceCalcActivity billPriceCalcActivity = this.activity;
        switch (i) {
            case 0:
                Unit event = (Unit) obj;
                int i2 = BillPriceCalcActivity.DEFAULT_INT;
                billPriceCalcActivity.finish();
                return;
            case 1:
                Unit event2 = (Unit) obj;
                int i3 = BillPriceCalcActivity.DEFAULT_INT;
                billPriceCalcActivity.finish();
                return;
            case 2:
                Unit event3 = (Unit) obj;
                int i4 = BillPriceCalcActivity.DEFAULT_INT;
                billPriceCalcActivity.submit();
                return;
            case 3:
                Unit event4 = (Unit) obj;
                int i5 = BillPriceCalcActivity.DEFAULT_INT;
                billPriceCalcActivity.submit();
                return;
            case 4:
                Unit event5 = (Unit) obj;
                int i6 = BillPriceCalcActivity.DEFAULT_INT;
                // recalculate runs right after the clear so the activity's computed values follow
                // the emptied field.
                billPriceCalcActivity.getFocusedView().setText("");
                billPriceCalcActivity.recalculate();
                return;
            default:
                Unit event6 = (Unit) obj;
                int i7 = BillPriceCalcActivity.DEFAULT_INT;
                TextView focusedView = billPriceCalcActivity.getFocusedView();
                // The popup is seeded with the focused field's current text and given an
                // ActivityActionHandler of kind 10 that holds the same field; it is built with the
                // application context rather than the activity.
                new CalcPop(billPriceCalcActivity.getApplicationContext(), focusedView.getText().toString(), new ActivityActionHandler(billPriceCalcActivity, focusedView, 10)).showPopupWindow();
                return;
        }
    }
}
