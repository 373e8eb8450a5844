/*
 * Runs one of two actions for AppManagerActivity, picked by the mode fixed at construction: mode 0
 * closes the activity, and any other mode shows its progress bar and then starts a new thread
 * running a runnable built from the activity and the code 18.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ProgressBar;

import function.ObjectConsumer;

public final class AppManagerListener implements ObjectConsumer {
    public final int mode;
    public final AppManagerActivity activity;
    
    public AppManagerListener(AppManagerActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        // Both branches cast the payload to kotlin.Unit, so any other object type throws
        // ClassCastException before the action runs; only the type of the payload matters, never
        // its value.
        switch (mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) object;
                int defaultMode = AppManagerActivity.DEFAULT_MODE;
                activity.finish();
                break;
            default:
                kotlin.Unit event2 = (kotlin.Unit) object;
                // The progress bar is made visible on the calling thread before the background
                // thread starts.
                activity.binding.progressBar.setVisibility(View.VISIBLE);
                new Thread(new androidx.activity.d_2(activity, 18)).start();
                break;
        }
    }
}
