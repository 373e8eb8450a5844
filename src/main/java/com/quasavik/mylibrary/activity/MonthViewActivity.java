/*
 * Shows one month as a seven-column calendar grid, with a selector for what each day cell lists
 * (to-dos, schedule entries, habits or movies) and controls to change month. onCreate finds and
 * checks every required view, builds the binding and the adapter, and routes clicks, swipes and
 * zoom gestures to MonthViewActionHandler instances that differ only by an integer code. It then
 * sets year and month to today's month and reads the content type from the intent. It calls
 * loadMonthData, which works out the grid geometry and hands a list of empty per-day lists to the
 * loader chosen by type. The static helpers populateMonthGrid and fillDayHabits fill that list and
 * the adapter, reading the activity's year, month and adapter fields.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeCalendarAdapter;
import databinding.ActivityCardNoteAddBinding;
import app.cloud.MovieDataSource;
import app.data2.AppDataUtils;
import app.data2.WeekStore;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.sync.dispatch.TodoDayRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountedLabel;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.TaggedList;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;
import com.quasavik.mylibrary.widget.ZoomPanController;

import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonthViewActivity extends AppCompatActivity {
    /**
     * Built by hand in onCreate from views checked one by one, so every field it exposes is
     * non-null once onCreate returns.
     */
    public ActivityCardNoteAddBinding binding;
    public MultiTypeCalendarAdapter adapter;
    /**
     * month is 1-based (1 to 12). currentYear is the year at creation and lets updateTitle omit
     * the year for the current year.
     */
    public int year, month, currentYear;

    /**
     * Index of the content type: 0 to-dos, 1 schedule, 2 habits, 3 movies, matching the branches
     * in loadMonthData and the labels array in onCreate.
     */
    public int type = 0;
    public TodoDayRepository taskLoader;
    public WeekStore diaryLoader;
    public MovieDataSource habitLoader;

    /**
     * Omits the year when the viewed year equals currentYear, so month 7 of the current year gives
     * "7月", and any other year Y gives "Y年7月".
     */
    public final void updateTitle() {
        String title;
        if (year == currentYear) {
            title = "";
        } else {
            title = year + "年";
        }
        title += month + "月";
        binding.tvMonth.setText(title);
    }

    /**
     * Shows the top bar only in portrait. onCreate calls this at startup and
     * onConfigurationChanged calls it on each rotation.
     */
    public final void updateVisibilityForOrientation() {
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        binding.llTopBar.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateVisibilityForOrientation();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_month_view, null, false);
        // missingId always holds the ID being looked up, so when a lookup fails the exception
        // after the nested ifs names the first missing view.
        int missingId = R.id.iv_next;
        ImageView ivNext = (ImageView) g_2.findDescendantById(view, R.id.iv_next);
        if (ivNext != null) {
            missingId = R.id.iv_prev;
            ImageView ivPrev = (ImageView) g_2.findDescendantById(view, R.id.iv_prev);
            if (ivPrev != null) {
                missingId = R.id.iv_type_arrow;
                ImageView ivTypeArrow = (ImageView) g_2.findDescendantById(view, R.id.iv_type_arrow);
                if (ivTypeArrow != null) {
                    missingId = R.id.ll_month_content;
                    LinearLayout llMonthContent = (LinearLayout) g_2.findDescendantById(view, R.id.ll_month_content);
                    if (llMonthContent != null) {
                        missingId = R.id.ll_top_bar;
                        LinearLayout llTopBar = (LinearLayout) g_2.findDescendantById(view, R.id.ll_top_bar);
                        if (llTopBar != null) {
                            missingId = R.id.ll_type;
                            LinearLayout llType = (LinearLayout) g_2.findDescendantById(view, R.id.ll_type);
                            if (llType != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView rvDays = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                                if (rvDays != null) {
                                    missingId = R.id.tv_month;
                                    TextView tvMonth = (TextView) g_2.findDescendantById(view, R.id.tv_month);
                                    if (tvMonth != null) {
                                        missingId = R.id.tv_title;
                                        TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                                        if (tvTitle != null) {
                                            missingId = R.id.tv_type;
                                            TextView tvType = (TextView) g_2.findDescendantById(view, R.id.tv_type);
                                            if (tvType != null) {
                                                missingId = R.id.week_swipe_layout;
                                                WeekSwipeLayout weekSwipeLayout = (WeekSwipeLayout) g_2.findDescendantById(view,
                                                        R.id.week_swipe_layout);
                                                if (weekSwipeLayout != null) {
                                                    // the last argument selects the layout variant of the shared binding
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view, ivNext,
                                                            ivPrev, ivTypeArrow, llMonthContent, llTopBar, llType, rvDays,
                                                            tvMonth, tvTitle, tvType, weekSwipeLayout, 10);
                                                    setContentView(binding.getRoot());
                                                    // Runs after setContentView, so this finds the same
                                                    // RecyclerView that the binding holds as rvDays.
                                                    RecyclerView recyclerView = findViewById(R.id.recycler_view);
                                                    adapter = new MultiTypeCalendarAdapter(9);

                                                    // A span count of 7 gives one row per week.
                                                    // populateMonthGrid's leading blank cells line day 1
                                                    // up under its weekday.
                                                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 7));
                                                    recyclerView.setAdapter(adapter);
                                                    View gr = findViewById(R.id.ll_month_content);
                                                    MonthViewActionHandler listener = new MonthViewActionHandler(this, 0);
                                                    // The zoom controller is attached only when the
                                                    // content container exists. The handler with code 0
                                                    // receives its callbacks.
                                                    if (gr != null) {
                                                        ZoomPanController zoom = new ZoomPanController(recyclerView, gr);
                                                        zoom.listener = listener;
                                                    }
                                                    // year and currentYear start equal, so the first
                                                    // title shows only the month.
                                                    year = currentYear = Calendar.getInstance().get(Calendar.YEAR);
                                                    // Calendar.MONTH is zero-based, so 1 is added to
                                                    // keep month in the 1 to 12 range used everywhere
                                                    // else here.
                                                    month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                                                    Intent intent = getIntent();
                                                    // Used below as an index into four labels, so the
                                                    // values this screen handles are 0 to 3. The default
                                                    // is 0, to-dos.
                                                    type = intent.getIntExtra("extra_type", 0);
                                                    taskLoader = AppDataUtils.createDataSource(this, false);
                                                    diaryLoader = LocalDataUtils.createRemoteClient(this, false);
                                                    habitLoader = AppUtils.createImageLoader(this, false);
                                                    // throttleFirst passes the first click and drops any
                                                    // further clicks in the next 300 ms, so a double tap
                                                    // fires the action once. Codes 1 to 5 tell the
                                                    // shared handler class which control was tapped.
                                                    HabitUtils.clicks(binding.tvTitle).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MonthViewActionHandler(this, 1));
                                                    HabitUtils.clicks(binding.llType).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MonthViewActionHandler(this, 2));
                                                    HabitUtils.clicks(binding.ivPrev).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MonthViewActionHandler(this, 3));
                                                    HabitUtils.clicks(binding.ivNext).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MonthViewActionHandler(this, 4));
                                                    HabitUtils.clicks(binding.tvMonth).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MonthViewActionHandler(this, 5));
                                                    WeekSwipeLayout wk = binding.weekSwipeLayout;
                                                    wk.prevWeekLabel = "上月";
                                                    wk.nextWeekLabel = "下月";
                                                    // Swiping the week layout is relabelled as moving by
                                                    // month. Swipe events go to the handler with code 6.
                                                    wk.setOnWeekSwipeListener(new MonthViewActionHandler(this, 6));
                                                    String[] labels = {"日待办", "日程", "习惯", "观影"};
                                                    binding.tvType.setText(labels[type]);
                                                    // Must come after year, month, type, adapter and the
                                                    // three loaders are set, since loadMonthData reads
                                                    // all of them.
                                                    loadMonthData();
                                                    updateTitle();
                                                    updateVisibilityForOrientation();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Derives the grid layout for year and month, then starts the load for the current type. Each
     * branch passes the same dayExtras list and weekOffset, so results land in one slot per day of
     * the month.
     */
    public final void loadMonthData() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // Moves to the 1st before reading DAY_OF_WEEK, because the weekday of the 1st decides how
        // many blank cells come first.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int startDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // number of empty cells before the 1st, weeks start on Monday
        int weekOffset = (startDayOfWeek == Calendar.SUNDAY) ? 6 : startDayOfWeek - 2;
        // getActualMaximum respects the month and leap years, giving 28 to 31.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Zero-pads the month, so month 3 of year Y gives "Y-03". The queries and their callbacks
        // build day dates from this prefix.
        String prefix = year + "-" + (month < 10 ? "0" + month : String.valueOf(month));
        List<List<Object>> dayExtras = new ArrayList<>();
        // One empty list per day, so callbacks can replace or fill entries by index (day - 1)
        // without growing the list.
        for (int i = 0; i < daysInMonth; i++) {
            dayExtras.add(new ArrayList<>());
        }
        if (type == 0) {
            // Queries by date strings from the 1st to "-31 23:59:59". The final 0 selects the
            // to-do variant of MonthDataCallback.
            taskLoader.queryTodoDays(prefix + "-01", prefix + "-31 23:59:59", new MonthDataCallback(this, prefix, daysInMonth, dayExtras, weekOffset, 0));
        } else if (type == 1) {
            diaryLoader.getWeeksByYearMonth(year, month, new ScheduleMonthCallback(this, daysInMonth, prefix, dayExtras, weekOffset));
        } else if (type == 2) {
            // The habit branch passes dayExtras, daysInMonth and weekOffset to the habit load
            // instead of the date prefix.
            com.bumptech.glide.c_2.t(this).loadAllHabits(new androidx.activity.result.h_2(this, dayExtras, daysInMonth, weekOffset, 11));
        } else if (type == 3) {
            // The final 1 selects the movie variant of the same callback class used for to-dos.
            habitLoader.queryMoviesFiltered("", "", "", new MonthDataCallback(this, prefix, daysInMonth, dayExtras, weekOffset, 1));
        }
    }

    /**
     * Produces weekOffset blank cells followed by one cell per day labelled with its number and
     * carrying that day's extras. An offset of 2 in a 30-day month gives 32 cells.
     */
    public static void populateMonthGrid(MonthViewActivity activity, List<List<Object>> dayExtras, int weekOffset, int daysInMonth) {
        List<TaggedList> displayList = new ArrayList<>();
        for (int i = 0; i < weekOffset; i++) {
            displayList.add(new TaggedList("", new ArrayList<>()));
        }
        for (int i = 1; i <= daysInMonth; i++) {
            displayList.add(new TaggedList(String.valueOf(i), dayExtras.get(i - 1)));
        }
        boolean isToday = false;
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == activity.year && (today.get(Calendar.MONTH) + 1) == activity.month) {
            isToday = true;
        }
        // Highlights today only when the viewed year and month are the current ones. Otherwise -1
        // marks no day.
        activity.adapter.selectedValue = isToday ? today.get(Calendar.DAY_OF_MONTH) : -1;

        activity.adapter.setList(displayList);
    }

    /**
     * Replaces each day's entry in dayExtras with one CountedLabel per habit logged that day in
     * the viewed month. It uses only the first HabitMonthBean that matches year and month, and
     * adds a habit at most once per day because of the inner break.
     */
    public static void fillDayHabits(MonthViewActivity activity, List<List<Object>> dayExtras, List<HabitV2Bean> tasks, int daysInMonth) {
        for (int i = 1; i <= daysInMonth; i++) {
            // Dates must start with a two-digit day followed by a space, so day 5 matches "05 …"
            // and never "15 …".
            String dayKey = (i < 10 ? "0" + i : String.valueOf(i)) + " ";
            List<Object> logs = new ArrayList<>();
            for (HabitV2Bean h : tasks) {
                for (HabitMonthBean mb : h.getMonths()) {
                    if (mb.getYear() == activity.year && mb.getMonth() == activity.month) {
                        for (String d : mb.getDates()) {
                            if (d.startsWith(dayKey)) {
                                String title = h.getTitle();
                                String colorText = h.getColor();
                                int color = Color.BLACK;
                                try {
                                    // A missing or malformed habit color leaves the label black
                                    // instead of aborting the fill.
                                    color = Color.parseColor(colorText);
                                } catch (Exception e) {
                                }
                                logs.add(new CountedLabel(title, color));
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            dayExtras.set(i - 1, logs);
        }
    }
}
