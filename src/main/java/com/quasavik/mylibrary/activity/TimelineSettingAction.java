/*
 * Handles the back and save buttons of the timeline settings screen: mode 0 just closes it, and
 * any other mode saves the settings and then closes.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

public final class TimelineSettingAction implements ObjectConsumer {
    public final int mode;
    public final TimelineSettingActivity activity;

    public TimelineSettingAction(TimelineSettingActivity timelineSettingActivity, int i) {
        this.mode = i;
        this.activity = timelineSettingActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                kotlin.Unit backEvent = (kotlin.Unit) obj;
                int number = TimelineSettingActivity.DEFAULT_MODE;
                this.activity.finish();
                return;
            default:
                kotlin.Unit saveEvent = (kotlin.Unit) obj;
                int number2 = TimelineSettingActivity.DEFAULT_MODE;
                // Settings are saved before finish() so the write happens while the activity is
                // still available.
                this.activity.saveSettings();
                this.activity.finish();
                return;
        }
    }
}
