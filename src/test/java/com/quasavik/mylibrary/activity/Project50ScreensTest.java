/*
 * Opens the 50-day plan and its role-binding screen under Robolectric and checks what each one
 * stores. The plan writes one row per day into project_50, and the binding screen writes to
 * PrefsStore preferences. Roles are inserted straight into calendar_role so the binding screen has
 * something to offer. Each screen is then reopened to check that it reads back what it stored.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 50-day plan: it lays out fifty days and stores which of today's seven items are done; its role binding stores the calendar role tapped for a label, and has none to offer without roles. */
@RunWith(AppTestRunner.class)
public class Project50ScreensTest {

    @Test
    public void planStoresTodaysDoneItemsAndCountsTheDays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Project50Activity activity = (Project50Activity) Start.open(Project50Activity.class.getName());
        // The adapter holds one entry per day, fifty in all.
        assertEquals(50, activity.adapter.getData().size());

        activity.binding.llProject1.performClick();
        activity.binding.llProject3.performClick();

        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT date, content FROM project_50", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(AppUtils.todayDate(), cursor.getString(0));
            // There is one character per item, with 1 for done, so tapping items 1 and 3 of seven
            // gives "1010000".
            assertEquals("1010000", cursor.getString(1));
        }
        db.close();
        Project50Activity again = (Project50Activity) Start.open(Project50Activity.class.getName());
        // A done item is drawn at full alpha and an item not done at 0.5.
        assertEquals(1.0f, again.binding.llProject3.getAlpha(), 0);
        assertEquals(0.5f, again.binding.llProject2.getAlpha(), 0);
        // One stored day makes the counter read one day.
        assertTrue(again.binding.tvDate.getText().toString(), again.binding.tvDate.getText().toString().endsWith("已坚持1天"));
    }

    @Test
    public void bindingBindsARoleToALabelAndRefusesWithoutRoles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Project50BindingActivity unbound = (Project50BindingActivity) Start.open(Project50BindingActivity.class.getName());
        // With calendar_role empty, the tap shows a toast and opens no pop.
        unbound.findViewById(R.id.tv_study).performClick();
        assertEquals("没有角色数据", ShadowToast.getTextOfLatestToast());

        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        for (String role : List.of("student", "runner")) {
            ContentValues values = new ContentValues();
            values.put("name", role);
            values.put("color", "#4CAF50");
            db.insert("calendar_role", null, values);
        }
        db.close();
        // No binding is saved yet: a tap on a label offers the roles, and the one tapped is bound.
        Project50BindingActivity activity = (Project50BindingActivity) Start.open(Project50BindingActivity.class.getName());
        activity.findViewById(R.id.tv_study).performClick();
        RecyclerView roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        // An explicit measure and layout make the role rows exist. The row at position 1 is the
        // one whose tap binds "student", as the check at 592 shows.
        roles.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        roles.layout(0, 0, 1000, 1000);
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((SwitchButton) activity.findViewById(R.id.switch_force)).setChecked(true);

        // The stored value joins the three labels' roles with "|", and the labels left unbound
        // hold 无. The force switch is stored under its own boolean key.
        assertEquals("student|无|无", PrefsStore.getInstance(context).prefs.getString("project50Binding", ""));
        Project50BindingActivity again = (Project50BindingActivity) Start.open(Project50BindingActivity.class.getName());
        // The reopened screen reads the binding back and shows the role on the study label.
        assertEquals("student", ((TextView) again.findViewById(R.id.tv_study)).getText().toString());
        assertTrue(PrefsStore.getInstance(context).prefs.getBoolean("project50ForceBinding", false));
    }
}
