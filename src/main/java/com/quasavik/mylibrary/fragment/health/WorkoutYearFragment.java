/*
 * Builds a per-day view of one year's workout activity. onViewCreated reads the year from the
 * arguments and then calls createDataSource. createDataSource loads that year's rows from the
 * workout_action_logs table and counts the sets in each log's JSON. It adds those counts up per
 * month and day, then emits twelve DayGroups. Each group holds leading empty blocks and one block
 * per day with its count, an active flag, a future flag and the year-wide maximum count.
 */
package com.quasavik.mylibrary.fragment.health;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SumOperator;
import com.quasavik.mylibrary.bean.DayGroup;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.WorkoutSetBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.MultiItemAdapter3;
import app.family.TaskRunnable;
import app.holder.ListRowHolder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkoutYearFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public ListRowHolder binding;
    public MultiItemAdapter3 adapter;
    /**
     * Set from arguments in onViewCreated, defaulting to the current year; with no arguments it
     * stays 0, and the database query then filters on "0".
     */
    public int year;
    public int month;

    public final Gson gson = new Gson();
    /**
     * Anonymous subclass so Gson receives the full List<WorkoutSetBean> type and builds typed
     * elements.
     */
    public final Type listType = new TypeToken<List<WorkoutSetBean>>() {
    }.getType();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_workout_year, container, false);
        // The RecyclerView is the only view this layout must contain; if it is absent, the error
        // names it instead of failing later.
        RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
        if (recyclerView == null) {
            String missingId = root.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        binding = new ListRowHolder((LinearLayout) root, recyclerView, 8);
        return binding.getRowLayout();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        requireContext();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MultiItemAdapter3(new MultiCallback(this, DEFAULT_VALUE + 1),
                new com.chad.library.adapter.base.WorkoutDayRenderer(9));
        binding.recyclerView.setAdapter(adapter);
        // Must run before createDataSource, because the query and the calendar layout both use
        // year.
        if (getArguments() != null) {
            year = getArguments().getInt("year", Calendar.getInstance().get(Calendar.YEAR));
            month = getArguments().getInt("month", 1);
        }
        adapter.setList(createDataSource());
        // post queues the task on the main thread, so it runs after this method returns and after
        // the list has been handed to the adapter.
        binding.recyclerView.post(new TaskRunnable(this, DEFAULT_VALUE + 8));
    }

    private List<DayGroup> createDataSource() {
        List<WorkoutActionLogBean> logs = fetchAllLogsFromDB(requireContext());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // month (1-12) -> day of month -> number of logged sets
        Map<Integer, Map<Integer, Integer>> yearData = new HashMap<>();
        // Every month 1 to 12 gets a map up front, so the later yearData.get(m) calls never return
        // null.
        for (int m = DEFAULT_VALUE + 1; m <= 12; m++) yearData.put(m, new HashMap<>());


        for (WorkoutActionLogBean log : logs) {
            try {
                String timeStr = log.getLogTime();
                // Only the first ten characters are parsed as yyyy-MM-dd, so any time part after
                // them is ignored. Shorter or null values skip the log.
                if (timeStr != null && timeStr.length() >= 10) {
                    Date d = sdf.parse(timeStr.substring(DEFAULT_VALUE, 10));
                    if (d == null) continue;
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    // Calendar.MONTH is zero-based, so 1 is added to match the map keys 1 to 12.
                    int m = c.get(Calendar.MONTH) + 1;
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    int currentCount = 0;
                    String jsonStr = log.getSetsData();
                    // The count is the number of elements in the JSON array, so a log whose sets
                    // data has three objects adds 3. Empty, null or unparsable JSON counts as 0,
                    // but the day still gets an entry.
                    if (jsonStr != null && !jsonStr.isEmpty()) {
                        try {
                            List<WorkoutSetBean> sets = gson.fromJson(jsonStr, listType);
                            if (sets != null) {
                                currentCount = sets.size();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The first log of a day stores its count; later logs for the same day are
                    // combined with the stored value through the SumOperator.
                    yearData.get(m).merge(day, currentCount, new SumOperator(12));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Stays 0 when there are no logs, so every block then carries a maximum of 0.
        int maxDailyCount = DEFAULT_VALUE;
        for (int m = DEFAULT_VALUE + 1; m <= 12; m++) {
            for (int count : yearData.get(m).values()) {
                if (count > maxDailyCount) {
                    maxDailyCount = count;
                }
            }
        }


        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        List<DayGroup> result = new ArrayList<>();
        for (int m = DEFAULT_VALUE + 1; m <= 12; m++) {
            List<ScheduleBlock> blocks = new ArrayList<>();
            // The offset comes from a zero-padded "yyyy-MM" string, for example the year followed
            // by "-03" for March, and sets how many placeholder blocks come first.
            int offset = com.bumptech.glide.c_2.J(year + "-" + (m < 10 ? "0" + m : m));


            // empty cells placed before the first day of the month
            for (int i = DEFAULT_VALUE; i < offset; i++) {
                // Day -1 marks a placeholder cell rather than a real date.
                blocks.add(new ScheduleBlock(-1, DEFAULT_VALUE, false));
            }


            Calendar cal = Calendar.getInstance();
            // Day 1 is valid in every month, so the calendar cannot roll into the next month.
            // getActualMaximum then returns 28 to 31, for example 29 for February in a leap year.
            cal.set(year, m - 1, DEFAULT_VALUE + 1);
            int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            Map<Integer, Integer> countMap = yearData.get(m);

            for (int d = DEFAULT_VALUE + 1; d <= maxDays; d++) {

                // Days without any log show a count of 0.
                int count = (countMap != null && countMap.get(d) != null) ? countMap.get(d) : 0;


                // Compared against the device's current date: every day of a later year is future,
                // and in the current year only days after today are.
                boolean isFuture = false;
                if (year > todayYear) isFuture = true;
                else if (year == todayYear && m > todayMonth) isFuture = true;
                else if (year == todayYear && m == todayMonth && d > todayDay) isFuture = true;


                // 1 when the day has at least one logged set, else 0; a log whose sets data parsed
                // to 0 leaves the day inactive.
                int isActive = count > DEFAULT_VALUE ? 1 : 0;


                ScheduleBlock block = new ScheduleBlock(d, isActive, isFuture);


                block.dotCount = count;

                // The same year-wide maximum goes into every block, so each block holds its own
                // count next to the busiest day's count.
                block.alarmCount = maxDailyCount;

                blocks.add(block);
            }
            result.add(new DayGroup(m, (ArrayList) blocks));
        }
        return result;
    }


    /**
     * Reads every column of this.year's rows in ascending id order; strftime('%Y', log_time) must
     * equal the year as a string. The cursor and the helper are closed before returning.
     */
    private List<WorkoutActionLogBean> fetchAllLogsFromDB(Context context) {
        List<WorkoutActionLogBean> list = new ArrayList<>();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "strftime('%Y', log_time) = ?";
        String[] selectionArgs = {String.valueOf(year)};
        Cursor cursor = db.query("workout_action_logs", null, selection, selectionArgs, null, null, "id ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(kotlin.reflect.w_2.cursorToWorkoutActionLog(cursor));
            }
            cursor.close();
        }
        dbHelper.close();
        return list;
    }
}
