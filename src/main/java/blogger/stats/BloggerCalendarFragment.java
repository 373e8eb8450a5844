/*
 * Shows, for the selected year and month, how many blogger visits fell on each day, as a heat map.
 * filterByDate stores the period and sets dataReady, and loadCalendar runs only once the view
 * exists. Whichever of filterByDate and onViewCreated comes second therefore triggers the load.
 * loadCalendar reads the visit log synchronously on the calling thread, then hands the heat map
 * one list entry per visit and a cell click callback.
 */
package blogger.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.HeatMapView7;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BloggerCalendarFragment extends Fragment implements DateFilterable {

    public int year;
    public int month;
    public MultiItemAdapter adapter;
    public boolean viewCreated;
    public boolean dataReady;

    @Override
    public final void filterByDate(int year, int month) {
        this.year = year;
        this.month = month;
        dataReady = true;
        if (viewCreated) loadCalendar();
    }

    public final void loadCalendar() {
        // Returns quietly when the fragment is detached or has no view, because every later step
        // looks up views or needs a Context.
        if (!isAdded() || getView() == null) return;

        TextView tvModuleTitle = getView().findViewById(R.id.tv_module_title);
        tvModuleTitle.setText("");

        Context ctx = requireContext();
        String mStart = LocalDataUtils.monthStartDateTime(year, month);
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // ?1 is bound once and used twice, giving a half-open range from the month start up to,
        // but not including, the same instant one month later. substr(visit_time, 9, 2) takes
        // characters 9 and 10, the DD part of SQLite's YYYY-MM-DD hh:mm:ss text, so rows group by
        // day of month.
        Cursor c = db.rawQuery(
                "SELECT substr(visit_time, 9, 2) as day, COUNT(*) as cnt FROM blogger_visit_log " +
                        "WHERE visit_time >= ?1 AND visit_time < datetime(?1, '+1 month') GROUP BY day",
                new String[]{mStart});

        Map<String, Integer> activeDays = new HashMap<>();
        while (c.moveToNext()) {
            activeDays.put(c.getString(0), c.getInt(1));
        }
        c.close();
        // Cursor, database and helper are all closed right after reading; a new helper is built on
        // every load.
        db.close();
        dbHelper.close();

        HeatMapView7 heatMap = getView().findViewById(R.id.hmv_calendar);
        heatMap.setMode(true);
        heatMap.setBaseColor(requireContext().getColor(R.color.color_blue));

        // One entry per visit, so the heat map can count visits per day
        ArrayList<String> flatDates = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : activeDays.entrySet()) {
            // Example: a map of {"05"→3, "12"→1} becomes ["05","05","05","12"]. HashMap iteration
            // gives no particular day order.
            for (int i = 0; i < entry.getValue(); i++) {
                flatDates.add(entry.getKey());
            }
        }
        heatMap.setDatesWithData(flatDates);
        heatMap.setOnCellClickListener(new MultiCallback(this, 13));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blogger_calendar, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;

        // The adapter is attached empty; loadCalendar never fills it.
        adapter = new MultiItemAdapter(26);
        RecyclerView rv = view.findViewById(R.id.rv_visit_records);
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv.setAdapter(adapter);

        if (dataReady) loadCalendar();
    }

}
