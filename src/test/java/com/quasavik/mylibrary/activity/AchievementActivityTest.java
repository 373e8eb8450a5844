/*
 * Opens the achievements screen through the test helper, checks that each of the three badge image
 * views holds a drawable, then taps the close icon and checks that the activity is finishing.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The achievements page shows its three badges and closes on its close button. */
@RunWith(AppTestRunner.class)
public class AchievementActivityTest {

    @Test
    public void achievementShowsTheThreeBadgesAndClosesOnClose() throws Exception {
        AchievementActivity activity = (AchievementActivity) Start.open(AchievementActivity.class.getName());
        for (int id : new int[] {R.id.iv_bg_1, R.id.iv_bg_2, R.id.iv_bg_3}) {
            assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
        }
        activity.findViewById(R.id.iv_close).performClick();
        // The click may post its work to the main looper, so the looper is drained before asking
        // whether the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
