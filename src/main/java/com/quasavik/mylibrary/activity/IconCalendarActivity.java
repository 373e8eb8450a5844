/*
 * Hosts a two-level calendar browser in one container: a home fragment in fl_center and, pushed on
 * the back stack, a year detail fragment for one calendar. A shared list of key/label pairs feeds
 * the top tab adapter. It holds one home entry on the home screen, or the calendar name and year
 * while a detail is open. selectedId and year describe the open detail and are saved with the
 * instance state, so onResume can reload that calendar after recreation. Back presses and
 * backToHome pop the detail, reset the tabs and ask the home fragment to reload its calendars.
 */
package com.quasavik.mylibrary.activity;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import calendar.ui.IconCalendarHomeFragment;
import calendar.ui.IconCalendarYearFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.StringPair;
import app.disposal.HabitUtils;
import app.holder.ActivityIconCalendarBinding;
import app.localdata.LocalDataUtils;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class IconCalendarActivity extends AppCompatActivity {

    /**
     * Back stack threshold used by isDetailOpen: any entry count above zero counts as a pushed
     * detail.
     */
    public static final int NO_VALUE = 0;

    public ActivityIconCalendarBinding binding;
    public MultiItemAdapter adapter;
    public final ArrayList<StringPair> items = new ArrayList<>();
    /**
     * Id of the calendar whose detail is showing; null on the home screen, which makes onResume
     * skip its reload.
     */
    public String selectedId;
    /**
     * Year of the open detail, passed to showYearItem when resuming; saved and restored together
     * with selectedId.
     */
    public int year;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_icon_calendar, null, false);
        // missingId always holds the id being looked up next, so when a lookup returns null the
        // exception below names that view.
        int missingId = R.id.fl_center;
        if ((FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center) != null) {
            missingId = R.id.iv_right_icon;
            ImageView rightIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_right_icon);
            if (rightIcon != null) {
                missingId = R.id.rv_top_tabs;
                RecyclerView topTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
                if (topTabs != null) {
                    missingId = R.id.tv_title;
                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                    if (titleView != null) {
                        LinearLayout root = (LinearLayout) view;
                        binding = new ActivityIconCalendarBinding(root, rightIcon, topTabs, titleView, 1);
                        setContentView(root);

                        adapter = new MultiItemAdapter(23);
                        UiHelper.setLinearLayout(0, binding.recyclerView);
                        binding.recyclerView.setAdapter(adapter);
                        binding.imageView.setVisibility(View.INVISIBLE);
                        addHomeItem();

                        // Each click stream keeps only the first click in a 300 ms window, so a
                        // double tap triggers the handler once; the title, right icon and tab
                        // adapter share one handler class, told apart by the integer code.
                        HabitUtils.clicks(binding.textView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new IconCalendarActionHandler(this, 0));
                        HabitUtils.clicks(binding.imageView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new IconCalendarActionHandler(this, 1));
                        adapter.setOnItemClickListener(new IconCalendarActionHandler(this, 2));

                        addHomeItem();
                        binding.imageView.setVisibility(View.INVISIBLE);
                        selectedId = null;
                        if (savedInstanceState != null) {
                            // The fragment manager restores fl_center and its back stack itself.
                            selectedId = savedInstanceState.getString("selectedId");
                            // Uses the current field value as the fallback, so a bundle without
                            // "year" leaves year unchanged.
                            year = savedInstanceState.getInt("year", year);
                            // The right icon is visible only while a calendar is selected,
                            // matching what backToHome and the first-launch path hide.
                            if (selectedId != null) {
                                binding.imageView.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        // First launch only: the home fragment goes into fl_center without a back
                        // stack entry, so isDetailOpen stays false until a detail is pushed.
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction =
                                fragmentManager.beginTransaction();
                        transaction.replace(R.id.fl_center, new IconCalendarHomeFragment());
                        transaction.commit();
                        return;
                    }
                }
            }
        }
        // Reached when any required view lookup failed; getResourceName turns missingId into its
        // resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedId", selectedId);
        outState.putInt("year", year);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Nothing to refresh on the home screen or when no calendar id is known.
        if (!isDetailOpen() || selectedId == null) {
            return;
        }
        // Re-reads the calendar by id because it may have been changed or removed while another
        // screen was in front; a null result means it is gone, so the detail is closed.
        IconCalendarBean calendar = LocalDataUtils.getIconCalendar(getApplicationContext(), selectedId);
        if (calendar == null) {
            backToHome();
            return;
        }
        // Refresh the tab entries with the possibly renamed calendar, then let the detail fragment
        // reload its months.
        showYearItem(year, calendar.getName());
        IconCalendarYearFragment detailFragment = getDetailFragment();
        if (detailFragment != null) {
            detailFragment.loadMonths();
        }
    }

    @Override
    public final void onBackPressed() {
        // While a detail is open, the back key returns to home instead of leaving the activity.
        if (isDetailOpen()) {
            backToHome();
            return;
        }
        super.onBackPressed();
    }

    public final void backToHome() {
        // popBackStack only schedules the pop; executePendingTransactions runs it now, so
        // findFragmentById below sees the fragment underneath rather than the detail.
        getSupportFragmentManager().popBackStack();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.executePendingTransactions();
        addHomeItem();
        binding.imageView.setVisibility(View.INVISIBLE);
        selectedId = null;
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // Only the home fragment gets the reload; any other fragment left in fl_center is
        // untouched.
        if (current instanceof IconCalendarHomeFragment) {
            ((IconCalendarHomeFragment) current).loadCalendars();
        }
    }

    public final boolean isDetailOpen() {
        // Both checks are needed: the year fragment must be in fl_center, and the back stack must
        // hold an entry for a pop to reach home.
        return getDetailFragment() != null
                && getSupportFragmentManager().getBackStackEntryCount() > NO_VALUE;
    }

    public final IconCalendarYearFragment getDetailFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        return fragment instanceof IconCalendarYearFragment ? (IconCalendarYearFragment) fragment : null;
    }

    public final void addHomeItem() {
        // Rebuilds the shared list around the home entry and hands that same list back to the
        // adapter; showYearItem mutates the same list.
        UiHelper.resetToSingleEntry(items, "home", "首页");
        adapter.setList(items);
    }

    public final void showYearItem(int year, String calendarName) {
        // Replaces the entries with exactly two pairs; for year 5 and calendar "Gym" the list
        // becomes ("item","Gym") and ("year","5").
        items.clear();
        items.add(new StringPair("item", calendarName));
        items.add(new StringPair("year", String.valueOf(year)));
        adapter.setList(items);
    }
}
