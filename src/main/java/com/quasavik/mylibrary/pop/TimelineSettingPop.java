/*
 * Builds a string with one character per day switch, "1" when checked and "0" otherwise, so
 * switches 1 and 3 alone give "1010000". It saves that string under "oneDaySetting" in the
 * preference store, then passes it to the main activity and asks the activity to apply it.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.ActivityHolder;
import com.quasavik.mylibrary.activity.MainActivity;
import com.kyleduo.switchbutton.SwitchButton;

import razerdp.basepopup.BasePopupWindow;

public class TimelineSettingPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public ActivityHolder settingHolder;
    public SwitchButton daySwitch1,daySwitch2,daySwitch3,daySwitch4,daySwitch5,daySwitch6,daySwitch7;

    public TimelineSettingPop(Context context){
        super(context);
    }

    public final void saveOneDaySetting(){
        // 每个开关占一位，选中为 "1"，否则为 "0"
        String settingString;
        settingString = (daySwitch1.isChecked() ? "1" : "0") +
                (daySwitch2.isChecked() ? "1" : "0") +
                (daySwitch3.isChecked() ? "1" : "0") +
                (daySwitch4.isChecked() ? "1" : "0") +
                (daySwitch5.isChecked() ? "1" : "0") +
                (daySwitch6.isChecked() ? "1" : "0") +
                (daySwitch7.isChecked() ? "1" : "0");

        storage.PreferenceStore.get(getContext())
                .putString("oneDaySetting",settingString);

        // settingHolder and all seven switches are public fields the constructor never sets, so
        // callers must assign them before saving.
        MainActivity activity = settingHolder.mainActivity;
        activity.oneDaySetting = settingString;
        activity.applyOneDaySetting();
    }

}
