/*
 * Shows the list of active icon calendars. Each calendar is loaded with its icons, its total
 * record count and the days of the current month that have a record. onCreateView builds the view
 * holder. onViewCreated wires the adapter, row clicks and the add card to an IconCalendarListener,
 * then loads data. onResume loads again, so the list reflects changes made on other screens.
 * loadCalendars reads everything from SQLite on the calling thread and hands the finished list to
 * the adapter in one setList call.
 */
package calendar.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.IconCalendarIconBean;
import com.quasavik.mylibrary.bean.IconCalendarRecordBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.data2.AppDataUtils;

import app.disposal.HabitUtils;

import app.holder.FrameListHolder2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

public class IconCalendarHomeFragment extends Fragment {
    /**
     * Set in onCreateView. onViewCreated and the listeners read it, so they assume the view has
     * already been created.
     */
    public FrameListHolder2 binding;
    /**
     * Created in onViewCreated. IconCalendarListener reads its data by position, and loadCalendars
     * replaces its contents, so loadCalendars depends on onViewCreated having run first.
     */
    public ItemTypeAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icon_calendar_home, container, false);
        // missingId tracks which lookup is in progress, so the exception below names the first
        // view that was not found: rcf_add if the card is absent, otherwise recycler_view.
        int missingId = R.id.rcf_add;
        RoundedCornerFrameLayout cardView = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_add);
        if (cardView != null) {
            missingId = R.id.recycler_view;
            RecyclerView listView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
            if (listView != null) {
                binding = new FrameListHolder2((FrameLayout) view, cardView, listView, 0);
                return binding.getFrameView();
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes. On first display this follows the load in
        // onViewCreated, so the queries run twice.
        loadCalendars();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemTypeAdapter(17);
        // The same fragment-backed listener type handles both row clicks here and add-card clicks
        // below.
        adapter.setOnItemClickListener(new IconCalendarListener(this));
        binding.listView.setAdapter(adapter);
        IconCalendarListener listener = new IconCalendarListener(this);
        // throttleFirst passes the first click and drops any others in the next 300 ms, so a quick
        // double tap opens the edit screen only once.
        HabitUtils.clicks(binding.cardView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(listener);
        loadCalendars();
    }


    public final void loadCalendars() {
        Context context = getContext();
        // Returns without loading when the fragment is detached, because the database helper needs
        // a Context.
        if (context == null) {
            return;
        }
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        // 查询所有激活的日历
        Cursor cursor = db.query(
            "icon_calendar_calendars",
            new String[] { 
                "id", 
                "name", 
                "description", 
                "theme_color", 
                "has_second_level",
                "is_active"
            },
            "is_active = 1", // 只查询激活的日历
            null, 
            null, 
            null, 
            "name COLLATE NOCASE ASC"
        );
        
        // Rows arrive sorted by name ignoring case, so the adapter shows calendars in that order.
        // has_second_level and is_active are copied as raw ints.
        ArrayList<IconCalendarBean> calendars = new ArrayList<>();
        while (cursor.moveToNext()) {
            IconCalendarBean calendar = new IconCalendarBean(
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("description")),
                cursor.getString(cursor.getColumnIndexOrThrow("theme_color")),
                cursor.getInt(cursor.getColumnIndexOrThrow("has_second_level")),
                cursor.getInt(cursor.getColumnIndexOrThrow("is_active"))
            );
            calendars.add(calendar);
        }
        // The cursor and helper are closed before the per-calendar loop, which opens its own
        // helper for each calendar.
        cursor.close();
        dbHelper.close();
        
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the 1–12 month used in the date
        // keys.
        int month = now.get(Calendar.MONTH) + 1;
        
        for (IconCalendarBean calendar : calendars) {
            // 加载该日历的图标
            ArrayList<IconCalendarIconBean> icons = g_2.getIconCalendarIcons(getContext(), calendar.getId());
            calendar.setIcons(icons);
            
            // 查询该日历的总记录数
            SQLiteOpenHelper recordDbHelper = new AppDatabaseHelper(getContext());
            SQLiteDatabase recordDb = recordDbHelper.getReadableDatabase();
            // COUNT(*) yields one row, so recordCount becomes this calendar's number of records
            // across all dates. The zero default only covers an empty cursor.
            Cursor recordCursor = recordDb.rawQuery(
                "SELECT COUNT(*) FROM icon_calendar_records WHERE icon_calendar_id = ?", 
                new String[] { calendar.getId() }
            );
            int recordCount = 0;
            if (recordCursor.moveToFirst()) {
                recordCount = recordCursor.getInt(0);
            }
            recordCursor.close();
            recordDbHelper.close();
            calendar.setRecordCount(recordCount);
            
            // 获取当前月有记录的日期
            Map<String, IconCalendarRecordBean> records = AppDataUtils.getIconCalendarRecordsByYear(getContext(), year, calendar.getId());
            ArrayList<String> currentMonthDays = new ArrayList<>();
            
            // 计算当前月的天数
            Calendar monthCalendar = Calendar.getInstance();
            monthCalendar.set(Calendar.YEAR, year);
            monthCalendar.set(Calendar.MONTH, month - 1);
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // Day 1 is pinned before asking for the month length. getActualMaximum then gives, for
            // example, 29 for February in a leap year, so the loop visits only valid days.
            int daysInMonth = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            
            // 遍历当月所有日期，检查是否有记录
            for (int day = 1; day <= daysInMonth; day++) {
                // For day 5 of month 3 this builds a key ending in -03-05, matching the record
                // map's format. A hit adds the two-digit string "05", so the bean holds day
                // numbers, not full dates.
                String dateKey = String.format("%04d-%02d-%02d", year, month, day);
                if (records.containsKey(dateKey)) {
                    currentMonthDays.add(String.format("%02d", day));
                }
            }
            
            calendar.setCurrentMonthRecordDays(currentMonthDays);
        }
        
        // The adapter receives the whole list at once, replacing what it showed before.
        adapter.setList(calendars);
    }

}
