/*
 * Shows one disease's medicines and today's dose schedule for each. onCreateView inflates the
 * layout and builds the binding. onViewCreated reads the disease from the arguments, wires the
 * list and header, then calls loadSchedule. loadSchedule reads the medicines and today's records
 * from SQLite and hands one MedicineEntry per medicine to the adapter. Each dose slot appears
 * either as a taken record or as an empty slot with a time suggested from the medicine's interval.
 * The static and parsing helpers turn stored times into dates, normalize HH:mm text and derive the
 * expected daily dose count.
 */
package app.medication;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.SortKeyExtractor;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.MedicineEntry;
import com.quasavik.mylibrary.bean.RecordBean;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.holder.TravelPlanExportImageBinding;
import app.habit.ui.ClickDispatcher;
import app.localdata.LocalDataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.helpers.g_2;

public class MedDetailFragment extends Fragment {
    public static final int DEFAULT_SLOT = 0;

    /**
     * Set in onCreateView only when every required view is found; onViewCreated and loadSchedule
     * read their views through it.
     */
    public TravelPlanExportImageBinding binding;
    /**
     * Created in onViewCreated only when a disease argument is present; loadSchedule replaces its
     * whole data set, so loadSchedule must not run before that.
     */
    public MultiTypeItemAdapter adapter;
    /**
     * Day-only pattern, used both to build today's LIKE prefix for record_time and to parse the
     * disease start date; all three formats follow the default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Full pattern that stored record times are expected to follow; parseDateTime and
     * parseTodayTime both parse through it.
     */
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Read from the "disease" argument; loadSchedule needs it non-null for the medicine ids and
     * the user id.
     */
    public MedUserDiseaseBean disease;

