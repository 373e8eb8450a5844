package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import java.time.Duration;
import java.util.List;

/** The app-lock settings: a tap on a feature row locks that feature, a second tap unlocks it again; the lock offers the fingerprint as its switches say. */
@RunWith(AppTestRunner.class)
public class LockSettingActivityTest {

    private static int icon(LockSettingActivity activity, int row) {
        ImageView icon = (ImageView) ((LinearLayout) ((LinearLayout) activity.binding.d).getChildAt(row)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void lockSettingStoresTheLockedFeaturesAndATapAgainUnlocksOne() throws Exception {
        LockSettingActivity activity = (LockSettingActivity) Start.open(LockSettingActivity.class.getName());
        LinearLayout features = (LinearLayout) activity.binding.d;
        assertEquals(10, features.getChildCount());

        features.getChildAt(0).performClick();
        features.getChildAt(7).performClick();
        features.getChildAt(1).performClick();
        features.getChildAt(1).performClick();

        assertEquals(List.of("emotion", "bill"), AppPreferences.getAppLock(RuntimeEnvironment.getApplication()).items);
        LockSettingActivity reopened = (LockSettingActivity) Start.open(LockSettingActivity.class.getName());
        assertEquals(R.drawable.icon_select_yes_3, icon(reopened, 0));
        assertEquals(R.drawable.icon_select_no_3, icon(reopened, 1));
        assertEquals(R.drawable.icon_select_yes_3, icon(reopened, 7));
    }

    /** The locked settings screen as the app opens it afresh: the lock stands in front of it, 300 ms on. */
    private static LockActivity openLock() throws Exception {
        AppUtils.lockBypassed = false;
        LockActivity lock = (LockActivity) Start.open(shadowOf(Start.open(LockSettingActivity.class.getName())).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return lock;
    }

    @Test
    public void lockOffersTheFingerprintOnlyWithSystemUnlockAndStartsItOnlyWhenPreferred() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        LoadState appLock = AppPreferences.getAppLock(context);
        appLock.text = "1234";
        appLock.index = 1;
        AppPreferences.saveAppLock(context, appLock);

        LockActivity lock = openLock();
        assertEquals(View.GONE, lock.findViewById(R.id.iv_fingerprint).getVisibility());
        int[] boxes = {R.id.et_num_1, R.id.et_num_2, R.id.et_num_3, R.id.et_num_4};
        for (int i = 0; i < 4; i++) ((EditText) lock.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        assertTrue(lock.isFinishing());
        LockSettingActivity settings = (LockSettingActivity) Start.open(shadowOf(lock).getNextStartedActivity());
        ((SwitchButton) settings.binding.g).setChecked(true);

        lock = openLock();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.iv_fingerprint).getVisibility());
        assertNull(lock.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        ((SwitchButton) settings.binding.f).setChecked(true);
        assertNotNull(openLock().getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }
}
