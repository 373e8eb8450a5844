package com.quasavik.mylibrary.activity;

import android.widget.TextView;

/**
 * PhoneSettingActivity's delayed steps: kind 0 runs 400 ms after the test tone and releases its
 * generator; kind 1 ends the volume number's bounce by scaling it back to 1.
 */
public final class PhoneSettingTask implements Runnable {
    public final PhoneSettingActivity activity;
    public final int kind;

    public PhoneSettingTask(PhoneSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (activity.toneGenerator != null) {
                activity.toneGenerator.release();
                activity.toneGenerator = null;
            }
            return;
        }
        ((TextView) activity.binding.viewOne).animate().scaleX(1.0F).scaleY(1.0F).setDuration(80).start();
    }
}
