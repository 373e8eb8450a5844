/*
 * Watches text edits on the investment record screen. Action 0 only calls updatePnlText. Any other
 * action turns the amount typed in one field into a running total shown in a second field, and the
 * activity's updating flag guards against recursion.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.EditText;

public final class BillInvestRecordTextWatcher extends com.google.android.material.internal.SimpleTextWatcher {
    public final int action;
    public final BillInvestRecordEditActivity activity;

    public BillInvestRecordTextWatcher(BillInvestRecordEditActivity billInvestRecordEditActivity, int action) {
        super(1);
        this.action = action;
        this.activity = billInvestRecordEditActivity;
    }

    @Override // com.google.android.material.internal.SimpleTextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int action = this.action;
        BillInvestRecordEditActivity billInvestRecordEditActivity = this.activity;
        switch (action) {
            case 0:
                int defaultCode = BillInvestRecordEditActivity.defaultCode;
                billInvestRecordEditActivity.updatePnlText();
                return;
            default:
                // updating is true while this watcher writes into the total field, so changes it
                // causes itself are ignored.
                if (billInvestRecordEditActivity.updating) {
                    return;
                }
                String text = CommonHelper.getTrimmedText((EditText) billInvestRecordEditActivity.binding.d);
                // An empty or unparsable entry leaves the total field as it is.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                double parseDouble;
                try {
                    parseDouble = Double.parseDouble(text);
                } catch (Exception unused) {
                    return;
                }
                // The total is the activity's previous value plus the entry, formatted by
                // amountFormat. A previous value of 1000 and a typed 250.5 give 1250.5.
                double recordValue = billInvestRecordEditActivity.getPreviousValue() + parseDouble;
                String format = billInvestRecordEditActivity.amountFormat.format(recordValue);
                if (billInvestRecordEditActivity.updating) {
                    return;
                }
                // The flag is set just before setText and cleared right after, so any watcher
                // fired by this write sees it as true.
                billInvestRecordEditActivity.updating = true;
                ((EditText) billInvestRecordEditActivity.binding.e).setText(format);
                billInvestRecordEditActivity.updating = false;
                return;
        }
    }
}
