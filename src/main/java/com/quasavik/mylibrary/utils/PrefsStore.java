/*
 * Wraps one SharedPreferences file and writes single values to it. Mode 1 opens the file named
 * after the package; any other mode opens "MyAppPreferences", both private. getInstance and its
 * alias get share one lazily created mode-0 store built from the application context, so the store
 * keeps no reference to the Context it was given.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    public static PrefsStore instance, packageInstance;
    /** Read by some callers before they use the store; nothing is kept in them. */
    public static final int[] VALUES = {}, values = VALUES;
    public final SharedPreferences prefs;
    /** The same preferences under the name some callers read. */
    public final SharedPreferences preferences;

    public PrefsStore(Context context, int mode) {
        switch (mode) {
            case 1:
                prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                break;

            default:
                prefs = context.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE);
        }
        preferences = prefs;
    }

    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context.getApplicationContext(), 0);
        }

        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        editor.apply();
    }

    /**
     * Takes the value before the key, unlike the other setters.
     */
    public void putInt(final int value, final String key) {
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static PrefsStore get(Context context) {
        return getInstance(context);
    }
}
