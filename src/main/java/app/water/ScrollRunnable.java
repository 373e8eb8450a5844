/*
 * Builds a year of month grids that show how many millilitres were drunk each day. newInstance
 * packs the target, year and month into arguments, and onViewCreated reads them back with
 * defaults. It fills the adapter from buildMonths, then posts a DelayedRunnable so the jump to the
 * chosen month runs after the list has data. buildMonths first sums every water row of the year
 * per day in one query pass, then lays out twelve DayGroups. The adapter receives this fragment as
 * its TextCallback, so a picked month returns through onTextPicked.
 */
package app.water;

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

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DelayedRunnable;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.bean.DayGroup;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.MultiItemAdapter3;
import app.adapter.TextCallback;
import app.holder.ListRowHolder;

/**
 * HealthActivity's water year (the drink calendar): one month grid per month of the year, each
 * day carrying the millilitres drunk against the daily target. The list starts at the highlighted
 * month; tapping a month opens its drink page.
 */
public class ScrollRunnable extends Fragment implements TextCallback {
    public ListRowHolder binding;
    public MultiItemAdapter3 adapter;
    /**
     * Daily target in millilitres. When it is 0 or less, no day is marked as reaching it.
     */
    public int target;
    public int year;
    /**
     * Month of the year, counted from 1.
     */
    public int month;
    /** The months listed before and with the highlighted one; DelayedRunnable 27 scrolls to it. */
    public int itemCount;

    public static ScrollRunnable newInstance(int target, int year, int month) {
        ScrollRunnable fragment = new ScrollRunnable();
        Bundle args = new Bundle();
        args.putInt("target", target);
        args.putInt("year", year);
        args.putInt("month", month);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_workout_year, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        binding = new ListRowHolder((LinearLayout) root, recyclerView, 8);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        Calendar now = Calendar.getInstance();
        // Missing arguments fall back to a target of 0, the current year and month 1.
        target = args != null ? args.getInt("target", 0) : 0;
        year = args != null ? args.getInt("year", now.get(Calendar.YEAR)) : now.get(Calendar.YEAR);
        month = args != null ? args.getInt("month", 1) : 1;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MultiItemAdapter3(this, new com.chad.library.adapter.base.WorkoutDayRenderer(9));
        binding.recyclerView.setAdapter(adapter);
        adapter.setList(buildMonths());
        // Clamped to the range 1..12. For example, month 0 gives 1, month 15 gives 12 and month 5
        // stays 5.
        itemCount = Math.max(1, Math.min(12, month));
        // Posted so that it runs after the list has taken the data set above.
        binding.recyclerView.post(new DelayedRunnable(this, 27));
    }

    /** The twelve month grids: empty cells before day 1, then each day's total against the target. */
    public final List<DayGroup> buildMonths() {
        Map<String, Integer> dayTotals = new HashMap<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(requireContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        // The pattern is the year followed by "-%", so it matches every create_time that starts
        // with that year and a dash.
        Cursor cursor = db.rawQuery("SELECT create_time, value FROM water WHERE create_time LIKE ?", new String[]{year + "-%"});
        while (cursor.moveToNext()) {
            String time = cursor.getString(0);
            // Rows with a null time or fewer than ten characters are skipped, because substring(0,
            // 10) would throw on them.
            if (time == null || time.length() < 10) continue;
            // The key is the first ten characters, the YYYY-MM-DD day, and merge adds values for
            // the same day. For example, rows of 200 and 300 on one day give 500.
            dayTotals.merge(time.substring(0, 10), cursor.getInt(1), Integer::sum);
        }
        cursor.close();
        helper.close();

        Calendar today = Calendar.getInstance();
        List<DayGroup> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            // The month is zero-padded so the key matches the stored day strings. For example, m =
            // 3 gives year + "-03".
            String monthKey = year + "-" + (m < 10 ? "0" + m : String.valueOf(m));
            ArrayList<ScheduleBlock> blocks = new ArrayList<>();
            // The count of blank cells placed before day 1 comes from the month key.
            int offset = com.bumptech.glide.c_2.J(monthKey);
            // Blank cells use day -1.
            for (int i = 0; i < offset; i++) blocks.add(new ScheduleBlock(-1, 0, false));
            Calendar cal = Calendar.getInstance();
            // Calendar months start at 0, hence m - 1. getActualMaximum then gives that month's
            // length, for example 28 or 29 for February depending on the year.
            cal.set(year, m - 1, 1);
            int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= days; d++) {
                cal.set(year, m - 1, d);
                boolean future = cal.after(today);
                int ml = dayTotals.getOrDefault(monthKey + "-" + (d < 10 ? "0" + d : String.valueOf(d)), 0);
                // The status is 1 only when a target is set and the day reached it. For example,
                // target 2000 and 2100 ml give 1, 1900 ml gives 0, and target 0 always gives 0.
                ScheduleBlock block = new ScheduleBlock(d, target > 0 && ml >= target ? 1 : 0, future);
                // The day's total travels in dotCount; alarmCount and targetMl both carry the
                // target.
                block.dotCount = ml;
                block.alarmCount = target;
                block.targetMl = target;
                blocks.add(block);
            }
            months.add(new DayGroup(m, blocks));
        }
        return months;
    }

    @Override
    public void onTextPicked(String pickedMonth) {
        // Nothing happens unless the host is HealthActivity. The picked month goes between the
        // year and "-01" unchanged, so "03" opens the page for the year's third month, day 01.
        if (requireActivity() instanceof HealthActivity) {
            ((HealthActivity) requireActivity()).showDrinkPage(year + "-" + pickedMonth + "-01");
        }
    }
}
