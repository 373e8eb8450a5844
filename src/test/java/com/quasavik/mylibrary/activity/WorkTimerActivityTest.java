/*
 * Drives the work timer screen through WorkTimerActionConsumer using numeric action codes: code 8
 * saves, and codes 1 and 2 toggle two days of the week. It then checks what ends up under the
 * workTimerConfig preference. A zero wage sets an error on the wage field and stores nothing,
 * while a valid form is stored as one comma-joined string.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The work timer: keeps the hourly wage, the working hours and the working days, and refuses a wage of nothing. */
@RunWith(AppTestRunner.class)
public class WorkTimerActivityTest {

    @Test
    public void workTimerKeepsTheWageHoursAndDaysAndRefusesAZeroWage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkTimerActivity activity = (WorkTimerActivity) Start.open(WorkTimerActivity.class.getName());
        // With nothing kept yet, the settings panel shows.
        assertEquals(View.VISIBLE, activity.binding.rootLayout.getVisibility());
        EditText wage = (EditText) activity.binding.inputTwo;
        wage.setText("0");
        new WorkTimerActionConsumer(activity, 8).accept(kotlin.Unit.INSTANCE);
        assertEquals("请输入正确的时薪", wage.getError().toString());
        // The empty default coming back shows that the refused save wrote nothing to the
        // preference.
        assertEquals("", PrefsStore.getInstance(context).prefs.getString("workTimerConfig", ""));

        wage.setText("25");
        activity.binding.textTwo.setText("09:00");
        activity.binding.textOne.setText("18:00");
        // Friday and Saturday.
        new WorkTimerActionConsumer(activity, 1).accept(kotlin.Unit.INSTANCE);
        new WorkTimerActionConsumer(activity, 2).accept(kotlin.Unit.INSTANCE);
        new WorkTimerActionConsumer(activity, 8).accept(kotlin.Unit.INSTANCE);
        // The stored order is the wage as a double ("25" becomes "25.0"), then textTwo's start
        // time, then textOne's end time, then seven day flags. The two taps set the fifth and
        // sixth flags, giving "0000110".
        assertEquals("25.0,09:00,18:00,0000110", PrefsStore.getInstance(context).prefs.getString("workTimerConfig", ""));
    }
}
