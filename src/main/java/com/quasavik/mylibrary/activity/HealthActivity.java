/*
 * Hosts the health section: a horizontal tab strip of StringPair entries on top and one fragment
 * in the fl_center container below. The fragment is switched among the home, diet, water,
 * supplement and workout pages and their calendars. Each show or restore method sets currentMode,
 * rebuilds tabItems, hands them to the adapter, sets icon visibility and replaces the fragment,
 * passing the chosen date or year as arguments. The per-page dates and calendarYear persist across
 * switches, so onBackPressed can read currentMode and rebuild the parent page with the date last
 * used. onCreate must build the binding and adapter before any page method runs.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.water.ScrollRunnable;
import app.water.WaterFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.fragment.health.DietFragment;
import com.quasavik.mylibrary.fragment.health.HealthHomeFragment;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;
import com.quasavik.mylibrary.fragment.health.SupplementNutrientFragment;
import com.quasavik.mylibrary.fragment.health.SupplementYearFragment;
import com.quasavik.mylibrary.fragment.health.WorkoutFragment;
import com.quasavik.mylibrary.fragment.health.WorkoutYearFragment;
import com.quasavik.mylibrary.utils.AppPreferences;
import org.slf4j.helpers.g_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class HealthActivity extends AppCompatActivity {

    /**
     * Content of the tab strip; each page method clears and refills this list in place, and most
     * of them pass this same list to adapter.setList.
     */
    public final ArrayList<StringPair> tabItems = new ArrayList<>();
    /**
     * Created in onCreate before the first page opens; every page method calls setList on it, so
     * none of them may run earlier.
     */
    public MultiItemAdapter adapter;

    public FiveViewBinding viewBinding;

    // 当前模式（0=饮食页，1=饮水日常，2=饮水日历，-1=首页）
    public static final int DEFAULT_MODE = 0;
    /**
     * Besides the values in the note above, 3 is the supplement day page, 4 the nutrient page, 6
     * the workout day page, and 9 and 10 the workout and supplement calendars; onBackPressed and
     * updateViewModeIcon branch on it.
     */
    public int currentMode = 0;
    /**
     * Year shown by whichever calendar was opened last; it starts at the current year.
     */
    public int calendarYear = Calendar.getInstance().get(Calendar.YEAR);

    // 当前查看的日期
    public String drinkDate = 
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

    /**
     * Same "yyyy-MM-dd" form as drinkDate, fixed at today when the activity object is built;
     * showWorkoutPage reads it and refreshWorkouts overwrites it with a month's first day.
     */
    public String workoutDate = 
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

    /**
     * Read by reloadSupplementPage and by back navigation from modes 4, 5 and 10;
     * showSupplementPage overwrites it.
     */
    public String supplementDate = 
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());

    /**
     * Last period given to showSupplementNutrient; starts at 0.
     */
    public int nutrientPeriod = 0;

    /**
     * 格式化日期显示：同年显示 "MM-dd"，否则保持原样
     */
    public static String formatDate(String isoDate) {
        // Any parse failure, including input not in "yyyy-MM-dd" form, lands in the catch and
        // returns the input unchanged.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = sdf.parse(isoDate);
            Calendar now = Calendar.getInstance();
            int currentYear = now.get(Calendar.YEAR);
            Calendar target = Calendar.getInstance();
            target.setTime(date);
            // Only the year is compared: with current year Y, "Y-05-07" becomes "05-07", while a
            // string from any other year is returned as given.
            if (target.get(Calendar.YEAR) == currentYear) {
                return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
            }
            return isoDate;
        } catch (Exception e) {
            return isoDate;
        }
    }

    /**
     * Both starters put a "from" extra that onCreate reads to pick the first page; "diet" opens
     * the diet page.
     */
    public static void startFromDiet(Activity activity) {
        UiHelper.startActivityWithExtra(activity, HealthActivity.class, "from", "diet");
    }

    /**
     * "drink" opens the water page on drinkDate, which is today for a freshly started activity.
     */
    public static void startFromDrink(Activity activity) {
        UiHelper.startActivityWithExtra(activity, HealthActivity.class, "from", "drink");
    }

    /** The home tools list's names for the same two openings. */
    public static void startWater(Activity activity) {
        startFromDrink(activity);
    }

    public static void startDiet(Activity activity) {
        startFromDiet(activity);
    }

    /** The weekly review's water and diet "more" buttons (app.reflection.SectionResultCollector 5 and 7). */
    public static void start(Activity activity) {
        startFromDrink(activity);
    }

    /**
     * Forwards to startFromDiet, so it opens the diet page.
     */
    public static void startSecondary(Activity activity) {
        startFromDiet(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar text is used only when the app is not in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent; each required view is then looked up in turn.
        View root = getLayoutInflater().inflate(R.layout.activity_health, null, false);
        // missingId always holds the id being looked up, so when a lookup returns null the
        // exception below names exactly that view.
        int missingId = R.id.fl_center;
        FrameLayout flCenter = (FrameLayout) g_2.findDescendantById(root, R.id.fl_center);
        if (flCenter != null) {
            missingId = R.id.iv_more;
            ImageView ivMore = (ImageView) g_2.findDescendantById(root, R.id.iv_more);
            if (ivMore != null) {
                missingId = R.id.iv_view_switch;
                ImageView ivViewSwitch = (ImageView) g_2.findDescendantById(root, R.id.iv_view_switch);
                if (ivViewSwitch != null) {
                    missingId = R.id.rv_top_tabs;
                    RecyclerView rvTopTabs = (RecyclerView) g_2.findDescendantById(root, R.id.rv_top_tabs);
                    if (rvTopTabs != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) g_2.findDescendantById(root, R.id.tv_title);
                        if (tvTitle != null) {
                            // The root is cast to FrameLayout, so the layout's top element must be
                            // one.
                            viewBinding = new FiveViewBinding((FrameLayout) root, flCenter, ivMore,
                                    ivViewSwitch, rvTopTabs, tvTitle, 14);
                            setContentView(viewBinding.getRoot());
                            adapter = new MultiItemAdapter(23);
                            // Horizontal, so the tab entries sit in a single row.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                            ((RecyclerView) viewBinding.f).setLayoutManager(layoutManager);
                            ((RecyclerView) viewBinding.f).setAdapter(adapter);

                            // An absent extra gives null, which matches none of the strings and
                            // falls through to the home page; "supplement" opens the supplement
                            // page on supplementDate.
                            String from = getIntent().getStringExtra("from");
                            if ("drink".equals(from)) {
                                restoreDrinkPage();
                            } else if ("supplement".equals(from)) {
                                reloadSupplementPage();
                            } else if ("diet".equals(from)) {
                                showDietPage();
                            } else {
                                showHomePage(); // 默认打开首页
                            }

                            // throttleFirst lets the first click through and drops further clicks
                            // for 300 ms; each handler gets this activity and a kind number from 0
                            // to 3.
                            HabitUtils.clicks((TextView) viewBinding.g).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new HealthActivityHandler(this, 0));


                            HabitUtils.clicks((ImageView) viewBinding.d).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new HealthActivityHandler(this, 1));



                            // Tab taps go through the adapter's item listener, without throttling.
                            adapter.setOnItemClickListener(new HealthActivityHandler(this, 2));

                            HabitUtils.clicks((ImageView) viewBinding.e).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new HealthActivityHandler(this, 3));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns the id into its
        // full resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showDietPage() {
        currentMode = 0;
        UiHelper.resetToSingleEntry(tabItems, "health_category", "饮食");
        adapter.setList(tabItems);
        ((ImageView) viewBinding.d).setVisibility(View.GONE);
        ((ImageView) viewBinding.e).setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace drops whatever fragment fl_center held, so every page switch builds a fresh
        // fragment; commit schedules the swap rather than running it at once.
        ft.replace(R.id.fl_center, new DietFragment());
        ft.commit();
    }

    public final void showHomePage() {
        // -1 marks the home page: onBackPressed finishes the activity only in this mode, and
        // onResume refreshes the home fragment only here.
        currentMode = -1;
        tabItems.clear();
        adapter.setList(tabItems);
        ((ImageView) viewBinding.d).setVisibility(View.GONE);
        ((ImageView) viewBinding.e).setVisibility(View.VISIBLE);
        // Called after currentMode is set to -1, so the icon follows the home view setting.
        updateViewModeIcon();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, new HealthHomeFragment());
        ft.commit();
    }

    public final void updateViewModeIcon() {
        // Mode -1 reads the home setting and every other mode reads the nutrient setting, so
        // callers must set currentMode first.
        String prefFile = currentMode == -1 ? "health_home_view_mode" : "nutrient_view_mode";
        // A missing value counts as "grid"; only the exact string "list" shows the list icon.
        String savedMode = getSharedPreferences("health", MODE_PRIVATE)
                .getString(prefFile, "grid");
        ((ImageView) viewBinding.e).setImageResource(
                "list".equals(savedMode) ? R.drawable.icon_list : R.drawable.icon_grid);
    }

    /** The month picked in the workout year view ("yyyy-M"); refreshWorkouts() opens it. */
    public String currentDate = "";

    /** Opens the workout page on the first day of the month in currentDate. */
    public final void refreshWorkouts() {
        // Needs currentDate in "yyyy-M" form; the empty default has no month part, so firstDayOf
        // would throw on it.
        workoutDate = firstDayOf(currentDate);
        showWorkoutPage();
    }

    /** The month picked in the supplement year view ("yyyy-M"): its first day's page opens. */
    public final void showMonth(String yearMonth) {
        showSupplementPage(firstDayOf(yearMonth));
    }

    /** "yyyy-M" to "yyyy-MM-01". */
    public static String firstDayOf(String yearMonth) {
        String[] parts = yearMonth.split("-");
        // parts[0] is copied as text and parts[1] is parsed and zero-padded, so "yyyy-3" gives
        // "yyyy-03-01"; input without "-" or with a non-numeric month throws.
        return String.format(Locale.getDefault(), "%s-%02d-01", parts[0], Integer.parseInt(parts[1]));
    }

    /** HealthDateSetListener kind 0: the picked drink date opens the drink page. */
    public final void setStartDate(String date) {
        showDrinkPage(date);
    }

    /** HealthDateSetListener kind 1: the picked supplement date opens the supplement page. */
    public final void setEndDate(String date) {
        showSupplementPage(date);
    }

    public final void showDrinkPage(String date) {
        // Stored so that back from the water calendar and restoreDrinkPage reopen this same date.
        drinkDate = date;
        currentMode = 1;
        tabItems.clear();
        tabItems.add(new StringPair("health_category", "饮水"));
        // The tab shows the date as shortened by formatDate, while the fragment gets the full
        // "yyyy-MM-dd" value.
        tabItems.add(new StringPair("drink", formatDate(date)));
        adapter.setList(tabItems);
        ((ImageView) viewBinding.d).setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = new WaterFragment();
        Bundle args = new Bundle();
        // WaterFragment gets its day through the "date" argument.
        args.putString("date", date);
        fragment.setArguments(args);

        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }

    public final void showSupplementPage(String date) {
        supplementDate = date;
        // Mode 3 has no branch of its own in onBackPressed, so back from here goes to the home
        // page.
        currentMode = 3;
        tabItems.clear();
        tabItems.add(new StringPair("health_category", "保健品"));
        tabItems.add(new StringPair("supplement_date", formatDate(date)));
        adapter.setList(tabItems);
        ((ImageView) viewBinding.d).setVisibility(View.GONE);
        ((ImageView) viewBinding.e).setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new SupplementHomeFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);
        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }

    public final void showDrinkCalendar(int year, int highlightMonth) {
        // Mode 2: back returns to the drink page on drinkDate rather than on today.
        currentMode = 2;
        calendarYear = year;
        // The water target is read from preferences on every call and passed to the calendar
        // fragment along with the year and month.
        int waterTarget = AppPreferences.getWaterTarget(getApplicationContext());
        tabItems.clear();
        tabItems.add(new StringPair("health_category", "饮水"));
        tabItems.add(new StringPair("calendar", "日历"));
        tabItems.add(new StringPair("calendar_year", String.valueOf(year)));
        adapter.setList(tabItems);
        ((ImageView) viewBinding.d).setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_center, ScrollRunnable.newInstance(waterTarget, year, highlightMonth));
        ft.commit();
    }

    public final void restoreDrinkPage() {
        // Builds the same water page as showDrinkPage, but from the stored drinkDate instead of a
        // passed date; onCreate uses it for "drink".
        currentMode = 1;
        tabItems.clear();
        tabItems.add(new StringPair("health_category", "饮水"));
        tabItems.add(new StringPair("drink", formatDate(drinkDate)));
        adapter.setList(tabItems);
        ((ImageView) viewBinding.d).setVisibility(View.VISIBLE);
        ((ImageView) viewBinding.e).setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new WaterFragment();
        Bundle args = new Bundle();
        args.putString("date", drinkDate);
        fragment.setArguments(args);
        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }

    @Override
    public final void onBackPressed() {
        // Each calendar or sub page rebuilds its parent: the water calendar goes to the day page,
        // modes 7, 8 and 9 to the workout page, modes 4, 5 and 10 to the supplement page, and the
        // workout page (6) to home.
        if (currentMode == 2) {
            showDrinkPage(drinkDate);
            return;
        } else if (currentMode == 9) {
            showWorkoutPage();
            return;
        } else if (currentMode == 10) {
            showSupplementPage(supplementDate);
            return;
        } else if (currentMode == 5) {
            reloadSupplementPage();
            return;
        } else if (currentMode == 4) {
            reloadSupplementPage();
            return;
        } else if (currentMode == 7 || currentMode == 8) {
            showWorkoutPage();
            return;
        }else if (currentMode == 6) {
            showHomePage();
            return;
        }
        if (currentMode == -1) {
            super.onBackPressed(); // 在首页时才退出 Activity
            return;
        }
        // Every other mode, including 0, 1 and 3, rebuilds the home page instead of leaving.
        showHomePage(); // 其余模式 → 返回首页
    }

    public final void reloadSupplementPage() {
        // Reopens the supplement page on the stored supplementDate, which is today until a page
        // stores another.
        showSupplementPage(supplementDate);
    }

    public final void showSupplementCalendar(int year, int highlightMonth) {
        // Mode 10: back returns to the supplement day page on supplementDate.
        currentMode = 10;
        calendarYear = year;
        tabItems.clear();
        tabItems.add(new StringPair("health_category", "保健品"));
        tabItems.add(new StringPair("calendar", "日历"));
        tabItems.add(new StringPair("calendar_year", String.valueOf(year)));

        // Passes a new list copied from tabItems, so clearing tabItems later does not empty the
        // list handed over here.
        adapter.setList(new ArrayList<>(tabItems));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new SupplementYearFragment();
        Bundle args = new Bundle();
        // The fragment gets the year and the month to highlight as int arguments.
        args.putInt("year", year);
        args.putInt("month", highlightMonth);
        fragment.setArguments(args);
        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }

    public final void showSupplementNutrient(int period) {
        // Mode 4: back returns to the supplement page.
        currentMode = 4;
        // Kept on the activity as well as passed as the fragment's "period" argument.
        this.nutrientPeriod = period;
        tabItems.clear();
        tabItems.add(new StringPair("health_category", "保健品"));
        tabItems.add(new StringPair("supplement_nutrient", "营养元素"));
        adapter.setList(tabItems);
        ((ImageView) viewBinding.d).setVisibility(View.GONE);
        ((ImageView) viewBinding.e).setVisibility(View.VISIBLE);
        // currentMode is already 4 here, so the icon follows the nutrient view setting.
        updateViewModeIcon();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new SupplementNutrientFragment();
        Bundle args = new Bundle();
        args.putInt("period", period);
        fragment.setArguments(args);
        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the home page refreshes on resume; the instanceof check also rejects null when
        // fl_center holds no fragment yet.
        if (currentMode == -1) {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_center);
            if (f instanceof HealthHomeFragment) {
                ((HealthHomeFragment) f).refreshHomeData();
            }
        }
    }

    public final void showWorkoutPage() {
        // Mode 6: back returns to the home page.
        currentMode = 6;
        tabItems.clear();
        tabItems.add(new StringPair("health_category", "锻炼"));
        tabItems.add(new StringPair("workout_date", formatDate(workoutDate)));
        adapter.setList(tabItems);
        ((ImageView) viewBinding.d).setVisibility(View.GONE);
        ((ImageView) viewBinding.e).setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // workoutDate is today unless refreshWorkouts stored a month's first day.
        String date = workoutDate;
        Fragment fragment = new WorkoutFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);
        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }

    public final void showWorkoutCalendar(int year, int highlightMonth) {
        // Mode 9: back returns to the workout day page on workoutDate.
        currentMode = 9;
        calendarYear = year;
        tabItems.clear();
        tabItems.add(new StringPair("health_category", "锻炼"));
        tabItems.add(new StringPair("calendar", "日历"));
        tabItems.add(new StringPair("calendar_year", String.valueOf(year)));
        // Passes a copy of tabItems, as showSupplementCalendar does.
        adapter.setList(new ArrayList<>(tabItems));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new WorkoutYearFragment();
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", highlightMonth);
        fragment.setArguments(args);
        ft.replace(R.id.fl_center, fragment);
        ft.commit();
    }
}
