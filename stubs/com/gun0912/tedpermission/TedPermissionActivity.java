// Stand-in for TedPermission (com.gun0912.tedpermission, not served by any registry): an invisible
// activity that asks Android for the permissions in its intent, shows the deny message (with a
// button to the app's settings) when some are refused, and answers the listener on top of the stack.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Requests the not-yet-granted permissions from the "permissions" extra, then pops the listener
 * last pushed by startActivity and answers either granted or with the denied list, finishing
 * without a transition. When some are denied and a deny message is set, a non-cancelable dialog
 * gives that answer instead, from its close or settings button.
 */
public class TedPermissionActivity extends Activity {
    private static Deque<PermissionListener> permissionListenerStack;

    public static void startActivity(Context context, Intent intent, PermissionListener listener) {
        if (permissionListenerStack == null) permissionListenerStack = new ArrayDeque<>();
        permissionListenerStack.push(listener);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        List<String> needed = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            answer(needed);
        } else {
            requestPermissions(needed.toArray(new String[0]), 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        CharSequence denyMessage = getIntent().getCharSequenceExtra("deny_message");
        if (denied.isEmpty() || TextUtils.isEmpty(denyMessage)) {
            answer(denied);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getIntent().getCharSequenceExtra("deny_title"))
                .setMessage(denyMessage)
                .setCancelable(false)
                .setNegativeButton(getIntent().getCharSequenceExtra("denied_dialog_close_text"), (d, w) -> answer(denied));
        if (getIntent().getBooleanExtra("setting_button", true)) {
            builder.setPositiveButton(getIntent().getCharSequenceExtra("setting_button_text"), (d, w) -> {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                answer(denied);
            });
        }
        builder.show();
    }

    private void answer(List<String> denied) {
        PermissionListener listener = permissionListenerStack == null ? null : permissionListenerStack.poll();
        if (listener != null) {
            if (denied.isEmpty()) listener.onPermissionGranted();
            else listener.onPermissionDenied(denied);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
