/*
 * Shows a day-by-day history of medicine records for one disease, passed in as the "disease"
 * intent extra; the screen closes at once if that extra is absent. onCreate opens the database and
 * runs three steps in order. queryMedicines finds the disease's medicines, queryRecords loads that
 * user's records for them, and buildDays lays them out as one header per calendar day with that
 * day's records beneath. Every step reads the disease field and the shared date formats, so
 * disease must be set before any of them runs.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecordListAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ListEntry;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.holder.AIMessageHistoryDetailBinding;
import app.localdata.LocalDataUtils;
import sorting.RecordComparator;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.store.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MedRecordHistoryActivity extends AppCompatActivity {

    public final static int DEFAULT_VALUE = 0;

    public AIMessageHistoryDetailBinding binding;
    public RecordListAdapter recordAdapter;
    /**
     * Set in onCreate from the intent. The query and layout methods read its medicine ids, name,
     * user id and start and end dates.
     */
    public MedUserDiseaseBean disease;
    /**
     * Day key format. Record days, day headers and the disease's start and end dates are all
     * compared through this pattern.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
    /**
     * Pattern of stored record_time values; rows that do not parse with it are skipped.
     */
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_med_record_history, null, false);
        // missingId follows the view being looked up, so the exception names the first view that
        // is missing.
        int missingId = R.id.iv_close;
        ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (closeButton != null) {
            missingId = R.id.rv_records;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_records);
            if (recyclerView != null) {
                missingId = R.id.tv_title;
                TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                if (titleView != null) {
                    LinearLayout root = (LinearLayout) view;
                    binding = new AIMessageHistoryDetailBinding(root, closeButton, recyclerView, titleView, 6);
                    setContentView(root);

                    disease = (MedUserDiseaseBean) getIntent().getSerializableExtra("disease");
                    // Without a disease there is nothing to show, so the screen finishes before
                    // any query runs.
                    if (disease == null) {
                        finish();
                        return;
                    }
                    // With a disease name the title is that name followed by " 服药记录"; without one
                    // it is just "服药记录".
                    binding.textView.setText(!TextUtils.isEmpty(disease.getDiseaseName()) ? disease.getDiseaseName() + " 服药记录" : "服药记录");
                    recordAdapter = new RecordListAdapter(6);
                    UiHelper.setLinearLayout(1, binding.recyclerView);
                    binding.recyclerView.setAdapter(recordAdapter);
                    HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActivityActionCallback(this, 29));

                    // The database is closed in finally, so it is released even if a query or the
                    // layout step throws.
                    AppDatabaseHelper helper = new AppDatabaseHelper(this);
                    SQLiteDatabase db = helper.getReadableDatabase();
                    try {
                        // These column checks let the queries skip the disease_name lookup and the
                        // take_count reads when the tables lack those columns.
                        boolean hasDiseaseColumn = LocalDataUtils.columnExists(db, "med_medicines", "disease_name");
                        boolean hasTakeCountColumn = LocalDataUtils.columnExists(db, "med_records", "take_count");
                        ArrayList<RecordItem> records = queryRecords(db, queryMedicines(db, hasDiseaseColumn), hasTakeCountColumn);
                        recordAdapter.setList(buildDays(records));
                    } finally {
                        db.close();
                    }
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Returns a map from medicine id to name for this disease, in ascending id order because of
     * the ORDER BY and the LinkedHashMap. Linked ids take priority. Otherwise medicines whose
     * disease_name equals the disease's name are used, and with neither the map is empty.
     */
    public final LinkedHashMap<Integer, String> queryMedicines(SQLiteDatabase db, boolean hasDiseaseColumn) {
        LinkedHashMap<Integer, String> medicineMap = new LinkedHashMap<>();
        List<Integer> medicineIds = disease.getMedicineIdList();
        Cursor medicineCursor;
        // getMedicineIdList must not return null here, since isEmpty is called on its result
        // directly.
        if (!medicineIds.isEmpty()) {
            StringBuilder placeholder = new StringBuilder();
            String[] args = new String[medicineIds.size()];
            for (int i = 0; i < medicineIds.size(); i++) {
                if (i > 0) {
                    placeholder.append(",");
                }
                placeholder.append("?");
                args[i] = String.valueOf(medicineIds.get(i));
            }
            // For ids [2, 4] the selection becomes id IN (?,?) with args {"2","4"}.
            medicineCursor = db.query("med_medicines", new String[]{"id", "name"}, "id IN (" + placeholder + ")", args, null, null, "id ASC");
        } else if (hasDiseaseColumn && !TextUtils.isEmpty(disease.getDiseaseName())) {
            medicineCursor = db.query("med_medicines", new String[]{"id", "name"}, "disease_name = ?", new String[]{disease.getDiseaseName()}, null, null, "id ASC");
            // A name match with no rows is replaced by an empty cursor; either way the map ends up
            // empty.
            if (medicineCursor.getCount() <= 0) {
                medicineCursor.close();
                // "0 = 1" yields an empty cursor
                medicineCursor = db.query("med_medicines", new String[]{"id", "name"}, "0 = 1", null, null, null, "id ASC");
            }
        } else {
            medicineCursor = db.query("med_medicines", new String[]{"id", "name"}, "0 = 1", null, null, null, "id ASC");
        }
        // One loop serves all three branches, and finally closes whichever cursor was chosen.
        try {
            while (medicineCursor.moveToNext()) {
                medicineMap.put(medicineCursor.getInt(medicineCursor.getColumnIndexOrThrow("id")), medicineCursor.getString(medicineCursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            medicineCursor.close();
        }
        return medicineMap;
    }

    /**
     * Loads this user's records for the mapped medicines. Each becomes a RecordItem with its day,
     * time, medicine name, remark, cover, take count and raw record_time.
     */
    public final ArrayList<RecordItem> queryRecords(SQLiteDatabase db, LinkedHashMap<Integer, String> medicineMap, boolean hasTakeCountColumn) {
        // An empty map means no medicines, so no record can match and the query is skipped.
        if (medicineMap.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder where = new StringBuilder("user_id = ? AND medicine_id IN (");
        // args holds the user id first and then one id per medicine. With medicines {3, 7} the
        // selection is user_id = ? AND medicine_id IN (?,?) and args is {userId, "3", "7"}.
        String[] args = new String[medicineMap.size() + 1];
        args[0] = disease.getUserId();
        int index = 1;
        for (Integer medicineId : medicineMap.keySet()) {
            if (index > 1) {
                where.append(",");
            }
            where.append("?");
            args[index] = String.valueOf(medicineId);
            index++;
        }
        where.append(")");
        // take_count is added to the ORDER BY only when the column exists, since naming a missing
        // column would make the query fail.
        Cursor cursor = db.query("med_records", null, where.toString(), args, null, null, hasTakeCountColumn ? "record_time ASC, take_count ASC, id ASC" : "record_time ASC, id ASC");
        ArrayList<RecordItem> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String recordTime = cursor.getString(cursor.getColumnIndexOrThrow("record_time"));
                Date date = null;
                if (!TextUtils.isEmpty(recordTime)) {
                    try {
                        date = dateTimeFormat.parse(recordTime);
                    } catch (ParseException ignored) {
                    }
                }
                // Rows whose record_time is empty or does not parse are dropped, because a record
                // without a date cannot be placed on a day.
                if (date == null) {
                    continue;
                }
                String medicineName = medicineMap.get(cursor.getInt(cursor.getColumnIndexOrThrow("medicine_id")));
                // A record whose medicine is not in the map shows "药物已删除" in place of a name.
                String medicineNameText = medicineName == null ? "药物已删除" : medicineName;
                // The day is stored as yyyy-MM-dd and the time as HH:mm, so a record_time ending
                // in 08:05:30 gives the time 08:05. take_count reads as 0 when the column is
                // missing.
                list.add(new RecordItem(dateFormat.format(date), timeFormat.format(date), medicineNameText, cursor.getString(cursor.getColumnIndexOrThrow("remark")), cursor.getString(cursor.getColumnIndexOrThrow("cover")), hasTakeCountColumn ? cursor.getInt(cursor.getColumnIndexOrThrow("take_count")) : 0, recordTime));
            }
        } finally {
            cursor.close();
        }
        // buildDays reads the first element as the earliest record day, so it depends on the order
        // this comparator leaves.
        Collections.sort(list, new RecordComparator(this, 6));
        return list;
    }

    /**
     * Builds the adapter list: for every day in the range, a header entry followed by entries for
     * that day's records.
     */
    public final ArrayList<ListEntry> buildDays(ArrayList<RecordItem> records) {
        ArrayList<ListEntry> list = new ArrayList<>();
        // Records are grouped by their day string, and days keep the order in which they first
        // appear.
        LinkedHashMap<String, List<RecordItem>> dayMap = new LinkedHashMap<>();
        for (RecordItem record : records) {
            List<RecordItem> dayList = dayMap.get(record.date);
            if (dayList == null) {
                dayList = new ArrayList<>();
                dayMap.put(record.date, dayList);
            }
            dayList.add(record);
        }
        Date today = new Date();
        // Formatting and then parsing drops the time of day, so today compares as midnight against
        // the other parsed dates.
        Date parsedToday = parseDate(dateFormat.format(today));
        if (parsedToday != null) {
            today = parsedToday;
        }
        Date startDate = parseDate(disease.getStartDate());
        // The range starts at the disease's start date, or else the first record's day, or else
        // today. A first record earlier than that start moves the start back to it.
        Date currentDate = startDate != null ? startDate : (records.isEmpty() ? today : parseDate(records.get(0).date));
        if (!records.isEmpty()) {
            Date earliestRecordDate = parseDate(records.get(0).date);
            if (earliestRecordDate != null && earliestRecordDate.before(currentDate)) {
                currentDate = earliestRecordDate;
            }
        }
        // Covers the case of no start date and a first record day that fails to parse.
        if (currentDate == null) {
            currentDate = today;
        }
        Date endDate = parseDate(disease.getEndDate());
        // An end date later than today is capped at today, so future days get no headers. A
        // missing end date also means today.
        Date latestDate = endDate != null && !endDate.after(today) ? endDate : today;
        if (!records.isEmpty()) {
            Date latestRecordDate = parseDate(StringUtils.getElementAt(records, 1).date);
            if (latestRecordDate != null && latestRecordDate.after(latestDate)) {
                latestDate = latestRecordDate;
            }
        }
        // The end is never before the start, so at least one header is produced; an end date three
        // days before the start still yields a single header for the start day.
        if (latestDate.before(currentDate)) {
            latestDate = currentDate;
        }
        Calendar cursor = Calendar.getInstance();
        cursor.setTime(currentDate);
        // one header per day, followed by that day's records
        while (!cursor.getTime().after(latestDate)) {
            Date date = cursor.getTime();
            String dateText = dateFormat.format(date);
            list.add(new ListEntry(chineseDateFormat.format(date), weekdayFormat.format(date)));
            List<RecordItem> dayList = dayMap.get(dateText);
            if (dayList != null) {
                for (RecordItem record : dayList) {
                    // The cover is a comma-separated list: each piece is trimmed and empty pieces
                    // are dropped, so " a.jpg, ,b.jpg" gives [a.jpg, b.jpg].
                    ArrayList<String> coverDbValues = new ArrayList<>();
                    String cover = record.cover;
                    if (!TextUtils.isEmpty(cover)) {
                        for (String value : cover.split(",")) {
                            String text = value == null ? "" : value.trim();
                            if (!TextUtils.isEmpty(text)) {
                                coverDbValues.add(text);
                            }
                        }
                    }
                    String timeText = record.time;
                    String medicineName = record.medicineName;
                    String remark = record.remark;
                    ArrayList<String> coverImages = new ArrayList<>();
                    for (String value : coverDbValues) {
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        else if (!value.startsWith("http://") && !value.startsWith("https://") && !value.startsWith("file://")) {
                            if (value.startsWith("android://")) {
                                value = AppDataUtils.getFileInFilesDir(getApplicationContext(), value.substring(10)).getAbsolutePath();
                            }
                            else if (value.startsWith("/")) {
                                // a stale absolute path falls back to its file name in app storage
                                if (!new File(value).exists()) {
                                    // For /old/dir/a.jpg this takes a.jpg. A path ending in '/'
                                    // has no name after the slash, so the whole value is passed
                                    // instead.
                                    int index = value.lastIndexOf('/');
                                    if (index != -1 && index < value.length() - 1) {
                                        value = AppDataUtils.getFileInFilesDir(getApplicationContext(), value.substring(index + 1)).getAbsolutePath();
                                    }
                                    else {
                                        value = AppDataUtils.getFileInFilesDir(getApplicationContext(), value).getAbsolutePath();
                                    }
                                }
                            }
                            else {
                                // Any other bare value is treated as a file name inside app
                                // storage.
                                value = AppDataUtils.getFileInFilesDir(getApplicationContext(), value).getAbsolutePath();
                            }
                        }
                        // coverImages stays parallel to coverDbValues: one resolved path per
                        // stored value, in the same order.
                        coverImages.add(value);
                    }
                    // Each record entry carries both the stored cover strings and their resolved
                    // paths.
                    list.add(new ListEntry(timeText, medicineName, remark, coverDbValues, coverImages));
                }
            }
            // Advancing one calendar day at a time keeps the start date's time of day, which the
            // day key ignores.
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * Returns null for an empty or unparseable value, which lets callers fall back to another
     * date.
     */
    public final Date parseDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return dateFormat.parse(value);
        } catch (ParseException ignored) {
            return null;
        }
    }

}
