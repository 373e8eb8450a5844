/*
 * Reports the outcome of a supplement save back to SupplementEditActivity. In every mode a failure
 * shows the message as a long toast. On success, action 0 closes the activity unless it is already
 * finishing or destroyed, and any other action calls saveNutrientsFrom with 0.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class SupplementEditCallback3 implements app.supplement.SupplementCallback {
    public final int action;
    public final SupplementEditActivity activity;

    public SupplementEditCallback3(SupplementEditActivity supplementEditActivity, int i) {
        this.action = i;
        this.activity = supplementEditActivity;
    }

    @Override // app.supplement.SupplementCallback
    public final void onError(String str) {
        int i = this.action;
        // The activity serves as the context from which the toast's application context is taken.
        Context context = this.activity;
        switch (i) {
            case 0:
                AppDataUtils.showLongToast(context.getApplicationContext(), str);
                return;
            default:
                AppDataUtils.showLongToast(context.getApplicationContext(), str);
                return;
        }
    }

    @Override // app.supplement.SupplementCallback
    public final void onSuccess(Object obj) {
        SupplementEditActivity supplementEditActivity = this.activity;
        int i = this.action;
        switch (i) {
            case 0: {
                // The success value carries no data; the cast to Void accepts only null.
                Void result = (Void) obj;
                switch (i) {
                    case 0:
                        // Skipping finish when the activity is already finishing or destroyed
                        // avoids acting on a screen that is going away.
                        if (!supplementEditActivity.isFinishing() && !supplementEditActivity.isDestroyed()) {
                            supplementEditActivity.finish();
                            return;
                        }
                        return;
                    default:
                        SupplementEditActivity.saveNutrientsFrom(supplementEditActivity, 0);
                        return;
                }
            }
            default: {
                Void result = (Void) obj;
                switch (i) {
                    case 0:
                        if (!supplementEditActivity.isFinishing() && !supplementEditActivity.isDestroyed()) {
                            supplementEditActivity.finish();
                            return;
                        }
                        return;
                    default:
                        // Nonzero action codes continue the save by calling saveNutrientsFrom with
                        // 0.
                        SupplementEditActivity.saveNutrientsFrom(supplementEditActivity, 0);
                        return;
                }
            }
        }
    }
}
