/*
 * Checks that the shortcuts page asks for camera and storage permission through the permission
 * library's activity before adding a dynamic shortcut. askForShortcut taps the setting, advances
 * the ClickClock, and launches the permission activity that the tap requested. The test first
 * answers that activity with both permissions denied and expects the explanatory dialog and no
 * shortcut. It then grants both and expects exactly one camera shortcut whose intent has the
 * image-capture action.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.MediaStore;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The shortcuts page adds the camera shortcut once the camera and storage are granted, and tells why it needs them when they are refused. */
@RunWith(AppTestRunner.class)
public class DynamicShortcutsActivityTest {

    @Rule
    public final ClickClock clock = new ClickClock();

    /** Taps the setting and opens the permission screen that the tap starts. */
    private TedPermissionActivity askForShortcut(DynamicShortcutsActivity activity) throws Exception {
        activity.findViewById(R.id.tv_setting).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Robolectric only records the started intent, so Start.open launches it here to run the
        // permission flow.
        return (TedPermissionActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dynamicShortcutsAddsTheCameraShortcutOnceGrantedAndExplainsARefusal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        DynamicShortcutsActivity activity = (DynamicShortcutsActivity) Start.open(DynamicShortcutsActivity.class.getName());
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        TedPermissionActivity refused = askForShortcut(activity);
        // Both permissions are reported as denied straight to the activity's result callback, as
        // the system dialog would report them, with request code 10.
        refused.onRequestPermissionsResult(10, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("如果不授予权限，您将无法使用拍照功能。\n请转到 [设置] > [权限] 手动授予权限",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refusal must add no shortcut.
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());

        // With both permissions granted up front, the second permission activity needs no result
        // callback for the shortcut to appear.
        shadowOf(app).grantPermissions(asked);
        askForShortcut(activity);
        List<ShortcutInfo> added = shortcuts.getDynamicShortcuts();
        assertEquals(1, added.size());
        assertEquals("shortcut_camera", added.get(0).getId());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, added.get(0).getIntent().getAction());
    }
}
