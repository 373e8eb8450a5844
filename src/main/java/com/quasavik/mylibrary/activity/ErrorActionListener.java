/*
 * Button handlers for ErrorActivity chosen by mode. Mode 0 clears the saved error info and returns
 * to MainActivity. Mode 1 hands the activity to another component together with an
 * AdapterClickListener in mode 13. Any other mode opens SynchronizationActivity.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.quasavik.mylibrary.utils.AppPreferences;

import function.ObjectConsumer;
import kotlin.Unit;

public final class ErrorActionListener implements ObjectConsumer {
    public final int mode; public final ErrorActivity activity;
    public ErrorActionListener(ErrorActivity a, int mode) { this.mode=mode; this.activity=a; }
    @Override public void accept(Object data) {
        switch (mode) {
            case 0: { Unit it=(Unit) data;
                int defaultCode = ErrorActivity.defaultCode;
                // The stored error info is cleared before MainActivity is launched.
                AppPreferences.saveErrorInfo(activity, "", false);
                MainActivity.launch(activity); break; }
            case 1: { Unit it=(Unit) data;
                int defaultCode_1 = ErrorActivity.defaultCode;
                new androidx.media3.exoplayer.b_2(activity, false, new AdapterClickListener(activity, 13)).d(); break; }
            default: { Unit it=(Unit) data;
                int defaultCode_2 = ErrorActivity.defaultCode;
                int DEFAULT_VALUE = SynchronizationActivity.DEFAULT_VALUE;
                // The activity is not finished here, so it stays on the back stack under the
                // synchronization screen.
                activity.startActivity(new Intent(activity, SynchronizationActivity.class)); break; }
        }
    }
}
