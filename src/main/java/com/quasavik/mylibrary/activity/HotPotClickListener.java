/*
 * Receives each title-bar click through accept, ignores the object passed in, and branches only on
 * the action fixed when it was built.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import function.ObjectConsumer;

/**
 * The title-bar clicks of HotPotActivity: 0 closes, any other value opens HotPotSettingActivity.
 */
public final class HotPotClickListener implements ObjectConsumer {
    public final int action;
    public final HotPotActivity activity;

    public HotPotClickListener(HotPotActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // Only 0 closes. Any other action, 1 or 5 alike, opens the settings screen.
        if (action == 0) {
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, HotPotSettingActivity.class));
        }
    }
}
