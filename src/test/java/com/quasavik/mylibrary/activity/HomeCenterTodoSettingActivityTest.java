/*
 * Opens the to-do panel settings, changes three switches, and taps save. It then decodes the
 * stored preference JSON as a WeekConfig to check its items and flags. A second open must show the
 * same switch states, which proves they are read back from the stored setting.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.WeekConfig;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The home page's to-do panel settings: the chosen sources and flags are stored and shown again. */
@RunWith(AppTestRunner.class)
public class HomeCenterTodoSettingActivityTest {

    @Test
    public void homeCenterTodoSettingStoresTheChosenSources() throws Exception {
        HomeCenterTodoSettingActivity activity = (HomeCenterTodoSettingActivity) Start.open(HomeCenterTodoSettingActivity.class.getName());
        // On a first open, with no stored setting, the listView switch starts checked.
        assertTrue(((SwitchButton) activity.binding.listView).isChecked());

        ((SwitchButton) activity.binding.listView).setChecked(false);
        ((SwitchButton) activity.binding.iconThree).setChecked(false);
        ((SwitchButton) activity.binding.valueOne).setChecked(true);
        // iconTwo acts as the save control: it stores the setting and finishes the screen.
        activity.binding.iconTwo.performClick();

        assertTrue(activity.isFinishing());
        WeekConfig saved = new Gson().fromJson(AppPreferences.getHomeCenterTodoSetting(RuntimeEnvironment.getApplication()), WeekConfig.class);
        // After the three switch changes, the saved sources come out as these four keys in this
        // order.
        assertEquals(List.of("calendar", "todo_day", "todo", "countdown_day"), saved.items);
        // The same JSON carries the flags: first day of week 7 and multiSelect on.
        assertEquals(7, saved.getFirstDayOfWeek());
        assertTrue(saved.multiSelect);

        HomeCenterTodoSettingActivity reopened = (HomeCenterTodoSettingActivity) Start.open(HomeCenterTodoSettingActivity.class.getName());
        assertFalse(((SwitchButton) reopened.binding.listView).isChecked());
        assertFalse(((SwitchButton) reopened.binding.iconThree).isChecked());
        // extraView was not changed in this test and still reads checked when the screen reopens.
        assertTrue(((SwitchButton) reopened.binding.extraView).isChecked());
        assertTrue(((SwitchButton) reopened.binding.valueOne).isChecked());
    }
}
