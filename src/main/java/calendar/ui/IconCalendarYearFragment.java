/*
 * Shows one calendar's year as twelve month grids and stores one icon record per day. The calendar
 * id and year come from fragment arguments read in onViewCreated. loadMonths reloads the calendar,
 * its icons and that year's records, then rebuilds every month and pushes the result to the
 * adapter. It also refreshes the hosting activity's header. saveRecord is the write path: it
 * replaces the day's record inside a transaction and then calls loadMonths so the grid shows the
 * change. onResume also calls loadMonths, so edits made on other screens appear on return.
 */
package calendar.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter3;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.IconCalendarActivity;
import com.quasavik.mylibrary.bean.CategoryBean;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.bean.IconCalendarRecordBean;
import com.quasavik.mylibrary.bean.IndexedList2;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.data2.AppDataUtils;

import app.holder.ListRowHolder;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

import app.localdata.LocalDataUtils;

import org.slf4j.helpers.g_2;

public class IconCalendarYearFragment extends Fragment {
    public ListRowHolder binding;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced by the calendar's icon list on every load.
     */
    public ArrayList items = new ArrayList<>();
    public IconCalendarBean calendar;
    public String calendarId;
    public int year;
    /**
     * Icons keyed by id, rebuilt on each load and used to attach an icon to each day that has a
     * record.
     */
    public LinkedHashMap<String, IconCalendarIconBean> iconsById = new LinkedHashMap<>();
    /**
     * The year's records keyed by yyyy-MM-dd, the same format as the day cells' date strings, so
     * lookups match exactly.
     */
    public LinkedHashMap<String, IconCalendarRecordBean> recordsByDate = new LinkedHashMap<>();
    
