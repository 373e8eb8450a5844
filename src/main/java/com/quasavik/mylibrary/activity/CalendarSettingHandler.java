/*
 * Carries out one calendar settings action per instance, chosen by the type fixed at construction.
 * Type 0 closes the screen. Type 1 and every other value save a count of 0 or 1 into the stored
 * calendar setting and then select the tab with that same index.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.bean.ViewFlags;
import com.quasavik.mylibrary.utils.AppPreferences;

import function.ObjectConsumer;

public final class CalendarSettingHandler implements ObjectConsumer {
    public final int type;
    public final CalendarSettingActivity activity;

    public CalendarSettingHandler(CalendarSettingActivity activity, int callbackType) {
        this.type = callbackType;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                activity.finish();
                break;
            case 1: {
                Context context = activity.getApplicationContext();

                // The setting is read before the count is changed, so its other fields are written
                // back unchanged.
                ViewFlags flags = AppPreferences.getCalendarSetting(context);
                flags.count = 0;
                AppPreferences.saveCalendarSetting(context, flags);

                activity.updateTabSelection(0);
                break;
            }
            default: {
                Context context = activity.getApplicationContext();
                ViewFlags flags = AppPreferences.getCalendarSetting(context);
                flags.count = 1;
                AppPreferences.saveCalendarSetting(context, flags);
                activity.updateTabSelection(1);
                break;
            }
        }
    }

}
