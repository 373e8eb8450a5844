/*
 * Saves each switch on the calendar settings screen as soon as it flips, choosing the preference
 * by the action code given at construction. Codes 0 to 2 write single values to PrefsStore, and
 * codes 3 to 5 each change one field of the shared ViewFlags object. Any other code controls the
 * floating timer service, which needs the overlay permission before it can start.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.bean.ViewFlags;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.service.CalendarFloatingTimerService;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

public final class CalendarSettingListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final CalendarSettingActivity activity;

    public CalendarSettingListener(CalendarSettingActivity calendarSettingActivity, int i) {
        this.action = i;
        this.activity = calendarSettingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CalendarSettingActivity calendarSettingActivity = this.activity;
        switch (this.action) {
            case 0:
                PrefsStore.getInstance(calendarSettingActivity.getApplicationContext()).putBoolean("calendarAddTaskShowPop", isChecked);
                return;
            case 1:
                PrefsStore.getInstance(calendarSettingActivity.getApplicationContext()).putBoolean("calendarTaskPopAutoStretchingStart", isChecked);
                return;
            case 2:
                // The mapping is inverted: a checked switch passes 0 and an unchecked one passes
                // 1, together with the calendarSize key.
                PrefsStore.getInstance(calendarSettingActivity.getApplicationContext()).putInt(!isChecked ? 1 : 0, "calendarSize");
                return;
            case 3:
                // This is a read-modify-write: the stored ViewFlags is loaded, one field is
                // changed and the whole object is saved back. That way the fields set by the other
                // two switches survive. Cases 4 and 5 follow the same pattern.
                Context applicationContext = calendarSettingActivity.getApplicationContext();
                ViewFlags calendarSetting = AppPreferences.getCalendarSetting(applicationContext);
                calendarSetting.enabled = isChecked;
                AppPreferences.saveCalendarSetting(applicationContext, calendarSetting);
                return;
            case 4:
                Context applicationContext2 = calendarSettingActivity.getApplicationContext();
                ViewFlags calendarSetting2 = AppPreferences.getCalendarSetting(applicationContext2);
                calendarSetting2.visible = isChecked;
                AppPreferences.saveCalendarSetting(applicationContext2, calendarSetting2);
                return;
            case 5:
                Context applicationContext3 = calendarSettingActivity.getApplicationContext();
                ViewFlags calendarSetting3 = AppPreferences.getCalendarSetting(applicationContext3);
                calendarSetting3.expanded = isChecked;
                AppPreferences.saveCalendarSetting(applicationContext3, calendarSetting3);
                return;
            default:
                // Turning the timer off clears the stored enable flag first, then stops the
                // service, and needs no permission.
                if (!isChecked) {
                    Context applicationContext4 = calendarSettingActivity.getApplicationContext();
                    AppPreferences.setCalendarFloatingTimerEnabled(applicationContext4, false);
                    applicationContext4.stopService(new Intent(applicationContext4, CalendarFloatingTimerService.class));
                    return;
                } else if (!Settings.canDrawOverlays(calendarSettingActivity)) {
                    // Overlay permission missing: reset the switch and ask for it
                    ((SwitchButton) calendarSettingActivity.binding.floatingTimerSwitch).setChecked(false);
                    // On this path no timer starts. The effects are the reset switch, this flag on
                    // the activity, the system overlay settings screen opened for this app's
                    // package, and the toast.
                    calendarSettingActivity.awaitingOverlayPermission = true;
                    calendarSettingActivity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + calendarSettingActivity.getPackageName())));
                    AppDataUtils.showLongToast(calendarSettingActivity.getApplicationContext(), "请允许显示在其他应用上层");
                    return;
                } else {
                    // With the permission already granted, the activity starts the timer itself.
                    calendarSettingActivity.startFloatingTimer();
                    return;
                }
        }
    }
}