    /**
     * Makes the scroll to the current month happen once, so reloads after a save keep the user's
     * scroll position.
     */
    public boolean firstLoad = true;
    public MultiItemAdapter3 adapter;
    private static final int DEFAULT_POSITION = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icon_calendar_item, container, false);
        RecyclerView recycler = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
        if (recycler == null) {
            String resourceName = view.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new ListRowHolder((LinearLayout) view, recycler, 3);
        return binding.getRowLayout();
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadMonths();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing calendar_id gives an empty id, and loadMonths then returns without
            // loading. With no arguments at all, calendarId stays null, with the same effect. year
            // defaults to the current year.
            calendarId = getArguments().getString("calendar_id", "");
            year = getArguments().getInt("year", Calendar.getInstance().get(Calendar.YEAR));
        }

        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        loadMonths();
    }

    public final void loadMonths() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(calendarId)) {
            return;
        }
        calendar = LocalDataUtils.queryIconCalendar(context, calendarId);
        // A calendar that no longer exists, such as one deleted while this view sat on the back
        // stack, sends the activity back to its home list.
        if (calendar == null) {
            if (getActivity() instanceof IconCalendarActivity) {
                ((IconCalendarActivity) getActivity()).backToHome();
            }
            return;
        }

        items = g_2.getIconCalendarIcons(getContext(), calendarId);

        ArrayList<IconCalendarIconBean> icons = g_2.getIconCalendarIcons(getContext(), calendarId);
        LinkedHashMap<String, IconCalendarIconBean> tempIconMap = new LinkedHashMap<>();
        for (IconCalendarIconBean icon : icons) {
            tempIconMap.put(icon.getId(), icon);
        }
        iconsById = tempIconMap;

        recordsByDate = new LinkedHashMap<>(AppDataUtils.getIconCalendarRecordsByYear(context, year, calendarId));

        // The adapter is built once, using the calendar's theme colour at that moment. Later loads
        // reuse it and only replace its data.
        if (adapter == null) {
            MultiCallback callback = new MultiCallback(this, 2);
            adapter = new MultiItemAdapter3(calendar.getThemeColor(), callback);
            binding.recyclerView.setAdapter(adapter);
        }
        BaseQuickAdapter adapterRef = adapter;
        ArrayList<IndexedList2> months = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int month = 1; month <= 12; month++) {
            IndexedList2 list = new IndexedList2();
            list.items = new ArrayList<>();
            list.index = month;

            ArrayList<CategoryBean> monthItems = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.MONDAY); // Đặt tuần bắt đầu là Thứ Hai
            cal.set(Calendar.YEAR, this.year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            
            int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            // DAY_OF_WEEK numbers Sunday as 1 and Monday as 2, so subtracting MONDAY counts the
            // blank cells before day one in a Monday-first grid. A month starting on Wednesday (4)
            // gets 2 blanks; one starting on Sunday gives -1, which wraps to 6.
            int paddingDays = firstDayOfWeek - Calendar.MONDAY;
            if (paddingDays < 0) {
                paddingDays += 7;
            }
            for (int i = 0; i < paddingDays; i++) {
                // Blank placeholder cells have empty text and date, with the third flag set to
                // true; day cells set it to false.
                monthItems.add(new CategoryBean("", "", true, false));
            }

            int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= daysInMonth; day++) {
                String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", this.year, month, day);
                // Compared field by field with the LocalDate read once before the loop. At most
                // one cell in the year is marked as today, and none when another year is shown.
                boolean isToday = today.getYear() == this.year && today.getMonthValue() == month && today.getDayOfMonth() == day;
                
                CategoryBean dayItem = new CategoryBean(String.valueOf(day), date, false, isToday);
                
                IconCalendarRecordBean record = recordsByDate.get(date);
                // Days without a record get a null record and no icon. A record whose icon id is
                // not found in iconsById also leaves the icon null.
                dayItem.record = record;
                if (record != null) {
                    dayItem.icon = iconsById.get(record.getIconCalendarIconId());
                }
                
                monthItems.add(dayItem);
            }
            list.items = monthItems;
            months.add(list);
        }
        adapterRef.setList(months);
        if (firstLoad) {
            if (layoutManager != null) {
                int currentMonth = LocalDate.now().getMonthValue();
                // The list holds January to December at positions 0 to 11, so the position is the
                // month minus one. The current month is used even when another year is shown.
                layoutManager.scrollToPositionWithOffset(currentMonth - 1, DEFAULT_POSITION);
                firstLoad = false;
            }
        }
        if (getActivity() instanceof IconCalendarActivity) {
            IconCalendarActivity mActivity = (IconCalendarActivity) getActivity();
            mActivity.selectedId = calendar.getId();
            mActivity.year = year;
            mActivity.showYearItem(year, calendar.getName());
            mActivity.binding.imageView.setImageResource(R.drawable.icon_more_3);
            mActivity.binding.imageView.setVisibility(View.VISIBLE);
        }
    }

    public final void saveRecord(IconCalendarIconBean icon, String date, String description) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            String dateOnly = date;
            // Records store a full date-time, so matching the first ten characters of record_date
            // removes every record of this calendar on that day, whatever its time. date must
            // therefore be a yyyy-MM-dd string.
            String whereClause = "icon_calendar_id = ? AND substr(record_date, 1, 10) = ?";
            String[] whereArgs = new String[]{calendarId, dateOnly};
            db.delete("icon_calendar_records", whereClause, whereArgs);

            // A null icon leaves only the delete, which clears the day. Otherwise exactly one new
            // record replaces the removed ones.
            if (icon != null) {
                ContentValues values = new ContentValues();
                // A random UUID with its hyphens removed gives a 32-character hex id.
                values.put("id", UUID.randomUUID().toString().replace("-", ""));
                values.put("icon_calendar_id", calendarId);
                values.put("icon_calendar_icons_id", icon.getId());
                
                // Tạo datetime đầy đủ
                String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                // Appends the current wall-clock time, so record_date has the form yyyy-MM-dd
                // HH:mm:ss.
                String fullDateTime = date + " " + time;
                values.put("record_date", fullDateTime);
                
                values.put("notes", description == null ? "" : description);
                db.insert("icon_calendar_records", null, values);
            }
            // Reached only if the delete and insert threw nothing. endTransaction in finally then
            // commits; otherwise it rolls back both steps. The helper is closed in either case.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            dbHelper.close(); // Đóng helper
        }
        // Reloads from the database so the grid shows the saved or cleared day.
        loadMonths();
    }
}
