/*
 * Schedules two reminders through NotificationBottomPop, fires the first one's alarm by hand, and
 * checks two things: the notification that gets posted, and the reminder list that AppPreferences
 * keeps. Both reminders share one due time, so only their ids tell them apart in that list.
 */
package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** A reminder's alarm: the receiver posts it and takes it off the list of scheduled reminders. */
@RunWith(AppTestRunner.class)
public class MyNotificationReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void postsTheDueReminderAndDropsItFromTheList() throws Exception {
        // Grants the notification permission first so that it does not stop the post.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The reminders are due an hour ahead; the test fires the alarm itself instead of waiting
        // for it.
        long later = System.currentTimeMillis() + 3600000;
        NotificationBottomPop.scheduleNotification(context, "water plants", later, null);
        // A reminder's id is the second it was set in.
        long second = System.currentTimeMillis() / 1000;
        // Polls until the clock moves into the next second, so the second reminder gets an id
        // different from the first.
        Await.until(() -> System.currentTimeMillis() / 1000 != second);
        NotificationBottomPop.scheduleNotification(context, "call mum", later, null);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Each reminder gets its own alarm, so two calls give two scheduled alarms.
        assertEquals(2, alarms.size());

        // The intent is read before it is sent so that its message_text extra can be compared with
        // the posted text.
        Intent due = shadowOf(alarms.get(0).operation).getSavedIntent();
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The posted notification is looked up under id 1001.
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1001);
        assertEquals("提醒", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(due.getStringExtra("message_text"), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        String left = AppPreferences.getNotificationData(context);
        // Splitting on the "id" key gives one more piece than there are keys, so length minus 1
        // equal to 1 means exactly one reminder is left: the one that has not fired.
        assertEquals(1, left.split("\"id\"").length - 1);
        // A reminder with no link opens nothing when tapped.
        assertNull(posted.contentIntent);
    }
}
