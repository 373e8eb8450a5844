/*
 * Reports a failure on ReadLaterHomeActivity by showing a long error toast and hiding the progress
 * bar. Both mode branches do the same thing, so the mode value does not change the outcome.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class ReadLaterErrorRunnable implements Runnable {
    public final int mode;
    public final ActivityHolder holder;

    public ReadLaterErrorRunnable(ActivityHolder holder,int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The activity is reached through the holder's target and cast to
                // ReadLaterHomeActivity, so a target of any other type throws ClassCastException.
                // This code changes views, so it has to run on the main thread.
                AppDataUtils.showLongToast(((ReadLaterHomeActivity) holder.target).getApplicationContext(), "出错了！");
                ((ProgressBar) ((ReadLaterHomeActivity) holder.target).binding.progressBar).setVisibility(View.GONE);
                break;
            default:
                AppDataUtils.showLongToast(((ReadLaterHomeActivity) holder.target).getApplicationContext(), "出错了！");
                ((ProgressBar) ((ReadLaterHomeActivity) holder.target).binding.progressBar).setVisibility(View.GONE);
                break;
        }
    }
}
