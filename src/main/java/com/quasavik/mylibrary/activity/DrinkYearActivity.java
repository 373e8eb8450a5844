/*
 * Shows one year of water-intake records as twelve month grids, giving each day a status by
 * comparing its summed volume with a daily target. onCreate requires six views before it builds
 * the binding and installs a vertical adapter. It then reads year, month and target from the
 * launching Intent, calls loadYearData and scrolls to the requested month. loadYearData totals the
 * year's records per month and day. It turns each month into leading placeholder cells plus one
 * cell per day, then hands all twelve months to the adapter. The click consumers get this
 * activity, and loadYearData reads the year and target fields each time it runs.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bindings.DrinkYearBinding;
import app.disposal.HabitUtils;

public class DrinkYearActivity extends AppCompatActivity {
    
    /**
     * Set only after every required view is found, and every later method reaches the views
     * through it, so it must exist before loadYearData runs.
     */
    public DrinkYearBinding binding;
    
    public DrinkYearAdapter adapter;
    /**
     * Year on screen, from the extra "year" with default 0; loadYearData rereads it on every call,
     * so changing it and calling loadYearData rebuilds the grid.
     */
    public int year;
    /**
     * Daily goal from the extra "target", default 2000; a day totalling at least this gets status
     * 3, and 80 percent of it is where status 2 starts.
     */
    public int target;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Dark status-bar text is asked for only when night mode is off, so the icons stay
        // readable on a light bar.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        Context context = getApplicationContext();
        boolean darkMode = HabitUtils.isNightMode(context);
        immersionBar.statusBarDarkFont(!darkMode);
        immersionBar.init();
        
        View view = getLayoutInflater().inflate(R.layout.activity_drink_year, null, false);
        // missingId always holds the ID of the lookup about to happen, so when one returns null
        // the exception below names exactly that view.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.iv_last_date;
            ImageView ivLastDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_last_date);
            if (ivLastDate != null) {
                missingId = R.id.iv_next_date;
                ImageView ivNextDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_next_date);
                if (ivNextDate != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_date;
                        TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_date);
                        if (tvDate != null) {
                            missingId = R.id.tv_title;
                            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                            if (tvTitle != null) {
                                // The layout's root view is cast to LinearLayout, so the root of
                                // activity_drink_year has to be one.
                                LinearLayout root = (LinearLayout) view;
                                binding = new DrinkYearBinding(root, ivClose, ivLastDate, ivNextDate, recyclerView,
                                        tvDate, tvTitle, 0);
                                setContentView(root);
        
                                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                AdapterCallback listener = new AdapterCallback(this, 29);
                                adapter = new DrinkYearAdapter(listener);
                                binding.recyclerView.setAdapter(adapter);
        
                                // Defaults: year 0, month 1 (scroll to the first month) and target
                                // 2000 when the launcher passes none.
                                year = getIntent().getIntExtra("year", 0);
                                int month = getIntent().getIntExtra("month", 1);
                                target = getIntent().getIntExtra("target", 2000);
        
                                // Must follow the adapter setup and the reads of year and target,
                                // because it uses both fields and ends with adapter.setList.
                                loadYearData();
        
                                // 滚动到传入的月份
                                binding.recyclerView.smoothScrollToPosition(month - 1);

                                // Each button stream lets one click through and drops further
                                // clicks for 300 ms; the consumer's second argument (0, 1 or 2)
                                // picks which button's action it runs.
                                HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DrinkYearClickConsumer(this, 0));
                                HabitUtils.clicks(binding.ivLastDate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DrinkYearClickConsumer(this, 1));
                                HabitUtils.clicks(binding.ivNextDate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new DrinkYearClickConsumer(this, 2));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the exception stops the activity from starting with
        // an incomplete layout.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
    
    /**
     * Rebuilds the adapter's list from scratch. Example: two records dated 2024-03-05 with 500 and
     * 800 and a target of 2000 give March 5 a total of 1300, below the 1600 threshold, so its
     * status is 1.
     */
    public final void loadYearData() {
        binding.tvDate.setText(year + "年");
        
        List<com.quasavik.mylibrary.bean.CalendarMonth> months = new ArrayList<>();
        
        // Records are fetched by the year as a string, e.g. "2024".
        java.util.ArrayList<com.quasavik.mylibrary.bean.WaterBean> dataList = kotlin.reflect.w_2.getWaterRecordsByYear(getApplicationContext(), year + "");
        // Each createTime must begin with a yyyy-MM-dd date; DateFormat.parse(String) reads from
        // the start and does not require the whole text to be used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        // Month -> Day -> Value
        java.util.HashMap<Integer, java.util.HashMap<Integer, Integer>> map = new java.util.HashMap<>();
        // All twelve month maps are created up front, so map.get(m) below never returns null.
        for (int m = 1; m <= 12; m++) {
            map.put(m, new java.util.HashMap<>());
        }
        
        for (com.quasavik.mylibrary.bean.WaterBean item : dataList) {
            try {
                // A null or unparseable createTime throws and is caught, so that record is skipped
                // and the others are still counted.
                java.util.Date date = sdf.parse(item.getCreateTime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int m = cal.get(Calendar.MONTH) + 1;
                int d = cal.get(Calendar.DAY_OF_MONTH);
                
                java.util.HashMap<Integer, Integer> monthMap = map.get(m);
                // Records on the same day add up, e.g. 300 and 450 give 750.
                int currentTotal = monthMap.getOrDefault(d, 0);
                monthMap.put(d, currentTotal + item.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Today is read once. Its month is shifted to 1 to 12 so it matches the loop's m.
        Calendar todayCal = Calendar.getInstance();
        int sysYear = todayCal.get(Calendar.YEAR);
        int sysMonth = todayCal.get(Calendar.MONTH) + 1;
        int sysDay = todayCal.get(Calendar.DAY_OF_MONTH);

        // For a target of 2000 this is 1600.0.
        double nearThreshold = target * 0.8;
        
        for (int m = 1; m <= 12; m++) {
            com.quasavik.mylibrary.bean.CalendarMonth monthModel = new com.quasavik.mylibrary.bean.CalendarMonth();
            monthModel.month = m;
            ArrayList<com.quasavik.mylibrary.bean.CalendarDay> days = new ArrayList<>();
            
            // 1. Generate leading empty days
            String dateStr = year + "-" + (m < 10 ? "0" + m : m);
            // The result of this call, given a "yyyy-MM" key such as "2024-03", is the number of
            // -1 placeholder cells put before day 1.
            int emptyDays = com.bumptech.glide.c_2.J(dateStr);
            
            for (int i = 0; i < emptyDays; i++) {
                days.add(new com.quasavik.mylibrary.bean.CalendarDay(-1, 0, false)); // -1 means empty
            }
            
            // 2. Generate days
            Calendar cal = Calendar.getInstance();
            // Calendar months are 0-based, hence m - 1. getActualMaximum then accounts for month
            // length and leap years, e.g. February 2024 gives 29.
            cal.set(year, m - 1, 1);
            int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            
            java.util.HashMap<Integer, Integer> dayMap = map.get(m);
            
            for (int d = 1; d <= daysInMonth; d++) {
                int waterVolume = dayMap.getOrDefault(d, 0);
                // Status 0 means no volume. Any other total below 80 percent of target, a negative
                // one included, is 1; from 80 percent up to just below target is 2; target or more
                // is 3. With target 2000: 1500 gives 1, 1700 gives 2, 2000 gives 3.
                int status = 0;
                if (waterVolume != 0) {
                    if (waterVolume < target) {
                        if (waterVolume >= nearThreshold) {
                            status = 2;
                        } else {
                            status = 1;
                        }
                    } else {
                        status = 3;
                    }
                }
                
                // Days after today are marked as future
                boolean isFuture = false;
                // With today at 2024-06-15 and year 2024, June 16 and every July day are future
                // and June 15 is not; every day of a later year is future.
                if (year > sysYear) {
                    isFuture = true;
                } else if (year == sysYear) {
                    if (m > sysMonth) {
                        isFuture = true;
                    } else if (m == sysMonth) {
                        if (d > sysDay) {
                            isFuture = true;
                        }
                    }
                }
                
                days.add(new com.quasavik.mylibrary.bean.CalendarDay(d, status, isFuture));
            }
            
            monthModel.days = days;
            months.add(monthModel);
        }
        
        // Replaces the adapter's contents with the twelve freshly built months.
        adapter.setList(months);
    }
}
