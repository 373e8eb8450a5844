/*
 * Shows a day's supplement intake for the date passed as the fragment's date argument, or for
 * today when that argument is absent. It also shows an intake summary over a day, a week or a
 * month. onViewCreated fixes the date, builds both adapters and the footer toggle, and wires each
 * control to a NutrientClickHandler kind or a dispatcher. The period tabs call selectPeriod, which
 * restyles the tabs and reloads the summary from a start date computed from the selected date.
 * Data arrives asynchronously through SupplementNavigator callbacks built with this fragment, and
 * binding exists only between onCreateView and onDestroyView.
 */
package com.quasavik.mylibrary.fragment.health;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeCalendarAdapter;


import app.disposal.HabitUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import databinding.ActivityCardNoteAddBinding;

import app.contact.CallbackDispatcher;

import app.habit.ui.ClickDispatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.supplement.SupplementNavigator;

public class SupplementHomeFragment extends Fragment {
    /**
     * Period codes are 0 for a single day, 1 for a week and 2 for a month. loadIntakeList and
     * selectPeriod compare against these literal values.
     */
    public static final int PERIOD_DAY = 0;
    /**
     * Assigned 0 in the static initializer, so it equals PERIOD_DAY and both constants name the
     * single-day period.
     */
    public static final int PERIOD_TODAY;
    public ActivityCardNoteAddBinding binding;
    public MultiTypeCalendarAdapter dayBarAdapter;
    public MultiTypeItemAdapter intakeAdapter;
    public TextView toggleView;
    /**
     * Copied from showAll whenever updateToggleView shows the toggle, and it picks which of the
     * toggle's two labels appears.
     */
    public boolean todayOnly = false;
    // Set by the toggle (ClickDispatcher 1) and read by the list (app.holder.TaggedCallback): all
    // items when true. The toggle's text offers the other view, so todayOnly follows it.
    public boolean showAll = false;
    /**
     * Used both to parse date and to format every start date, so all date strings here share the
     * yyyy-MM-dd form.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The selected day as yyyy-MM-dd text. It stays null until onViewCreated sets it.
     */
    public String date;
    public int period = PERIOD_DAY;

    static {
        PERIOD_TODAY = 0;
    }

