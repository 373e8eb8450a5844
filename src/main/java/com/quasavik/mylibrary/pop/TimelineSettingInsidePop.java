/*
 * A settings popup with seven switch widgets whose states applySettings packs into one
 * seven-character string. The string is saved under the "oneDaySettingInside" preference key, then
 * handed to the timeline activity and the timeline is refreshed. The popup assigns none of its
 * public switches or activityHolder itself, so other code must set them all before applySettings
 * runs.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.TimelineActivityHolder;
import com.quasavik.mylibrary.utils.SharedPrefsHelper;
import com.quasavik.mylibrary.utils.StyleableIds;
import com.kyleduo.switchbutton.SwitchButton;

import razerdp.basepopup.BasePopupWindow;

public class TimelineSettingInsidePop extends BasePopupWindow {

    public final static int DEFAULT_VALUE = 0;
    public SwitchButton settingSwitch1, settingSwitch2, settingSwitch3, settingSwitch4, settingSwitch5, settingSwitch6, settingSwitch7;
    /**
     * applySettings casts the held activity to CalendarTimelineActivity, so it must be that type.
     */
    public TimelineActivityHolder activityHolder;

    // Stores each switch state as one character ('1' on, '0' off) and refreshes the timeline.
    public final void applySettings() {
        int[] styleables = StyleableIds.styleables;
        // Character index i follows settingSwitch(i+1): switches 1 and 3 on and the rest off give
        // "1010000".
        String str = (settingSwitch1.isChecked() ? "1" : "0") +
                (settingSwitch2.isChecked() ? "1" : "0") +
                (settingSwitch3.isChecked() ? "1" : "0") +
                (settingSwitch4.isChecked() ? "1" : "0") +
                (settingSwitch5.isChecked() ? "1" : "0") +
                (settingSwitch6.isChecked() ? "1" : "0") +
                (settingSwitch7.isChecked() ? "1" : "0");
        SharedPrefsHelper.get(TimelineSettingInsidePop.this.getContext())
                .putString("oneDaySettingInside", str);
        ((CalendarTimelineActivity) activityHolder.activity).timelineMode = str;
        ((CalendarTimelineActivity) activityHolder.activity).refreshTimeline();
    }

    public TimelineSettingInsidePop(Context context) {
        super(context);
    }
}
