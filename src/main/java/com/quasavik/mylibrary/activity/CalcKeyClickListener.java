/*
 * Routes key taps on a bill-price calculator screen to its activity, with one listener per key
 * group and `kind`, fixed at construction, picking the action. Kinds 0–2 move focus to one of
 * three fields. Kinds 3 and 4 set a lock state. Kind 5 appends the tapped key's text to the
 * focused field, and any other kind deletes that field's last character. Every edit to a field is
 * followed by `activity.recalculate()`, so values that depend on the fields are refreshed right
 * away.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

public final class CalcKeyClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; every value above 5, and any negative value, ends in the
     * backspace branch.
     */
    public final int kind;
    public final BillPriceCalcActivity activity;

    public CalcKeyClickListener(BillPriceCalcActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final BillPriceCalcActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int min = BillPriceCalcActivity.DEFAULT_INT;
                activity.setFocusedField(0);
                return;
            }
            case 1: {
                int min = BillPriceCalcActivity.DEFAULT_INT;
                activity.setFocusedField(1);
                return;
            }
            case 2: {
                int min = BillPriceCalcActivity.DEFAULT_INT;
                activity.setFocusedField(2);
                return;
            }
            case 3: {
                int min = BillPriceCalcActivity.DEFAULT_INT;
                activity.setLockState(0);
                return;
            }
            case 4: {
                int min = BillPriceCalcActivity.DEFAULT_INT;
                activity.setLockState(1);
                return;
            }
            case 5: {
                int min = BillPriceCalcActivity.DEFAULT_INT;
                TextView focusedView = activity.getFocusedView();
                // Only one decimal point is allowed per value
                if (view.getId() != R.id.btnPoint || !focusedView.getText().toString().contains(".")) {
                    // Relies on the clicked view being a TextView whose label is the character to
                    // insert, so the point key adds "." only while the field has none yet.
                    focusedView.append(((TextView) view).getText());
                    activity.recalculate();
                }
                return;
            }
            default: {
                int min = BillPriceCalcActivity.DEFAULT_INT;
                TextView focusedView = activity.getFocusedView();
                String price = focusedView.getText().toString();
                // Backspace on an empty field does nothing and skips recalculation; otherwise one
                // trailing character is removed, e.g. "12.5" becomes "12.".
                if (price.isEmpty()) {
                    return;
                }
                focusedView.setText(price.substring(0, price.length() - 1));
                activity.recalculate();
                return;
            }
        }
    }
}
