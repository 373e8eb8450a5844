/*
 * Handles a keypad click for the amount field of BillAddActivity, with kind choosing the action.
 * Kind 0 appends the clicked key's label to the amount text. Any other kind shortens the text
 * through IntentBuilder.truncate. Both actions call updateSavings on the activity after the text
 * changes.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import text.IntentBuilder;

public final class BillAddKeyClickListener implements View.OnClickListener {

    // 0 appends the pressed key, anything else deletes the last character
    public final int kind;
    public final BillAddActivity activity;

    public BillAddKeyClickListener(BillAddActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        BillAddActivity billAddActivity = this.activity;
        switch (kind) {
            case 0:
                // A second decimal point is ignored
                if (((TextView) billAddActivity.binding.extraI).getText().toString().isEmpty()
                        || !((TextView) billAddActivity.binding.extraI).getText().toString().contains(".")
                        || view.getId() != R.id.btnPoint) {
                    // The clicked view is itself a TextView, so its own label is the text
                    // appended.
                    TextView textView = (TextView) view;
                    ((TextView) billAddActivity.binding.extraI).append(textView.getText());
                    // updateSavings is called after every change, so the activity always sees the
                    // current amount.
                    billAddActivity.updateSavings();
                }
                return;
            default:
                String amountText = ((TextView) billAddActivity.binding.extraI).getText().toString();
                // An empty amount is left alone, so delete on blank text calls neither truncate
                // nor updateSavings.
                if (!amountText.isEmpty()) {
                    String textFormat = IntentBuilder.truncate(amountText, 1, 0);
                    ((TextView) billAddActivity.binding.extraI).setText(textFormat);
                    billAddActivity.updateSavings();
                }
                return;
        }
    }
}
