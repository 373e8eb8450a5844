/*
 * Builds a one-year habit reflection screen: key figures, a month activity grid, a monthly rank
 * line chart for up to five habits, a new/kept/archived status sentence and a list of award cards.
 * Check-in data arrives as HabitMonthBean records whose date strings start with a two-digit day,
 * then a space and a time. renderReflection folds them into per-habit month counts and
 * month-by-day matrices, and buildSummaryCards reuses those to derive the cards. Data is either
 * generated demo data or a repository load, chosen by useDemoData, which updateTipVisibility must
 * set before loadReflection runs.
 */
package app.reflection;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.Entry;
import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.activity.HabitComparator;
import com.quasavik.mylibrary.bean.BlankBean;
import com.quasavik.mylibrary.bean.CellState;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.KeyValuePair;
import com.quasavik.mylibrary.pop.MultiActionHandler;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.adapter.ItemTypeAdapter;
import app.adapter.LinkSpan;
import app.disposal.HabitUtils;
import app.family.CallbackDispatcher;
import app.habit.ui.ClickDispatcher;
import app.sync.CloudRepository;

import org.greenrobot.eventbus.ThreadMode;

public class YearReflectionFragment extends Fragment {

    /**
     * Fallback line colors for the rank chart, picked by series index modulo five; a habit's own
     * parsable color replaces them.
     */
    public static final int[] CHART_COLORS = {0xFF007AFF, 0xFF05CAAE, 0xFFFF3B30, 0xFFFFAA2E, 0xFF9C27B0};
    public TextView summaryView;
    public TextView emptyView;
    public LinearLayout sectionsLayout;
    /**
     * Year being reflected on; set in onCreate from the "year" argument, falling back to the
     * current calendar year when the argument is missing or 0.
     */
    public int year;
    public TextView kpiTotalValue;
    public TextView kpiDaysValue;
    public TextView kpiDaysLabel;
    public TextView kpiMonthValue;
    public TextView kpiMonthLabel;
    public TextView kpiCornerstoneValue;
    public TextView kpiCornerstoneLabel;
    public ItemTypeAdapter heatAdapter;
    public TextView rankTitleView;
    public LineChart rankChart;
    public FlexboxLayout rankLegend;
    public TextView rankEmptyView;
    public TextView statusView;
    public TextView anchorTitleView;
    public ItemTypeAdapter anchorAdapter;
    /**
     * Repository used by the non-demo load path; assigned in onViewCreated before the first
     * loadReflection call.
     */
    public CloudRepository requestManager;
    public View testTipView;
    public NestedScrollView scrollView;

