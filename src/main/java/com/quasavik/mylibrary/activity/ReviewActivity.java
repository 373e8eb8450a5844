/*
 * Hosts a review screen that puts one fragment at a time into a central frame, chosen by
 * reviewMode and, below it, by contentType for the monthly mode or yearContent for the yearly
 * mode. Each show method first sets those fields. It then either creates its fragment with
 * year/month arguments or pushes the current year/month into the cached one, and replaces the
 * frame's content. Last, it toggles the save icon and rebuilds the chip row through updateItems.
 * onCreate takes the start mode and content from the intent and the period from today's date, then
 * dispatches through showCurrent.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;
import app.holder.ActivityBloggerManagerBinding;
import org.slf4j.helpers.g_2;
import app.reflection.MonthBillFragment;
import app.reflection.MonthHabitFragment;
import app.reflection.ReflectionMonthBloggerFragment;
import app.reflection.ReflectionMonthFragment;
import app.reflection.ReflectionMonthHomeFragment;
import app.reflection.ReflectionTodoDayFragment;
import app.reflection.ReflectionWeekFragment;
import app.reflection.ReflectionYearFragment;
import app.reflection.YearReflectionFragment;
import app.reflection.YearScheduleFragment;
import travel.plan.TravelReviewFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ReviewActivity extends AppCompatActivity {

    public static final int SENTINEL = 0;

    /**
     * Set once in onCreate from the inflated layout; every show method needs it for the frame id,
     * so none of them may run before onCreate has built it.
     */
    public ActivityBloggerManagerBinding binding;
    /**
     * Created in onCreate before the first updateItems call, which needs it non-null because
     * updateItems ends by handing it the chip list.
     */
    public MultiItemAdapter adapter;

    /**
     * Selected period. onCreate fills it from the calendar, with month in 1..12, and the show
     * methods read both fields when they create or update a fragment.
     */
    public int year;
    public int month;
    public String book = "";
    // 0=账本, 1=日待办, 2=博主管理, 3=日程, 4=默认页, 5=习惯
    public int contentType = 4;
    // 1=按月, 2=阶段, 3=周盘, 4=年盘
    public int reviewMode = 1;
    // 年盘下级: 0=观影, 1=习惯, 2=日程
    public int yearContent = 0;
    /**
     * Read from the intent extra "travel_plan" and may be null. The stage chip and
     * TravelReviewFragment both take it as it is.
     */
    public TravelPlanBean travelPlan;

    /**
     * Cached fragments, each created on its first show and reused after that. travelFragment is
     * the exception: it is replaced by a new instance every time showCurrent handles mode 2.
     */
    public MonthBillFragment monthFragment;
    public ReflectionTodoDayFragment todoFragment;
    public ReflectionMonthHomeFragment monthSummaryFragment;
    public TravelReviewFragment travelFragment;
    public ReflectionWeekFragment weekFragment;
    public ReflectionMonthBloggerFragment bloggerFragment;
    public ReflectionMonthFragment scheduleFragment;
    public MonthHabitFragment ledgerFragment;
    public ReflectionYearFragment yearMovieFragment;
    public YearReflectionFragment yearHabitFragment;
    public YearScheduleFragment yearScheduleFragment;

    /**
     * Chip data for the top RecyclerView. updateItems clears and refills this single list on every
     * call, so its order is always mode chip first, then date and content chips.
     */
    public final ArrayList<StringPair> items = new ArrayList<>();

    /**
     * Builds the chips from the three mode fields. For mode 1 with month 3 in the current year,
     * the date reads "3月"; in any other year the year number and "年" come first. contentType 4
     * adds no content chip, and only content 0 adds a book chip.
     */
    public final void updateItems() {
        items.clear();
        String modeContent;
        if (reviewMode == 3) {
            modeContent = "周盘";
        } else if (reviewMode == 2) {
            modeContent = "阶段";
        } else if (reviewMode == 4) {
            modeContent = "年盘";
        } else {
            modeContent = "月盘";
        }
        items.add(new StringPair("mode", modeContent));
        if (reviewMode == 1) {
            // The year prefix is chosen by comparing against the device's current year at call
            // time, not against the year the screen opened with.
            int currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
            String monthDate = null;
            if (year == currentYear) {
                monthDate = month + "月";
            } else {
                monthDate = year + "年" + month + "月";
            }
            items.add(new StringPair("month_date", monthDate));
            // Content 4 is the default summary page, so in that case the row stays at mode plus
            // date.
            if (contentType != 4) {
                String monthContent;
                if (contentType == 2) {
                    monthContent = "博主管理";
                } else if (contentType == 3) {
                    monthContent = "日程";
                } else if (contentType == 1) {
                    monthContent = "日待办";
                } else if (contentType == 5) {
                    monthContent = "习惯";
                } else {
                    monthContent = "账本";
                }
                items.add(new StringPair("month_content", monthContent));
                if (contentType == 0) {
                    // A null book is shown as "全部". An empty string from preferences is shown as
                    // it is.
                    String monthBook = book == null ? "全部" : book;
                    items.add(new StringPair("month_book", monthBook));
                }
            }
        } else if (reviewMode == 4) {
            int currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
            String yearDate = null;
            if (year == currentYear) {
                yearDate = "今年";
            } else {
                yearDate = year + "年";
            }
            items.add(new StringPair("year_date", yearDate));
            String yearContentLabel;
            if (yearContent == 1) {
                yearContentLabel = "习惯";
            } else if (yearContent == 2) {
                yearContentLabel = "日程";
            } else {
                yearContentLabel = "观影";
            }
            items.add(new StringPair("year_content", yearContentLabel));
        } else if (reviewMode == 2) {
            if (!TextUtils.isEmpty(travelPlan == null ? "" : travelPlan.getName())) {
                String travelPlanTitle = null;
                if (travelPlan != null) {
                    travelPlanTitle = travelPlan.getName();
                } else {
                    travelPlanTitle = "";
                }
                items.add(new StringPair("travel_plan", travelPlanTitle));
            }
        }
        adapter.setList(items);
    }

    /** The month or year switch pops changed year/month: the chips, the date among them, are rebuilt. */
    public final void refreshDateTitle() {
        updateItems();
    }

    /**
     * Bill page (content 0). The book is passed only when the fragment is first created; after
     * that, only year and month are pushed through setYearMonth.
     */
    public final void showMonth() {
        reviewMode = 1;
        contentType = 0;
        String currentBook = book;
        int currentYear = year;
        int currentMonth = month;
        if (monthFragment == null) {
            MonthBillFragment billFragment = new MonthBillFragment();
            Bundle bundle = new Bundle();
            bundle.putString("book", currentBook);
            bundle.putInt("year", currentYear);
            bundle.putInt("month", currentMonth);
            billFragment.setArguments(bundle);
            monthFragment = billFragment;
        } else {
            monthFragment.setYearMonth(currentYear, currentMonth);
        }
        // Replace removes whatever fragment is in the frame, so only one page is ever shown there.
        // commit is asynchronous, so the swap happens after this method returns.
        FragmentManager backStackRecord = getSupportFragmentManager();
        FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
        ViewGroup viewGroup = binding.frameLayout;
        int containerId = viewGroup.getId();
        Fragment fragment = monthFragment;
        fragmentTx.replace(containerId, fragment);
        fragmentTx.commit();
        // Runs after the mode fields are set, so the save icon and the chips match the page just
        // chosen.
        updateSaveVisibility();
        updateItems();
    }

    /**
     * Blogger page (content 2). A cached fragment only takes the new period when the year is
     * positive and the month is in 1..12; otherwise it keeps its old values.
     */
    public final void showBlogger() {
        reviewMode = 1;
        contentType = 2;
        ReflectionMonthBloggerFragment bloggerFragment2 = bloggerFragment;
        int currentYear = year;
        int currentMonth = month;
        if (bloggerFragment2 == null) {
            ReflectionMonthBloggerFragment newFragment = new ReflectionMonthBloggerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", currentYear);
            bundle.putInt("month", currentMonth);
            newFragment.setArguments(bundle);
            bloggerFragment = newFragment;
        } else if (currentYear > 0 && currentMonth >= 1 && currentMonth <= 12) {
            bloggerFragment2.year = currentYear;
            bloggerFragment2.month = currentMonth;
            // dataLoaded is cleared before notifyMonthChanged, so the fragment sees the change as
            // needing a fresh load.
            bloggerFragment2.dataLoaded = false;
            bloggerFragment2.notifyMonthChanged();
        }
        FragmentManager backStackRecord = getSupportFragmentManager();
        FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
        ViewGroup viewGroup = binding.frameLayout;
        int containerId = viewGroup.getId();
        Fragment fragment = bloggerFragment;
        fragmentTx.replace(containerId, fragment);
        fragmentTx.commit();
        updateSaveVisibility();
        updateItems();
    }

    /**
     * Dispatches on reviewMode and then on contentType. A reviewMode outside 1..4 falls back to
     * the monthly summary, and an unknown contentType in mode 1 falls to the bill page, matching
     * the "账本" label in updateItems.
     */
    public final void showCurrent() {
        if (reviewMode == 1) {
            if (contentType == 4) {
                showMonthSummary();
            } else if (contentType == 2) {
                showBlogger();
            } else if (contentType == 1) {
                showTodo();
            } else if (contentType == 3) {
                showSchedule();
            } else if (contentType == 5) {
                showLedger();
            } else {
                showMonth();
            }
        } else if (reviewMode == 4) {
            showYear();
        } else if (reviewMode == 3) {
            // Week page: its fragment is created once with no arguments, so this activity never
            // hands it a period.
            reviewMode = 3;
            if (weekFragment == null) {
                weekFragment = new ReflectionWeekFragment();
            }
            FragmentManager backStackRecord = getSupportFragmentManager();
            FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
            ViewGroup viewGroup = binding.frameLayout;
            int containerId = viewGroup.getId();
            Fragment fragment = weekFragment;
            fragmentTx.replace(containerId, fragment);
            fragmentTx.commit();
            updateSaveVisibility();
            updateItems();
        } else if (reviewMode == 2) {
            reviewMode = 2;
            // Stage page: a new TravelReviewFragment holding the current travelPlan under "bean"
            // is built each time this branch runs, replacing any earlier one.
            TravelReviewFragment reviewFragment = new TravelReviewFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", travelPlan);
            reviewFragment.setArguments(bundle);
            travelFragment = reviewFragment;
            FragmentManager backStackRecord = getSupportFragmentManager();
            FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
            ViewGroup viewGroup = binding.frameLayout;
            int containerId = viewGroup.getId();
            Fragment fragment = travelFragment;
            fragmentTx.replace(containerId, fragment);
            fragmentTx.commit();
            updateSaveVisibility();
            updateItems();
        } else {
            showMonthSummary();
        }
    }

    /**
     * Habit page (content 5), kept in ledgerFragment. It takes the same period guard as the
     * blogger page and reloads through loadHabits.
     */
    public final void showLedger() {
        reviewMode = 1;
        contentType = 5;
        MonthHabitFragment habitFramgnet = ledgerFragment;
        int currentYear = year;
        int currentMonth = month;
        if (habitFramgnet == null) {
            MonthHabitFragment newFragment = new MonthHabitFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", currentYear);
            bundle.putInt("month", currentMonth);
            newFragment.setArguments(bundle);
            ledgerFragment = newFragment;
        } else if (currentYear > 0 && currentMonth >= 1 && currentMonth <= 12) {
            habitFramgnet.year = currentYear;
            habitFramgnet.month = currentMonth;
            habitFramgnet.loadHabits();
        }
        FragmentManager backStackRecord = getSupportFragmentManager();
        FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
        ViewGroup viewGroup = binding.frameLayout;
        int containerId = viewGroup.getId();
        Fragment fragment = ledgerFragment;
        fragmentTx.replace(containerId, fragment);
        fragmentTx.commit();
        updateSaveVisibility();
        updateItems();
    }

    /**
     * Monthly summary (content 4), the default page and the target of back navigation. A cached
     * fragment always gets setYearMonth, with no range check.
     */
    public final void showMonthSummary() {
        reviewMode = 1;
        contentType = 4;
        ReflectionMonthHomeFragment homeFragment = monthSummaryFragment;
        int currentYear = year;
        int currentMonth = month;
        if (homeFragment == null) {
            ReflectionMonthHomeFragment newFragment = new ReflectionMonthHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", currentYear);
            bundle.putInt("month", currentMonth);
            newFragment.setArguments(bundle);
            monthSummaryFragment = newFragment;
        } else {
            homeFragment.setYearMonth(currentYear, currentMonth);
        }
        FragmentManager backStackRecord = getSupportFragmentManager();
        FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
        ViewGroup viewGroup = binding.frameLayout;
        int containerId = viewGroup.getId();
        Fragment fragment = monthSummaryFragment;
        fragmentTx.replace(containerId, fragment);
        fragmentTx.commit();
        updateSaveVisibility();
        updateItems();
    }

    /**
     * Schedule page (content 3), the only page where updateSaveVisibility shows the save icon.
     */
    public final void showSchedule() {
        reviewMode = 1;
        contentType = 3;
        ReflectionMonthFragment scheduleFramgnet = scheduleFragment;
        int currentYear = year;
        int currentMonth = month;
        if (scheduleFramgnet == null) {
            ReflectionMonthFragment newFragment = new ReflectionMonthFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", currentYear);
            bundle.putInt("month", currentMonth);
            newFragment.setArguments(bundle);
            scheduleFragment = newFragment;
        } else {
            scheduleFramgnet.setYearMonth(currentYear, currentMonth);
        }
        FragmentManager backStackRecord = getSupportFragmentManager();
        FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
        ViewGroup viewGroup = binding.frameLayout;
        int containerId = viewGroup.getId();
        Fragment fragment = scheduleFragment;
        fragmentTx.replace(containerId, fragment);
        fragmentTx.commit();
        updateSaveVisibility();
        updateItems();
    }

    public final void showTodo() {
        reviewMode = 1;
        contentType = 1;
        ReflectionTodoDayFragment todoDayFragment = todoFragment;
        int currentYear = year;
        int currentMonth = month;
        if (todoDayFragment == null) {
            todoFragment = new ReflectionTodoDayFragment();
        } else if (currentYear > 0 && currentMonth >= 1 && currentMonth <= 12) {
            todoDayFragment.year = currentYear;
            todoDayFragment.month = currentMonth;
            todoDayFragment.loadTodos();
        }
        FragmentManager backStackRecord = getSupportFragmentManager();
        FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
        ViewGroup viewGroup = binding.frameLayout;
        int containerId = viewGroup.getId();
        Fragment fragment = todoFragment;
        fragmentTx.replace(containerId, fragment);
        fragmentTx.commit();
        updateSaveVisibility();
        updateItems();
    }

    /**
     * Yearly mode. yearContent 1 picks the habit-year fragment, 2 picks the schedule-year fragment
     * and anything else picks the movie fragment. The fallback resets yearContent to 0, so a value
     * such as 7 is stored as 0.
     */
    public final void showYear() {
        if (yearContent == 1) {
            reviewMode = 4;
            yearContent = 1;
            YearReflectionFragment yearReflectionFragment = yearHabitFragment;
            int currentYear = year;
            if (yearReflectionFragment == null) {
                YearReflectionFragment newFragment = new YearReflectionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("year", currentYear);
                newFragment.setArguments(bundle);
                yearHabitFragment = newFragment;
            } else if (currentYear > 0) {
                yearReflectionFragment.year = currentYear;
                BaseBundle arguments = yearReflectionFragment.getArguments();
                if (arguments != null) {
                    arguments.putInt("year", currentYear);
                }
                if (yearReflectionFragment.isAdded()) {
                    yearReflectionFragment.loadReflection();
                }
            }
            FragmentManager backStackRecord = getSupportFragmentManager();
            FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
            ViewGroup viewGroup = binding.frameLayout;
            int containerId = viewGroup.getId();
            Fragment fragment = yearHabitFragment;
            fragmentTx.replace(containerId, fragment);
            fragmentTx.commit();
            updateSaveVisibility();
            updateItems();
        } else if (yearContent == 2) {
            reviewMode = 4;
            yearContent = 2;
            YearScheduleFragment yearScheduleFragment2 = yearScheduleFragment;
            int currentYear = year;
            if (yearScheduleFragment2 == null) {
                YearScheduleFragment newFragment = new YearScheduleFragment();
                Bundle bundle = new Bundle();
                // This fragment takes its year as a String argument, unlike the int "year" the
                // other fragments get.
                bundle.putString("year", String.valueOf(currentYear));
                newFragment.setArguments(bundle);
                yearScheduleFragment = newFragment;
            } else {
                yearScheduleFragment2.setYear(currentYear);
            }
            FragmentManager backStackRecord = getSupportFragmentManager();
            FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
            ViewGroup viewGroup = binding.frameLayout;
            int containerId = viewGroup.getId();
            Fragment fragment = yearScheduleFragment;
            fragmentTx.replace(containerId, fragment);
            fragmentTx.commit();
            updateSaveVisibility();
            updateItems();
        } else {
            reviewMode = 4;
            yearContent = 0;
            ReflectionYearFragment yearMovieFragment2 = yearMovieFragment;
            int currentYear = year;
            if (yearMovieFragment2 == null) {
                ReflectionYearFragment newFragment = new ReflectionYearFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("year", currentYear);
                newFragment.setArguments(bundle);
                yearMovieFragment = newFragment;
            } else if (currentYear > 0) {
                yearMovieFragment2.year = currentYear;
                BaseBundle arguments = yearMovieFragment2.getArguments();
                if (arguments != null) {
                    arguments.putInt("year", currentYear);
                }
                if (yearMovieFragment2.isAdded()) {
                    yearMovieFragment2.loadData();
                }
            }
            FragmentManager backStackRecord = getSupportFragmentManager();
            FragmentTransaction fragmentTx = backStackRecord.beginTransaction();
            ViewGroup viewGroup = binding.frameLayout;
            int containerId = viewGroup.getId();
            Fragment fragment = yearMovieFragment;
            fragmentTx.replace(containerId, fragment);
            fragmentTx.commit();
            updateSaveVisibility();
            updateItems();
        }
    }

    /**
     * Visibility values 0 and 8 are View.VISIBLE and View.GONE. For example, mode 1 with content 3
     * shows the icon, and mode 4 hides it.
     */
    public final void updateSaveVisibility() {
        boolean canSave = reviewMode == 1 && contentType == 3;
        int visibility = canSave ? 0 : 8;
        binding.imageView.setVisibility(visibility);
    }

    /**
     * Inside the monthly mode, back from any page other than the summary returns to the summary.
     * For example, mode 1 with content 2 goes to showMonthSummary, while the summary itself or any
     * other mode takes the default back action.
     */
    @Override
    public final void onBackPressed() {
        if (reviewMode != 1 || contentType == 4) {
            super.onBackPressed();
        } else {
            showMonthSummary();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses dark status-bar icons only when the app is not in night mode, so they stay readable
        // on a light bar.
        ImmersionBar stateInit = ImmersionBar.with(this);
        boolean isDarkTheme = HabitUtils.isNightMode(getApplicationContext());
        stateInit.statusBarDarkFont(!isDarkTheme);
        stateInit.init();
        View inflate = getLayoutInflater().inflate(R.layout.activity_review, null, false);
        int flCenter = R.id.fl_center;
        // Each required view is looked up in turn, and a missing one throws NullPointerException
        // naming its resource, so the binding is only built when all four exist.
        FrameLayout flCenter2 = (FrameLayout) g_2.findDescendantById(inflate, flCenter);
        if (flCenter2 != null) {
            int ivScheduleSave = R.id.iv_schedule_save;
            ImageView ivScheduleSave2 = (ImageView) g_2.findDescendantById(inflate, ivScheduleSave);
            if (ivScheduleSave2 != null) {
                int rvTopTabs = R.id.rv_top_tabs;
                RecyclerView rvTopTabs2 = (RecyclerView) g_2.findDescendantById(inflate, rvTopTabs);
                if (rvTopTabs2 != null) {
                    int tvTitle = R.id.tv_title;
                    TextView tvTitle2 = (TextView) g_2.findDescendantById(inflate, tvTitle);
                    if (tvTitle2 != null) {
                        FrameLayout flRoot = (FrameLayout) inflate;
                        binding = new ActivityBloggerManagerBinding(flRoot, flCenter2, ivScheduleSave2, rvTopTabs2, tvTitle2, 2);
                        setContentView(flRoot);
                        // The extra may be absent, leaving travelPlan null, which updateItems and
                        // the stage page both allow.
                        travelPlan = (TravelPlanBean) getIntent().getSerializableExtra("travel_plan");
                        book = AppPreferences.getBillNowBook(getApplicationContext());
                        // A "travel" mode string selects stage mode, but an explicit "review_mode"
                        // extra read next overrides it because it is applied later.
                        if (TextUtils.equals(getIntent().getStringExtra("mode"), "travel")) {
                            reviewMode = 2;
                        }
                        if (getIntent().hasExtra("review_mode")) {
                            reviewMode = getIntent().getIntExtra("review_mode", 1);
                        }
                        if (getIntent().hasExtra("content_type")) {
                            // Values are taken as given, with no range check. An unknown
                            // contentType ends up on the bill page through showCurrent.
                            contentType = getIntent().getIntExtra("content_type", 4);
                        }
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        year = calendar.get(java.util.Calendar.YEAR);
                        // Calendar.MONTH counts from 0, so adding 1 gives the 1..12 range that the
                        // labels and the fragment guards expect.
                        month = calendar.get(java.util.Calendar.MONTH) + 1;
                        adapter = new MultiItemAdapter(23);
                        UiHelper.setLinearLayout(0, binding.recyclerView);
                        binding.recyclerView.setAdapter(adapter);
                        binding.textView.setText("复盘");
                        // The chips are built here and again inside showCurrent. This first call
                        // fills the row even if showCurrent takes a path that sets fields before
                        // its own updateItems.
                        updateItems();
                        showCurrent();
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        // throttleFirst passes the first click and drops further clicks within 300
                        // milliseconds, so a fast double tap acts once. Indices 0, 1 and 2 tell
                        // the shared callback class which view it serves.
                        HabitUtils.clicks(binding.imageView).throttleFirst(300L, unit).subscribe(new ReviewActivityCallback(this, 0));
                        HabitUtils.clicks(binding.textView).throttleFirst(300L, unit).subscribe(new ReviewActivityCallback(this, 1));
                        adapter.setOnItemClickListener(new ReviewActivityCallback(this, 2));
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(tvTitle)));
                    }
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rvTopTabs)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(ivScheduleSave)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(flCenter)));
        }
    }
}
