/*
 * Checked-change listener for the switches of a TimelineSettingInsideBottomPop. Kinds 0 through 6
 * all just call saveSettings. Any other kind stores the new checked state under
 * "timelineCleanMode" and posts a CalendarTimelineHideRunnable with code 2 to run after 350 ms on
 * the timeline activity held by the popup.
 */
package com.quasavik.mylibrary.pop;

import android.widget.CompoundButton;

import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.CalendarTimelineHideRunnable;
import com.quasavik.mylibrary.utils.PrefsStore;

public final class TimelineSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final TimelineSettingInsideBottomPop pop;
    public final int kind;

    public TimelineSwitchListener(TimelineSettingInsideBottomPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                pop.saveSettings();
                break;
            case 1:
                pop.saveSettings();
                break;
            case 2:
                pop.saveSettings();
                break;
            case 3:
                pop.saveSettings();
                break;
            case 4:
                pop.saveSettings();
                break;
            case 5:
                pop.saveSettings();
                break;
            case 6:
                pop.saveSettings();
                break;
            default:
                PrefsStore.getInstance(pop.getContext()).putBoolean("timelineCleanMode", isChecked);
                // activityRef.target must be a CalendarTimelineActivity, or this cast throws.
                CalendarTimelineActivity activity = (CalendarTimelineActivity) pop.activityRef.target;
                // Posting on the decor view runs the runnable 350 ms later on the UI thread,
                // rather than inside the switch callback.
                activity.getWindow().getDecorView().postDelayed(new CalendarTimelineHideRunnable(activity, 2), 350);
                break;
        }
    }
}
