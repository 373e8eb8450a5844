/*
 * Tests the medication screens against the app's SQLite database. Rows are written directly with
 * insert, screens are opened and clicked, and the outcome is checked through toasts, adapter data
 * and values read back with column. The insert and column helpers each open their own
 * AppDatabaseHelper database and close it before returning. Saving screens are driven through
 * binding fields and clicks, or through handler calls where a picker would stand in the way.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.bean.ListEntry;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The medication screens: medicines and sick records are saved, listed, and their intake history is laid out by day. */
@RunWith(AppTestRunner.class)
public class MedScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * pairs alternates column names and values, and every value is stored as its String.valueOf
     * text. An odd-length list throws ArrayIndexOutOfBoundsException on its last name. The result
     * is SQLiteDatabase.insert's row id, which is -1 if the insert fails.
     */
    private long insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        long id = db.insert(table, null, values);
        db.close();
        return id;
    }

    /**
     * Reads one column of every row, ordered by the table's id column. The cursor is closed by the
     * try block before the database is closed.
     */
    private List<String> column(String table, String column) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (Cursor cursor = db.query(table, new String[] {column}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        db.close();
        return values;
    }

    /**
     * name goes into binding.list and dailyTimes into binding.field, then binding.footer is
     * clicked. The caller checks the toast that results.
     */
    private void saveMedicine(String name, String dailyTimes) throws Exception {
        MedMedicineAddActivity activity = (MedMedicineAddActivity) Start.open(MedMedicineAddActivity.class.getName());
        ((EditText) activity.binding.list).setText(name);
        ((EditText) activity.binding.field).setText(dailyTimes);
        activity.binding.footer.performClick();
    }

    @Test
    public void medicineAddSavesMedicinesAndRefusesAMissingDailyCount() throws Exception {
        saveMedicine("ibuprofen", "3");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        saveMedicine("vitamin C", "1");

        // An empty daily count is refused, so only the first two medicines reach med_medicines, in
        // id order.
        saveMedicine("aspirin", "");

        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("ibuprofen", "vitamin C"), column("med_medicines", "name"));
        assertEquals(List.of("3", "1"), column("med_medicines", "daily_times"));
    }

    @Test
    public void diseaseAddSavesASickRecordWithItsMedicinesAndRefusesOneWithoutAPerson() throws Exception {
        insert("contact", "id", "c1", "name", "Alice");
        long first = insert("med_medicines", "name", "ibuprofen");
        long second = insert("med_medicines", "name", "vitamin C");
        MedDiseaseAddActivity activity = (MedDiseaseAddActivity) Start.open(MedDiseaseAddActivity.class.getName());
        ((EditText) activity.binding.frameLayout).setText("flu");
        // A disease name alone, with no person, is refused with "请填写必填项" and writes no row.
        activity.binding.rightView.performClick();
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), column("med_user_diseases", "disease_name"));

        // A fresh screen is opened so that nothing from the refused attempt carries over.
        activity = (MedDiseaseAddActivity) Start.open(MedDiseaseAddActivity.class.getName());
        ((EditText) activity.binding.frameLayout).setText("flu");
        // The contact found by id "c1" is handed to the handler created with 8, as a one-element
        // list, in place of picking a person by hand.
        new MedDiseaseAddHandler(activity, 8).onListLoaded3(List.of(AppDataUtils.findContactById(context, "c1")));
        // The row ids returned by insert are narrowed to int because medicineIds holds ints.
        activity.medicineIds.addAll(List.of((int) first, (int) second));
        activity.binding.rightView.performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("c1"), column("med_user_diseases", "user_id"));
        // The medicine ids are stored joined by commas in list order, for example "1,2" for the
        // first and second rows.
        assertEquals(List.of(first + "," + second), column("med_user_diseases", "medicine_ids"));
        // No start date was entered, so today's date is stored.
        assertEquals(List.of(AppUtils.todayDate()), column("med_user_diseases", "start_date"));
    }

    @Test
    public void diseaseListShowsEachRecordWithItsPersonAndMedicines() throws Exception {
        insert("contact", "id", "c1", "name", "Alice");
        long first = insert("med_medicines", "name", "ibuprofen");
        long second = insert("med_medicines", "name", "vitamin C");
        insert("med_user_diseases", "user_id", "c1", "disease_name", "flu", "medicine_ids", first + "," + second, "start_date", "2026-01-02");
        // This record's user has no contact row and its medicine_ids are empty, yet it is still
        // listed.
        insert("med_user_diseases", "user_id", "c2", "disease_name", "cold", "medicine_ids", "", "start_date", "2026-03-04");

        MedDiseaseListActivity activity = (MedDiseaseListActivity) Start.open(MedDiseaseListActivity.class.getName());

        List<?> rows = activity.adapter.getData();
        assertEquals(2, rows.size());
        // The record inserted second is listed first.
        MedUserDiseaseBean flu = (MedUserDiseaseBean) rows.get(1);
        assertEquals("cold", ((MedUserDiseaseBean) rows.get(0)).getDiseaseName());
        assertEquals("Alice", flu.getUserName());
        // Medicine names are joined with "、" in the order of the stored ids.
        assertEquals("ibuprofen、vitamin C", flu.getMedicineName());
    }

    @Test
    public void homeListsTheOpenSickRecordsAndMedicinesAndOpensOne() throws Exception {
        insert("contact", "id", "c1", "name", "Alice");
        long first = insert("med_medicines", "name", "ibuprofen", "disease_name", "flu");
        long second = insert("med_medicines", "name", "vitamin C", "disease_name", "flu");
        // This medicine has an empty disease_name, unlike the two tied to "flu".
        insert("med_medicines", "name", "plaster", "disease_name", "");
        insert("med_user_diseases", "user_id", "c1", "disease_name", "flu", "medicine_ids", first + "," + second, "start_date", "2026-01-02");
        // This record has an end_date and so does not appear among the open records below.
        insert("med_user_diseases", "user_id", "c1", "disease_name", "cold", "start_date", "2026-01-01", "end_date", "2026-01-03");

        MedActivity activity = (MedActivity) Start.open(MedActivity.class.getName());

        // The cold has ended: only the flu is open; the medicines are grouped by their sickness.
        List<?> diseases = activity.homeFragment.diseaseAdapter.getData();
        assertEquals(1, diseases.size());
        assertEquals("ibuprofen、vitamin C", ((MedUserDiseaseBean) diseases.get(0)).getMedicineName());
        // The three medicines show up as two entries in medicineAdapter.
        assertEquals(2, activity.homeFragment.medicineAdapter.getData().size());

        // A tap on the flu opens its detail, whose list icon opens the sickness's intake history.
        ((RecyclerView) activity.homeFragment.binding.c).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the detail pushes a second entry onto navStack.
        assertEquals(2, activity.navStack.size());
        View detail = activity.findViewById(R.id.fl_center);
        assertTrue(((TextView) detail.findViewById(R.id.tv_disease_info)).getText().toString().startsWith("flu · 持续 "));

        // A tap on a medicine's first dose opens its record pop, whose save adds that intake.
        RecyclerView times = ((RecyclerView) detail.findViewById(R.id.rv_medicines)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_times);
        times.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertEquals("已添加记录", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The save adds exactly one med_records row, with a take_count of "1".
        assertEquals(List.of("1"), column("med_records", "take_count"));
        detail.findViewById(R.id.iv_list).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedRecordHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen receives the whole disease bean as a Serializable under "disease".
        assertEquals("flu", ((MedUserDiseaseBean) history.getSerializableExtra("disease")).getDiseaseName());
    }

    @Test
    public void recordHistoryListsADaysIntakesAndDropsOneWithoutATime() throws Exception {
        String today = AppUtils.todayDate();
        long first = insert("med_medicines", "name", "ibuprofen");
        long second = insert("med_medicines", "name", "vitamin C");
        // This intake is inserted first but is the later one, at 20:00, and carries a remark.
        insert("med_records", "user_id", "c1", "medicine_id", first, "dosage", 1, "dosage_unit", "pill", "record_time", today + " 20:00:00", "remark", "after dinner");
        insert("med_records", "user_id", "c1", "medicine_id", second, "dosage", 1, "dosage_unit", "pill", "record_time", today + " 08:00:00");
        // This record has an empty record_time and must not appear in the list.
        insert("med_records", "user_id", "c1", "medicine_id", second, "dosage", 1, "dosage_unit", "pill", "record_time", "");
        // The disease begins today, the same day as the intakes, so they all fall under one day's
        // header.
        MedUserDiseaseBean disease = new MedUserDiseaseBean(1, "c1", "flu", 0, today, "", "", "");
        disease.setMedicineIds(first + "," + second);

        MedRecordHistoryActivity activity = (MedRecordHistoryActivity) Start.open(
                new Intent(context, MedRecordHistoryActivity.class).putExtra("disease", disease));

        // One day's header, then its two intakes in time order.
        List<?> rows = activity.recordAdapter.getData();
        // One header plus two intakes makes three rows. The 08:00 vitamin C comes before the 20:00
        // ibuprofen even though it was inserted after it.
        assertEquals(3, rows.size());
        assertEquals("vitamin C", ((ListEntry) rows.get(1)).medicineName);
        assertEquals("ibuprofen", ((ListEntry) rows.get(2)).medicineName);
        assertEquals("after dinner", ((ListEntry) rows.get(2)).remark);
    }
}
