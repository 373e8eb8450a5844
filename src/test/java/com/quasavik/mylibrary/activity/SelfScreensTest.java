/*
 * Checks the self screens. A contact and its key/value rows are written to the database, and that
 * contact is made the self contact by updating the stored graph setting; the self page must then
 * show the figure that matches the contact's gender and open the page behind each of its three
 * cards. The balancing page must close from its back button.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.ContactGraphSettingBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The self pages: the figure follows the self contact's gender, and each card opens its page. */
@RunWith(AppTestRunner.class)
public class SelfScreensTest {

    @Test
    public void selfShowsTheSelfContactsFigureAndOpensEachCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        ContentValues contact = new ContentValues();
        contact.put("id", "me");
        contact.put("name", "Alice");
        db.insert("contact", null, contact);
        // The gender value is stored with spaces around it, so the page must trim it before it
        // picks a figure.
        for (String[] kv : new String[][] {{"身高", "170"}, {"性别", " 女 "}}) {
            ContentValues values = new ContentValues();
            values.put("id", kv[0]);
            values.put("contact_id", "me");
            values.put("key_name", kv[0]);
            values.put("key_value", kv[1]);
            db.insert("contact_kv", null, values);
        }
        db.close();
        // The stored setting is read, changed and saved back, so that only the self contact id
        // changes.
        ContactGraphSettingBean setting = AppPreferences.getContactGraphSetting(context);
        setting.setSelfContactId("me");
        AppPreferences.saveContactGraphSetting(context, setting);

        SelfActivity activity = (SelfActivity) Start.open(SelfActivity.class.getName());

        // With the gender given, the woman figure shows and the default figure is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottie_view_woman).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lottie_view).getVisibility());
        // Cards and pages are matched by index: each click must start the page at the same
        // position.
        int[] cards = {R.id.rcf_decision_making, R.id.rcf_balancing, R.id.rcf_cognition};
        Class<?>[] pages = {DecisionMakingActivity.class, SelfBalancingActivity.class, SelfCognitionActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void balancingIsAPageThatItsBackButtonCloses() throws Exception {
        SelfBalancingActivity activity = (SelfBalancingActivity) Start.open(SelfBalancingActivity.class.getName());
        // The back button finishes the page.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
