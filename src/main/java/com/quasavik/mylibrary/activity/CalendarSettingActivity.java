/*
 * Shows calendar preferences as seven switches and two sort tabs, loading each initial state from
 * stored preferences before any change listener is attached. Ten views are looked up in order, and
 * the first missing one aborts creation with a NullPointerException. The floating-timer switch
 * shows as on only when the stored flag is set and the overlay permission is granted. When
 * awaitingOverlayPermission is set, the next onResume either starts the timer through
 * startFloatingTimer or turns the switch off. startFloatingTimer records the flag before starting
 * the foreground service and reverses both if startup throws.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.service.CalendarFloatingTimerService;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;
import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;
import app.zoom.ActivityWorkoutAiBinding;

import java.util.concurrent.TimeUnit;

public class CalendarSettingActivity extends AppCompatActivity {
    public ActivityWorkoutAiBinding binding;
    /**
     * Consumed by onResume: cleared there, it makes that one resume check the overlay permission
     * instead of just resyncing the switch.
     */
    public boolean awaitingOverlayPermission;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar r = ImmersionBar.with(this);
        boolean dark = HabitUtils.isNightMode(getApplicationContext());
        r.statusBarDarkFont(!dark);
        r.init();
        View view = getLayoutInflater().inflate(R.layout.activity_calendar_setting, null, false);
        // Each required view is looked up in turn; missingId names the one that failed
        int missingId = R.id.iv_back;
        ImageView backView = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
        if (backView != null) {
            missingId = R.id.switch_add_task_show_pop;
            SwitchButton addTaskShowPopSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_add_task_show_pop);
            if (addTaskShowPopSwitch != null) {
                missingId = R.id.switch_auto_stretching_start;
                SwitchButton autoStretchingStartSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_auto_stretching_start);
                if (autoStretchingStartSwitch != null) {
                    missingId = R.id.switch_default_enter_today;
                    SwitchButton defaultEnterTodaySwitch = (SwitchButton) g_2.findDescendantById(view,
                            R.id.switch_default_enter_today);
                    if (defaultEnterTodaySwitch != null) {
                        missingId = R.id.switch_floating_timer;
                        SwitchButton floatingTimerSwitch = (SwitchButton) g_2.findDescendantById(view,
                                R.id.switch_floating_timer);
                        if (floatingTimerSwitch != null) {
                            missingId = R.id.switch_merge;
                            SwitchButton mergeSwitch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_merge);
                            if (mergeSwitch != null) {
                                missingId = R.id.switch_recommend_task;
                                SwitchButton recommendTaskSwitch = (SwitchButton) g_2.findDescendantById(view,
                                        R.id.switch_recommend_task);
                                if (recommendTaskSwitch != null) {
                                    missingId = R.id.switch_size;
                                    SwitchButton sizeSwitch = (SwitchButton) g_2.findDescendantById(view,
                                            R.id.switch_size);
                                    if (sizeSwitch != null) {
                                        missingId = R.id.tv_dot_sort_duration;
                                        TextView sortDurationView = (TextView) g_2.findDescendantById(view,
                                                R.id.tv_dot_sort_duration);
                                        if (sortDurationView != null) {
                                            missingId = R.id.tv_dot_sort_time;
                                            TextView sortTimeView = (TextView) g_2.findDescendantById(view,
                                                    R.id.tv_dot_sort_time);
                                            if (sortTimeView != null) {
                                                // The root is cast to LinearLayout, so the layout's
                                                // root must be one. The trailing 6 is passed through
                                                // unchanged.
                                                setContentView((binding = new ActivityWorkoutAiBinding((LinearLayout) view,
                                                        backView, addTaskShowPopSwitch, autoStretchingStartSwitch,
                                                        defaultEnterTodaySwitch, floatingTimerSwitch, mergeSwitch,
                                                        recommendTaskSwitch, sizeSwitch, sortDurationView,
                                                        sortTimeView, 6)).getRoot());
                                                ((SwitchButton) binding.addTaskShowPopSwitch).setChecked(AppPreferences.isCalendarAddTaskShowPop(getApplicationContext()));
                                                ((SwitchButton) binding.autoStretchingStartSwitch).setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("calendarTaskPopAutoStretchingStart", false));
                                                // The size switch is on only when the stored
                                                // calendar size is 0; any other value, such as 1,
                                                // leaves it off.
                                                boolean sizeZeroShowPending = AppPreferences.getCalendarSize(getApplicationContext()) == 0 ? true : false;
                                                ((SwitchButton) binding.sizeSwitch).setChecked(sizeZeroShowPending);
                                                ((SwitchButton) binding.mergeSwitch).setChecked(AppPreferences.getCalendarSetting(getApplicationContext()).enabled);
                                                ((SwitchButton) binding.defaultEnterTodaySwitch).setChecked(AppPreferences.getCalendarSetting(getApplicationContext()).visible);
                                                ((SwitchButton) binding.recommendTaskSwitch).setChecked(AppPreferences.getCalendarSetting(getApplicationContext()).expanded);
                                                boolean timerOn = PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("calendarFloatingTimerEnabled", false);
                                                boolean canDraw = Settings.canDrawOverlays(getApplicationContext());
                                                // Both must hold. If the flag is true but the
                                                // permission was revoked, the switch shows off while
                                                // the stored flag stays true.
                                                boolean timerDisplay = timerOn && canDraw;
                                                ((SwitchButton) binding.floatingTimerSwitch).setChecked(timerDisplay);
                                                int sortIndex = AppPreferences.getCalendarSetting(getApplicationContext()).count;
                                                // count selects the tab: 0 highlights the duration
                                                // tab, any other value highlights the time tab.
                                                updateTabSelection(sortIndex);
                                                TimeUnit unit = TimeUnit.MILLISECONDS;
                                                // Each tab and the back button accept only the first
                                                // click per 300 ms; the handlers differ only by the
                                                // integer passed.
                                                HabitUtils.clicks((TextView) binding.sortDurationView).throttleFirst(300L, unit).subscribe(new CalendarSettingHandler(this, 1));
                                                HabitUtils.clicks((TextView) binding.sortTimeView).throttleFirst(300L, unit).subscribe(new CalendarSettingHandler(this, 2));
                                                HabitUtils.clicks((ImageView) binding.backView).throttleFirst(300L, unit).subscribe(new CalendarSettingHandler(this, 0));
                                                ((SwitchButton) binding.addTaskShowPopSwitch).setOnCheckedChangeListener(new CalendarSettingListener(this, 0));
                                                ((SwitchButton) binding.autoStretchingStartSwitch).setOnCheckedChangeListener(new CalendarSettingListener(this, 1));
                                                ((SwitchButton) binding.sizeSwitch).setOnCheckedChangeListener(new CalendarSettingListener(this, 2));
                                                ((SwitchButton) binding.mergeSwitch).setOnCheckedChangeListener(new CalendarSettingListener(this, 3));
                                                ((SwitchButton) binding.defaultEnterTodaySwitch).setOnCheckedChangeListener(new CalendarSettingListener(this, 4));
                                                ((SwitchButton) binding.recommendTaskSwitch).setOnCheckedChangeListener(new CalendarSettingListener(this, 5));
                                                ((SwitchButton) binding.floatingTimerSwitch).setOnCheckedChangeListener(new CalendarSettingListener(this, 6));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; missingId holds the ID of the view that
        // failed.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Highlights exactly one tab. Index 0 gives the duration tab the rounded background and white
     * text, and makes the time tab transparent with title color. Any other index, such as 1 or -1,
     * reverses this.
     */
    public final void updateTabSelection(int selectedIndex) {
        boolean correct = selectedIndex == 0 ? true : false;
        ((TextView) binding.sortDurationView).setBackgroundResource(correct ? R.drawable.bg_bg1_color_corner_3 : R.color.color_translate);
        ((TextView) binding.sortDurationView).setTextColor(getColor(correct ? R.color.white : R.color.color_title_3));
        ((TextView) binding.sortTimeView).setBackgroundResource(correct ? R.color.color_translate : R.drawable.bg_bg1_color_corner_3);
        ((TextView) binding.sortTimeView).setTextColor(getColor(correct ? R.color.color_title_3 : R.color.white));
    }

    /**
     * Marks the timer enabled, then starts its service in foreground mode. On a RuntimeException
     * it clears the flag, stops the service in case it started, unchecks the switch and shows a
     * long toast.
     */
    public final void startFloatingTimer() {
        try {
            Context appContext = getApplicationContext();
            AppPreferences.setCalendarFloatingTimerEnabled(appContext, true);
            Intent serviceIntent = new Intent(appContext, CalendarFloatingTimerService.class);
            // On Android 8 and later this uses startForegroundService, so the service has to call
            // startForeground soon after starting.
            ContextCompat.startForegroundService(appContext, serviceIntent);
        } catch (RuntimeException e) {
            Context appContext = getApplicationContext();
            AppPreferences.setCalendarFloatingTimerEnabled(appContext, false);
            Intent serviceIntent = new Intent(appContext, CalendarFloatingTimerService.class);
            appContext.stopService(serviceIntent);
            ((SwitchButton) binding.floatingTimerSwitch).setChecked(false);
            AppDataUtils.showLongToast(getApplicationContext(), "\u60ac\u6d6e\u8ba1\u65f6\u542f\u52a8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared first, so only the resume right after the permission round trip
        // takes this branch.
        if (awaitingOverlayPermission) {
            awaitingOverlayPermission = false;
            boolean canDraw = Settings.canDrawOverlays(this) ? true : false;
            if (canDraw) {
                // Permission granted: start the service and skip the ordinary resync below.
                startFloatingTimer();
                return;
            }
            ((SwitchButton) binding.floatingTimerSwitch).setChecked(false);
            AppDataUtils.showLongToast(getApplicationContext(), "\u672a\u6388\u4e88\u60ac\u6d6e\u7a97\u6743\u9650");
            return;
        }
        // Ordinary resume: resync the switch with the stored flag and the current overlay
        // permission, which may have changed in system settings while the screen was hidden.
        SwitchButton switchButton = (SwitchButton) binding.floatingTimerSwitch;
        Context appContext = getApplicationContext();
        boolean checked = false;
        boolean timerOn = PrefsStore.getInstance(appContext).prefs.getBoolean("calendarFloatingTimerEnabled", false);
        boolean canDraw = Settings.canDrawOverlays(getApplicationContext());
        if (timerOn && canDraw) {
            checked = true;
        }
        switchButton.setChecked(checked);
    }
}
