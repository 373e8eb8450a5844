/*
 * Starts BoomService in Robolectric and inspects the foreground notification it posts. The
 * notification carries exactly two actions: the first launches ScreenCaptureActivity and the
 * second launches ScreenCaptureCloseActivity, each with its own title.
 */
package com.quasavik.mylibrary.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.activity.ScreenCaptureActivity;
import com.quasavik.mylibrary.activity.ScreenCaptureCloseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The bill screen-recognition service: a foreground notification whose two buttons turn it on and off. */
@RunWith(AppTestRunner.class)
public class BoomServiceTest {

    @Test
    public void boomServiceShowsTheOnAndOffButtons() {
        BoomService service = Robolectric.buildService(BoomService.class, new Intent()).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(2, notification.actions.length);
        assertEquals("开启", notification.actions[0].title.toString());
        // Each action's PendingIntent is unwrapped to the Intent it was built from, so the target
        // activity can be compared by class name.
        assertEquals(ScreenCaptureActivity.class.getName(), shadowOf(notification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("关闭", notification.actions[1].title.toString());
        assertEquals(ScreenCaptureCloseActivity.class.getName(), shadowOf(notification.actions[1].actionIntent).getSavedIntent().getComponent().getClassName());
    }
}
