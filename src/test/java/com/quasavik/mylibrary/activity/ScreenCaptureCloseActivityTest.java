/*
 * Opening the close shortcut must switch the accessibility service's static capture flag off and
 * finish the activity. The flag is set to true first, so the test shows the activity clearing it.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.service.MyAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.quasavik.mylibrary.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ScreenCaptureCloseActivityTest {

    @Test
    public void turnsScreenCaptureOffAndCloses() throws Exception {
        MyAccessibilityService.screenCaptureEnabled = true;

        Activity activity = Start.open(ScreenCaptureCloseActivity.class.getName());

        assertFalse(MyAccessibilityService.screenCaptureEnabled);
        assertTrue(activity.isFinishing());
    }
}