    /**
     * Rebuilds the adapter data. For each medicine of the disease, newest id first, it collects
     * today's records, keeps one per slot, then fills slots 1..totalSlots with taken or suggested
     * rows and adds a next-dose note.
     */
    public final void loadSchedule() {
        List<MedicineEntry> dataList = new ArrayList<>();
        Context context = requireContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Optional columns are probed first, so databases without them read empty covers and slot
        // 0 instead of throwing from getColumnIndexOrThrow.
        boolean hasCover = LocalDataUtils.columnExists(db, "med_medicines", "cover");
        boolean hasTakeCount = LocalDataUtils.columnExists(db, "med_records", "take_count");
        boolean hasRecordCover = LocalDataUtils.columnExists(db, "med_records", "cover");
        List<Integer> medicineIds = disease.getMedicineIdList();
        Cursor cursor;
        // One ? per id keeps the ids out of the SQL text; for example, ids [3, 7] give "id IN
        // (?,?)" with args {"3","7"}.
        if (!medicineIds.isEmpty()) {
            StringBuilder placeholders = new StringBuilder();
            String[] args = new String[medicineIds.size()];
            for (int index = 0; index < medicineIds.size(); index++) {
                if (index > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args[index] = String.valueOf(medicineIds.get(index));
            }
            cursor = db.query("med_medicines", null,
                    "id IN (" + placeholders + ")", args, null, null, "id DESC");
        } else {
            // With no ids, the always-false condition returns an empty cursor, so the adapter
            // receives an empty list.
            cursor = db.query("med_medicines", null, "0 = 1", null, null, null, "id DESC");
        }
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String cover = hasCover ? cursor.getString(cursor.getColumnIndexOrThrow("cover")) : "";
            String diseaseName = cursor.getString(cursor.getColumnIndexOrThrow("disease_name"));
            String indication = cursor.getString(cursor.getColumnIndexOrThrow("indication"));
            String specification = cursor.getString(cursor.getColumnIndexOrThrow("specification"));
            String unit = cursor.getString(cursor.getColumnIndexOrThrow("unit"));
            String dosageForm = cursor.getString(cursor.getColumnIndexOrThrow("dosage_form"));
            int frequencyMinutes = cursor.getInt(cursor.getColumnIndexOrThrow("frequency_minutes"));
            int dailyTimes = cursor.getInt(cursor.getColumnIndexOrThrow("daily_times"));
            String remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
            MedMedicineBean medicine = new MedMedicineBean(
                    id, name, cover, diseaseName, indication, specification, unit, dosageForm,
                    frequencyMinutes, dailyTimes, remark);
            List<DoseEntry> todayRecords = new ArrayList<>();
            // Today's records match by prefix: record_time must start with today's yyyy-MM-dd
            // text, so times stored in any other layout never show.
            Cursor recordCursor = db.query("med_records", null,
                    "medicine_id = ? AND user_id = ? AND record_time LIKE ?",
                    new String[]{String.valueOf(medicine.getId()), disease.getUserId(), dateFormat.format(new Date()) + "%"},
                    null, null, "record_time ASC");
            // The fallback slot is the 1-based position in time order; it advances for every row,
            // including rows whose take_count supplies the slot.
            int slot = 1;
            while (recordCursor.moveToNext()) {
                String time = recordCursor.getString(recordCursor.getColumnIndexOrThrow("record_time"));
                int recordSlot = hasTakeCount ? recordCursor.getInt(recordCursor.getColumnIndexOrThrow("take_count")) : 0;
                int recordId = recordCursor.getInt(recordCursor.getColumnIndexOrThrow("id"));
                String recordRemark = recordCursor.getString(recordCursor.getColumnIndexOrThrow("remark"));
                String recordCover = hasRecordCover ? recordCursor.getString(recordCursor.getColumnIndexOrThrow("cover")) : "";
                // A take_count of 0 or less, or a missing column, uses the position instead; for
                // example, rows with take_count 0, 0, 2 get slots 1, 2, 2.
                todayRecords.add(new DoseEntry(time, recordId, recordRemark, recordSlot > 0 ? recordSlot : slot, recordCover));
                slot++;
            }
            // Closed for each medicine before the next outer iteration opens another.
            recordCursor.close();
            // Later steps depend on this order: the gap scan for missing slots and the next-dose
            // note both read todayRecords in it.
            Collections.sort(todayRecords, Comparator.comparingInt(new SortKeyExtractor(10)).thenComparing(new SwitchFunction(13)));
            int expectedCount = dailyDoseCount(medicine);
            // Keep only the latest record for each slot
            Map<Integer, DoseEntry> slotMap = new HashMap<>();
            int maxRecordSlot = 0;
            for (DoseEntry entry : todayRecords) {
                // maxRecordSlot lets recorded slots beyond the expected count still be shown.
                maxRecordSlot = Math.max(maxRecordSlot, entry.slot);
                int recordSlot = entry.slot;
                DoseEntry currentEntry = slotMap.get(recordSlot);
                if (currentEntry != null) {
                    Date entryDate = parseDateTime(entry.time);
                    Date currentDate = parseDateTime(currentEntry.time);
                    // Parsed times are compared when both parse, otherwise the raw strings; on a
                    // tie (order 0) the record already kept stays.
                    int order = entryDate != null && currentDate != null
                            ? entryDate.compareTo(currentDate)
                            : entry.time.compareTo(currentEntry.time);
                    if (order <= 0) {
                        continue;
                    }
                }
                slotMap.put(recordSlot, entry);
            }
            // For example, dailyTimes 0 and frequency 480 give 3 expected slots, and a record in
            // slot 5 raises totalSlots to 5; with no count, no interval and no records it is still
            // 1.
            int totalSlots = Math.max(Math.max(1, expectedCount), maxRecordSlot);
            List<RecordBean> displayList = new ArrayList<>();
            // Slots are numbered from 1; each slot without a kept record becomes a placeholder
            // row.
            for (int recordSlot = 1; recordSlot <= totalSlots; recordSlot++) {
                DoseEntry entry = slotMap.get(recordSlot);
                if (entry != null) {
                    String time = entry.time;
                    Date parsedTime = parseDateTime(time);
                    if (parsedTime != null) {
                        time = timeFormat.format(parsedTime);
                    } else if (!TextUtils.isEmpty(time) && time.length() >= 16) {
                        time = time.substring(11, 16);
                    } else {
                        time = "";
                    }
                    displayList.add(new RecordBean(time, true, entry.id, recordSlot,
                            entry.remark, entry.cover, false));
                } else {
                    // Suggest a time for the missing slot from the last earlier record and the interval
                    String suggestedTime = "";
                    if (medicine.getFrequencyMinutes() > 0) {
                        DoseEntry latestBeforeSlot = null;
                        for (DoseEntry item : todayRecords) {
                            // The scan keeps the last record before the first one whose slot is
                            // not below this slot, so it relies on todayRecords being ordered by
                            // slot.
                            if (item.slot >= recordSlot) {
                                break;
                            }
                            latestBeforeSlot = item;
                        }
                        if (latestBeforeSlot != null) {
                            Date latestTime = parseDateTime(latestBeforeSlot.time);
                            if (latestTime != null) {
                                // Example: the last earlier record is in slot 1 at 08:00, the
                                // frequency is 240 and slot 3 is missing; the gap of 2 gives 480
                                // minutes, so 16:00 is suggested. A result past midnight shows
                                // only its HH:mm.
                                int slotGap = recordSlot - latestBeforeSlot.slot;
                                int offsetMinutes = slotGap * medicine.getFrequencyMinutes();
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(latestTime);
                                calendar.add(Calendar.MINUTE, offsetMinutes);
                                suggestedTime = timeFormat.format(calendar.getTime());
                            }
                        }
                    }
                    // hasNextSlot is true only when a suggested time was actually produced, which
                    // already implies a positive interval.
                    boolean hasNextSlot = medicine.getFrequencyMinutes() > 0 && !TextUtils.isEmpty(suggestedTime);
                    // Placeholder rows carry id 0 and an empty remark and cover.
                    displayList.add(new RecordBean(suggestedTime, false, 0, recordSlot, "", "", hasNextSlot));
                }
            }
            String nextAdvice = "";
            if (medicine.getFrequencyMinutes() > 0 && !todayRecords.isEmpty()) {
                // The note uses the last record in the sorted list, not the highest slot kept in
                // slotMap.
                DoseEntry lastRecord = todayRecords.get(todayRecords.size() - 1);
                int nextSlot = lastRecord.slot + 1;
                // Example: a last record at 09:30 in slot 2, with interval 360 and totalSlots 3,
                // gives a note for 15:30, slot 3; if slot 2 were the last slot, no note is built.
                if (nextSlot <= totalSlots) {
                    Date lastTakenDate = parseDateTime(lastRecord.time);
                    if (lastTakenDate != null) {
                        int intervalMinutes = medicine.getFrequencyMinutes();
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(lastTakenDate);
                        calendar2.add(Calendar.MINUTE, intervalMinutes);
                        nextAdvice = "下次建议：" + timeFormat.format(calendar2.getTime()) + " 第" + nextSlot + "次";
                    }
                }
            }
            MedicineEntry entry = new MedicineEntry();
            entry.medicine = medicine;
            entry.times = displayList;
            entry.note = nextAdvice;
            dataList.add(entry);
        }
        cursor.close();
        // Closed after both cursor loops finish; the adapter then gets the whole list at once.
        db.close();
        adapter.setNewInstance(dataList);
    }

