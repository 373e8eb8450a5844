/*
 * Shows one year of supplement intake as twelve month grids with a color legend. onViewCreated
 * sets up the vertical month list and the horizontal legend and reads year and month from the
 * arguments. It then starts two queries that share one MultiStepCallback: one for the supplement
 * items and one for the year's intake logs. applyData counts the answers on that shared state and
 * acts from the second one on: it keeps at most five items, each with a color, and calls
 * buildCalendar, which turns the logs into one DayGroup per month for the month adapter.
 */
package com.quasavik.mylibrary.fragment.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter3;
import app.adapter.SupplementLegendAdapter;
import app.family.TaskRunnable;
import format.DateFormatter;
import app.holder.MultiTaskCallback;
import app.supplement.SupplementNavigator;
import app.store.StringUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DayGroup;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SupplementYearFragment extends Fragment {

    public static final int DEFAULT_STATE;

    public int year;
    public int month;
    /**
     * Id of the only supplement whose marks are drawn; -1, or any negative value, draws marks for
     * every supplement.
     */
    public int filterId = -1;

    public MultiTaskCallback binding;
    public MultiItemAdapter3 monthAdapter;
    public SupplementLegendAdapter legendAdapter;

    /**
     * This list and itemColors are parallel: the color at index j belongs to the item at index j.
     * applyData refills both together and caps them at five entries.
     */
    public final ArrayList<SupplementItemBean> supplementItems = new ArrayList<>();
    public final ArrayList<Integer> itemColors = new ArrayList<>();

    /**
     * applyData replaces this list as a whole with the logs held in the shared state's host field.
     */
    public List<SupplementIntakeLogBean> intakeLogs = new ArrayList<>();

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three required views are looked up in order, and id always holds the one being
        // checked, so the exception below names the first view that is missing.
        View view = inflater.inflate(R.layout.fragment_supplement_year, container, false);
        int id = R.id.rcf_legend;
        RoundedCornerFrameLayout legendFrame = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_legend);
        if (legendFrame != null) {
            id = R.id.recycler_view;
            RecyclerView monthList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (monthList != null) {
                id = R.id.rv_legend;
                RecyclerView legendList = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_legend);
                if (legendList != null) {
                    LinearLayout root = (LinearLayout) view;
                    // Later code uses second as the legend frame, owner as the legend list and
                    // third as the month list.
                    binding = new MultiTaskCallback(root, legendFrame, monthList, legendList, 0);
                    return root;
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((RecyclerView) this.binding.third).setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false));
        // The month adapter, the legend's select listener and the legend's item click each get
        // their own SupplementSelectListener bound to this fragment.
        monthAdapter = new MultiItemAdapter3(new SupplementSelectListener(this), new DateFormatter(9));
        ((RecyclerView) this.binding.third).setAdapter(this.monthAdapter);
        ((RecyclerView) this.binding.owner).setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false));
        legendAdapter = new SupplementLegendAdapter();
        this.legendAdapter.onSelectListener = new SupplementSelectListener(this);
        ((RecyclerView) this.binding.owner).setAdapter(this.legendAdapter);
        this.legendAdapter.setOnItemClickListener(new SupplementSelectListener(this));
        Bundle getThis = this.getArguments();
        if (getThis != null) {
            // Calendar field 1 is Calendar.YEAR, so a missing year argument defaults to the
            // current year and a missing month to 1. Without any arguments, both fields keep their
            // initial value 0.
            this.year = getThis.getInt("year", Calendar.getInstance().get(1));
            this.month = getThis.getInt("month", 1);
        }

        SupplementNavigator service = (SupplementNavigator) app.data3.AppDatabaseQueries.createImageLoader(this.requireContext(), false);
        // Both callbacks get this same state object so that applyData can tell when the second
        // answer has arrived. It starts with index 0 and with host and payload null.
        MultiStepCallback state = new MultiStepCallback();
        service.fetchSupplementItems(new SupplementRequestCallback(this, state, 0));
        // Logs are requested from the first day of the chosen year through the last second of its
        // last day.
        service.fetchItemsByDateRange(StringUtils.appendDatePart(new StringBuilder(), this.year, "-01-01"), StringUtils.appendDatePart(new StringBuilder(), this.year, "-12-31 23:59:59"),
                new SupplementRequestCallback(this, state, 1));
        ((RecyclerView) this.binding.third).post(new TaskRunnable(this, 7));
    }

    /**
     * Rebuilds all twelve month grids from supplementItems, itemColors, intakeLogs, year and
     * filterId, and hands them to the month adapter. It only reads these fields and never changes
     * them.
     */
    public final void buildCalendar() {
        MultiItemAdapter3 adapter = this.monthAdapter;
        int year = this.year;
        List<SupplementIntakeLogBean> intakeLogs = this.intakeLogs;
        // month -> day -> ids of supplements taken that day
        HashMap<Integer, Map<Integer, Set<Integer>>> logsByMonth = new HashMap<>();
        // Months 1 to 12 are created up front, so a log whose month part falls outside that range
        // finds no map below and is skipped.
        for (int month = 1; month <= 12; month++) {
            logsByMonth.put(month, new HashMap<>());
        }

        // Only logs for the shown items, at most five, are placed on the calendar.
        HashSet<Integer> itemIds = new HashSet<>();
        for (SupplementItemBean item : this.supplementItems) {
            itemIds.add(item.getId());
        }

        for (SupplementIntakeLogBean log : intakeLogs) {
            if (!itemIds.contains(log.getSupplementId())) {
                continue;
            }
            String date = log.getDate();
            // The first ten characters are split on dashes into year, month and day parts, and the
            // year part is never compared with this.year. A shorter string is skipped. A part that
            // is not a number throws inside the try, is printed, and skips only that one log.
            if (date.length() < 10) {
                continue;
            }
            try {
                String[] parts = date.substring(0, 10).split("-");
                int month = Integer.parseInt(parts[1]);
                int day = Integer.parseInt(parts[2]);
                Map<Integer, Set<Integer>> days = logsByMonth.get(month);
                if (days == null) {
                    continue;
                }
                Set<Integer> ids = days.get(day);
                // Each day's set is created at its first log; repeated logs of the same supplement
                // on the same day collapse into one id.
                if (ids == null) {
                    ids = new HashSet<>();
                    days.put(day, ids);
                }
                ids.add(log.getSupplementId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to compare them with the 1-based month
        // loop.
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        ArrayList<DayGroup> groups = new ArrayList<>();

        for (int month = 1; month <= 12; month++) {
            ArrayList<ScheduleBlock> days = new ArrayList<>();

            // The value returned for the "year-month" string, with months below 10 padded, sets
            // how many placeholder blocks with day -1 come before day 1.
            int firstWeekday = com.bumptech.glide.c_2.J(StringUtils.buildYearPrefix(year, "-")
                    .append(month < 10 ? (Object) StringUtils.padMonth("0", month) : (Object) Integer.valueOf(month)).toString());
            for (int i = 0; i < firstWeekday; i++) {
                days.add(new ScheduleBlock(-1, 0, false));
            }

            Calendar monthStart = Calendar.getInstance();
            // month - 1 converts to Calendar's zero-based month. getActualMaximum then gives the
            // number of days in that month, for example 28 or 29 for February depending on the
            // year.
            monthStart.set(year, month - 1, 1);
            int maxDay = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
            Map<Integer, Set<Integer>> logsDays = logsByMonth.get(month);

            for (int day = 1; day <= maxDay; day++) {
                // The third argument is true for days after today: any day in a later year, any
                // day in a later month of this year, or a later day of this month.
                ScheduleBlock block = new ScheduleBlock(day, 0, year > todayYear
                        || year == todayYear && month > todayMonth
                        || year == todayYear && month == todayMonth && day > todayDay);
                Set<Integer> supplements = logsDays != null ? logsDays.get(day) : null;
                if (supplements != null) {
                    // Walking supplementItems by index keeps the marks in item order and lets j
                    // pick the matching color from itemColors.
                    for (int j = 0; j < this.supplementItems.size(); j++) {
                        int supplementId = this.supplementItems.get(j).getId();
                        if ((this.filterId < 0 || supplementId == this.filterId) && supplements.contains(supplementId)) {
                            block.events.add(this.itemColors.get(j));
                        }
                    }
                }

                days.add(block);
            }

            // Each group holds the leading placeholders followed by every day of the month.
            groups.add(new DayGroup(month, days));
        }

        adapter.setList(groups);
    }

    // Applies the loaded data once both queries (items and logs) have answered
    public static void applyData(SupplementYearFragment fragment,
                                 MultiStepCallback state) {
        // Each answer from either query calls this once. The first call only counts, and the
        // second and any later call apply the data.
        ++state.index;
        if (state.index >= 2) {
            // If the fragment is no longer added by the time the data arrives, nothing is applied.
            if (fragment.isAdded()) {
                fragment.supplementItems.clear();
                fragment.itemColors.clear();

                // The returned list supplies colors by position, and only its first five are used.
                ArrayList<Integer> colors = com.bumptech.glide.c_2.z(
                        5);

                List items = (List) state.payload;
                // Items beyond the fifth are dropped, so the legend and the grid marks never show
                // more than five supplements.
                for (int i = 0; i < items.size() && i < 5; i++) {
                    fragment.supplementItems.add((SupplementItemBean) items.get(i));
                    fragment.itemColors.add(colors.get(i));
                }

                fragment.intakeLogs = (List<SupplementIntakeLogBean>) state.host;
                // The calendar is rebuilt before the legend is updated, using the freshly capped
                // items and colors.
                fragment.buildCalendar();

                // With no items the whole legend frame is hidden instead of showing an empty list.
                if (fragment.supplementItems.isEmpty()) {
                    ((RoundedCornerFrameLayout) fragment.binding.second)
                            .setVisibility(View.GONE);
                } else {
                    ((RoundedCornerFrameLayout) fragment.binding.second)
                            .setVisibility(View.VISIBLE);

                    SupplementLegendAdapter legendAdapter
                            = fragment.legendAdapter;

                    ArrayList<Integer> legendColors = legendAdapter.colors;
                    legendColors.clear();
                    legendColors.addAll(fragment.itemColors);
                    // Setting -1 clears any earlier legend selection before the new items are
                    // shown.
                    legendAdapter.selectedPosition = -1;
                    legendAdapter.setNewInstance(fragment.supplementItems);
                }
            }
        }
    }
}
