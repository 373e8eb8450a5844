/*
 * Opens the settings activity through the Start helper and checks two things. First, turning its
 * switches writes AppPreferences at once, and a fresh instance shows the stored state again.
 * Second, its accessibility test screen lists the events fed straight into MyAccessibilityService.
 * For that, the test registers an AccessibilityServiceInfo for this app's package with the shadow
 * AccessibilityManager, creates the service, and taps through the settings page. It then launches
 * the intent the page started and idles the main looper before reading the list.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.service.MyAccessibilityService;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The settings page stores each switch it turns and shows the stored state again; its accessibility test screen lists what the service logs. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Test
    public void storesTheTurnedSwitchesAndShowsThemAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingActivity activity = (SettingActivity) Start.open(SettingActivity.class.getName());
        // No save button is tapped: the assertions below expect each switch's listener to write
        // its preference as soon as it is turned.
        activity.binding.switchAutoSave.setChecked(true);
        activity.binding.switchHorizontalScroll.setChecked(true);

        assertTrue(AppPreferences.isAutoSave(context));
        assertTrue(AppPreferences.isHorizontalScroll(context));
        // This switch is never turned here, so it must still read false; this catches one switch
        // writing another's key.
        assertFalse(AppPreferences.isSuspendedSubmission(context));
        // A second, fresh instance has only the stored preferences to go on.
        SettingActivity again = (SettingActivity) Start.open(SettingActivity.class.getName());
        assertTrue(again.binding.switchAutoSave.isChecked());
        assertTrue(again.binding.switchHorizontalScroll.isChecked());
        assertFalse(again.binding.switchSuspendedSubmission.isChecked());
    }

    /**
     * Builds a window-state event carrying one text and a package name and hands it straight to
     * the service's callback, without going through the system.
     */
    private static void event(MyAccessibilityService service, String packageName, String text) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.getText().add(text);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void accessibilityTestScreenListsTheLoggedTextsFollowingTheLastUntilPaused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Static fields outlive a single test, so both are set to known values before the screens
        // read them.
        MyAccessibilityService.isEnabled = false;
        MyAccessibilityService.running = true;
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = context.getPackageName();
        AccessibilityServiceInfo ours = new AccessibilityServiceInfo();
        // The framework offers no public setter for the resolve info, and its package is what
        // marks this entry as our service in the enabled list.
        ReflectionHelpers.setField(ours, "mResolveInfo", resolve);
        shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(List.of(ours));
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();

        SettingActivity settings = (SettingActivity) Start.open(SettingActivity.class.getName());
        settings.binding.tvAccessibilityServiceOpen.performClick();
        settings.binding.tvAccessibilityServiceTest.performClick();
        // Launches the intent the test tap recorded, so the screen checked is the one the settings
        // page actually started.
        MyAccessibilityServiceTestActivity test = (MyAccessibilityServiceTestActivity) Start.open(shadowOf(settings).getNextStartedActivity());
        for (int i = 1; i <= 30; i++) event(service, "org.example.reader", "Chapter " + i);
        // Runs whatever the service posted to the main thread, so the adapter holds all 30 entries
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30, test.adapter.getData().size());
        // Position 29 is the 30th row: the list has scrolled to follow the newest entry.
        assertEquals(29, ((LinearLayoutManager) test.binding.recyclerView.getLayoutManager()).findLastVisibleItemPosition());
        assertEquals("Chapter 30", ((TextView) Start.row(test.binding.recyclerView, 29).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("org.example.reader", ((TextView) Start.row(test.binding.recyclerView, 29).findViewById(R.id.tv_package_name)).getText().toString());

        test.binding.ivPause.performClick();
        // A 31st event after pausing; the count staying at 30 shows nothing is added while paused.
        event(service, "org.example.reader", "Chapter 31");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, test.adapter.getData().size());
    }
}