    /**
     * Current wall-clock time as zero-padded HH:mm; for example, 7:05 becomes "07:05".
     */
    public static String currentTime() {
        Calendar c = Calendar.getInstance();
        return String.format(Locale.getDefault(), "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /**
     * Pads hour and minute to two digits and drops anything after the second colon-separated part:
     * "8:5" gives "08:05" and "8:05:30" gives "08:05". Empty text, or text without a colon, yields
     * the current time. Values are not range-checked.
     */
    public static String normalizeTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return currentTime();
        }
        String[] parts = time.split(":");
        if (parts.length < 2) {
            return currentTime();
        }
        String hour = parts[0].trim();
        String minute = parts[1].trim();
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        return hour + ":" + minute;
    }

    /**
     * Expected doses per day: dailyTimes when positive, else 1440 minutes divided by the interval
     * and rounded up, else 1. For example, frequency 90 gives 16 and frequency 500 gives
     * ceil(2.88) = 3.
     */
    public static int dailyDoseCount(MedMedicineBean medicine) {
        if (medicine.getDailyTimes() > 0) {
            return medicine.getDailyTimes();
        }
        if (medicine.getFrequencyMinutes() > 0) {
            return Math.max(1, (int) Math.ceil(24d * 60d / medicine.getFrequencyMinutes()));
        }
        return 1;
    }

