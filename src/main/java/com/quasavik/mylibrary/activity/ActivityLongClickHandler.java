/*
 * Handles long presses for two activities, chosen by the type given at construction. Type 0 opens
 * a bill list popup on a BillRecurringAddActivity and wires it to a DispatchListener. Any other
 * type sets a DrinkAddActivity's value to zero and refreshes its progress.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.quasavik.mylibrary.pop.BillListPop;

public final class ActivityLongClickHandler implements View.OnLongClickListener {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public ActivityLongClickHandler(androidx.appcompat.app.AppCompatActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = this.type;
        androidx.appcompat.app.AppCompatActivity baseActivity = this.activity;
        // Each branch casts the stored activity, so the type must match the activity passed in or
        // a ClassCastException is thrown. Both branches return true, so the long press is
        // consumed.
        switch (i) {
            case 0:
                BillRecurringAddActivity billRecurringAddActivity = (BillRecurringAddActivity) baseActivity;
                int i2 = BillRecurringAddActivity.NONE;
                billRecurringAddActivity.getClass();
                BillListPop billListPop = new BillListPop(billRecurringAddActivity.getApplicationContext(), false);
                billListPop.listener = new DispatchListener(billRecurringAddActivity, 11);
                billListPop.showPopupWindow();
                return true;
            default:
                DrinkAddActivity drinkAddActivity = (DrinkAddActivity) baseActivity;
                drinkAddActivity.value = 0;
                drinkAddActivity.updateProgress();
                return true;
        }
    }
}
