/*
 * RxJava consumer for DataViewActivity actions that ignores the emitted item. Branch 0 closes the
 * activity, and any other branch opens DataViewAddActivity.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;

public final class DataViewActionListener implements io.reactivex.rxjava3.functions.Consumer {
    public final int branch;
    public final DataViewActivity activity;

    public DataViewActionListener(DataViewActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        int branch = this.branch;
        Activity activity = this.activity;
        switch (branch) {
            case 0:
                int i = DataViewActivity.DEFAULT_TYPE;
                activity.finish();
                return;
            default:
                int i5 = DataViewActivity.DEFAULT_TYPE;
                activity.getClass();
                // The explicit intent uses the activity itself as context, so the add screen opens
                // on top of this one and returning from it comes back here.
                activity.startActivity(new Intent(activity, DataViewAddActivity.class));
                return;
        }
    }
}
