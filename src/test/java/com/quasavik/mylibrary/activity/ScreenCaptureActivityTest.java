/*
 * Checks that the capture shortcut activity sets the accessibility service's static capture flag
 * only when that service is in the enabled list. With no enabled services it finishes at once,
 * shows a toast and leaves the flag off. The test then registers two enabled services, one from
 * another package, and opens the shortcut again; the flag must now be on, so only an entry naming
 * this package and service class counts.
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
import android.view.accessibility.AccessibilityManager;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.service.MyAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The capture shortcut arms the accessibility service's screen capture, and only while that service is on. */
@RunWith(AppTestRunner.class)
public class ScreenCaptureActivityTest {

    @Test
    public void armsTheCaptureOnlyWhileTheServiceIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared first because the flag is static and could still be set by an earlier test.
        MyAccessibilityService.screenCaptureEnabled = false;
        // With no enabled services the activity finishes at once and shows the toast asserted
        // next.
        assertTrue(Start.open(ScreenCaptureActivity.class.getName()).isFinishing());
        assertEquals("未开启无障碍服务", ShadowToast.getTextOfLatestToast());
        assertFalse(MyAccessibilityService.screenCaptureEnabled);

        // Names this app's package and the service's class, which is what the activity is expected
        // to match on.
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = context.getPackageName();
        resolve.serviceInfo.name = MyAccessibilityService.class.getName();
        AccessibilityServiceInfo other = new AccessibilityServiceInfo();
        ResolveInfo otherResolve = new ResolveInfo();
        otherResolve.serviceInfo = new ServiceInfo();
        // A service from a different package is listed first, so simply accepting the first or any
        // enabled entry would not pass.
        otherResolve.serviceInfo.packageName = "org.example.reader";
        // The resolve info is written straight into the field through reflection.
        ReflectionHelpers.setField(other, "mResolveInfo", otherResolve);
        AccessibilityServiceInfo ours = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(ours, "mResolveInfo", resolve);
        shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(List.of(other, ours));

        assertTrue(Start.open(ScreenCaptureActivity.class.getName()).isFinishing());
        assertTrue(MyAccessibilityService.screenCaptureEnabled);
    }
}
