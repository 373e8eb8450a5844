package com.quasavik.mylibrary.data;

import android.content.Context;

import com.quasavik.mylibrary.utils.PrefsStore;

/** The countdown-day list's saved state (ActionRunnable's countdown branch). */
public final class CountdownDataStore {
    private CountdownDataStore() {
    }

    /** Saves the day key of the list's last refresh. */
    public static void saveDay(Context context, String dayKey) {
        PrefsStore.getInstance(context).putString("countdownDayRefreshDay", dayKey);
    }
}