    /**
     * True while the test tip is shown; loadReflection then renders generated sample data instead
     * of loading from requestManager.
     */
    public boolean useDemoData = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and is undone in onDestroy, so events can arrive while
        // no view exists; onMessageEvent guards against that.
        org.greenrobot.eventbus.EventBus.getDefault()
                .register(this);

        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt("year", 0);
        }
        // Covers both a missing argument bundle and an explicit 0, since year keeps its default 0
        // in either case.
        if (year == 0) {
            year = Calendar.getInstance()
                    .get(Calendar.YEAR);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reflection_year_habit, container, false);
    }

    @Override
    public final void onDestroy() {
        // The isRegistered check keeps unregister from being called on a fragment that is not
        // registered.
        if (org.greenrobot.eventbus.EventBus.getDefault()
                .isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault()
                    .unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Any BlankBean event re-reads the tip preference and reloads the whole reflection on the main
     * thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlankBean event) {
        // Skips the refresh when the fragment is detached or its view is gone, since every later
        // step writes into views found in onViewCreated.
        if (isAdded() && getView() != null) {
            updateTipVisibility();
            loadReflection();
        }
    }



    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        summaryView = view.findViewById(R.id.tv_summary);
        emptyView = view.findViewById(R.id.tv_empty);
        sectionsLayout = view.findViewById(R.id.ll_sections);

        // 关键 KPI
        kpiTotalValue = view.findViewById(R.id.tv_kpi_total_value);
        kpiDaysValue = view.findViewById(R.id.tv_kpi_days_value);
        kpiDaysLabel = view.findViewById(R.id.tv_kpi_days_label);
        kpiMonthValue = view.findViewById(R.id.tv_kpi_month_value);
        kpiMonthLabel = view.findViewById(R.id.tv_kpi_month_label);
        kpiCornerstoneValue = view.findViewById(R.id.tv_kpi_cornerstone_value);
        kpiCornerstoneLabel = view.findViewById(R.id.tv_kpi_cornerstone_label);

        // 活跃度图
        RecyclerView rvHeat = view.findViewById(R.id.rv_heat);
        // Twelve columns, so the twelve month cells filled in renderReflection sit in a single
        // row.
        rvHeat.setLayoutManager(new GridLayoutManager(getContext(), 12));
        heatAdapter = new ItemTypeAdapter(14);
        rvHeat.setAdapter(heatAdapter);

        // 习惯热度月度排名
        rankTitleView = view.findViewById(R.id.tv_title_rank);
        rankChart = view.findViewById(R.id.chart_rank);
        rankLegend = view.findViewById(R.id.ll_rank_legend);
        rankEmptyView = view.findViewById(R.id.tv_rank_empty);
        LineChart chart = rankChart;
        // Fixed chart styling: description, touch, right axis and built-in legend are off, because
        // a FlexboxLayout legend is built by hand in renderReflection.
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(false);
        chart.setNoDataText("");
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        com.github.mikephil.charting.components.YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setTextColor(resolveColor(R.color.color_title_4));
        axisLeft.setTextSize(10f);
        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(resolveColor(R.color.color_title_3));
        xAxis.setTextSize(10f);

        // 状态变化
        TextView tvTitleStatus = view.findViewById(R.id.tv_title_status);
        statusView = view.findViewById(R.id.tv_status);

        // 新习惯锚点
        anchorTitleView = view.findViewById(R.id.tv_title_anchor);
        RecyclerView rvAnchors = view.findViewById(R.id.rv_anchors);
        rvAnchors.setLayoutManager(new LinearLayoutManager(getContext()));
        anchorAdapter = new ItemTypeAdapter(13);
        rvAnchors.setAdapter(anchorAdapter);

        testTipView = view.findViewById(R.id.layout_test_tip);
        scrollView = view.findViewById(R.id.scroll_view);
        // Order matters: updateTipVisibility sets useDemoData, and requestManager must exist
        // before loadReflection can take the repository path.
        updateTipVisibility();
        requestManager = com.bumptech.glide.c_2.t(requireContext());
        loadReflection();
    }

    /**
     * Ties three things to one preference: a hidden tip means real data, no click handler and 18dp
     * bottom padding; a visible tip means demo data, a click handler and 120dp padding so content
     * can scroll clear of the tip.
     */
    public final void updateTipVisibility() {
        boolean hide = AppPreferences.isTestTipHidden(requireContext());
        useDemoData = !hide;
        testTipView.setVisibility(hide ? View.GONE : View.VISIBLE);
        testTipView.setOnClickListener(hide ? null : new ClickDispatcher(this, 4));
        scrollView.setPadding(0, 0, 0, dpToPx(hide ? 18 : 120));
    }

    public final void loadReflection() {
        // sectionsLayout is null until onViewCreated has run, so an early call returns without
        // touching any view.
        if (!isAdded() || getContext() == null || sectionsLayout == null) return;
        if (useDemoData) {
            // 测试模式：使用示例习惯和生成的打卡数据
            List<HabitV2Bean> habits = getDemoHabits();
            List<HabitMonthBean> monthBeans = new ArrayList<>();
            List<HabitV2Bean> testHabits = getDemoHabits();
            // Months after the current one get no data for the current year; for other years all
            // twelve months are generated.
            int currentMonth = getMonthsElapsed();
            Calendar tempCal = Calendar.getInstance();
            tempCal.clear();
            // tempCal starts at January 1 and is advanced one month per loop, so getActualMaximum
            // returns that month's length, e.g. 29 for February of a leap year.
            tempCal.set(year, Calendar.JANUARY, 1);

            for (int month = 1; month <= currentMonth; month++) {
                int maxDays = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Day limit is the smaller of the Calendar month length and
                // HabitUtils.daysInMonth, so the day loop stays inside both.
                int safeMaxDays = Math.min(maxDays, HabitUtils.daysInMonth(year, month));
                boolean isCurrentMonth = (month == currentMonth);

                for (HabitV2Bean habit : testHabits) {
                    String id = habit.getId();
                    ArrayList<String> dateList = new ArrayList<>();
                    Calendar habitCal = Calendar.getInstance();

                    // Each rule below tests day, month or weekday and adds strings in the "dd
                    // HH:mm:ss" form that parseHour and the time substring in renderReflection
                    // expect.
                    for (int day = 1; day <= safeMaxDays; day++) {
                        habitCal.clear();
                        habitCal.set(year, month - 1, day);
                        int dayOfWeek = habitCal.get(Calendar.DAY_OF_WEEK);

                        switch (id) {
                            case "test-meditate":
                                // Every third day, shifted by month: in January, days 2, 5, 8 and
                                // so on.
                                if ((day + month) % 3 == 0) dateList.add(formatTimeString(day, 8, 0));
                                break;
                            case "test-milktea":
                                // In the current month only days 1 and 2 get entries, which leaves
                                // this habit's recent months sparse compared with earlier ones.
                                if (isCurrentMonth) {
                                    if (day <= 2) dateList.add(formatTimeString(day, 15, 0));
                                } else {
                                    if ((day * 5 + month) % 10 < 8) dateList.add(formatTimeString(day, 15, 0));
                                }
                                break;
                            case "test-read":
                                if (dayOfWeek == Calendar.MONDAY || dayOfWeek == Calendar.WEDNESDAY || dayOfWeek == Calendar.FRIDAY) {
                                    if ((day + month) % 5 != 0) dateList.add(formatTimeString(day, 21, 30));
                                }
                                break;
                            case "test-gym":
                                if (dayOfWeek == Calendar.TUESDAY || dayOfWeek == Calendar.THURSDAY || dayOfWeek == Calendar.SATURDAY) {
                                    if ((day * 3 + month) % 10 < 7) {
                                        dateList.add(formatTimeString(day, 19, 0));
                                        // Some gym days get a second entry at 21:00, so per-day
                                        // check-in counts can exceed the number of distinct habits
                                        // on that day.
                                        if ((day + month) % 4 == 0) dateList.add(formatTimeString(day, 21, 0));
                                    }
                                }
                                break;
                            case "test-early":
                                // Minute is day % 10 + 50, giving 06:50 to 06:59, so the
                                // earliest-check-in race in renderReflection varies from day to
                                // day.
                                if ((day * 7 + month) % 10 != 0) dateList.add(formatTimeString(day, 6, day % 10 + 50));
                                break;
                            case "test-words":
                                if ((day * 13 + month) % 10 < 4) dateList.add(formatTimeString(day, 12, 30));
                                break;
                        }
                    }
                    // Dates are stored comma-joined, one HabitMonthBean per habit per month.
                    String joinedDates = TextUtils.join(",", dateList);
                    monthBeans.add(new HabitMonthBean(habit.getId(), year, month, joinedDates));
                }
                tempCal.add(Calendar.MONTH, 1);
            }

            // Caps the yearHabits list at the first 50 habits; the demo passes no archived habits
            // and no kept ids, so all displayed habits count as new.
            List<HabitV2Bean> displayHabits = habits.size() > 50 ? new ArrayList<>(habits.subList(0, 50)) : habits;
            renderReflection(habits, monthBeans, displayHabits, new ArrayList<>(), new HashSet<>());
        } else {
            // Real data goes through the repository with a CallbackDispatcher; this method renders
            // nothing itself on that path.
            requestManager.loadAllHabits(new CallbackDispatcher(this, 21));
        }
    }

    /**
     * Aggregates all check-ins, then fills views from top to bottom. Month arrays are indexed
     * 1..12 and day arrays 1..31 with index 0 unused, so calendar numbers index them directly.
     * Records with a null habit id, a month outside 1..12 or an unparsable day are skipped.
     */
    public final void renderReflection(List<HabitV2Bean> habits, List<HabitMonthBean> habitMonths, List<HabitV2Bean> yearHabits, List<HabitV2Bean> archivedHabits, HashSet<String> keptIds) {
        if (!isAdded() || getContext() == null) {
            return;
        }
        HashMap<String, int[]> countsById = new HashMap<>();
        // totals[m] counts every check-in in month m; countsById holds the same per habit.
        int[] totals = new int[13];
        int totalCount = 0;
        // dailyCountMatrix counts check-ins per month and day; dailyHabitCountMatrix counts
        // distinct habits per day and is filled by the second pass below.
        int[][] dailyCountMatrix = new int[13][32];
        int[][] dailyHabitCountMatrix = new int[13][32];
        // Keyed by month * 100 + day, e.g. March 5 becomes 305; each value holds the earliest time
        // seen that day and the habit that logged it.
        HashMap<Integer, String[]> dayTimeMap = new HashMap<>();

        for (HabitMonthBean hm : habitMonths) {
            if (hm == null || hm.getHabitId() == null) continue;
            int month = hm.getMonth();
            if (month < 1 || month > 12) continue;

            int[] habitCounts = countsById.get(hm.getHabitId());
            if (habitCounts == null) {
                habitCounts = new int[13];
                countsById.put(hm.getHabitId(), habitCounts);
            }

            for (String date : hm.getDates()) {
                // parseHour returns the leading two-digit field, which is the day of month for
                // dates built as "dd HH:mm:ss".
                int day = parseHour(date);
                if (day < 1 || day > 31) continue;

                totalCount++;
                habitCounts[month]++;
                totals[month]++;
                dailyCountMatrix[month][day]++;

                // Drops the "dd " prefix to leave "HH:mm:ss"; zero-padding makes string comparison
                // match time order, e.g. "06:55:00" sorts before "08:00:00".
                String timeStr = (date != null && date.length() > 3) ? date.substring(3) : "00:00:00";
                int mapKey = month * 100 + day;
                String[] existingTime = dayTimeMap.get(mapKey);

                // Strictly earlier times replace the entry, so on equal times the first record
                // processed keeps the day.
                if (existingTime == null || timeStr.compareTo(existingTime[0]) < 0) {
                    dayTimeMap.put(mapKey, new String[]{timeStr, hm.getHabitId()});
                }
            }
        }

        for (HabitMonthBean hm : habitMonths) {
            if (hm == null || hm.getHabitId() == null) continue;
            int month = hm.getMonth();
            if (month < 1 || month > 12) continue;

            // processedDays is per HabitMonthBean, so a habit with several check-ins on one day,
            // such as the demo gym's second entry, adds only one to that day's distinct-habit
            // count.
            boolean[] processedDays = new boolean[32];
            for (String date : hm.getDates()) {
                int day = parseHour(date);
                if (day < 1 || day > 31) continue;
                if (!processedDays[day]) {
                    processedDays[day] = true;
                    dailyHabitCountMatrix[month][day]++;
                }
            }
        }
        // 无数据时整体折叠
        if (totalCount == 0) {
            summaryView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            sectionsLayout.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        sectionsLayout.setVisibility(View.VISIBLE);

        // A day is active when any habit checked in on it; duplicates across habits count once
        // here.
        int activeDays = 0;
        for (int m = 1; m <= 12; m++) {
            for (int d = 1; d <= 31; d++) {
                if (dailyCountMatrix[m][d] > 0) activeDays++;
            }
        }

        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(String.format(Locale.getDefault(), "%d年，你坚持了 %d 天，完成了 %d 次打卡",
                year, activeDays, totalCount));

        // 今年取已过天数，往年取全年天数
        Calendar today = Calendar.getInstance();
        int daysInScope;
        // For the current year the scope is days elapsed so far, e.g. 100 on April 10 of a
        // non-leap year; other years use December 31's day of year, 365 or 366.
        if (year == today.get(Calendar.YEAR)) {
            daysInScope = today.get(Calendar.DAY_OF_YEAR);
        } else {
            Calendar yearEnd = Calendar.getInstance();
            yearEnd.set(year, Calendar.DECEMBER, 31);
            daysInScope = yearEnd.get(Calendar.DAY_OF_YEAR);
        }

        // Rounded share of active days, e.g. 73 active of 100 in scope gives 73; the zero check
        // only guards the division.
        int executionRate = daysInScope == 0 ? 0 : Math.round(activeDays * 100f / daysInScope);
        int bestMonth = 1;
        // Strict comparison keeps the earliest month on ties; totalCount being positive means the
        // winner has at least one check-in.
        for (int m = 2; m <= 12; m++) {
            if (totals[m] > totals[bestMonth]) bestMonth = m;
        }

        // 每天最早打卡的习惯计一次，统计次数最多的习惯
        HashMap<String, Integer> bestDayCountMap = new HashMap<>();
        int maxBestDayCount = 0;
        String bestDayHabitId = null;

        // Each day contributes one point to the habit that checked in earliest on it; the habit
        // with the most such days becomes the cornerstone, with ties going to whichever reached
        // the count first in map iteration order.
        for (String[] entry : dayTimeMap.values()) {
            String winnerId = entry[1];
            int currentCount = bestDayCountMap.containsKey(winnerId) ? bestDayCountMap.get(winnerId) + 1 : 1;
            bestDayCountMap.put(winnerId, currentCount);

            if (currentCount > maxBestDayCount) {
                maxBestDayCount = currentCount;
                bestDayHabitId = winnerId;
            }
        }

        kpiTotalValue.setText(String.valueOf(totalCount));
        kpiDaysValue.setText(activeDays + "/" + daysInScope);
        kpiDaysLabel.setText("执行天数 · " + executionRate + "%");
        kpiMonthValue.setText(bestMonth + "月");
        kpiMonthLabel.setText("最佳月份 · " + totals[bestMonth] + "次");

        String bestHabitTitle = "-";
        if (bestDayHabitId != null) {
            // Title comes from the habits list; if the winning id is not in it, the placeholder
            // "-" stays.
            for (HabitV2Bean h : habits) {
                if (bestDayHabitId.equals(h.getId())) {
                    bestHabitTitle = h.getTitle();
                    break;
                }
            }
        }
        kpiCornerstoneValue.setText(bestHabitTitle);
        kpiCornerstoneLabel.setText("次数最多 · 🏆" + maxBestDayCount + "天");

        // 活跃度：按月归一化
        int maxTotal = 0;
        // Each month is shaded by its share of the busiest month, e.g. 30 check-ins against a peak
        // of 60 gives ratio 0.5 between baseColor and accentColor.
        for (int m = 1; m <= 12; m++) maxTotal = Math.max(maxTotal, totals[m]);
        Calendar c = Calendar.getInstance();
        boolean isCurrentYear = (year == c.get(Calendar.YEAR));
        int currentMonth = c.get(Calendar.MONTH) + 1;

        int baseColor = 0xFFE8E8E8;
        int accentColor = resolveColor(R.color.color_green);
        List<CellState> heat = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            // Only months after today's month in the current year are flagged as future.
            boolean isFuture = isCurrentYear && m > currentMonth;
            float ratio = maxTotal == 0 ? 0f : totals[m] * 1f / maxTotal;
            heat.add(new CellState(m, isFuture, org.slf4j.helpers.g_2.blendArgb(baseColor, ratio, accentColor)));
        }
        heatAdapter.setList(heat);

        // 热度月度排名：取前 5 个习惯，折线纵轴为每月名次（1 在上）
        List<HabitV2Bean> ranked = new ArrayList<>();
        for (HabitV2Bean h : habits) {
            // Only habits with at least one check-in this year take part in the ranking.
            if (sumMonthlyCounts(h.getId(), countsById) > 0) ranked.add(h);
        }
        // With no ranked habits, the chart, its title and the legend are hidden and cleared so
        // stale lines do not remain.
        if (ranked.isEmpty()) {
            rankTitleView.setVisibility(View.GONE);
            rankChart.setVisibility(View.GONE);
            rankEmptyView.setVisibility(View.GONE);
            rankChart.clear();
            rankLegend.removeAllViews();
        } else {
            Collections.sort(ranked, new HabitComparator(this, countsById));
            // Up to five lines, taken from the front of the order set by HabitComparator.
            List<HabitV2Bean> top = ranked.subList(0, Math.min(5, ranked.size()));
            // 逐月排名，1 为第一名
            int currentMonthsElapsed = getMonthsElapsed();
            HashMap<String, int[]> monthly = new HashMap<>();
            // Rank per month is position + 1 after sorting every habit, not only the top five,
            // with HabitIdComparator for that month; ranks can therefore exceed five.
            for (int m = 1; m <= currentMonthsElapsed; m++) {
                ArrayList<HabitV2Bean> sortedForMonth = new ArrayList<>(habits);
                sortedForMonth.sort(new HabitIdComparator(this, countsById, m));
                for (int rank = 0; rank < sortedForMonth.size(); rank++) {
                    String habitId = sortedForMonth.get(rank).getId();
                    // Habits with a null id get no rank row, and a top habit without a row is
                    // skipped when drawing.
                    if (habitId == null) continue;
                    int[] monthlyRanks = monthly.get(habitId);
                    if (monthlyRanks == null) {
                        monthlyRanks = new int[13];
                        monthly.put(habitId, monthlyRanks);
                    }
                    monthlyRanks[m] = rank + 1;
                }
            }

            rankTitleView.setVisibility(View.VISIBLE);
            rankChart.setVisibility(View.VISIBLE);
            rankEmptyView.setVisibility(View.GONE);
            List<String> monthLabels = new ArrayList<>();
            for (int m = 1; m <= currentMonthsElapsed; m++) monthLabels.add(m + "月");
            rankLegend.removeAllViews();
            com.github.mikephil.charting.data.LineData rankData = new com.github.mikephil.charting.data.LineData();
            int maxRank = 1;
            for (int i = 0; i < top.size(); i++) {
                HabitV2Bean habit = top.get(i);
                int[] monthlyRanks = monthly.get(habit.getId());
                if (monthlyRanks == null) continue;
                ArrayList<Entry> lineEntries = new ArrayList<>();
                for (int m = 1; m <= currentMonthsElapsed; m++) {
                    // X is month minus one, so January sits at 0 and matches the first label in
                    // monthLabels.
                    lineEntries.add(new Entry(m - 1, monthlyRanks[m]));
                    maxRank = Math.max(maxRank, monthlyRanks[m]);
                }
                com.github.mikephil.charting.data.LineDataSet lineSet = new com.github.mikephil.charting.data.LineDataSet(lineEntries, habit.getTitle());
                String habitColorStr = habit.getColor();
                int color = CHART_COLORS[i % CHART_COLORS.length];
                // Any exception from parsing the habit color, including a null or malformed value,
                // keeps the palette color.
                try {
                    color = Color.parseColor(habitColorStr);
                } catch (Exception e) {
                    // 颜色无效时沿用默认色
                }
                lineSet.setColor(color);
                lineSet.setCircleColor(color);
                lineSet.setLineWidth(2f);
                lineSet.setCircleRadius(3f);
                lineSet.setDrawValues(false);
                rankData.addDataSet(lineSet);
                String habitName = habit.getTitle();
                // 图例：习惯色点 + 习惯名
                LinearLayout item = new LinearLayout(requireContext());
                item.setOrientation(LinearLayout.HORIZONTAL);
                item.setGravity(Gravity.CENTER_VERTICAL);
                View legendDot = new View(requireContext());
                GradientDrawable legendDotDrawable = new GradientDrawable();
                legendDotDrawable.setShape(GradientDrawable.OVAL);
                legendDotDrawable.setColor(color);
                legendDot.setBackground(legendDotDrawable);
                item.addView(legendDot, new LinearLayout.LayoutParams(dpToPx(10), dpToPx(10)));
                TextView legendName = new TextView(requireContext());
                legendName.setText(habitName);
                legendName.setTextSize(14);
                legendName.setSingleLine(true);
                legendName.setTextColor(resolveColor(R.color.color_title_3));
                LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nameLp.setMarginStart(dpToPx(6));
                item.addView(legendName, nameLp);
                FlexboxLayout.LayoutParams flp =
                        new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flp.setMarginEnd(dpToPx(24));
                flp.bottomMargin = dpToPx(10);
                rankLegend.addView(item, flp);
            }
            rankChart.setData(rankData);
            com.github.mikephil.charting.components.YAxis leftAxis = rankChart.getAxisLeft();
            // Inverted axis puts rank 1 at the top; the half-unit padding keeps points off the
            // edges, e.g. a worst rank of 6 gives an axis from 0.5 to 6.5.
            leftAxis.setInverted(true);
            leftAxis.setAxisMinimum(0.5f);
            leftAxis.setAxisMaximum(maxRank + 0.5f);
            leftAxis.setGranularity(1f);
            com.github.mikephil.charting.components.XAxis xAxis = rankChart.getXAxis();
            xAxis.setAxisMinimum(0f);
            // With one elapsed month the range collapses to 0..0 rather than going negative.
            xAxis.setAxisMaximum(Math.max(0, monthLabels.size() - 1));
            xAxis.setValueFormatter(new ChartAxisLabelFormatter(this, monthLabels, 2));
            rankChart.getLegend().setEnabled(false);
            rankChart.invalidate();
        }

        // 当前状态：年度新增 / 保留 / 归档，可点开查看
        List<HabitV2Bean> newDisplay = new ArrayList<>();
        List<HabitV2Bean> keptDisplay = new ArrayList<>();
        // Habits whose id is in keptIds count as kept; every other non-null habit, including those
        // with a null id, counts as new.
        for (HabitV2Bean h : yearHabits) {
            if (h == null) {
                continue;
            }
            if (h.getId() != null && keptIds.contains(h.getId())) {
                keptDisplay.add(h);
            } else {
                newDisplay.add(h);
            }
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(String.valueOf(year)).append("年");
        appendHabitCount(sb, "新增 ", newDisplay, resolveColor(R.color.color_green));
        sb.append("，");
        appendHabitCount(sb, "保留了 ", keptDisplay, resolveColor(R.color.color_blue));
        sb.append("，目前");
        appendHabitCount(sb, "归档了 ", archivedHabits, resolveColor(R.color.color_red));
        sb.append("。");
        statusView.setText(sb);
        // LinkMovementMethod is what lets the spans added by appendHabitCount respond to taps; the
        // transparent highlight avoids a colored flash on press.
        statusView.setMovementMethod(LinkMovementMethod.getInstance());
        statusView.setHighlightColor(androidx.core.content.ContextCompat.getColor(requireContext(), android.R.color.transparent));

        // 年度卡片
        buildSummaryCards(habits, habitMonths, countsById, dailyCountMatrix, dailyHabitCountMatrix);

    }

    /**
     * Appends "prefix N 个习惯", coloring only the number. When the list is non-empty, a LinkSpan
     * over the whole phrase from prefix to suffix carries the list; empty or null lists give plain
     * text with a count of 0.
     */
    public final void appendHabitCount(SpannableStringBuilder sb, String prefix, List<HabitV2Bean> items, int color) {
        int start = sb.length();
        sb.append(prefix);
        int colorStart = sb.length();
        sb.append(String.valueOf(items == null ? 0 : items.size()));
        sb.setSpan(new ForegroundColorSpan(color), colorStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(" 个习惯");
        int end = sb.length();
        if (items == null || items.isEmpty()) {
            return;
        }
        sb.setSpan(new LinkSpan(this, items), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Derives the award cards from the matrices built in renderReflection. Per-day data is moved
     * to day-of-year indexes, per-habit day sets and totals are built, then monthly execution
     * rates and weekday plan rates feed several cards. Each card keeps a placeholder text when its
     * data is insufficient.
     */
    public final void buildSummaryCards(List<HabitV2Bean> habits, List<HabitMonthBean> habitMonths, HashMap<String, int[]> countsById, int[][] dailyCountMatrix, int[][] dailyHabitCountMatrix) {
        int currentMonth = getMonthsElapsed();
        Calendar cal = Calendar.getInstance();
        cal.set(year, Calendar.JANUARY, 1);
        // 365 or 366; arrays get one extra slot so day of year indexes them directly and slot 0
        // stays 0.
        int totalYearDays = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        int[] dailyTotals = new int[totalYearDays + 1];
        int[] dailyHabitTotals = new int[totalYearDays + 1];
        for (int m = 1; m <= 12; m++) {
            for (int d = 1; d <= 31; d++) {
                if (dailyCountMatrix[m][d] == 0 && dailyHabitCountMatrix[m][d] == 0) continue;
                cal.set(year, m - 1, d);
                int doy = cal.get(Calendar.DAY_OF_YEAR);
                dailyTotals[doy] = dailyCountMatrix[m][d];
                dailyHabitTotals[doy] = dailyHabitCountMatrix[m][d];
            }
        }

        // 年内第一个和最后一个有打卡的日子
        int firstSaturationDay = 0;
        int saturationEnd = 0;
        for (int doy = 1; doy <= totalYearDays; doy++) {
            if (dailyTotals[doy] <= 0) continue;
            if (firstSaturationDay == 0) firstSaturationDay = doy;
            saturationEnd = doy;
        }

        // 每个习惯的打卡日（年内第几天）与打卡总次数
        HashMap<String, Set<Integer>> completedDaysOfYear = new HashMap<>();
        HashMap<String, Integer> totalCompletedCounts = new HashMap<>();
        for (HabitMonthBean hm : habitMonths) {
            if (hm == null || hm.getHabitId() == null) continue;
            int month = hm.getMonth();
            if (month < 1 || month > 12) continue;
            // Day set per habit for streak and weekday checks; totalCompletedCounts counts every
            // entry, so two check-ins on one day add 2 there but one day here.
            Set<Integer> days = completedDaysOfYear.computeIfAbsent(hm.getHabitId(), k -> new HashSet<>());
            for (String date : hm.getDates()) {
                int day = parseHour(date);
                if (day < 1 || day > 31) continue;
                cal.set(year, month - 1, day);
                days.add(cal.get(Calendar.DAY_OF_YEAR));
                totalCompletedCounts.merge(hm.getHabitId(), 1, Integer::sum);
            }
        }

        // 每个习惯的月度执行率
        HashMap<String, float[]> completionRateByHabit = new HashMap<>();
        for (HabitV2Bean habit : habits) {
            Integer totalCompleted = totalCompletedCounts.get(habit.getId());
            if (totalCompleted == null || totalCompleted <= 0) continue;
            float[] rates = new float[13];
            // Rates are filled for months 1..currentMonth only; later slots stay 0 and later loops
            // never read them.
            for (int m = 1; m <= currentMonth; m++) {
                HashSet<String> expectedDates = HabitUtils.collectHabitDates(habit, year, m, 1);
                Map<String, Integer> monthMap = (Map<String, Integer>) HabitUtils.buildHabitMonthMap(habitMonths).get(habit.getId());

                Set<String> completedDates = monthMap == null ? new HashSet<>() : monthMap.keySet();
                HashSet<String> allCellsProcessed = new HashSet<>();

                HabitUtils.forEachDay(year, m, 1, new MultiActionHandler(allCellsProcessed, 4));
                float progress;
                // With scheduled dates, the rate is matched dates over scheduled dates, e.g. 9 of
                // 12 gives 75.
                if (!expectedDates.isEmpty()) {
                    int actualCount = 0;
                    for (String date : expectedDates) {
                        if (completedDates.contains(date)) actualCount++;
                    }
                    progress = actualCount * 100f / expectedDates.size();
                } else {
                    int actualCount = 0;
                    for (String cellDate : completedDates) {
                        if (allCellsProcessed.contains(cellDate)) actualCount++;
                    }
                    int period = 0;
                    // tempType 3 reads its period from tempValue; blank or non-numeric text leaves
                    // period at 0 and falls through to the plain per-cell ratio.
                    if (habit.getTempType() == 3) {
                        String pStr = habit.getTempValue();
                        if (pStr != null) {
                            try {
                                period = Integer.parseInt(pStr.trim());
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }

                    if (period > 0) {
                        // 频率型习惯：按每 period + 1 天一次估算当月应打卡次数
                        float theoryOpportunitiesMonth = (float) allCellsProcessed.size() / (period + 1);

                        if (theoryOpportunitiesMonth <= 0) {
                            progress = 0f;
                        } else {
                            progress = Math.min(100f, actualCount * 100f / theoryOpportunitiesMonth);
                        }
                    } else {
                        progress = !allCellsProcessed.isEmpty() ? actualCount * 100f / allCellsProcessed.size() : 0f;
                    }
                }
                rates[m] = progress;
            }
            completionRateByHabit.put(habit.getId(), rates);
        }
        // 按星期统计计划日数与其中完成的日数（0 为周一）
        int[] typeWeekdayTotal = new int[7];
        int[] typeWeekdayDone = new int[7];
        for (HabitV2Bean habit : habits) {
            if (habit.getId() == null) continue;
            HashSet<String> dates = HabitUtils.collectHabitDates(habit, year, currentMonth, currentMonth);
            if (dates.isEmpty()) continue;
            Set<Integer> doneDays = completedDaysOfYear.get(habit.getId());
            Calendar wdCal = Calendar.getInstance();
            for (String d : dates) {
                String[] parts = d.split("-");
                if (parts.length != 3) continue;
                try {
                    wdCal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                } catch (NumberFormatException e) { continue; }
                // Shifts Calendar's Sunday-first numbering so Monday is 0 and Sunday 6, e.g.
                // Sunday (1) becomes 6, matching weekdayName.
                int wd = (wdCal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                typeWeekdayTotal[wd]++;
                // A planned date counts as done when its day of year is in the habit's check-in
                // set.
                if (doneDays != null && doneDays.contains(wdCal.get(Calendar.DAY_OF_YEAR))) typeWeekdayDone[wd]++;
            }
        }
        // 全年计划日数与完成日数合计
        int planTotalSum = 0;
        int planDoneSum = 0;
        for (int w = 0; w < 7; w++) {
            planTotalSum += typeWeekdayTotal[w];
            planDoneSum += typeWeekdayDone[w];
        }

        List<KeyValuePair> cards = new ArrayList<>();
        // 年度逆袭王：下半年平均执行率相比上半年提升最多的习惯
        String habitTypeKpi = "数据不足 · 今年没有可评估的习惯";
        // Needs at least one month after June, e.g. in September the second half averages July to
        // September over 3 months.
        if (currentMonth >= 7) {
            HabitV2Bean maxHabit = null;
            float maxAvgBefore = 0f;
            float maxAvgAfter = 0f;
            float maxGrowth = 0f;
            for (HabitV2Bean habit : habits) {
                float[] rates = completionRateByHabit.get(habit.getId());
                if (rates == null) continue;
                float avgBefore = 0;
                for (int m = 1; m <= 6; m++) avgBefore += rates[m];
                avgBefore /= 6;
                float avgAfter = 0;
                for (int m = 7; m <= currentMonth; m++) avgAfter += rates[m];
                avgAfter /= (currentMonth - 6);
                float growth = avgAfter - avgBefore;
                // maxGrowth starts at 0, so only a real improvement can win; ties keep the earlier
                // habit.
                if (growth > maxGrowth) {
                    maxGrowth = growth;
                    maxHabit = habit;
                    maxAvgBefore = avgBefore;
                    maxAvgAfter = avgAfter;
                }
            }
            if (maxHabit != null) {
                habitTypeKpi = maxHabit.getTitle() + " · 执行率从 " + Math.round(maxAvgBefore) + "% → " + Math.round(maxAvgAfter) + "%（↑" + Math.round(maxGrowth) + "%）";
            }
        }
        cards.add(new KeyValuePair("📈 年度逆袭王", habitTypeKpi));

        // 年度最稳习惯：平均执行率超过 70% 且月度执行率波动最小
        String consistentHabitKpi = "暂无 · 今年还没有习惯坚持满一年";
        // Needs three elapsed months and an average above 70, then picks the smallest population
        // standard deviation, e.g. rates 80, 90, 100 average 90 with deviation about 8.2, shown as
        // ±8.
        if (currentMonth >= 3) {
            HabitV2Bean consistentHabit = null;
            float consistentAvgRate = 0f;
            float consistentMinVariance = Float.MAX_VALUE;
            for (HabitV2Bean habit : habits) {
                float[] rates = completionRateByHabit.get(habit.getId());
                if (rates == null) continue;
                float avg = 0f;
                for (int m = 1; m <= currentMonth; m++) avg += rates[m];
                avg /= currentMonth;
                if (avg <= 70f) continue; // 平均执行率需超过 70%
                float variance = 0f;
                for (int m = 1; m <= currentMonth; m++) {
                    float d = rates[m] - avg;
                    variance += d * d;
                }
                variance /= currentMonth;
                float stddev = (float) Math.sqrt(variance);      // 月执行率标准差：越小越稳
                if (stddev < consistentMinVariance) {
                    consistentMinVariance = stddev;
                    consistentHabit = habit;
                    consistentAvgRate = avg;
                }
            }
            if (consistentHabit != null) {
                consistentHabitKpi = consistentHabit.getTitle() + " · 平均执行率 " + Math.round(consistentAvgRate) + "%（波动仅 ±" + Math.round(consistentMinVariance) + "%）";
            } else {
                // Same text as the initial value, used when no habit passes the 70 threshold.
                consistentHabitKpi = "暂无 · 今年还没有习惯坚持满一年";
            }
        }
        cards.add(new KeyValuePair("🪨 年度最稳习惯", consistentHabitKpi));

        // ===== 年度最佳新人：非年初开始打卡、且截至最后一次打卡连续天数最长的习惯 =====
        int maxConsecutiveDays = 0;
        HabitV2Bean bestNewHabit = null;
        int bestNewHabitMonth = 0;

        for (HabitV2Bean habit : habits) {
            Set<Integer> doneDays = completedDaysOfYear.get(habit.getId());
            if (doneDays == null || doneDays.isEmpty()) continue;

            // 年内首次和最后一次打卡日
            int firstDay = Integer.MAX_VALUE;
            int lastDay = 0;
            for (int d : doneDays) {
                firstDay = Math.min(firstDay, d);
                lastDay = Math.max(lastDay, d);
            }

            // 从 1 月 1 日就开始打卡的不算新增
            if (firstDay <= 1) continue;

            // 从最后一次打卡往前数连续打卡天数
            int currentStreak = 0;
            int tempDay = lastDay;
            // Counts back from the last check-in while days stay consecutive, e.g. check-ins on
            // days 40 to 45 give 6.
            while (tempDay >= 1 && doneDays.contains(tempDay)) {
                currentStreak++;
                tempDay--;
            }

            if (currentStreak > maxConsecutiveDays) {
                maxConsecutiveDays = currentStreak;
                bestNewHabit = habit;
                // 算出它是几月份新增的
                Calendar startCal = Calendar.getInstance();
                startCal.set(year, Calendar.JANUARY, 1);
                // Converts the first check-in's day of year into its month, e.g. day 40 is
                // February 9, so the label says month 2.
                startCal.add(Calendar.DAY_OF_YEAR, firstDay - 1);
                bestNewHabitMonth = startCal.get(Calendar.MONTH) + 1;
            }
        }

        String newHabitKpi = bestNewHabit == null ? "今年暂无新增习惯" : bestNewHabit.getTitle() + "（" + bestNewHabitMonth + "月新增）· 已连续打卡 " + maxConsecutiveDays + " 天";

        cards.add(new KeyValuePair("🌱 年度最佳新人", newHabitKpi));

        // ===== 年度最大遗憾：最近几个月没有打卡的习惯中，全年最长连续打卡的那个 =====
        int peakSaturationPeriodEnd = Math.max(1, currentMonth - 2); // 最近几个月的起始月份
        int maxPlantedStreakDays = 0;
        int bestQuitStartDoy = 0;
        HabitV2Bean quitHabit = null;

        for (HabitV2Bean habit : habits) {
            Set<Integer> completedDays = completedDaysOfYear.get(habit.getId());
            if (completedDays == null || completedDays.isEmpty()) continue;

            // 最近几个月仍有打卡的不算放弃
            int[] habitMonthTotals = countsById.get(habit.getId());
            boolean activeRecently = false;
            for (int m = peakSaturationPeriodEnd; m <= currentMonth; m++) {
                if (habitMonthTotals != null && habitMonthTotals[m] > 0) {
                    activeRecently = true;
                    break;
                }
            }
            if (activeRecently) continue;

            // 全年最长的一段连续打卡
            int currentStreak = 0;
            int streakStartDoy = 0;
            int maxStreakLen = 0;
            int maxStreakEndDoy = 0;

            for (int d = 1; d <= totalYearDays; d++) {
                if (completedDays.contains(d)) {
                    if (currentStreak == 0) streakStartDoy = d;
                    currentStreak++;
                    if (currentStreak > maxStreakLen) {
                        maxStreakLen = currentStreak;
                        // Despite its name, maxStreakEndDoy records the start day of the longest
                        // run, which is how the labels below use it.
                        maxStreakEndDoy = streakStartDoy;
                    }
                } else {
                    currentStreak = 0;
                }
            }

            if (maxStreakLen > maxPlantedStreakDays) {
                maxPlantedStreakDays = maxStreakLen;
                quitHabit = habit;
                bestQuitStartDoy = maxStreakEndDoy;
            }
        }

        String quitHabitKpi = "今年还没有放弃过的习惯 \uD83D\uDC4F";
        if (quitHabit != null) {
            String startLabel = formatDayOfYear(bestQuitStartDoy, "M/d");
            // End is start plus length minus 1, e.g. a 10-day run from day 32 shows as 2/1 ~ 2/10
            // in a non-leap year.
            String endLabel = formatDayOfYear(bestQuitStartDoy + maxPlantedStreakDays - 1, "M/d");
            quitHabitKpi = quitHabit.getTitle() + " · 坚持 " + maxPlantedStreakDays + " 天后放弃（" + startLabel + " ~ " + endLabel + "）";
        }
        cards.add(new KeyValuePair("\uD83D\uDE14 年度最大遗憾", quitHabitKpi));

        // 年度“我以为”奖：计划执行率与全年均值差距最大的星期
        String personaKpi;
        if (planTotalSum == 0) {
            personaKpi = "数据不足 · 今年打卡天数太少";
        } else {
            // Weekday whose done rate differs most from the overall rate in either direction, e.g.
            // overall 60 with Monday at 90 and Sunday at 40 picks Monday (30 versus 20); ties keep
            // the earlier weekday.
            float globalRate = planDoneSum * 100f / planTotalSum;
            float maxDiff = -1f;
            int personaDow = -1;
            float personaRate = 0f;
            for (int i = 0; i < 7; i++) {
                if (typeWeekdayTotal[i] == 0) continue;
                float rate = typeWeekdayDone[i] * 100f / typeWeekdayTotal[i];
                float diff = Math.abs(rate - globalRate);
                if (diff > maxDiff) {
                    maxDiff = diff;
                    personaDow = i;
                    personaRate = rate;
                }
            }
            if (personaDow < 0) {
                personaKpi = "数据不足 · 今年打卡天数太少";
            } else {
                personaKpi = weekdayName(personaDow) + " · 平均执行率 " + Math.round(personaRate) + "%（全年均值 " + Math.round(globalRate) + "%）";
            }
        }
        cards.add(new KeyValuePair("\uD83E\uDD14 年度“我以为”奖", personaKpi));

        // ===== 年度最“摇摆”习惯：月度执行率最高与最低之差最大的习惯 =====
        String pendulumKpi;
        // Needs two months; first occurrences win for peak and trough, and a habit whose rate
        // never changes cannot win because bestRange must rise above 0.
        if (currentMonth < 2) {
            pendulumKpi = "数据不足 · 今年执行率不够";
        } else {
            HabitV2Bean swingHabit = null;
            float maxPeak = 0f;
            float maxTrough = 0f;
            float bestRange = 0f;     // 最大波动 = 最高 - 最低
            int peakMonth = 0;
            int troughMonth = 0;
            for (HabitV2Bean habit : habits) {
                float[] rates = completionRateByHabit.get(habit.getId());
                if (rates == null) continue;
                // 找该习惯的最高点 / 最低点月份
                int hIdx = 1;
                int lIdx = 1;
                for (int m = 2; m <= currentMonth; m++) {
                    if (rates[m] > rates[hIdx]) hIdx = m;
                    if (rates[m] < rates[lIdx]) lIdx = m;
                }
                float peak = rates[hIdx];
                float trough = rates[lIdx];
                float range = peak - trough;
                if (range > bestRange) {
                    bestRange = range;
                    swingHabit = habit;
                    maxPeak = peak;
                    maxTrough = trough;
                    peakMonth = hIdx;
                    troughMonth = lIdx;
                }
            }
            if (swingHabit == null) {
                pendulumKpi = "数据不足 · 今年执行率不够";
            } else {
                pendulumKpi = swingHabit.getTitle() + " · 最高 " + peakMonth + "月 " + Math.round(maxPeak) + "%，最低 " + troughMonth + "月 " + Math.round(maxTrough) + "%（波动 " + Math.round(bestRange) + "%）";
            }
        }
        cards.add(new KeyValuePair("\uD83C\uDFA2 年度最“摇摆”习惯", pendulumKpi));

        // 年度韧性时刻：全年最长的连续打卡天数
        int resilientStartDoy = 0;
        int resilientLen = 0;
        int runStart = 0;
        int runLen = 0;
        // Longest run of days with any check-in between the first and last active days; ties keep
        // the earliest run.
        for (int d = firstSaturationDay; d <= saturationEnd; d++) {
            if (dailyTotals[d] > 0) {
                if (runLen == 0) runStart = d;
                runLen++;
                if (runLen > resilientLen) {
                    resilientLen = runLen;
                    resilientStartDoy = runStart;
                }
            } else {
                runLen = 0;
            }
        }
        String streakKpi;
        if (resilientLen == 0) {
            streakKpi = "今年还未形成连续打卡纪录";
        } else {
            streakKpi = new StringBuilder().append("连续打卡 ")
                    .append(resilientLen)
                    .append(" 天（")
                    .append(formatDayOfYear(resilientStartDoy, "M月d日"))
                    .append(" ~ ")
                    .append(formatDayOfYear(resilientStartDoy + resilientLen - 1, "M月d日"))
                    .append("）")
                    .toString();
        }
        cards.add(new KeyValuePair("\uD83D\uDD25 年度韧性时刻", streakKpi));

        // 年度策略失误：计划执行率最低的星期
        String strategyKpi;
        if (planTotalSum == 0) {
            strategyKpi = "暂无计划数据 · 今年未使用模板";
        } else {
            float globalRate = planDoneSum * 100f / planTotalSum;
            int weakDow = -1;
            // Lowest done rate among weekdays with planned dates; ties keep the earlier weekday,
            // starting from Monday.
            float weakRate = Float.MAX_VALUE;
            for (int i = 0; i < 7; i++) {
                if (typeWeekdayTotal[i] == 0) continue;
                float rate = typeWeekdayDone[i] * 100f / typeWeekdayTotal[i];
                if (rate < weakRate) {
                    weakRate = rate;
                    weakDow = i;
                }
            }
            if (weakDow < 0) {
                strategyKpi = "暂无计划数据 · 今年未使用模板";
            } else {
                strategyKpi = weekdayName(weakDow) + " · 计划执行率仅 " + Math.round(weakRate) + "%（全年均值 " + Math.round(globalRate) + "%）";
            }
        }
        cards.add(new KeyValuePair("\uD83D\uDCCB 年度策略失误", strategyKpi));

        // 年度孤独战士：全年打卡次数最少的一个习惯（至少完成过一次）
        int loneCount = Integer.MAX_VALUE;
        HabitV2Bean loneHabit = null;
        for (HabitV2Bean h : habits) {
            Integer completedCount = totalCompletedCounts.get(h.getId());
            // Smallest positive yearly total; ties keep the earlier habit in the list.
            if (completedCount == null || completedCount <= 0) continue;
            if (completedCount < loneCount) {
                loneCount = completedCount;
                loneHabit = h;
            }
        }
        String loneKpi;
        if (loneHabit == null) {
            loneKpi = "今年暂无活跃习惯";
        } else {
            // Spread over the elapsed months, e.g. 5 check-ins over 12 months is under 1, while 18
            // over 12 rounds 1.5 to 2.
            float monthlyAvg = loneCount * 1f / currentMonth;
            String avgInt = monthlyAvg < 1f ? "不足 1" : String.valueOf(Math.round(monthlyAvg));
            loneKpi = loneHabit.getTitle() + " · 全年仅打卡 " + loneCount + " 次（平均每月 " + avgInt + " 次）";
        }
        cards.add(new KeyValuePair("\uD83C\uDFAF 年度孤独战士", loneKpi));

        // 年度最勤奋的一天：打卡次数最多的一天
        int bestDay = 0;
        // dailyTotals[0] is always 0, so any day with check-ins replaces the start; ties keep the
        // earliest day.
        for (int d = 1; d <= totalYearDays; d++) {
            if (dailyTotals[d] > dailyTotals[bestDay]) bestDay = d;
        }
        String diligentKpi;
        if (bestDay == 0) {
            diligentKpi = "今年还未开始打卡";
        } else {
            diligentKpi = formatDayOfYear(bestDay, "M月d日") + " · 打卡 " + dailyTotals[bestDay] + " 次（共 " + dailyHabitTotals[bestDay] + " 个不同习惯）";
        }
        cards.add(new KeyValuePair("\uD83C\uDFC5 年度最勤奋的一天", diligentKpi));

        // 年度至暗时刻：最长的连续无打卡天数
        // 只看首个到最后一个有打卡的日子之间，两端的空白不计
        int darkStartDoy = 0;
        int darkLen = 0;
        int darkRun = 0;
        int darkRunStart = 0;
        for (int d = firstSaturationDay; d <= saturationEnd; d++) {
            // Only gaps strictly inside the active span count, e.g. check-ins on days 10 and 20
            // alone give a 9-day gap from day 11 to 19.
            if (dailyTotals[d] == 0) {
                if (darkRun == 0) darkRunStart = d;
                darkRun++;
                if (darkRun > darkLen) {
                    darkLen = darkRun;
                    darkStartDoy = darkRunStart;
                }
            } else {
                darkRun = 0;
            }
        }
        String darkKpi;
        if (darkLen == 0) {
            darkKpi = "今年每天都在坚持 \uD83D\uDC4F";
        } else {
            darkKpi = new StringBuilder().append("连续 ").append(darkLen).append(" 天无打卡").append("（")
                    .append(formatDayOfYear(darkStartDoy, "M月d日")).append(" ~ ")
                    .append(formatDayOfYear(darkStartDoy + darkLen - 1, "M月d日"))
                    .append("）").toString();
        }
        cards.add(new KeyValuePair("\uD83C\uDF11 年度至暗时刻", darkKpi));

        // 年度计划总量：有打卡的习惯按重复类型分别计数
        int weeklyCount = 0;
        int monthlyCount = 0;
        int frequencyCount = 0;
        for (HabitV2Bean h : habits) {
            Integer completedCount = totalCompletedCounts.get(h.getId());
            if (completedCount == null || completedCount <= 0) continue;
            // Counts active habits by tempType 1, 2 or 3; habits of any other type are left out of
            // every count.
            if (h.getTempType() == 1) weeklyCount++;
            else if (h.getTempType() == 2) monthlyCount++;
            else if (h.getTempType() == 3) frequencyCount++;
        }
        String planKpi;
        if (weeklyCount == 0 && monthlyCount == 0 && frequencyCount == 0) {
            planKpi = "今年还未安排任何习惯";
        } else {
            List<String> parts = new ArrayList<>();
            if (weeklyCount > 0) parts.add(weeklyCount + " 个周重复习惯");
            if (monthlyCount > 0) parts.add(monthlyCount + " 个月重复习惯");
            if (frequencyCount > 0) parts.add(frequencyCount + " 个频率型习惯");
            planKpi = "全年共安排了 " + TextUtils.join(" · ", parts);
        }
        cards.add(new KeyValuePair("\uD83D\uDCCA 年度计划总量", planKpi));

        anchorAdapter.setList(cards);
        anchorTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Sums months 1..12, skipping unused slot 0; a null id or a habit without counts gives 0.
     */
    public static int sumMonthlyCounts(String habitId, Map<String, int[]> countsById) {
        int[] counts = habitId == null ? null : countsById.get(habitId);
        if (counts == null) return 0;
        int sum = 0;
        for (int m = 1; m <= 12; m++) sum += counts[m];
        return sum;
    }

    /**
     * Parses the first two characters, which is the day in "dd HH:mm:ss" strings; null, short or
     * non-numeric input returns -1, which callers reject as outside 1..31.
     */
    public static int parseHour(String dateStr) {
        if (dateStr == null || dateStr.length() < 2) return -1;
        try {
            return Integer.parseInt(dateStr.substring(0, 2));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Month number 1..12 for the current year; every other year is treated as complete with 12.
     */
    public final int getMonthsElapsed() {
        Calendar c = Calendar.getInstance();
        return year == c.get(Calendar.YEAR) ? c.get(Calendar.MONTH) + 1 : 12;
    }

    public final int resolveColor(int resId) {
        return androidx.core.content.ContextCompat.getColor(requireContext(), resId);
    }

    /**
     * Truncates instead of rounding, e.g. 10dp at density 2.75 gives 27 pixels.
     */
    public final int dpToPx(int dp) {
        float density = requireContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public static String weekdayName(int dayOfWeek) {
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // Index 0 is Monday, matching the (DAY_OF_WEEK + 5) % 7 mapping; out-of-range input
        // returns an empty string.
        return (dayOfWeek < 0 || dayOfWeek >= 7) ? "" : names[dayOfWeek];
    }

    public final String formatDayOfYear(int dayOfYear, String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, Calendar.JANUARY, 1);
        // Moves from January 1 of the reflected year, so the day of year maps to a date, e.g. day
        // 60 is March 1 in a non-leap year.
        cal.add(Calendar.DAY_OF_YEAR, dayOfYear - 1);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(cal.getTime());
    }

    /**
     * Sample habits whose ids match the cases in loadReflection's generator.
     */
    public static ArrayList<HabitV2Bean> getDemoHabits() {
        ArrayList<HabitV2Bean> list = new ArrayList<>();
        list.add(new HabitV2Bean("test-early", "早起", "", 0, 1, 1, "一,二,三,四,五,六,日", 0, "#4e79a7", 0));
        list.add(new HabitV2Bean("test-read", "阅读", "", 0, 1, 1, "一,三,五", 1, "#f28e2b", 0));
        list.add(new HabitV2Bean("test-gym", "健身", "", 1, 1, 1, "二,四,六", 2, "#59a14f", 0));
        list.add(new HabitV2Bean("test-meditate", "冥想", "", 0, 1, 3, "3", 3, "#b07aa1", 0));
        list.add(new HabitV2Bean("test-words", "背单词", "", 0, 1, 0, "", 4, "#e15759", 0));
        list.add(new HabitV2Bean("test-milktea", "奶茶", "", 0, 1, 1, "六,日", 5, "#edc948", 0));
        return list;
    }

    /**
     * Produces "dd HH:mm:ss" with zero-padded fields, e.g. (5, 8, 0) gives "05 08:00:00", the
     * layout that parseHour and the time substring rely on.
     */
    public static String formatTimeString(int day, int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d %02d:%02d:00", day, hour, minute);
    }
}