    /**
     * Returns a calendar set to the selected date. If the date fails to parse, the calendar keeps
     * the current time. Every exception from parse, including one from a null date, is caught, so
     * callers always receive a calendar.
     */
    public final Calendar getSelectedCalendar() {
        Calendar instance = Calendar.getInstance();
        try {
            Date parse = this.dateFormat.parse(this.date);
            if (parse != null) {
                instance.setTime(parse);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    /**
     * Returns without loading when the fragment has no context. Otherwise it fetches the
     * supplement items and hands them to a TaggedCallback along with the date.
     */
    public final void loadDayIntake() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Captured before the asynchronous fetch, so the callback receives the date this load was
        // started for even if date changes meanwhile.
        String selectedDate = this.date;

        SupplementNavigator loader = (SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context.getApplicationContext(), false);
        loader.fetchSupplementItems(new app.holder.TaggedCallback(this, loader, selectedDate, 16));
    }

    public final void loadIntakeList() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        SupplementNavigator navigator = (SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(context.getApplicationContext(), false);
        // One callback serves both fetches below, so the summary's display code does not depend on
        // which query produced the logs.
        TaggedCallback callback = new TaggedCallback(this, navigator, 7);

        // Computes the start date by period. For example, with a Thursday selected in a locale
        // whose week starts on Monday, period 1 moves back three days to that Monday, and period 2
        // moves to day 1 of the month. Any other value keeps the selected date unchanged.
        Calendar calendar = getSelectedCalendar();
        String dateStr = "";
        switch (this.period) {
            case 1: {
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                dateStr = this.dateFormat.format(calendar.getTime());
                break;
            }
            case 2: {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                dateStr = this.dateFormat.format(calendar.getTime());
                break;
            }
            default: {
                dateStr = this.date;
                break;
            }
        }

        // A day loads only that date's logs. A week or a month loads every log since the computed
        // start date.
        if (this.period == PERIOD_DAY) {
            navigator.fetchIntakeLogsForDate(callback, dateStr);
        } else {
            navigator.fetchIntakeLogsSince(callback, dateStr);
        }
    }

    /**
     * Reselecting the current period returns early, so the tabs are not restyled and nothing is
     * reloaded.
     */
    public final void selectPeriod(int i) {
        if (this.period == i) {
            return;
        }
        this.period = i;
        // The tab whose code matches period gets the highlighted background and white text, and
        // the other tabs have their background cleared by resource 0.
        this.binding.tvPeriodToday.setBackgroundResource(i == PERIOD_DAY ? R.drawable.bg_bg1_color_corner_3 : 0);
        this.binding.tvPeriodToday.setTextColor(getResources().getColor(this.period == PERIOD_DAY ? R.color.white : R.color.color_title_3));
        this.binding.tvPeriodWeek.setBackgroundResource(this.period == 1 ? R.drawable.bg_bg1_color_corner_3 : 0);
        this.binding.tvPeriodWeek.setTextColor(getResources().getColor(this.period == 1 ? R.color.white : R.color.color_title_3));
        this.binding.tvPeriodMonth.setBackgroundResource(this.period == 2 ? R.drawable.bg_bg1_color_corner_3 : 0);
        this.binding.tvPeriodMonth.setTextColor(getResources().getColor(this.period == 2 ? R.color.white : R.color.color_title_3));
        // Reloads only the summary. The day list keeps its current data.
        loadIntakeList();
    }

    /** Shows the toggle when the day's list hid some supplements (b_2's name for updateToggleView). */
    public static void finishLoading(SupplementHomeFragment fragment, boolean hasHidden) {
        updateToggleView(fragment, hasHidden);
    }

    /** The period's nutrient bars, after the day's intake list is shown. */
    public final void updateSummary() {
        loadIntakeList();
    }

    /** Reloads the day's intake list (the show-all toggle). */
    public final void refresh() {
        loadDayIntake();
    }

    /**
     * When z is false the footer toggle is hidden. When z is true it is shown, todayOnly is synced
     * to showAll and the matching label is set. Nothing happens if onViewCreated has not created
     * the toggle yet.
     */
    public static void updateToggleView(SupplementHomeFragment supplementHomeFragment, boolean z) {
        View view = supplementHomeFragment.toggleView;
        if (view != null) {
            view.setVisibility(z ? View.VISIBLE : View.GONE);
            if (z) {
                supplementHomeFragment.todayOnly = supplementHomeFragment.showAll;
                supplementHomeFragment.toggleView.setText(supplementHomeFragment.todayOnly ? "只显示今日应吃" : "显示全部数据");
                TextView textView = supplementHomeFragment.toggleView;
                // ORs the flag into the existing ones, so other paint flags stay set.
                textView.setPaintFlags(textView.getPaintFlags() | 8);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each required view is looked up in turn, and i records the id currently being sought. If
        // a lookup fails, the exception below names exactly that view's resource.
        View inflate = layoutInflater.inflate(R.layout.fragment_supplement_home, viewGroup, false);
        int i = R.id.fab_add;
        RoundedCornerFrameLayout fabAdd = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.fab_add);
        if (fabAdd != null) {
            i = R.id.ll_period_tabs;
            LinearLayout llPeriodTabs = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.ll_period_tabs);
            if (llPeriodTabs != null) {
                i = R.id.rv_day_intake_bar;
                RecyclerView rvDayIntakeBar = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.rv_day_intake_bar);
                if (rvDayIntakeBar != null) {
                    i = R.id.rv_intake_list;
                    RecyclerView rvIntakeList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.rv_intake_list);
                    if (rvIntakeList != null) {
                        i = R.id.tv_add_nutrient;
                        TextView nutrientTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.tv_add_nutrient);
                        if (nutrientTitle != null) {
                            i = R.id.tv_empty;
                            TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.tv_empty);
                            if (tvEmpty != null) {
                                i = R.id.tv_nutrient_title;
                                TextView nutrientTitle2 = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.tv_nutrient_title);
                                if (nutrientTitle2 != null) {
                                    i = R.id.tv_period_month;
                                    TextView periodMonth = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.tv_period_month);
                                    if (periodMonth != null) {
                                        i = R.id.tv_period_today;
                                        TextView periodToday = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.tv_period_today);
                                        if (periodToday != null) {
                                            i = R.id.tv_period_week;
                                            TextView periodWeek = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.tv_period_week);
                                            if (periodWeek != null) {
                                                i = R.id.tv_supplement_title;
                                                TextView supplementTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, R.id.tv_supplement_title);
                                                if (supplementTitle != null) {
                                                    // The binding keeps every looked-up view so later
                                                    // code reaches them without further searches.
                                                    this.binding = new ActivityCardNoteAddBinding((FrameLayout) inflate, fabAdd, llPeriodTabs, rvDayIntakeBar, rvIntakeList, nutrientTitle, tvEmpty, nutrientTitle2, periodMonth, periodToday, periodWeek, supplementTitle, 17);
                                                    return this.binding.getRoot();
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
        // Reached only when a lookup returned null, and i still holds the id that failed.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding here keeps it non-null only while a view exists.
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads the day list each time the fragment resumes, so changes made in the editor
        // activities it launches show up on return.
        loadDayIntake();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        if (getArguments() != null) {
            // The date argument takes priority. When that argument or the whole arguments bundle
            // is missing, today's date in the same format is used.
            this.date = getArguments().getString("date", this.dateFormat.format(new Date()));
        } else {
            this.date = this.dateFormat.format(new Date());
        }
        this.dayBarAdapter = new MultiTypeCalendarAdapter(10);
        this.binding.rvDayIntakeBar.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        this.binding.rvDayIntakeBar.setAdapter(this.dayBarAdapter);
        this.intakeAdapter = new MultiTypeItemAdapter(12);
        MultiTypeItemAdapter adapter = this.intakeAdapter;
        // The intake list's handlers receive the tapped or long-pressed position and look it up in
        // intakeAdapter.
        adapter.setOnItemClickListener(new NutrientClickHandler(this, 6));
        adapter.setOnItemLongClickListener(new NutrientClickHandler(this, 7));
        adapter.setOnItemClickListener(new NutrientClickHandler(this, 8));
        this.binding.rvIntakeList.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.binding.rvIntakeList.setAdapter(this.intakeAdapter);
        this.toggleView = new TextView(requireContext());
        // Converts 12dp to pixels using the screen density. For example, a density of 2.0 gives
        // 24px of top and bottom padding, and the cast drops any fraction.
        int dp_to_px = (int) (getResources().getDisplayMetrics().density * 12.0f);
        this.toggleView.setPadding(0, dp_to_px, 0, dp_to_px);
        this.toggleView.setGravity(Gravity.CENTER);
        this.toggleView.setTextSize(14.0f);
        this.toggleView.setTextColor(getResources().getColor(R.color.color_title_3));
        this.toggleView.setOnClickListener(new ClickDispatcher(this, 1));
        TextView textView = this.toggleView;
        textView.setPaintFlags(textView.getPaintFlags() | 8);
        // Added as a footer, the toggle scrolls after the last item. updateToggleView later
        // decides whether it shows.
        this.intakeAdapter.addFooterView(this.toggleView);

        (HabitUtils.clicks(this.binding.tvNutrientTitle).throttleFirst(300L, TimeUnit.MILLISECONDS)).subscribe(new NutrientClickHandler(this, PERIOD_DAY));
        // Long presses on the day bar go to a CallbackDispatcher rather than to
        // NutrientClickHandler.
        this.dayBarAdapter.setOnItemLongClickListener(new CallbackDispatcher(this, 20));
        (HabitUtils.clicks(this.binding.tvPeriodToday).throttleFirst(300L, TimeUnit.MILLISECONDS)).subscribe(new NutrientClickHandler(this, 1));
        (HabitUtils.clicks(this.binding.tvPeriodWeek).throttleFirst(300L, TimeUnit.MILLISECONDS)).subscribe(new NutrientClickHandler(this, 2));
        (HabitUtils.clicks(this.binding.tvPeriodMonth).throttleFirst(300L, TimeUnit.MILLISECONDS)).subscribe(new NutrientClickHandler(this, 3));
        (HabitUtils.clicks(this.binding.tvAddNutrient).throttleFirst(300L, TimeUnit.MILLISECONDS)).subscribe(new NutrientClickHandler(this, 4));
        (HabitUtils.clicks(this.binding.fabAdd).throttleFirst(300L, TimeUnit.MILLISECONDS)).subscribe(new NutrientClickHandler(this, 5));
        // Requests the day list once the view is built. onResume requests it again, so the list is
        // requested twice on first display.
        loadDayIntake();
    }
}
