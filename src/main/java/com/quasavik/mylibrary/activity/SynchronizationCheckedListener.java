/*
 * Saves a switch's new checked state as a boolean preference, with the key chosen by the
 * constructor's code. Code 0 writes showSynchronizationHint and then posts FlagState(0) on the
 * default EventBus. Code 1 writes backupIncludeImage, and any other code writes backupMultiple.
 * The CompoundButton argument is not read.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import org.greenrobot.eventbus.EventBus;
import model.FlagState;

public final class SynchronizationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final SynchronizationActivity activity;

    public SynchronizationCheckedListener(SynchronizationActivity synchronizationActivity, int action) {
        this.action = action;
        this.activity = synchronizationActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (action) {
            case 0 -> {
                Context applicationContext = this.activity.getApplicationContext();
                int[] lightTypeColors = AppPreferences.lightTypeColors;
                // The value stored is the switch's new state, so turning the switch off stores
                // false.
                PrefsStore.getInstance(applicationContext).putBoolean("showSynchronizationHint", isChecked);
                // Only the hint switch sends an event; the two backup switches just save the
                // preference.
                EventBus.getDefault().post(new FlagState(0));
            }
            case 1 -> {
                Context applicationContext2 = this.activity.getApplicationContext();
                int[] lightTypeColors2 = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(applicationContext2).putBoolean("backupIncludeImage", isChecked);
            }
            default -> {
                Context applicationContext3 = this.activity.getApplicationContext();
                int[] lightTypeColors3 = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(applicationContext3).putBoolean("backupMultiple", isChecked);
            }
        }
    }
}
