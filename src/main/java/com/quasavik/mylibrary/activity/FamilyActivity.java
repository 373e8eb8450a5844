package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;

import app.family.FamilyBloggerFragment;
import app.family.FamilyContactFragment;
import app.family.CountdownDayFragment;
import app.family.FamilyEmotionFragment;
import app.family.FamilyGoodsFragment;
import app.family.FamilyHomeFragment;
import app.family.HabitCalendarFragment;
import app.family.FamilyMovieFragment;
import app.family.LinkSearchFragment;
import app.family.FamilyScheduleFragment2;
import app.family.FamilyScheduleMonthFragment;
import app.family.FamilySupplementFragment;
import app.family.FamilyTodoDayFragment;
import app.family.TodoFragment;
import app.family.FamilyWaterFragment;
import app.holder.RowHolder;
import app.disposal.HabitUtils;
import app.reflection.MonthBillFragment;
import model.MessageEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class FamilyActivity extends AppCompatActivity {

    /**
     * Passed as the click code for the leading icon in onCreate.
     */
    public static final int ZERO_INT = 0;

    public RowHolder rowHolder;
    /**
     * Raw list of StringPair items, cleared and refilled by every refreshTabs; the mode tab is
     * always its first item.
     */
    public final ArrayList tabItems = new ArrayList<>();
    public MultiItemAdapter tabAdapter;

    /**
     * Mode key that picks the fragment, tab title and action icon; any key titleFor does not know
     * is titled 首页.
     */
    public String currentMode = "home";
    public String filter = "全部";
    /**
     * The mode picker (ActivityActionHandler case 22) reads and sets the mode and its filter under
     * these names; resetContent() hands them to currentMode and filter, and switchTo keeps them equal.
     */
    public String currentType = "home";
    public String currentFilter = "全部";
    /**
     * Tab flags: weekView adds the day-view tab, monthView adds the month-view tab and shows the
     * month panel; listMode picks the to-do day icon and the new fragment's viewMode.
     */
    public boolean weekView = false;
    public boolean monthView = false;
    public boolean listMode = false;
    /**
     * Month is 1-based (set from Calendar.MONTH + 1 in onCreate); both values are passed to the
     * bill fragment and shown by updateTitle.
     */
    public int year;
    public int month;
    /**
     * Last month fragment reported through updateToolbar; every mode change or reset sets it back
     * to null.
     */
    public FamilyScheduleMonthFragment monthFragment;
    /**
     * These three fragments are cached and reused on later switches; every other mode builds a new
     * fragment each time it is shown.
     */
    public FamilyHomeFragment homeFragment;
    public FamilyGoodsFragment goodsFragment;
    public MonthBillFragment billFragment;

    /**
     * Maps a mode key to its tab title by literal comparison, so a null or unknown key falls
     * through to 首页 without throwing.
     */
    public static String titleFor(String m) {
        if ("todo_day".equals(m)) return "日待办";
        if ("todo".equals(m)) return "待办";
        if ("schedule".equals(m)) return "日程";
        if ("countdown_day".equals(m)) return "倒数日";
        if ("contact".equals(m)) return "联系人";
        if ("bill".equals(m)) return "账本";
        if ("goods".equals(m)) return "物品";
        if ("habit".equals(m)) return "习惯";
        if ("link".equals(m)) return "链接";
        if ("blogger".equals(m)) return "博主管理";
        if ("water".equals(m)) return "饮水";
        if ("movie".equals(m)) return "观影";
        if ("supplement".equals(m)) return "保健品";
        if ("emotion".equals(m)) return "动态";
        return "首页";
    }

    public final void refreshTabs() {
        tabItems.clear();
        tabItems.add(new StringPair("mode", titleFor(currentMode)));
        if (weekView) tabItems.add(new StringPair("week_view", "日视图"));
        if (monthView) tabItems.add(new StringPair("month_view", "月视图"));
        if ("todo".equals(currentMode)) tabItems.add(new StringPair("filter", filter));
        tabAdapter.setList(tabItems);
        if (rowHolder != null) {
            // The tertiary panel shows in month view and in bill mode only.
            boolean panelVisible = monthView || "bill".equals(currentMode);
            ((LinearLayout) rowHolder.tertiary).setVisibility(panelVisible ? View.VISIBLE : View.GONE);
            // In those two cases the secondary icon is hidden; otherwise it keeps the visibility
            // the last show step gave it.
            if (monthView || "bill".equals(currentMode)) ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
            updateActionIcon();
        }
    }

    /**
     * Does nothing when the mode is already current, so picking the shown mode again does not
     * rebuild its fragment; a null mode throws from mode.equals. State is reset and the tabs
     * redrawn before the new fragment is shown, so flags from the old page do not carry over. A
     * key matched by no branch below still changes the tabs but leaves the old fragment in place.
     */
    public final void switchTo(String mode) {
        if (mode.equals(currentMode)) return;
        currentMode = mode;
        filter = "全部";
        currentType = mode;
        currentFilter = filter;
        weekView = false;
        monthView = false;
        // The old month fragment reference is dropped together with the month-view flag.
        monthFragment = null;
        refreshTabs();
        if ("todo_day".equals(mode)) showTodoDay();
        else if ("todo".equals(mode)) showTodo();
        else if ("schedule".equals(mode)) showSchedule();
        else if ("countdown_day".equals(mode)) showCountdown();
        else if ("contact".equals(mode)) showContact();
        else if ("bill".equals(mode)) showBill();
        else if ("goods".equals(mode)) showGoods();
        else if ("habit".equals(mode)) showHabit();
        else if ("link".equals(mode)) showLink();
        else if ("blogger".equals(mode)) showBlogger();
        else if ("water".equals(mode)) showWater();
        else if ("movie".equals(mode)) showMovie();
        else if ("supplement".equals(mode)) showSupplement();
        else if ("emotion".equals(mode)) showEmotion();
        else if ("home".equals(mode)) showHome();
    }

    /**
     * The mode picker's reset before it shows the mode in currentType: the same state reset as
     * switchTo.
     */
    public final void resetContent() {
        // Unlike switchTo, this keeps whatever filter the picker set in currentFilter, has no
        // early return for an unchanged mode and replaces no fragment.
        currentMode = currentType;
        filter = currentFilter;
        weekView = false;
        monthView = false;
        monthFragment = null;
        refreshTabs();
    }

    /**
     * What the family fragments report: the to-do day list mode, the schedule page being shown and
     * the to-do filter label. Each is set by the fragment before it calls the matching update.
     */
    public boolean todoListMode = false;
    public boolean scheduleVisible = false;
    public String todoFilterLabel = "全部";

    /**
     * Only the icon changes, because listMode adds no tab; rowHolder must be bound, since
     * updateActionIcon dereferences it without a check.
     */
    public final void updateTodoViewModeButton() {
        listMode = todoListMode;
        updateActionIcon();
    }

    /** The day-view tab is offered while the schedule page is shown. */
    public final void onScheduleVisibilityChanged() {
        // The day-view tab follows the reported schedule visibility.
        weekView = scheduleVisible;
        refreshTabs();
    }

    public final void updateTodoFilterLabel() {
        filter = todoFilterLabel;
        refreshTabs();
    }

    /** The to-do filter label as TodoFragment and its keyword search report it. */
    public String filterTitle = "全部";

    public final void refreshFilterTitle() {
        // Same as updateTodoFilterLabel, but reading filterTitle.
        filter = filterTitle;
        refreshTabs();
    }

    /**
     * FamilyScheduleMonthFragment reports itself while it is resumed: the month-view tab and panel
     * show only then.
     */
    public boolean scheduleFragmentActive = false;
    public FamilyScheduleMonthFragment scheduleFragment;

    /**
     * Copies the month fragment's report in, so the month-view tab and panel appear while it is
     * resumed and vanish once it reports inactive.
     */
    public final void updateToolbar() {
        monthView = scheduleFragmentActive;
        monthFragment = scheduleFragment;
        refreshTabs();
    }

    // The mode picker's names for the show steps.
    public final void showCountdownDay() {
        showCountdown();
    }

    public final void showContacts() {
        showContact();
    }

    public final void showHabits() {
        showHabit();
    }

    public final void showLinks() {
        showLink();
    }

    public final void showBloggers() {
        showBlogger();
    }

    public final void showMovies() {
        showMovie();
    }

    public final void showSupplements() {
        showSupplement();
    }

    public final void showEmotions() {
        showEmotion();
    }

    public final void showHome() {
        // Reused across switches; fragments are replaced without a back-stack entry, so Back is
        // handled by onBackPressed.
        if (homeFragment == null) homeFragment = new FamilyHomeFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, homeFragment); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showTodoDay() {
        FamilyTodoDayFragment f = new FamilyTodoDayFragment();
        // 1 when listMode is set, else 0, matching the list or grid icon chosen in
        // updateActionIcon.
        f.viewMode = listMode ? 1 : 0;
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, f); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.VISIBLE);
    }

    public final void showTodo() {
        TodoFragment f = new TodoFragment();
        // Gives the fragment a listener on this activity for its callbacks.
        f.host = new FamilyActivityListener(this);
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, f); tx.commit();
        // The label comes from the new fragment object, and tabs are redrawn because switchTo's
        // refreshTabs ran with the reset filter 全部.
        filter = f.buildFilterLabel();
        refreshTabs();
        ((ImageView) rowHolder.secondary).setVisibility(View.VISIBLE);
    }

    public final void showSchedule() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new FamilyScheduleFragment2()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showWater() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new FamilyWaterFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showMovie() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new FamilyMovieFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showSupplement() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new FamilySupplementFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    /**
     * In to-do day mode the icon reflects listMode (true gives icon_list, false icon_grid); in
     * every other mode it is the search icon.
     */
    public final void updateActionIcon() {
        if ("todo_day".equals(currentMode)) ((ImageView) rowHolder.secondary).setImageResource(listMode ? R.drawable.icon_list : R.drawable.icon_grid);
        else ((ImageView) rowHolder.secondary).setImageResource(R.drawable.icon_search);
    }

    /**
     * Example: month 3 in the current year shows "3月"; in any other year the year and 年 are put in
     * front.
     */
    public final void updateTitle() {
        // Guards calls made before onCreate has bound the views.
        if (rowHolder == null || (TextView) rowHolder.label == null) return;
        Calendar now = Calendar.getInstance(Locale.getDefault());
        if (year == now.get(Calendar.YEAR))
            ((TextView) rowHolder.label).setText(month + "月");
        else
            ((TextView) rowHolder.label).setText(year + "年" + month + "月");
    }

    /**
     * The first call builds the fragment with the family_cloud flag and the year and month as
     * arguments; later calls reuse it and push the current year and month through setYearMonth.
     */
    public final void showBill() {
        if (billFragment == null) {
            billFragment = new MonthBillFragment();
            Bundle b = new Bundle();
            b.putBoolean("family_cloud", true);
            b.putInt("year", year); b.putInt("month", month);
            billFragment.setArguments(b);
        } else {
            billFragment.setYearMonth(year, month);
        }
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, billFragment); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
        // The month title is refreshed after every bill page is shown.
        updateTitle();
    }

    public final void showGoods() {
        // Created once and given its callback only then, so later switches keep the same fragment
        // and listener.
        if (goodsFragment == null) {
            goodsFragment = new FamilyGoodsFragment();
            goodsFragment.activityCallback = new FamilyActivityListener(this);
        }
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, goodsFragment); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showHabit() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new HabitCalendarFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showCountdown() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new CountdownDayFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showContact() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new FamilyContactFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread, as fragment lookups need; every MessageEvent triggers it whatever
     * its content, and anything but the goods fragment in the center is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.fl_center);
        if (f instanceof FamilyGoodsFragment) ((FamilyGoodsFragment) f).loadGoods();
    }

    public final void showBlogger() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new FamilyBloggerFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showLink() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new LinkSearchFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }

    public final void showEmotion() {
        FragmentManager fm = getSupportFragmentManager(); FragmentTransaction tx = fm.beginTransaction(); tx.replace(R.id.fl_center, new FamilyEmotionFragment()); tx.commit();
        ((ImageView) rowHolder.secondary).setVisibility(View.GONE);
    }



    @Override
    public final void onBackPressed() {
        Fragment center = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // From the home page, Back does the default action; from any other page it returns to
        // home.
        if (center instanceof FamilyHomeFragment) {
            super.onBackPressed();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Pop the whole back stack before going back to the home page
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // switchTo returns at once if currentMode is already "home", even when a different
        // fragment is in the center.
        switchTo("home");
    }

    @Override
    public final void onCreate(Bundle s) { super.onCreate(s);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text unless night mode is on.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_family, null, false);
        // Bind the required views; a missing one ends in the exception below
        int missingId = R.id.fl_center;
        FrameLayout centerLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
        if (centerLayout != null) {
            missingId = R.id.iv_month_next;
            ImageView monthNextView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_month_next);
            if (monthNextView != null) {
                missingId = R.id.iv_month_prev;
                ImageView monthPrevView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_month_prev);
                if (monthPrevView != null) {
                    missingId = R.id.iv_search;
                    ImageView searchView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
                    if (searchView != null) {
                        missingId = R.id.ll_month_nav;
                        LinearLayout monthNavLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_month_nav);
                        if (monthNavLayout != null) {
                            missingId = R.id.rv_top_tabs;
                            RecyclerView topTabsView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
                            if (topTabsView != null) {
                                missingId = R.id.tv_month_nav_title;
                                TextView monthNavTitleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_month_nav_title);
                                if (monthNavTitleView != null) {
                                    missingId = R.id.tv_title;
                                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                    if (titleView != null) {
                                        rowHolder = new RowHolder((FrameLayout) view, centerLayout, monthNextView, monthPrevView, searchView,
                                                monthNavLayout, topTabsView, monthNavTitleView, titleView, 11);
                                        // The inflated root from the holder becomes the content
                                        // view.
                                        setContentView(rowHolder.getFrameRoot());
                                        // init month state
                                        Calendar cal = Calendar.getInstance(Locale.getDefault());
                                        year = cal.get(Calendar.YEAR);
                                        // Calendar.MONTH counts from 0, so January becomes 1.
                                        month = cal.get(Calendar.MONTH) + 1;

                                        tabAdapter = new MultiItemAdapter(23);
                                        LinearLayoutManager tlm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                                        ((RecyclerView) rowHolder.detail).setLayoutManager(tlm);
                                        ((RecyclerView) rowHolder.detail).setAdapter(tabAdapter);
                                        // First tab build, after the adapter is attached; it shows
                                        // the mode tab alone.
                                        refreshTabs();

                                        ((ImageView) rowHolder.leadingIcon).setOnClickListener(new FamilyActivityClickListener(this, ZERO_INT));
                                        ((ImageView) rowHolder.trailingIcon).setOnClickListener(new FamilyActivityClickListener(this, 1));

                                        // Home is shown first; currentMode already starts as
                                        // "home".
                                        showHome();
                                        // throttleFirst keeps the first click and drops any others
                                        // in the next 300 ms, so a double tap acts once.
                                        HabitUtils.clicksOf((TextView) rowHolder.extra).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new FamilyActivityListener(this));
                                        tabAdapter.setOnItemClickListener(new FamilyActivityListener(this));
                                        ((ImageView) rowHolder.secondary).setOnClickListener(new FamilyActivityClickListener(this, 2));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing ID into its resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // Unregisters only when registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
