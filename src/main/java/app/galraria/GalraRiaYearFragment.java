/*
 * Builds a twelve-month calendar of daily scores for one life rule and one year. The rule id and
 * year come from the fragment arguments. One grouped SQLite query sums life_rule_action_logs
 * scores per yyyy-MM-dd day of that year into a map. Each month then becomes a DayGroup of blank
 * ScheduleBlock cells followed by one block per day, carrying that day's score and whether the day
 * lies after today. When the year shown is the current one, a ProgressUpdate for the current month
 * is posted to the RecyclerView.
 */
package app.galraria;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ProgressUpdate;
import app.holder.ListRowHolder;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.DayGroup;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.slf4j.helpers.g_2;

public class GalraRiaYearFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;

    public ListRowHolder binding;

    public MultiTypeItemAdapter adapter;

    /**
     * This is read from the "rule_id" argument and defaults to 0 when that key is missing.
     */
    public int ruleId;

    /**
     * This is read from the "year" argument and defaults to the current calendar year when that
     * key is missing.
     */
    public int year;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.quasavik.mylibrary.R.layout.fragment_life_rule_year, container, false);
        RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(rootView, com.quasavik.mylibrary.R.id.recycler_view);
        // A layout without the recycler_view id fails right away with an exception that names the
        // missing resource.
        if (recyclerView == null) {
            String resourceName = rootView.getResources().getResourceName(com.quasavik.mylibrary.R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new ListRowHolder((LinearLayout) rootView, recyclerView, 4);
        return this.binding.getRowLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            ruleId = getArguments().getInt("rule_id", 0);
            year = getArguments().getInt("year", Calendar.getInstance().get(Calendar.YEAR));
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        MultiCallback clickListener = new MultiCallback(this, 5);
        adapter = new MultiTypeItemAdapter(clickListener);
        binding.recyclerView.setAdapter(adapter);
        Context context_1 = requireContext();
        String[] args_1 = new String[] {
                String.valueOf(ruleId),
                (year + "%")
        };
        SQLiteOpenHelper helper_1 = new AppDatabaseHelper(context_1);
        SQLiteDatabase db = helper_1.getReadableDatabase();
        // SUBSTR(happened_at, 1, 10) groups rows by their yyyy-MM-dd prefix, and COALESCE turns a
        // day whose scores are all NULL into 0.
        Cursor cursor_1 = db.rawQuery("SELECT SUBSTR(happened_at, 1, 10) as day, COALESCE(SUM(score), 0) as total FROM life_rule_action_logs WHERE rule_id = ? AND happened_at LIKE ? GROUP BY day", args_1);
        HashMap<String, Integer> dailyMap_2 = new HashMap<>();
        while (cursor_1.moveToNext()) {
            String day = cursor_1.getString(0);
            int total = cursor_1.getInt(1);
            dailyMap_2.put(day, total);
        }
        cursor_1.close();
        helper_1.close();
        int targetYear = this.year;
        ArrayList<DayGroup> months = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        for (int month = 1; month <= 12; month++) {
            ArrayList<ScheduleBlock> days = new ArrayList<>();
            // empty cells before the first day of the month
            int leadingBlanks = com.bumptech.glide.c_2.J(StringUtils.startBuilder(targetYear, "-")
                    .append(month < 10 ? (Object) StringUtils.concat("0", month) : (Object) Integer.valueOf(month)).toString());
            for (int i = 0; i < leadingBlanks; i++) {
                // A day of -1 marks a blank placeholder cell that has no score.
                days.add(new ScheduleBlock(-1, 0, false));
            }
            Calendar monthStart = Calendar.getInstance();
            // Calendar months are zero-based, hence month - 1. getActualMaximum then gives 28 to
            // 31, including leap-year February.
            monthStart.set(targetYear, month - 1, 1);
            int daysInMonth = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= daysInMonth; day++) {
                // The key must match the SQL day strings exactly. For example, month 3, day 7
                // gives the year followed by "-03-07".
                String key = StringUtils.startBuilder(targetYear, "-")
                        .append(String.format("%02d-%02d", Integer.valueOf(month), Integer.valueOf(day)))
                        .toString();
                // Days with no log rows score 0.
                int score = dailyMap_2.containsKey(key) ? dailyMap_2.get(key).intValue() : 0;
                // A day counts as future when it is in a later year, a later month of this year,
                // or a later day of this month. Today itself is not future.
                boolean isFuture = targetYear > todayYear || targetYear == todayYear && month > todayMonth
                        || targetYear == todayYear && month == todayMonth && day > todayDay;
                ScheduleBlock block = new ScheduleBlock(day, 0, isFuture);
                block.score = score;
                days.add(block);
            }
            months.add(new DayGroup(month, days));
        }
        adapter.setList(months);
        Calendar now_1 = Calendar.getInstance();
        if (year == now_1.get(Calendar.YEAR)) {
            // Calendar.MONTH is zero-based (0–11), and the value is passed as is. post() defers
            // the update until the RecyclerView has been laid out.
            int currentMonth = now_1.get(Calendar.MONTH);
            binding.recyclerView.post(new ProgressUpdate(this, currentMonth, 13));
        }
    }
}
