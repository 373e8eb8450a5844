/*
 * Builds one row for each hour from 0 to 23 by asking getTopOpenedApps for up to four apps, with a
 * Calendar set to that hour. Hours that return no apps are skipped. Each row is a map with an
 * "hour" key and an "apps" list of package and name maps, which AppRecommendAdapter shows.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppRecommendAdapter;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.data2.AppDataUtils;

/** The apps recommended for each hour of the day: the four most opened in that hour. */
public class AppRecommendHourListActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_app_recommend_hour_list, null, false);
        setContentView(root);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AppRecommendAdapter adapter = new AppRecommendAdapter(getPackageManager(), 1);
        recyclerView.setAdapter(adapter);
        ArrayList<Object> rows = new ArrayList<>();
        // One Calendar is reused for all hours; only HOUR_OF_DAY changes, while the date and the
        // minutes stay at the current time.
        Calendar calendar = Calendar.getInstance();
        for (int hour = 0; hour < 24; hour++) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            List<Map<String, Object>> apps = new ArrayList<>();
            // Each entry maps a package name (the key) to the name that is shown (the value).
            for (Map.Entry<String, String> entry : AppDataUtils.getTopOpenedApps(getApplicationContext(), 4, calendar, false)) {
                Map<String, Object> app = new HashMap<>();
                app.put("packageName", entry.getKey());
                app.put("name", entry.getValue());
                apps.add(app);
            }
            // Hours with no opened apps are dropped, so the list can have fewer than 24 rows, for
            // example only the rows for hours 8 and 21.
            if (apps.isEmpty()) continue;
            Map<String, Object> row = new HashMap<>();
            row.put("hour", hour);
            row.put("apps", apps);
            rows.add(row);
        }
        adapter.setList(rows);

        // The close tap is throttled, so taps within 300 ms count once.
        HabitUtils.clicks((ImageView) root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ActivityActionCallback(this, 0));
    }
}
