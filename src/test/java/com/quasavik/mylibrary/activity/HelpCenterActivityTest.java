/*
 * Opens HelpCenterActivity, taps two topic rows and reads the view intent each one records, then
 * taps the close icon and expects the activity to finish.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The help centre: each topic row opens its own help article; the close icon leaves. */
@RunWith(AppTestRunner.class)
public class HelpCenterActivityTest {

    @Test
    public void helpCenterOpensEachTopicsArticle() throws Exception {
        HelpCenterActivity activity = (HelpCenterActivity) Start.open(HelpCenterActivity.class.getName());

        activity.findViewById(R.id.ll_bill).performClick();
        Intent bill = shadowOf(activity).getNextStartedActivity();
        // Articles open as ACTION_VIEW intents on a web address, not as screens inside the app.
        assertEquals(Intent.ACTION_VIEW, bill.getAction());
        assertEquals("https://docs.example/wiki/article-05", bill.getDataString());

        activity.findViewById(R.id.ll_goods).performClick();
        // getNextStartedActivity removes the intent it returns, so this read sees the goods row's
        // intent rather than the bill one.
        assertEquals("https://docs.example/wiki/article-09", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