    /**
     * Joins today's date with the normalized HH:mm and seconds 00 before parsing, so "7:30"
     * becomes today at 07:30:00; returns null if parsing fails.
     */
    public final Date parseTodayTime(String time) {
        try {
            return dateTimeFormat.parse(dateFormat.format(new Date()) + " " + normalizeTime(time) + ":00");
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns null for empty or unparsable input, so callers fall back to string handling or skip
     * the value.
     */
    public final Date parseDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        try {
            return dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_med_detail, container, false);
        // Each required view is looked up in turn; id always holds the one being sought, so the
        // exception names the first missing view.
        int id = R.id.iv_list;
        ImageView il = (ImageView) g_2.findDescendantById(v, R.id.iv_list);
        if (il != null) {
            id = R.id.layout_disease_info;
            LinearLayout lli = (LinearLayout) g_2.findDescendantById(v, R.id.layout_disease_info);
            if (lli != null) {
                id = R.id.rv_medicines;
                RecyclerView rv = (RecyclerView) g_2.findDescendantById(v, R.id.rv_medicines);
                if (rv != null) {
                    id = R.id.tv_disease_info;
                    TextView tdi = (TextView) g_2.findDescendantById(v, R.id.tv_disease_info);
                    if (tdi != null) {
                        id = R.id.tv_medicine_count;
                        TextView tmc = (TextView) g_2.findDescendantById(v, R.id.tv_medicine_count);
                        if (tmc != null) {
                            // The root view must be a LinearLayout, since it is cast for the
                            // binding.
                            binding = new TravelPlanExportImageBinding((LinearLayout) v, il, lli, rv, tdi, tmc, 1);
                            return v;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        // Without a "disease" argument the method returns before creating the adapter, so nothing
        // is listed and loadSchedule never runs.
        if (getArguments() != null) {
            disease = (MedUserDiseaseBean) getArguments().getSerializable("disease");
        }
        if (disease == null) {
            return;
        }
        adapter = new MultiTypeItemAdapter(8);
        binding.rvMedicines.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvMedicines.setAdapter(adapter);
        adapter.payload = new MultiCallback(this, 6);
        binding.ivList.setOnClickListener(new ClickDispatcher(this, 3));
        long days = 0;
        String startDate = disease.getStartDate();
        if (!TextUtils.isEmpty(startDate)) {
            try {
                Date start = dateFormat.parse(startDate);
                if (start != null) {
                    // Whole days since the start date's midnight, truncated by integer division;
                    // for example, 36 hours gives 1. An unparsable date leaves 0.
                    days = (System.currentTimeMillis() - start.getTime()) / (24L * 60 * 60 * 1000);
                }
            } catch (Exception ignored) {
            }
        }
        // An empty disease name falls back to a fixed placeholder label.
        String name = TextUtils.isEmpty(disease.getDiseaseName()) ? "未填写病情名称" : disease.getDiseaseName();
        binding.tvDiseaseInfo.setText(name + " · 持续 " + days + " 天");
        // The selected-medicine line is hidden entirely when no medicine name is stored.
        if (TextUtils.isEmpty(disease.getMedicineName())) {
            binding.tvMedicineCount.setVisibility(View.GONE);
        } else {
            binding.tvMedicineCount.setText("已选药品：" + disease.getMedicineName());
        }
        // Runs last because it needs disease, adapter and binding all set.
        loadSchedule();
    }
}
