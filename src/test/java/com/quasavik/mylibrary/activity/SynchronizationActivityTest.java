/*
 * Opens the data page and feeds its selection handler the choices a user would pick from the
 * backup-cycle list. It then checks the cycle stored in PrefsStore and what the page shows. The
 * second test writes name/value rows into the android_config table and runs the import's
 * dispatcher. It expects each row back in PrefsStore under a camel-case key with the matching
 * type.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The data page stores the chosen backup cycle and shows the next backup date from the last one; with backup off it hides the date. */
@RunWith(AppTestRunner.class)
public class SynchronizationActivityTest {

    @Test
    public void storesTheBackupCycleAndShowsTheNextBackupDate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The base from which the next backup date is counted.
        PrefsStore.getInstance(context).putString("backupDate", "2026-01-10");
        SynchronizationActivity activity = (SynchronizationActivity) Start.open(SynchronizationActivity.class.getName());

        // Picking 14天 stores 14 and moves the next backup to 2026-01-10 plus 14 days, which is
        // 2026-01-24.
        new SelectResultHandler(activity, 21).onStringSelected("14天");
        assertEquals(14, PrefsStore.getInstance(context).prefs.getInt("backupCycle", -1));
        assertEquals("14天", activity.binding.tvBackupCycle.getText().toString());
        assertEquals("2026-01-24", activity.binding.tvBackupDate.getText().toString());

        new SelectResultHandler(activity, 21).onStringSelected("不备份");
        // Read with a default of 0, so a missing key fails: turning backup off must store -1.
        assertEquals(-1, PrefsStore.getInstance(context).prefs.getInt("backupCycle", 0));
        assertEquals("不备份", activity.binding.tvBackupCycle.getText().toString());
        assertEquals(View.GONE, activity.binding.llBackupDate.getVisibility());
    }

    @Test
    public void theSettingsImportRestoresEachTargetAndTheDarkModeUnderItsOwnName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SynchronizationActivity activity = (SynchronizationActivity) Start.open(SynchronizationActivity.class.getName());
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // Two int settings and two money targets, all stored as text under snake-case names.
        String[][] rows = {{"order_by", "1"}, {"dark_mode", "2"}, {"bill_target_expenditure", "3000"}, {"bill_target_income", "5000"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("name", row[0]);
            values.put("value", row[1]);
            db.insert("android_config", null, values);
        }
        // What the import pop's OK runs.
        new CallbackDispatcher2(activity, 11).execute();

        // Each getter defaults to -1, so a key the import skipped fails. The targets must be
        // stored as floats, or getFloat fails on them.
        assertEquals(1, PrefsStore.getInstance(context).prefs.getInt("orderBy", -1));
        assertEquals(2, PrefsStore.getInstance(context).prefs.getInt("darkMode", -1));
        assertEquals(3000f, PrefsStore.getInstance(context).prefs.getFloat("billTargetExpenditure", -1), 0);
        assertEquals(5000f, PrefsStore.getInstance(context).prefs.getFloat("billTargetIncome", -1), 0);
    }
}
