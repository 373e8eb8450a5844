/*
 * Exercises the app-lock settings screen and the lock screen with Robolectric, driving their views
 * directly and reading results back from the LoadState that AppPreferences stores. Taps and switch
 * changes persist through AppPreferences, so a later screen sees what an earlier one saved. The
 * tests that need the lock in front of a screen first clear AppUtils.lockBypassed. After that,
 * opening LockSettingActivity starts a LockActivity, which the tests open from the started intent.
 * A PIN is entered by writing one digit into each of four fields, and the tests expect the lock
 * screen to react to those setText calls at once, with no looper step.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The app-lock settings: a tap on a feature row locks that feature, a second tap unlocks it again; the PIN set in the password pop is the code the lock screen asks for, and the lock offers the fingerprint as its switches say. */
@RunWith(AppTestRunner.class)
public class LockSettingActivityTest {

    /**
     * Returns the drawable resource id of child 0 of the row-th child of binding.d, read through
     * the shadow's getCreatedFromResId, so it can be compared with R.drawable ids. Child 0 of that
     * row must be an ImageView, or the cast throws ClassCastException.
     */
    private static int icon(LockSettingActivity activity, int row) {
        ImageView icon = (ImageView) ((LinearLayout) ((LinearLayout) activity.binding.d).getChildAt(row)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void lockSettingStoresTheLockedFeaturesAndATapAgainUnlocksOne() throws Exception {
        LockSettingActivity activity = (LockSettingActivity) Start.open(LockSettingActivity.class.getName());
        LinearLayout features = (LinearLayout) activity.binding.d;
        // The child indexes used below (0, 1 and 7) only mean something against this fixed count
        // of ten children.
        assertEquals(10, features.getChildCount());

        // Child 0 and child 7 are tapped once and child 1 twice, so the second tap on child 1
        // undoes its first and only two items should stay stored.
        features.getChildAt(0).performClick();
        features.getChildAt(7).performClick();
        features.getChildAt(1).performClick();
        features.getChildAt(1).performClick();

        // List equality is order-sensitive: the stored items follow tap order, with "emotion" from
        // child 0 before "bill" from child 7, and nothing from child 1.
        assertEquals(List.of("emotion", "bill"), AppPreferences.getAppLock(RuntimeEnvironment.getApplication()).items);
        // A second, fresh activity builds its icons only from the stored preferences, so these
        // checks prove the taps were saved and not just drawn.
        LockSettingActivity reopened = (LockSettingActivity) Start.open(LockSettingActivity.class.getName());
        assertEquals(R.drawable.icon_select_yes_3, icon(reopened, 0));
        assertEquals(R.drawable.icon_select_no_3, icon(reopened, 1));
        assertEquals(R.drawable.icon_select_yes_3, icon(reopened, 7));
    }

    /** The locked settings screen as the app opens it afresh: the lock stands in front of it, 300 ms on. */
    private static LockActivity openLock() throws Exception {
        // With the bypass cleared, creating LockSettingActivity starts a LockActivity, and that
        // started intent is what gets opened and returned.
        AppUtils.lockBypassed = false;
        LockActivity lock = (LockActivity) Start.open(shadowOf(Start.open(LockSettingActivity.class.getName())).getNextStartedActivity());
        // Runs main-looper tasks due within the next 300 ms, so work the lock screen posts after
        // it starts has happened before the caller inspects it; the BiometricFragment check below
        // depends on this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return lock;
    }

    @Test
    public void lockOffersTheFingerprintOnlyWithSystemUnlockAndStartsItOnlyWhenPreferred() throws Exception {
        // The shadowed BiometricManager is made to report that it can authenticate, so only the
        // switches decide what the lock does with the fingerprint.
        Context context = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // PIN "1234" and index 1 are saved before any screen opens, so every lock screen in this
        // test reads them.
        LoadState appLock = AppPreferences.getAppLock(context);
        appLock.text = "1234";
        appLock.index = 1;
        AppPreferences.saveAppLock(context, appLock);

        LockActivity lock = openLock();
        // The device can authenticate, yet with the switches at their defaults the fingerprint
        // icon stays hidden.
        assertEquals(View.GONE, lock.findViewById(R.id.iv_fingerprint).getVisibility());
        // The right PIN finishes the lock and starts its target, and opening that intent gives a
        // settings screen whose switches can be flipped.
        type(lock.getWindow().getDecorView(), "1234");
        assertTrue(lock.isFinishing());
        LockSettingActivity settings = (LockSettingActivity) Start.open(shadowOf(lock).getNextStartedActivity());
        ((SwitchButton) settings.binding.g).setChecked(true);

        // After binding.g is checked, the icon shows but no BiometricFragment is added under the
        // androidx.biometric tag. That fragment appears only once binding.f is checked as well.
        lock = openLock();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.iv_fingerprint).getVisibility());
        assertNull(lock.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        ((SwitchButton) settings.binding.f).setChecked(true);
        assertNotNull(openLock().getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }

    /**
     * Writes character i of code into field i, in the order et_num_1 to et_num_4. The code must
     * have at least four characters, or substring throws StringIndexOutOfBoundsException. The form
     * can be any view whose subtree holds those ids, such as a window's decor view or a popup's
     * content view.
     */
    private static void type(View form, String code) {
        int[] fields = {R.id.et_num_1, R.id.et_num_2, R.id.et_num_3, R.id.et_num_4};
        for (int i = 0; i < 4; i++) ((EditText) form.findViewById(fields[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void thePinSetInThePasswordPopIsWhatTheLockScreenAsksFor() throws Exception {
        // The bypass is cleared so that the lock screen opened below checks the PIN instead of
        // passing straight through.
        AppUtils.lockBypassed = false;
        LockSettingActivity activity = (LockSettingActivity) Start.open(LockSettingActivity.class.getName());
        ((TextView) activity.binding.k).performClick();
        // The PIN form lives in a PopupWindow, found as the latest popup through the application's
        // shadow.
        type(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "2580");
        // The typed code is stored as the lock's text and replaces the empty one saved earlier.
        assertEquals("2580", AppPreferences.getAppLock(RuntimeEnvironment.getApplication()).text);
        // Once a PIN is stored, the label of binding.k changes to "修改密码".
        assertEquals("修改密码", ((TextView) activity.binding.k).getText().toString());

        // The lock screen, as a locked screen opens it: a wrong code is refused, the set one lets through.
        Intent target = new Intent(RuntimeEnvironment.getApplication(), LockSettingActivity.class);
        // The LockActivity is opened directly with a "targetIntent" extra, without going through
        // openLock, so the target is known in advance.
        LockActivity lock = (LockActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), LockActivity.class).putExtra("targetIntent", target));
        type(lock.getWindow().getDecorView(), "1234");
        // A wrong code shows the toast "密码错误" and leaves the lock screen open for another try.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        type(lock.getWindow().getDecorView(), "2580");
        assertTrue(lock.isFinishing());
        // The right code starts exactly the target intent's class, LockSettingActivity.
        assertEquals(LockSettingActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
