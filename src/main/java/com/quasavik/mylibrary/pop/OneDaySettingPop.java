/*
 * Popup that turns six switch states into a six-character "1"/"0" string. It stores the string in
 * preferences under "oneDaySetting", hands it to the activity held by activityHolder, and then
 * makes that activity reload its items. The six switches and activityHolder are public fields that
 * must be assigned before saveSettings runs.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.ActivityHolder;
import com.quasavik.mylibrary.activity.OneDayActivity;
import com.kyleduo.switchbutton.SwitchButton;

import razerdp.basepopup.BasePopupWindow;

import com.quasavik.mylibrary.utils.PrefsStore;

public class OneDaySettingPop extends BasePopupWindow {
    public ActivityHolder activityHolder;
    public SwitchButton daySwitch1, daySwitch2, daySwitch3, daySwitch4, daySwitch5, daySwitch6;
    public static final int DEFAULT_STATE = 0;

    public OneDaySettingPop(Context ctx) {
        super(ctx);
    }

    public final void saveSettings() {
        // One "1"/"0" character per switch, in order
        String selectedDays = (daySwitch1.isChecked() ? "1" : "0")
                + (daySwitch2.isChecked() ? "1" : "0")
                + (daySwitch3.isChecked() ? "1" : "0")
                + (daySwitch4.isChecked() ? "1" : "0")
                + (daySwitch5.isChecked() ? "1" : "0")
                + (daySwitch6.isChecked() ? "1" : "0");

        // For example, with only switches 1 and 3 checked, "101000" is stored.
        PrefsStore.getInstance(getContext()).putString("oneDaySetting", selectedDays);

        // The cast requires activityHolder.target to be a OneDayActivity, otherwise a
        // ClassCastException is thrown.
        OneDayActivity oneDayActivity = (OneDayActivity) activityHolder.target;
        oneDayActivity.displaySettings = selectedDays;
        // displaySettings is assigned before loadItems is called, so the reload happens after the
        // new string is in place.
        oneDayActivity.loadItems();
    }

}
