package com.quasavik.mylibrary.pop;

import android.view.View;

public final class TodoRecordSelectClickListener implements View.OnClickListener {

    public final int action;
    public final TodoRecordSelectPop pop;

    public TodoRecordSelectClickListener(TodoRecordSelectPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void onClick(View view) {
        // Only action 0 dismisses directly; every other value goes through confirmSelection with
        // this pop.
        switch (action) {
            case 0: {
                final int defaultFlag = TodoRecordSelectPop.DEFAULT_FLAG;
                TodoRecordSelectPop pop = this.pop;
                pop.dismiss();

            }

            break;

            default: {
                TodoRecordSelectPop.confirmSelection(this.pop);
            }

            break;
        }
    }
}
