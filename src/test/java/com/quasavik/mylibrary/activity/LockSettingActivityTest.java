package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app-lock settings: a tap on a feature row locks that feature, a second tap unlocks it again. */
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
}
