/*
 * Saves the timeline settings whenever a bound switch changes state. Each instance carries a mode,
 * yet every branch, the default included, makes the same saveSettings call with no arguments, so
 * the mode does not change the outcome and isChecked is not passed along.
 */
package com.quasavik.mylibrary.activity;

import android.widget.CompoundButton;

public final class TimelineSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final TimelineSettingActivity activity;

    public TimelineSettingCheckListener(TimelineSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int mode = this.mode;
        TimelineSettingActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = TimelineSettingActivity.DEFAULT_MODE;
                activity.saveSettings();
                break;
            case 1:
                int i2 = TimelineSettingActivity.DEFAULT_MODE;
                activity.saveSettings();
                break;
            case 2:
                int i3 = TimelineSettingActivity.DEFAULT_MODE;
                activity.saveSettings();
                break;
            case 3:
                int i4 = TimelineSettingActivity.DEFAULT_MODE;
                activity.saveSettings();
                break;
            case 4:
                int i5 = TimelineSettingActivity.DEFAULT_MODE;
                activity.saveSettings();
                break;
            case 5:
                int i6 = TimelineSettingActivity.DEFAULT_MODE;
                activity.saveSettings();
                break;
            default:
                int i7 = TimelineSettingActivity.DEFAULT_MODE;
                activity.saveSettings();
                break;
        }
    }
}
