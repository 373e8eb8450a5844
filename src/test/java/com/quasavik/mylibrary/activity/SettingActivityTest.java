package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The settings page stores each switch it turns and shows the stored state again. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Test
    public void storesTheTurnedSwitchesAndShowsThemAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingActivity activity = (SettingActivity) Start.open(SettingActivity.class.getName());
        activity.binding.switchAutoSave.setChecked(true);
        activity.binding.switchHorizontalScroll.setChecked(true);

        assertTrue(AppPreferences.isAutoSave(context));
        assertTrue(AppPreferences.isHorizontalScroll(context));
        assertFalse(AppPreferences.isSuspendedSubmission(context));
        SettingActivity again = (SettingActivity) Start.open(SettingActivity.class.getName());
        assertTrue(again.binding.switchAutoSave.isChecked());
        assertTrue(again.binding.switchHorizontalScroll.isChecked());
        assertFalse(again.binding.switchSuspendedSubmission.isChecked());
    }
}
