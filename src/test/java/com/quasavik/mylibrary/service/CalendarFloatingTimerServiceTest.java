/*
 * Runs CalendarFloatingTimerService with the overlay right granted and checks its label and
 * elapsed views against the time data saved in AppPreferences. With no running task, the label
 * shows the pick text and a tap starts CalendarFloatingTaskActivity. With a task saved, a new
 * start command shows the task's initial and the quarter hour it is in. With the setting off,
 * create alone stops the service.
 */
package com.quasavik.mylibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.activity.CalendarFloatingTaskActivity;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The calendar's floating timer: the running task's initial and its quarter hours; with none, a tap picks one. */
@RunWith(AppTestRunner.class)
public class CalendarFloatingTimerServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void timerShowsTheRunningTaskAndATapWithoutOnePicksOne() {
        AppPreferences.setCalendarFloatingTimerEnabled(context, true);
        ShadowSettings.setCanDrawOverlays(true);
        CalendarFloatingTimerService service = Robolectric.buildService(CalendarFloatingTimerService.class, new Intent()).create().startCommand(0, 1).get();
        // Nothing has been saved as the running task yet, so the label falls back to the pick
        // text.
        assertEquals("选", service.labelView.getText().toString());
        service.labelView.performClick();
        assertEquals(CalendarFloatingTaskActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // A task started 31 minutes ago: its third quarter hour.
        String start = LocalDateTime.now().minusMinutes(31).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        // The saved value is split on "@", and the label takes the first letter of the middle
        // part, so "Reading" gives "R".
        AppPreferences.saveCalendarTimeData(context, "work@Reading@" + start);
        service.onStartCommand(new Intent(), 0, 2);
        assertEquals("R", service.labelView.getText().toString());
        // 31 elapsed minutes hold two whole quarter hours, so the count shown is 31 / 15 + 1 = 3.
        assertEquals("3", service.elapsedView.getText().toString());

        // Switched off in the settings: a start stops it.
        AppPreferences.setCalendarFloatingTimerEnabled(context, false);
        // No start command is sent here; the disabled setting alone makes create stop the service.
        CalendarFloatingTimerService off = Robolectric.buildService(CalendarFloatingTimerService.class, new Intent()).create().get();
        assertTrue(shadowOf(off).isStoppedBySelf());
    }
}
