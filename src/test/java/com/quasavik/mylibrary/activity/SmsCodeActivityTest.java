/*
 * Opens the SMS code activity twice. The first time, it reports a refused READ_SMS request and
 * checks that the permission panel shows. The second time, the permission is granted and a content
 * provider is registered under the "sms" authority that answers every query with three fixed
 * messages. The page must pick out the two that hold codes, show the newest one's sender and
 * digits one per box, and step to the older one.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The code page reads the inbox's verification codes newest first, steps between them, and asks for the SMS permission when it is refused. */
@RunWith(AppTestRunner.class)
public class SmsCodeActivityTest {

    @Test
    public void showsTheInboxCodesAndAsksForThePermissionWhenRefused() throws Exception {
        SmsCodeActivity refused = (SmsCodeActivity) Start.open(SmsCodeActivity.class.getName());
        // Calls the permission callback directly with a denial, as the system would after the user
        // refused.
        refused.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_SMS}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, refused.binding.llPermission.getVisibility());

        // The phone's inbox, newest first, as the system SMS store answers.
        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Projection, selection and order are ignored: every query gets the same three rows,
            // already newest first.
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"body", "date"});
                cursor.addRow(new Object[] {"【Bank】验证码 123456，5分钟内有效", 3000L});
                // This message holds no code, so it must be left out: three rows give two entries.
                cursor.addRow(new Object[] {"Lunch at noon?", 2000L});
                cursor.addRow(new Object[] {"【Shop】您的验证码是4321", 1000L});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Granted only after the refusal check, so the second instance can read the provider when
        // it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        SmsCodeActivity activity = (SmsCodeActivity) Start.open(SmsCodeActivity.class.getName());

        assertEquals(2, activity.smsList.size());
        assertEquals("Bank", activity.binding.tvName.getText().toString());
        // Each digit has its own box: 123456 puts 1 in the first and 6 in the sixth.
        assertEquals("1", activity.binding.tvNum1.getText().toString());
        assertEquals("6", activity.binding.tvNum6.getText().toString());
        activity.binding.tvNext.performClick();
        assertEquals("Shop", activity.binding.tvName.getText().toString());
        assertEquals("4", activity.binding.tvNum1.getText().toString());
        // The second code, 4321, has four digits, so the fifth box is hidden.
        assertEquals(View.GONE, activity.binding.clNum5.getVisibility());
    }
}
