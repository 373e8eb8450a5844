/*
 * Bottom sheet of switches for which kinds of entry the calendar timeline shows. Seven of the
 * switches map, in order, to the seven '1'/'0' characters of the stored oneDaySettingInside
 * string, and the eighth mirrors the separate timelineCleanMode boolean. onCreate loads both into
 * the switches and gives each a TimelineSwitchListener tagged 0 to 7. saveSettings rebuilds the
 * seven-character string, stores it, and pushes it into the owning CalendarTimelineActivity,
 * reloading either the clean-mode week view or every day-page fragment.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.google.android.material.internal.b_2;
import com.kyleduo.switchbutton.SwitchButton;
import calendar.CalendarTimelineDayFragment;
import com.lxj.xpopup.core.BottomPopupView;

public class TimelineSettingInsideBottomPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;
    public SwitchButton calendarLeftSwitch;
    public SwitchButton calendarSwitch;
    public SwitchButton todoDaySwitch;
    public SwitchButton emotionSwitch;
    public SwitchButton billSwitch;
    public SwitchButton todoSwitch;
    public SwitchButton habitSwitch;
    public SwitchButton cleanModeSwitch;
    /**
     * Its target must be a CalendarTimelineActivity, because saveSettings casts it to that type.
     */
    public final b_2 activityRef;

    public TimelineSettingInsideBottomPop(Context context, b_2 context2) {
        super(context);
        this.activityRef = context2;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_timeline_setting_inside_bottom;
    }

    @Override
    public final void onCreate() {
        // The stored string must have at least seven characters, or the charAt calls below throw.
        String setting = AppPreferences.getOneDaySettingInside(getContext());
        calendarLeftSwitch = findViewById(R.id.switch_calendar_left);
        calendarSwitch = findViewById(R.id.switch_calendar);
        todoDaySwitch = findViewById(R.id.switch_todo_day);
        emotionSwitch = findViewById(R.id.switch_emotion);
        billSwitch = findViewById(R.id.switch_bill);
        todoSwitch = findViewById(R.id.switch_todo);
        habitSwitch = findViewById(R.id.switch_habit);
        cleanModeSwitch = findViewById(R.id.switch_clean_mode);
        // Only '1' turns a switch on; any other character leaves it in the state the layout gives
        // it.
        if (setting.charAt(0)=='1') calendarLeftSwitch.setChecked(true);
        if (setting.charAt(1)=='1') calendarSwitch.setChecked(true);
        if (setting.charAt(2)=='1') todoDaySwitch.setChecked(true);
        if (setting.charAt(3)=='1') emotionSwitch.setChecked(true);
        if (setting.charAt(4)=='1') billSwitch.setChecked(true);
        if (setting.charAt(5)=='1') todoSwitch.setChecked(true);
        if (setting.charAt(6)=='1') habitSwitch.setChecked(true);
        cleanModeSwitch.setChecked(PrefsStore.getInstance(getContext()).prefs.getBoolean("timelineCleanMode", false));
        // The index passed to each listener matches that switch's position in the setting string,
        // and 7 is the clean-mode switch.
        calendarLeftSwitch.setOnCheckedChangeListener(new TimelineSwitchListener(this, 0));
        calendarSwitch.setOnCheckedChangeListener(new TimelineSwitchListener(this, 1));
        todoDaySwitch.setOnCheckedChangeListener(new TimelineSwitchListener(this, 2));
        emotionSwitch.setOnCheckedChangeListener(new TimelineSwitchListener(this, 3));
        billSwitch.setOnCheckedChangeListener(new TimelineSwitchListener(this, 4));
        todoSwitch.setOnCheckedChangeListener(new TimelineSwitchListener(this, 5));
        habitSwitch.setOnCheckedChangeListener(new TimelineSwitchListener(this, 6));
        cleanModeSwitch.setOnCheckedChangeListener(new TimelineSwitchListener(this, 7));
    }

    public final void saveSettings() {
        // Characters follow switch order, so turning on only the calendar-left switch gives
        // "1000000".
        String setting = "" + (calendarLeftSwitch.isChecked() ? "1" : "0") +
                (calendarSwitch.isChecked() ? "1" : "0") +
                (todoDaySwitch.isChecked() ? "1" : "0") +
                (emotionSwitch.isChecked() ? "1" : "0") +
                (billSwitch.isChecked() ? "1" : "0") +
                (todoSwitch.isChecked() ? "1" : "0") +
                (habitSwitch.isChecked() ? "1" : "0");
        PrefsStore.getInstance(getContext()).putString("oneDaySettingInside", setting);
        CalendarTimelineActivity activity = (CalendarTimelineActivity) activityRef.target;
        activity.displaySetting = setting;
        // In clean mode, the loaded dates and cached events are cleared before the visible weeks
        // reload, so days still in the cache would not keep showing old content. The focused day
        // reloads only if its detail panel is visible. The method then returns without touching
        // the page fragments.
        if (activity.cleanMode) {
            activity.loadedDates.clear();
            activity.dateEvents.clear();
            activity.loadVisibleWeeks();
            if (activity.cleanBinding != null && ((FrameLayout) activity.cleanBinding.detailContainer).getVisibility() == View.VISIBLE) {
                activity.reloadFocusedDay();
            }
            return;
        }
        // Each page fragment gets the new setting both in its field and in its arguments bundle,
        // so the value stays with the fragment if it is rebuilt from its arguments, and then
        // reloads its events.
        for (CalendarTimelineDayFragment fragment : (java.util.ArrayList<CalendarTimelineDayFragment>) (java.util.List) activity.pageFragments) {
            fragment.setting = activity.displaySetting;
            if (fragment.getArguments() != null) {
                fragment.getArguments().putString("setting", fragment.setting);
            }
            fragment.loadEvents();
        }
    }
}
