/*
 * Builds and launches the TedPermission request screen. request() first checks that a listener is
 * set and that the permission list is not empty. It then packs the texts and options into an
 * Intent for TedPermissionActivity and starts that activity with the listener. Finally it records
 * in shared preferences that each permission has now been requested once. The context is read from
 * TedPermissionProvider in the constructor, so the provider must already hold a context when a
 * builder is created.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.quasavik.mylibrary.R;

import app.data2.AppDataUtils;

import java.util.ArrayDeque;

public final class PermissionBuilder {
    public PermissionListener listener;
    public String[] permissions;

    public CharSequence denyMessage;
    public CharSequence settingButtonText;
    public final boolean showSettingButton = true;
    public CharSequence denyCloseText;
    public final Context context;
    public final String confirmText;
    public final int screenOrientation = -1;

    public PermissionBuilder() {

        this.context = TedPermissionProvider.context;

        // The close and confirm labels default to library string resources, while denyMessage and
        // settingButtonText stay null unless a caller sets them.
        this.denyCloseText = context.getString(R.string.tedpermission_close);
        this.confirmText = context.getString(R.string.tedpermission_confirm);
    }

    public final void request() {
        if (listener == null) {
            // Without a listener the activity would have nothing to report results to, so the
            // request fails before anything starts.
            throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
        }
        // The request is rejected before any Intent is built when AppDataUtils reports the
        // permission array as empty.
        if (AppDataUtils.isEmptyValue(permissions)) {
            throw new IllegalArgumentException("You must setPermissions() on TedPermission");
        }

        Context ctx = context;
        Intent intent = new Intent(ctx, TedPermissionActivity.class);

        intent.putExtra("permissions", permissions);
        // The rationale and deny titles are always sent as null, so only the deny message can
        // carry custom text.
        intent.putExtra("rationale_title", (CharSequence) null);
        intent.putExtra("rationale_message", (CharSequence) null);
        intent.putExtra("deny_title", (CharSequence) null);
        intent.putExtra("deny_message", denyMessage);
        intent.putExtra("package_name", ctx.getPackageName());
        intent.putExtra("setting_button", showSettingButton);
        intent.putExtra("denied_dialog_close_text", denyCloseText);
        intent.putExtra("rationale_confirm_text", (CharSequence) confirmText);
        intent.putExtra("setting_button_text", settingButtonText);
        intent.putExtra("screen_orientation", screenOrientation);
        // NEW_TASK lets the activity start from the provider's context, which need not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        PermissionListener listener = this.listener;
        TedPermissionActivity.startActivity(ctx, intent, listener);

        String[] permissionList = this.permissions;
        Context prefsContext = TedPermissionProvider.context;

        // Each permission is written under "IS_FIRST_REQUEST_" plus its name with the value false,
        // after the screen is launched; a duplicate entry just rewrites the same key.
        for (String permission : permissionList) {
            prefsContext.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE).edit()
                    .putBoolean("IS_FIRST_REQUEST_" + permission, false).apply();
        }
    }


}
