/*
 * Opens MenstrualRecordActivity with a "date" extra, taps flow and pain options, and checks both
 * the shown total and the rows written to the menstrual table. Each call to open builds a separate
 * activity, and the stored rows are read back with a raw SQLite query.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The period record: each day's flow and pain are stored by date and the days with flow are counted; an unreadable date opens today. */
@RunWith(AppTestRunner.class)
public class MenstrualRecordActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The date is passed as a string extra, so both readable and unreadable dates can be tried.
     */
    private MenstrualRecordActivity open(String date) throws Exception {
        return (MenstrualRecordActivity) Start.open(new Intent(context, MenstrualRecordActivity.class).putExtra("date", date));
    }

    @Test
    public void storesEachDaysFlowAndPainAndCountsTheDays() throws Exception {
        // A slash-separated date is not in yyyy-MM-dd form, so the screen falls back to today and
        // tvDate shows today's month, characters 5 to 7 of todayDate.
        MenstrualRecordActivity unreadable = open("10/03/2026");
        assertEquals(AppUtils.todayDate().substring(5, 7), unreadable.binding.tvDate.getText().toString());

        MenstrualRecordActivity first = open("2026-03-10");
        // Flow option 2 and pain option 1 are stored as 2 and 1. The second day below gets only
        // flow 1, so its pain stays 0.
        first.findViewById(R.id.tv_flow2).performClick();
        first.findViewById(R.id.tv_pain1).performClick();
        MenstrualRecordActivity second = open("2026-03-11");
        second.findViewById(R.id.tv_flow1).performClick();

        // The total on the second screen counts both stored days that have flow.
        assertEquals("持续 2 天", second.binding.tvTotal.getText().toString());
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        // Dates in yyyy-MM-dd form sort correctly as plain text, so ORDER BY date returns the days
        // in order.
        try (Cursor cursor = db.rawQuery("SELECT date, flow, pain FROM menstrual ORDER BY date", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0) + " " + cursor.getInt(1) + " " + cursor.getInt(2));
        }
        db.close();
        assertEquals(List.of("2026-03-10 2 1", "2026-03-11 1 0"), rows);
    }
}
