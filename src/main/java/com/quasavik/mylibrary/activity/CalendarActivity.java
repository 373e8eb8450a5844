/*
 * Hosts a calendar screen that puts one of five views (home, day, week, month and timeline,
 * numbered 0–4 by viewMode) into the fl_center container. A horizontal tab strip above it names
 * the current view and its date. onCreate binds the layout, fills the strip, picks the starting
 * view from a saved setting and wires throttled click handlers. switchView is the one path for
 * changing views: it sets viewMode, rebuilds the strip entries, builds the matching fragment and
 * runs a fragment transaction, then refreshes control visibility and the orientation lock. The
 * home fragment is hidden and kept while the other views are replaced, and pendingDate is used by
 * one switch only.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calendar.CalendarMainFragment;
import calendar.CalendarMonthFragment;
import calendar.MonthTimelineFragment;
import calendar.TodayCalendarFragment;
import calendar.WeekCalendarFragment;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.CalendarWeekChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;
import app.listeners.LongClickHandler;
import app.disposal.HabitUtils;
import app.holder.PanelHolder;
import toggle.SwitchCheckListener;
import text.IntentBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CalendarActivity extends AppCompatActivity {

    /**
     * Holds the views looked up in onCreate. It stays null until onCreate finishes binding, so any
     * method that reads it must run after that.
     */
    public PanelHolder binding;
    /**
     * Must exist before refreshParams or updateDateParam runs, because both call setList on it.
     */
    public MultiItemAdapter tabAdapter;
    /**
     * Indexed by viewMode. refreshParams calls tabTitles.get(viewMode), so a mode outside 0–4
     * throws IndexOutOfBoundsException there.
     */
    public final List tabTitles = Arrays.asList("首页", "日视图", "周视图", "月视图", "时间轴");
    public CalendarWeekChoosePop primaryWeekPop, secondaryWeekPop;
    public static final int HOME_VIEW = 0;
    /**
     * viewMode is the view now shown. previousViewMode is the starting view, and back press
     * returns to it.
     */
    public int viewMode = HOME_VIEW, previousViewMode = HOME_VIEW;
    /**
     * initialDate seeds the day view and is kept across switches. currentDateText is the last date
     * label shown and serves as a fallback. pendingDate applies only to the next switchView call.
     */
    public String initialDate = null, currentDateText = "今日", pendingDate = null;
    /**
     * StringPair entries for the tab strip: index 0 is the view title, and index 1 is the date
     * label in modes 1–4.
     */
    public final ArrayList params = new ArrayList<>();
    /**
     * Cached so the same home instance, with its state, is reused each time the screen returns to
     * home.
     */
    public CalendarMainFragment homeFragment;

    public static void start(Activity activity) {
        IntentBuilder.startActivity(activity, CalendarActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses dark status-bar icons in the day theme and light ones in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_calendar, null, false);
        // missingId always holds the id of the view looked up last. If any lookup yields null, the
        // nested checks fall through to the throw at the end, which names that id.
        int missingId = R.id.fl_center;
        FrameLayout flCenter = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
        if (flCenter != null) {
            missingId = R.id.iv_date;
            ImageView ivDate = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_date);
            if (ivDate != null) {
                missingId = R.id.iv_flow;
                ImageView ivFlow = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_flow);
                if (ivFlow != null) {
                    missingId = R.id.iv_search;
                    ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
                    if (ivSearch != null) {
                        missingId = R.id.iv_setting;
                        ImageView ivSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_setting);
                        if (ivSetting != null) {
                            missingId = R.id.iv_temp;
                            ImageView ivTemp = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_temp);
                            if (ivTemp != null) {
                                missingId = R.id.iv_view_mode;
                                ImageView ivViewMode = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_view_mode);
                                if (ivViewMode != null) {
                                    missingId = R.id.ll_top_bar;
                                    LinearLayout llTopBar = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_top_bar);
                                    if (llTopBar != null) {
                                        missingId = R.id.ll_track_switch;
                                        LinearLayout llTrackSwitch = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.ll_track_switch);
                                        if (llTrackSwitch != null) {
                                            missingId = R.id.rcf_temp;
                                            RoundedCornerFrameLayout rcfTemp = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.rcf_temp);
                                            if (rcfTemp != null) {
                                                missingId = R.id.rv_top_tabs;
                                                RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.rv_top_tabs);
                                                if (rvTopTabs != null) {
                                                    missingId = R.id.sb_track;
                                                    SwitchButton sbTrack = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.sb_track);
                                                    if (sbTrack != null) {
                                                        missingId = R.id.tv_title;
                                                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                R.id.tv_title);
                                                        if (tvTitle != null) {
                                                            // The cast requires the layout root to be a
                                                            // FrameLayout; any other root type throws
                                                            // ClassCastException.
                                                            FrameLayout root = (FrameLayout) view;
                                                            binding = new PanelHolder(root, flCenter, ivDate, ivFlow,
                                                                    ivSearch, ivSetting, ivTemp, ivViewMode, llTopBar,
                                                                    llTrackSwitch, rcfTemp, rvTopTabs, sbTrack, tvTitle);
                                                            setContentView(root);

                                                            // Created before refreshParams below, which pushes
                                                            // its list into this adapter.
                                                            tabAdapter = new MultiItemAdapter(23);
                                                            // The tabs scroll
                                                            // sideways.
                                                            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                                                            ((RecyclerView) binding.listView).setLayoutManager(manager);
                                                            ((RecyclerView) binding.listView).setAdapter(tabAdapter);

                                                            // viewMode is still HOME_VIEW at this point, so the
                                                            // strip briefly holds only the home title;
                                                            // switchView rebuilds it for the real starting view.
                                                            refreshParams();

                                                            // A "date" extra seeds the day view. Without it, the
                                                            // day view falls back to today.
                                                            if (getIntent().hasExtra("date")) {
                                                                initialDate = getIntent().getStringExtra("date");
                                                            }

                                                            // The saved setting picks the starting view: true
                                                            // starts in the day view (1), false in home (0).
                                                            // That value also becomes the view that back press
                                                            // returns to.
                                                            boolean startInDayView = AppPreferences.getCalendarSetting(this).visible;
                                                            previousViewMode = startInDayView ? 1 : 0;
                                                            switchView(previousViewMode);

                                                            // Each click stream lets through only the first
                                                            // click in any 300 ms window, so a fast double tap
                                                            // runs its action once. Each CalendarActionHandler
                                                            // gets its own code to tell the actions apart.
                                                            TimeUnit unit = TimeUnit.MILLISECONDS;
                                                            HabitUtils.clicks(binding.labelOne).throttleFirst(300L, unit)
                                                                    .subscribe(new CalendarActionHandler(this, 3));
                                                            tabAdapter.setOnItemClickListener(new CalendarActionHandler(this, 4));
                                                            HabitUtils.clicks((RoundedCornerFrameLayout) binding.containerView)
                                                                    .throttleFirst(300L, unit)
                                                                    .subscribe(new CalendarActionHandler(this, 5));
                                                            ((RoundedCornerFrameLayout) binding.containerView)
                                                                    .setOnLongClickListener(new LongClickHandler(this, 1));
                                                            HabitUtils.clicks((ImageView) binding.iconTwo).throttleFirst(300L, unit)
                                                                    .subscribe(new CalendarActionHandler(this, 6));
                                                            HabitUtils.clicks((ImageView) binding.labelTwo).throttleFirst(300L, unit)
                                                                    .subscribe(new CalendarActionHandler(this, 7));
                                                            HabitUtils.clicks((ImageView) binding.iconThree).throttleFirst(300L, unit)
                                                                    .subscribe(new CalendarActionHandler(this, 8));
                                                            HabitUtils.clicks((ImageView) binding.iconOne).throttleFirst(300L, unit)
                                                                    .subscribe(new CalendarActionHandler(this, 9));
                                                            HabitUtils.clicks((ImageView) binding.inputOne).throttleFirst(300L, unit)
                                                                    .subscribe(new CalendarActionHandler(this, 10));
                                                            ((SwitchButton) binding.extraView)
                                                                    .setOnCheckedChangeListener(new SwitchCheckListener(this, 1));
                                                            // Returning here on success skips the throw below.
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
            }
        }
        // Reached only when a lookup returned null. getResourceName turns missingId into a
        // readable resource name for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the fragment now in fl_center only when it is of the month type, otherwise null. The
     * three getters below apply the same rule to their own types.
     */
    public final CalendarMonthFragment getMonthFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        return (fragment instanceof CalendarMonthFragment) ? (CalendarMonthFragment) fragment : null;
    }

    public final MonthTimelineFragment getTimelineFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        return (fragment instanceof MonthTimelineFragment) ? (MonthTimelineFragment) fragment : null;
    }

    public final TodayCalendarFragment getDayFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        return (fragment instanceof TodayCalendarFragment) ? (TodayCalendarFragment) fragment : null;
    }

    public final WeekCalendarFragment getWeekFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        return (fragment instanceof WeekCalendarFragment) ? (WeekCalendarFragment) fragment : null;
    }

    /**
     * Builds a month-day label. With dashes at positions 4 and 7, it reads the month from
     * characters 5–6 and the day from 8–9. Otherwise, given at least 8 characters, it reads
     * compact digits at 4–5 and 6–7. For example, "03" and "07" in those slots give 3月7日, because
     * parseInt drops the leading zeros. Null, empty, short or non-numeric input falls back to
     * currentDateText.
     */
    public final String formatDisplayDate(String rawDate) {
        String chineseDate = null;
        if (!TextUtils.isEmpty(rawDate)) {
            String normalized = rawDate.trim();
            try {
                if (normalized.length() >= 10 && normalized.charAt(4) == '-' && normalized.charAt(7) == '-') {
                    int monthIndex = Integer.parseInt(normalized.substring(5, 7));
                    int dayIndex = Integer.parseInt(normalized.substring(8, 10));
                    chineseDate = monthIndex + "月" + dayIndex + "日";
                } else if (normalized.length() >= 8) {
                    int monthIndex = Integer.parseInt(normalized.substring(4, 6));
                    int dayIndex = Integer.parseInt(normalized.substring(6, 8));
                    chineseDate = monthIndex + "月" + dayIndex + "日";
                }
            } catch (Exception ignored) {
            }
        }
        return !TextUtils.isEmpty(chineseDate) ? chineseDate : currentDateText;
    }

    /** WeekCalendarFragment's second tap on a day (app.adapter.ActionClickListener2): as switchView. */
    public final void switchPage(int targetMode) {
        switchView(targetMode);
    }

    /**
     * viewMode is set first because refreshParams and updateDateParam both branch on it. Modes 2,
     * 3, 1 and 4 build a new fragment and fall through to the shared transaction at the end. Any
     * other value shows the home fragment and returns early.
     */
    public final void switchView(int targetMode) {
        int currentMode = targetMode;
        viewMode = currentMode;
        refreshParams();
        int targetMode2 = currentMode;
        // pendingDate is read and cleared at once, so a date meant for one switch is not reused by
        // the next.
        String incomingDate = pendingDate;
        pendingDate = null;
        Fragment targetFragment;
        if (targetMode2 == 2) {
            WeekCalendarFragment weekFragment;
            if (TextUtils.isEmpty(incomingDate)) {
                weekFragment = new WeekCalendarFragment();
                targetFragment = weekFragment;
            } else {
                weekFragment = new WeekCalendarFragment();
                targetFragment = weekFragment;
                Bundle args = new Bundle();
                args.putString("date", incomingDate);
                targetFragment.setArguments(args);
            }
            weekFragment.activityRef = new CalendarActionHandler(this, 0);
            Calendar calendar = Calendar.getInstance();
            // 2 is Calendar.MONDAY, so weeks begin on Monday.
            calendar.setFirstDayOfWeek(2);
            if (!TextUtils.isEmpty(incomingDate)) {
                try {
                    // If the date does not parse, the exception is swallowed and the calendar
                    // stays on today.
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(incomingDate));
                } catch (Exception ignored) {
                }
            }
            // move back to the Monday of that week
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. The step back is dayOfWeek−2 for
            // Monday to Saturday and dayOfWeek+5 for Sunday. So a Wednesday (4) moves back 2 days,
            // and a Sunday (1) moves back 6 days to the Monday before it.
            calendar.add(Calendar.DAY_OF_MONTH, -((dayOfWeek - 2 < 0) ? dayOfWeek + 5 : dayOfWeek - 2));
            // MONTH is zero-based, hence the +1. The label shows the Monday's month and day.
            updateDateParam(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        } else if (targetMode2 == 3) {
            CalendarMonthFragment monthFragment;
            if (TextUtils.isEmpty(incomingDate)) {
                monthFragment = new CalendarMonthFragment();
                targetFragment = monthFragment;
            } else {
                monthFragment = new CalendarMonthFragment();
                targetFragment = monthFragment;
                Bundle args = new Bundle();
                args.putString("date", incomingDate);
                targetFragment.setArguments(args);
            }
            monthFragment.pendingAction = new CalendarActionHandler(this, 1);
            // The month label comes from the new fragment's own getMonthTitle.
            updateDateParam(monthFragment.getMonthTitle());
        } else if (targetMode2 == 1) {
            // Defaults the day view to today in yyyy-MM-dd form. The value is stored in
            // initialDate, so later switches back to the day view reuse it.
            if (TextUtils.isEmpty(initialDate)) {
                initialDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
            }
            String dayDate = initialDate;
            TodayCalendarFragment dayFragment = new TodayCalendarFragment();
            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(dayDate)) {
                args.putString("date", dayDate);
            }
            dayFragment.setArguments(args);
            dayFragment.calendarActivityRef = new CalendarActionHandler(this, 2);
            // formatChineseDate leaves out the year when the date falls in the current year.
            updateDateParam(formatChineseDate(initialDate));
            targetFragment = dayFragment;
        } else if (targetMode2 == 4) {
            ((SwitchButton) binding.extraView).setCheckedNoEvent(false);
            MonthTimelineFragment timelineFragment = new MonthTimelineFragment();
            targetFragment = timelineFragment;
            updateDateParam(timelineFragment.monthTitle());
        } else {
            // In mode 0, updateDateParam only stores the label; the strip keeps just the view
            // title set by refreshParams.
            updateDateParam("今日");
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentById(R.id.fl_center);
            if (homeFragment == null) {
                // After the activity is recreated, the FragmentManager may already hold the home
                // fragment. Looking it up by tag reuses that copy instead of adding a second one.
                // The handlers below are attached only to a newly built instance.
                homeFragment = (CalendarMainFragment) fm.findFragmentByTag("calendar_home_fragment");
            }
            if (homeFragment == null) {
                homeFragment = new CalendarMainFragment();
                homeFragment.startTimeDialog = new CalendarActionHandler(this, 12);
                homeFragment.endTimeDialog = new CalendarActionHandler(this, 13);
                homeFragment.toggleDialog = new CalendarActionHandler(this, 14);
            }
            // the home fragment is kept and only shown or hidden, other views are replaced
            FragmentTransaction transaction = fm.beginTransaction();
            // A view fragment other than home is removed; home itself stays in the container.
            if (currentFragment != null && currentFragment != homeFragment) {
                transaction.remove(currentFragment);
            }
            // If home is already added, an earlier switch hid it, so it is shown again rather than
            // added a second time.
            if (homeFragment.isAdded()) {
                transaction.show(homeFragment);
            } else {
                transaction.add(R.id.fl_center, homeFragment, "calendar_home_fragment");
            }
            transaction.commit();
            updateViewVisibility();
            updateOrientation();
            return;
        }
        FragmentManager fm2 = getSupportFragmentManager();
        Fragment currentFragment2 = fm2.findFragmentById(R.id.fl_center);
        FragmentTransaction transaction2 = fm2.beginTransaction();
        // Home is hidden rather than removed, so it keeps its state for the next switch back.
        if (homeFragment != null && homeFragment != targetFragment && homeFragment.isAdded()) {
            transaction2.hide(homeFragment);
        }
        // The previous non-home fragment is removed, so fl_center holds at most the new view plus
        // the hidden home.
        if (currentFragment2 != null && currentFragment2 != homeFragment) {
            transaction2.remove(currentFragment2);
        }
        // Added without a tag; only the home fragment is looked up by tag.
        transaction2.add(R.id.fl_center, targetFragment, null);
        transaction2.commit();
        updateViewVisibility();
        updateOrientation();
    }

    /**
     * Stores the label, then in modes 1–4 writes it into params slot 1 (appending it if the list
     * holds only the title) and pushes the list to the adapter. Null or empty labels are ignored
     * and the previous currentDateText is kept. In mode 0 only currentDateText changes.
     */
    public final void updateDateParam(String latestDate) {
        if (!TextUtils.isEmpty(latestDate)) {
            currentDateText = latestDate;
            if (viewMode == 1 || viewMode == 2 || viewMode == 3 || viewMode == 4) {
                ArrayList params = this.params;
                if (params.size() < 2) {
                    params.add(new StringPair("date", latestDate));
                } else {
                    ((StringPair) params.get(1)).second = latestDate;
                }
                this.tabAdapter.setList(params);
            }
        }
    }

    /**
     * Week and timeline views (2 and 4) may rotate freely (−1, unspecified). Every other view is
     * locked to portrait (1).
     */
    public final void updateOrientation() {
        if (viewMode == 2 || viewMode == 4) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        // Orientation 2 is landscape. In landscape, week and timeline hide rootLayout; every other
        // case keeps it visible.
        boolean isLaneMode = getResources().getConfiguration().orientation == 2;
        binding.rootLayout.setVisibility((viewMode == 2 || viewMode == 4) && isLaneMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        // If the user switched away from the starting view, back returns to it instead. A second
        // back press then goes to the default handling.
        if (viewMode != previousViewMode) {
            switchView(previousViewMode);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration cNew) {
        // Reapplies control visibility and the orientation rules for the new configuration, for
        // example hiding rootLayout when the week view turns to landscape.
        super.onConfigurationChanged(cNew);
        updateViewVisibility();
        updateOrientation();
    }

    /**
     * Shows only the controls for the current mode: containerView in day and week, inputOne and
     * iconThree in home, labelTwo in week, iconOne in month and valueOne in timeline. iconTwo ends
     * hidden in every mode.
     */
    public final void updateViewVisibility() {
        boolean isDayView = viewMode == 1;
        if (isDayView) {
            ((RoundedCornerFrameLayout) binding.containerView).setVisibility(View.VISIBLE);
            ((ImageView) binding.iconTwo).setVisibility(View.GONE);
        } else if (viewMode == 2) {
            ((RoundedCornerFrameLayout) binding.containerView).setVisibility(View.VISIBLE);
            ((ImageView) binding.iconTwo).setVisibility(View.GONE);
        } else {
            ((RoundedCornerFrameLayout) binding.containerView).setVisibility(View.GONE);
            ((ImageView) binding.iconTwo).setVisibility(View.GONE);
        }
        ((ImageView) binding.inputOne).setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        ((ImageView) binding.labelTwo).setVisibility(viewMode == 2 ? View.VISIBLE : View.GONE);
        ((ImageView) binding.iconThree).setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        ((ImageView) binding.iconOne).setVisibility(viewMode == 3 ? View.VISIBLE : View.GONE);
        ((LinearLayout) binding.valueOne).setVisibility(viewMode == 4 ? View.VISIBLE : View.GONE);
        // Sets labelTwo's icon from the week fragment's saveScroll flag.
        updateListModeIcon();

        // inputTwo shows the flow-layout icon in week view and icon_temp in all other views.
        if (viewMode == 2) {
            ((ImageView) binding.inputTwo).setImageResource(R.drawable.icon_flow_layout);
        } else {
            ((ImageView) binding.inputTwo).setImageResource(R.drawable.icon_temp);
            ((ImageView) binding.iconTwo).setImageResource(R.drawable.icon_flow_layout);
        }

        // Only the non-day views set containerView's background to color_translate; in the day
        // view the background is left as it was.
        if (!isDayView) {
            ((RoundedCornerFrameLayout) binding.containerView).setBackgroundColor(getColor(R.color.color_translate));
        }
    }

    /**
     * With no week fragment in fl_center, isListMode is false and the list icon shows.
     */
    public final void updateListModeIcon() {
        WeekCalendarFragment weekFragment = getWeekFragment();
        boolean isListMode = weekFragment != null && weekFragment.saveScroll;
        ((ImageView) binding.labelTwo).setImageResource(isListMode ? R.drawable.icon_grid : R.drawable.icon_list);
    }

    /**
     * Rebuilds params from scratch: first the title for viewMode, then, in modes 1–4, a date entry
     * holding the current label. switchView calls this before updateDateParam, which then
     * overwrites slot 1 with the new view's label.
     */
    public final void refreshParams() {
        params.clear();
        params.add(new StringPair("view", (String) tabTitles.get(viewMode)));
        if (viewMode == 1 || viewMode == 2 || viewMode == 3 || viewMode == 4) {
            params.add(new StringPair("date", currentDateText));
        }
        tabAdapter.setList(params);
    }

    /**
     * Parses yyyy-MM-dd and returns month and day, adding the year only when it differs from the
     * current year. For example, month "05" and day "09" give 5月9日 in the current year; in any
     * other year the year and 年 go in front. Any failure to parse, including null input, returns
     * rawDate unchanged.
     */
    public static String formatChineseDate(String rawDate) {
        try {
            java.text.SimpleDateFormat inputFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());

            java.util.Date d = inputFormat.parse(rawDate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            int year = cal.get(Calendar.YEAR);

            if (year == nowYear) {
                return (cal.get(Calendar.MONTH) + 1)
                        + "月"
                        + cal.get(Calendar.DATE)
                        + "日";
            } else {
                return year
                        + "年"
                        + (cal.get(Calendar.MONTH) + 1)
                        + "月"
                        + cal.get(Calendar.DATE)
                        + "日";
            }
        } catch (Exception e) {
            return rawDate;
        }
    }
}
