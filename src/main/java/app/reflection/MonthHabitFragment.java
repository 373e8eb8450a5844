/*
 * Builds a month-in-review screen of habit statistics from a list of habits and their per-month
 * check-in records. The data comes from a cloud repository for members and is generated locally
 * for everyone else. onViewCreated resolves the year and month, binds the views and calls
 * loadHabits, whose local path ends in bindMonthData. bindMonthData copies the habits, records and
 * per-habit rate items into fields and then fills each section in turn: summary numbers, rate
 * bars, a days-count chart, streaks, habit pairs, this-month versus last-month bars, a calendar
 * grid, frequency lists and an hour scatter. setPlanMode, setLimitToToday and the streak renderers
 * later redraw single sections from those cached fields, so they depend on bindMonthData having
 * run. An EventBus event clears the streak selection and reloads everything.
 */
package app.reflection;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import app.disposal.HabitUtils;
import app.sync.CloudRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.activity.SortComparator2;
import com.quasavik.mylibrary.bean.BlankBean;
import com.quasavik.mylibrary.bean.HabitDayBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NamedCount;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.pop.FieldExtractor;
import com.quasavik.mylibrary.pop.SortComparator;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.HabitBundle;
import com.quasavik.mylibrary.utils.HabitCount;
import com.quasavik.mylibrary.utils.HabitGroup;
import com.quasavik.mylibrary.utils.HabitProgress;
import com.quasavik.mylibrary.utils.HabitProgress2;
import com.quasavik.mylibrary.utils.HabitRecord;
import com.quasavik.mylibrary.utils.HabitTouchPoint;
import com.quasavik.mylibrary.widget.HabitDaysCountChartView;
import com.quasavik.mylibrary.widget.HabitHourScatterView;
import com.quasavik.mylibrary.widget.HabitStreakTimelineView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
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

import org.greenrobot.eventbus.ThreadMode;

import text.HabitCountCallback;

/**
 * View fields stay null until onViewCreated assigns them, so none of the render methods below may
 * run before the view exists. The data fields start empty and are replaced on each bindMonthData
 * call.
 */
public class MonthHabitFragment extends Fragment {

    public TextView sumHabitsText;
    public TextView sumPlanRateText;
    public TextView sumChecksText;
    public LinearLayout ratesLayout;
    public TextView ratesEmptyText;
    public TextView ratesPlanText;
    public TextView ratesTotalText;
    /**
     * When true, renderRateBars shows each habit's touchY with green, yellow or red colouring and
     * labels habits of temp type 0 as having no plan. When false it shows touchX in a single
     * colour.
     */
    public boolean planMode = true;
    /**
     * Per-habit stats from the last bindMonthData call, kept so that setPlanMode can redraw the
     * bars without rebuilding the stats.
     */
    public ArrayList<HabitTouchPoint> rateItems = new ArrayList<>();

    public HabitDaysCountChartView daysCountChart;
    public TextView daysCountEmptyText;

    /**
     * When true, renderDecayBars caps this month's counted days by HabitUtils.daysInMonth and
     * counts the same number of leading days of the previous month, so both bars cover equally
     * long spans.
     */
    public boolean limitToToday = true;
    public TextView decayCurrentText;
    public TextView decayTotalText;
    public LinearLayout decayLayout;
    public TextView decayEmptyText;

    public View testTipLayout;

    public HorizontalScrollView streakChipsScroll;
    public LinearLayout streakChipsLayout;
    public HabitStreakTimelineView streakTimelineView;
    public TextView streakCurrentText;
    public TextView streakHighFreqText;
    public TextView streakEmptyText;
    /**
     * Id of the habit picked from the streak chips, or null for the combined streak across planned
     * habits. It is reset to null when the id is missing from a freshly bound habit list and on
     * every BlankBean event.
     */
    public String selectedHabitId;
    
    public RecyclerView pairsRecycler;
    public ItemTypeAdapter pairsAdapter;
    public TextView pairsEmptyText;

    public LinearLayout frequencyLayout;
    public TextView frequencyEmptyText;

    public HabitHourScatterView hourScatterView;
    public TextView hourScatterEmptyText;

    /**
     * Copies of the lists last passed to bindMonthData. Every later partial redraw reads these
     * rather than new data.
     */
    public ArrayList<HabitV2Bean> habits = new ArrayList<>();
    public ArrayList<HabitMonthBean> monthRecords = new ArrayList<>();
    /**
     * Set by updateTestTip: true for non-members. loadHabits uses it to choose between generated
     * data and the repository.
     */
    public boolean useTestData = false;

    /**
     * The month is 1-based (1 to 12). It is derived as Calendar.MONTH + 1, and the code subtracts
     * 1 again wherever it hands the month to Calendar.set.
     */
    public int year;
    public int month;

    public static final int defaultMode = 0;

    public NestedScrollView scrollView;

    public RecyclerView calendarRecycler;
    public RecyclerView frequencyRecycler;
    public ItemTypeAdapter calendarAdapter;
    public ItemTypeAdapter frequencyAdapter;
    public TextView calendarEmptyText;

    /**
     * Inflates with attachToRoot false, because the fragment framework adds the returned view to
     * the container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reflection_month_habit, container, false);
    }

    /**
     * Argument values that are absent or not positive fall back to the current year and month. For
     * example, with no arguments both fields stay 0 and become today's year and month, so the
     * later date maths never sees month 0. updateTestTip must run before loadHabits because
     * loadHabits branches on the useTestData flag that updateTestTip sets.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            year = getArguments().getInt("year", 0);
            month = getArguments().getInt("month", 0);
        }
        if (year <= 0 || month <= 0) {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
        }

        sumHabitsText = view.findViewById(R.id.tv_sum_habits);
        sumPlanRateText = view.findViewById(R.id.tv_sum_plan_rate);
        sumChecksText = view.findViewById(R.id.tv_sum_checks);
        ratesLayout = view.findViewById(R.id.layout_rates);
        ratesEmptyText = view.findViewById(R.id.tv_rates_empty);
        ratesPlanText = view.findViewById(R.id.tv_rates_plan);
        ratesTotalText = view.findViewById(R.id.tv_rates_total);
        ratesPlanText.setOnClickListener(new HabitActionClickListener(this, 0));
        ratesTotalText.setOnClickListener(new HabitActionClickListener(this, 1));

        daysCountChart = view.findViewById(R.id.chart_days_count);
        daysCountEmptyText = view.findViewById(R.id.tv_days_count_empty);

        streakCurrentText = view.findViewById(R.id.tv_streak_current);
        streakHighFreqText = view.findViewById(R.id.tv_streak_highfreq);
        streakChipsScroll = view.findViewById(R.id.scroll_streak_chips);
        streakChipsLayout = view.findViewById(R.id.layout_streak_chips);
        streakTimelineView = view.findViewById(R.id.chart_streak);
        streakEmptyText = view.findViewById(R.id.tv_streak_empty);

        pairsRecycler = view.findViewById(R.id.rv_pairs);
        pairsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        pairsAdapter = new ItemTypeAdapter(9);
        pairsRecycler.setAdapter(pairsAdapter);
        pairsEmptyText = view.findViewById(R.id.tv_pairs_empty);

        decayLayout = view.findViewById(R.id.layout_decay);
        decayCurrentText = view.findViewById(R.id.tv_decay_current);
        decayTotalText = view.findViewById(R.id.tv_decay_total);
        decayEmptyText = view.findViewById(R.id.tv_decay_empty);
        decayCurrentText.setOnClickListener(new HabitActionClickListener(this, 2));
        decayTotalText.setOnClickListener(new HabitActionClickListener(this, 3));

        calendarRecycler = view.findViewById(R.id.rv_habit_calendar);
        frequencyRecycler = view.findViewById(R.id.rv_habit_frequency);
        calendarEmptyText = view.findViewById(R.id.tv_calendar_empty);

        // Seven columns give one column per weekday. This grid relies on bindMonthData padding the
        // first row with blank cells so that day 1 lands under its weekday.
        calendarRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        calendarAdapter = new ItemTypeAdapter(10);
        calendarRecycler.setAdapter(calendarAdapter);

        frequencyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        frequencyAdapter = new ItemTypeAdapter(11);
        frequencyRecycler.setAdapter(frequencyAdapter);

        frequencyLayout = view.findViewById(R.id.layout_freq);
        frequencyEmptyText = view.findViewById(R.id.tv_freq_empty);

        hourScatterView = view.findViewById(R.id.chart_hour_scatter);
        hourScatterEmptyText = view.findViewById(R.id.tv_hour_scatter_empty);
        testTipLayout = view.findViewById(R.id.layout_test_tip);
        scrollView = view.findViewById(R.id.scroll_view);

        updateTestTip();
        loadHabits();
    }

    /**
     * Members get real data, a hidden tip, no click listener on the tip and 18dp of bottom
     * padding. Non-members get test data, a visible clickable tip and 120dp of padding. This runs
     * at view creation and again on each BlankBean event, so a change in membership takes effect
     * on the next reload.
     */
    public final void updateTestTip() {
        boolean isMember = AppPreferences.isMember(requireContext());
        useTestData = !isMember;
        testTipLayout.setVisibility(isMember ? View.GONE : View.VISIBLE);
        testTipLayout.setOnClickListener(isMember ? null : new HabitActionClickListener(this, 4));
        scrollView.setPadding(0, 0, 0, dpToPx(isMember ? 18 : 120));
    }

    /**
     * Returns early when the fragment is not attached or has no context, since the paths below
     * need a context and bindMonthData needs the views. The test path builds six months of
     * synthetic records and binds them at once. The other path hands a TaggedCallback to the
     * repository's loadAllHabits and does not bind anything itself.
     */
    public final void loadHabits() {
        if (!isAdded() || getContext() == null) {
            return;
        }
        if (useTestData) {
            ArrayList<HabitV2Bean> testHabits = createTestHabits();
            ArrayList<HabitMonthBean> testMonthRecords = new ArrayList<>();
            ArrayList<HabitV2Bean> monthHabits = createTestHabits();
            int startMonth = month;
            int startYear = year;
            int endMonth = month;
            int endYear = year;

            // The window spans six consecutive months. It starts at the year and month that
            // HabitUtils.calcStartYearMonth returns for the displayed month and a length of 6, and
            // the loop at 232 advances from that start.
            int[] startYM = HabitUtils.calcStartYearMonth(endYear, endMonth, 6);
            startYear = startYM[0];
            startMonth = startYM[1];

            // clear() drops the current time of day, and starting on day 1 lets cal.add(MONTH, 1)
            // step exactly one calendar month per pass without any day-of-month clamping,
            // including across a year boundary.
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(startYear, startMonth - 1, 1);

            for (int i = 0; i < 6; i++) {
                int curYear = cal.get(Calendar.YEAR);
                int curMonth = cal.get(Calendar.MONTH) + 1;
                int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Only the month equal to the displayed month is capped, at the smaller of its
                // real length and HabitUtils.daysInMonth for it. Every earlier month in the window
                // generates all of its days.
                int limitDays = (curYear == endYear && curMonth == endMonth)
                        ? Math.min(daysInMonth, HabitUtils.daysInMonth(curYear, curMonth))
                        : daysInMonth;
                for (HabitV2Bean habit : monthHabits) {
                    String habitId = habit.getId();
                    ArrayList<String> dates = new ArrayList<>();
                    Calendar dayCal = Calendar.getInstance();
                    for (int d = 1; d <= limitDays; d++) {
                        dayCal.clear();
                        dayCal.set(curYear, curMonth - 1, d);
                        int weekday = dayCal.get(Calendar.DAY_OF_WEEK);
                        // Each test id follows a fixed rule of day and month, so the same month
                        // always yields the same data. For test-early in month 3, day 1 gives
                        // 1*7+3 = 10, which is divisible by 10 and skipped. Day 2 gives 17 and is
                        // kept at 06:52.
                        switch (habitId) {
                            case "test-early":
                                if ((d * 7 + curMonth) % 10 != 0) {
                                    dates.add(formatTimeString(d, 6, 50 + (d % 10)));
                                }
                                break;
                            case "test-read":
                                // Calendar.DAY_OF_WEEK values 2, 4 and 6 are Monday, Wednesday and
                                // Friday. About one day in five among those is then dropped by the
                                // (d + curMonth) % 5 test.
                                if (weekday == 2 || weekday == 4 || weekday == 6) {
                                    if ((d + curMonth) % 5 != 0) {
                                        dates.add(formatTimeString(d, 21, 30));
                                    }
                                }
                                break;
                            case "test-gym":
                                // Values 3, 5 and 7 are Tuesday, Thursday and Saturday. When (d +
                                // curMonth) % 4 == 0 a second entry at 21:00 is added; in month 3
                                // this happens on day 5, since 5+3 = 8. These days carry two
                                // check-ins and feed the two-check bucket of the frequency
                                // section.
                                if (weekday == 3 || weekday == 5 || weekday == 7) {
                                    if ((d * 3 + curMonth) % 10 < 7) {
                                        dates.add(formatTimeString(d, 19, 0));
                                        if ((d + curMonth) % 4 == 0) {
                                            dates.add(formatTimeString(d, 21, 0));
                                        }
                                    }
                                }
                                break;
                            case "test-meditate":
                                if ((d + curMonth) % 3 == 0) {
                                    dates.add(formatTimeString(d, 8, 0));
                                }
                                break;
                            case "test-words":
                                if ((d * 13 + curMonth) % 10 < 4) {
                                    dates.add(formatTimeString(d, 12, 30));
                                }
                                break;
                            case "test-milktea":
                                // In the displayed month test-milktea only gets days 1 and 2,
                                // while earlier months get roughly eight days in ten. Its count
                                // for the displayed month is therefore far below the earlier
                                // months.
                                if (curYear == endYear && curMonth == endMonth) {
                                    if (d <= 2) {
                                        dates.add(formatTimeString(d, 15, 0));
                                    }
                                } else if ((d * 5 + curMonth) % 10 < 8) {
                                    dates.add(formatTimeString(d, 15, 0));
                                }
                                break;
                        }
                    }
                    // Each habit receives one record per month, even when it has no dates, in
                    // which case the joined string is empty. Entries use the "DD HH:MM:SS" form
                    // produced by formatTimeString.
                    testMonthRecords.add(new HabitMonthBean(habit.getId(), curYear, curMonth, TextUtils.join(",", dates)));
                }
                cal.add(Calendar.MONTH, 1);
            }
            // testHabits and monthHabits are two separately built lists with the same content.
            // Only testHabits is handed on as the habit list.
            bindMonthData(testHabits, testMonthRecords);
            return;
        }
        // The repository comes from c_2.t for this context. Whatever the TaggedCallback does with
        // the loaded habits is not driven from this method.
        CloudRepository repo = com.bumptech.glide.c_2.t(getContext());
        repo.loadAllHabits(new TaggedCallback(this, repo, 16));
    }

    /**
     * The ids here must match the switch cases in loadHabits, otherwise the habit gets records
     * with no dates. The hex colour strings are what the calendar cells and the frequency list
     * subtitles receive through getColor.
     */
    public static ArrayList<HabitV2Bean> createTestHabits() {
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
     * Produces a fixed-width "DD HH:MM:00" entry: (5, 6, 55) gives "05 06:55:00". The calendar
     * matches the "DD " prefix and the hour scatter reads characters 0-2, 3-5 and 6-8, so changing
     * the width breaks both.
     */
    public static String formatTimeString(int day, int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d %02d:%02d:00", day, hour, minute);
    }

    /**
     * Does nothing unless the fragment is attached and has a view, because every section writes to
     * views. The local rateItems shadows the field of the same name and is copied into it at 329.
     * The sections are filled in a fixed order, and each one handles the empty-habit case by
     * showing its own empty message.
     */
    public final void bindMonthData(List<HabitV2Bean> newHabits, ArrayList<HabitMonthBean> records) {
        if (!isAdded() || getView() == null) {
            return;
        }
        this.habits = new ArrayList<>(newHabits);
        this.monthRecords = new ArrayList<>(records);

        boolean hasHabits = !newHabits.isEmpty();

        // The stats are only built when at least one habit exists. Otherwise an empty list keeps
        // the average at 0 and lets renderRateBars show its empty state.
        ArrayList<HabitTouchPoint> rateItems = hasHabits
                ? HabitUtils.buildHabitStats(year, month, newHabits, records)
                : new ArrayList<>();
        this.rateItems = rateItems;
        sumHabitsText.setText(String.valueOf(newHabits.size()));
        // The plan rate shown is the plain mean of touchY over all habits, rounded. For touchY
        // values of 80, 50 and 0, the total 130 divided by 3 gives 43.33, displayed as "43%".
        float totalRate = 0f;
        for (HabitTouchPoint point : rateItems) {
            totalRate += point.touchY;
        }
        float avgRate = rateItems.isEmpty() ? 0f : totalRate / rateItems.size();
        sumPlanRateText.setText(Math.round(avgRate) + "%");
        // The total check count adds, for every habit's day map, the value stored under each
        // formatted date of days 1 to HabitUtils.daysInMonth. Dates outside that range or from
        // other months add nothing.
        HashMap<String, HashMap<String, Integer>> checkMap = (HashMap) HabitUtils.buildHabitMonthMap(monthRecords);
        int checkDays = HabitUtils.daysInMonth(year, month);
        int checkTotal = 0;
        for (HashMap<String, Integer> dayMap : checkMap.values()) {
            for (int d = 1; d <= checkDays; d++) {
                checkTotal += dayMap.getOrDefault(HabitUtils.formatDate(year, month, d), 0);
            }
        }
        sumChecksText.setText(String.valueOf(checkTotal));

        renderRateBars(rateItems, hasHabits);

        // For each habit, count is the number of day-map entries whose date falls in the displayed
        // month, and total is the sum of their values. For example, {day 1: 2, day 3: 1} gives
        // count 2 and total 3.
        if (hasHabits) {
            ArrayList<HabitCount> counts = new ArrayList<>();
            if (!newHabits.isEmpty()) {
                HashMap<String, HashMap<String, Integer>> map = (HashMap) HabitUtils.buildHabitMonthMap(monthRecords);
                HashSet<String> validDates = new HashSet<>();
                int days = HabitUtils.daysInMonth(year, month);
                // A set of every valid date string of the month lets each map entry be classed
                // with one lookup, so entries from the other months of the six-month window are
                // ignored.
                for (int i = 1; i <= days; i++) {
                    validDates.add(HabitUtils.formatDate(year, month, i));
                }

                for (HabitV2Bean habit : newHabits) {
                    if (habit == null || habit.getId() == null) {
                        continue;
                    }
                    HashMap<String, Integer> dayMap = map.get(habit.getId());
                    int count = 0;
                    int total = 0;
                    if (dayMap != null) {
                        for (Map.Entry<String, Integer> entry : dayMap.entrySet()) {
                            if (validDates.contains(entry.getKey())) {
                                count++;
                                total += entry.getValue();
                            }
                        }
                    }
                    HabitCount item = new HabitCount();
                    item.habit = habit;
                    item.count = count;
                    item.total = total;
                    counts.add(item);
                }
            }

            // The chart only appears when some habit has a positive total. Otherwise setData(null)
            // clears any earlier chart before it is hidden.
            boolean hasData = false;
            for (HabitCount item : counts) {
                if (item.total > 0) {
                    hasData = true;
                    break;
                }
            }
            if (hasData) {
                daysCountEmptyText.setVisibility(View.GONE);
                daysCountChart.setVisibility(View.VISIBLE);
                daysCountChart.setData(counts);
            } else {
                showText(daysCountEmptyText, "本月暂无打卡数据");
                daysCountChart.setVisibility(View.GONE);
                daysCountChart.setData(null);
            }
        } else {
            showText(daysCountEmptyText, "暂无习惯数据");
            daysCountChart.setVisibility(View.GONE);
            daysCountChart.setData(null);
        }

        // Chips are removed first so that a rebind never stacks a second set.
        streakChipsLayout.removeAllViews();
        if (!hasHabits) {
            showText(streakEmptyText, "暂无习惯数据");
            streakCurrentText.setText("0");
            streakHighFreqText.setText("0");
            streakChipsScroll.setVisibility(View.GONE);
            streakTimelineView.setVisibility(View.GONE);
        } else {
            streakEmptyText.setVisibility(View.GONE);
            streakChipsScroll.setVisibility(View.VISIBLE);
            streakTimelineView.setVisibility(View.VISIBLE);
            // A selection that refers to a habit absent from the new list is dropped, which sends
            // the timeline back to the combined streak.
            if (selectedHabitId != null) {
                boolean exists = false;
                for (HabitV2Bean habit : habits) {
                    if (selectedHabitId.equals(habit.getId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    selectedHabitId = null;
                }
            }
            renderStreakChips();
            renderStreakTimeline();
        }

        if (!hasHabits) {
            showText(pairsEmptyText, "暂无习惯数据");
            pairsAdapter.setList(new ArrayList<>());
        } else {
            HashMap<String, HashMap<String, Integer>> map = (HashMap) HabitUtils.buildHabitMonthMap(monthRecords);
            // The prefix is built from the raw numbers, for example "2024-3-" for March 2024.
            // Day-map keys only count for this section when they start with exactly that text.
            String prefix = year + "-" + month + "-";

            ArrayList<HabitV2Bean> filtered = new ArrayList<>();
            HashMap<String, Integer> counts = new HashMap<>();
            HashMap<String, Set<String>> dates = new HashMap<>();
            for (HabitV2Bean habit : newHabits) {
                if (habit.getId() == null) continue;
                HashMap<String, Integer> dayMap = map.get(habit.getId());
                HashSet<String> set = new HashSet<>();
                int count = 0;
                if (dayMap != null) {
                    for (Map.Entry<String, Integer> entry : dayMap.entrySet()) {
                        if (entry.getKey().startsWith(prefix)) {
                            count += entry.getValue();
                            set.add(entry.getKey());
                        }
                    }
                }
                // Habits whose summed count is not positive are left out. This also guarantees
                // that every kept habit has at least one date, so the division at 485 never uses
                // an empty set.
                if (count <= 0) {
                    continue;
                }
                filtered.add(habit);
                counts.put(habit.getId(), count);
                dates.put(habit.getId(), set);
            }
            // Habits are ordered by SortComparator2 over the counts map, and the first five after
            // sorting become the anchors of the pair list.
            filtered.sort(new SortComparator2(3, counts));
            ArrayList<HabitBundle> items = new ArrayList<>();
            int limit = Math.min(5, filtered.size());
            for (int i = 0; i < limit; i++) {
                HabitV2Bean a = filtered.get(i);
                Set<String> aDates = dates.get(a.getId());
                HabitBundle bundle = new HabitBundle();
                bundle.items = new ArrayList<>();
                bundle.habit = a;
                int aCount = counts.get(a.getId());

                ArrayList<HabitProgress> list = new ArrayList<>();
                // Identity comparison is enough because a and b come from the same filtered list.
                // Partners are drawn from every filtered habit, not only the five anchors.
                for (HabitV2Bean b : filtered) {
                    if (b == a) continue;
                    Set<String> bDates = dates.get(b.getId());
                    int shared = 0;
                    for (String date : aDates) {
                        if (bDates.contains(date)) {
                            shared++;
                        }
                    }
                    HabitProgress p = new HabitProgress();
                    p.habit = b;
                    p.count = shared;
                    // The share is measured against the anchor's days. If the anchor has 10 dates
                    // and 4 of them also appear for b, the progress is 40, and the same pair seen
                    // from b's side can give a different value.
                    p.progress = shared * 100f / aDates.size();
                    list.add(p);
                }
                list.sort(new SortComparator(6));
                // After sorting with SortComparator(6), at most five partners are kept per anchor.
                for (int j = 0; j < Math.min(5, list.size()); j++) {
                    bundle.items.add(list.get(j));
                }
                items.add(bundle);
            }

            // With fewer than two anchors there is no pair to show, so an empty list replaces the
            // previous one.
            if (items.size() < 2) {
                showText(pairsEmptyText, "本月暂无足够的组合数据");
                pairsAdapter.setList(new ArrayList<>());
            } else {
                pairsEmptyText.setVisibility(View.GONE);
                pairsAdapter.setList(items);
            }
        }

        renderDecayBars(newHabits, hasHabits);

        if (!hasHabits) {
            showText(calendarEmptyText, "暂无习惯数据");
            calendarRecycler.setVisibility(View.GONE);
            frequencyRecycler.setVisibility(View.GONE);
            calendarAdapter.setList(new ArrayList<>());
            frequencyAdapter.setList(new ArrayList<>());
        } else {
            calendarEmptyText.setVisibility(View.GONE);
            calendarRecycler.setVisibility(View.VISIBLE);
            frequencyRecycler.setVisibility(View.VISIBLE);

            // Daily Calendar setup
            ArrayList<HabitDayBean> dayList = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, 1);
            int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Blank cells before the first day, for a week that starts on Monday
            int emptySlots = (firstDayOfWeek + 5) % 7; 
            for (int i = 0; i < emptySlots; i++) {
                dayList.add(new HabitDayBean("", new ArrayList<>()));
            }

            int maxDaysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            for (int d = 1; d <= maxDaysInMonth; d++) {
                cal.set(Calendar.DAY_OF_MONTH, d);
                String dateStr = sdf.format(cal.getTime());
                ArrayList<String> colors = new ArrayList<>();
                // Matches the day field written by formatTimeString, for example "07 " for day 7.
                // The trailing space keeps day 7 from matching entries such as "17 ...".
                String dPrefix = String.format(Locale.getDefault(), "%02d ", d);
                for (HabitV2Bean habit : newHabits) {
                    String hId = habit.getId();
                    if (hId == null) continue;
                    boolean found = false;
                    // Only records of the displayed year and month are searched. The found flag
                    // makes each habit add at most one colour to a day, even when it has several
                    // entries or several records for that day.
                    for (HabitMonthBean record : monthRecords) {
                        if (record.getYear() == year && record.getMonth() == month && hId.equals(record.getHabitId())) {
                            for (String dateItem : record.getDates()) {
                                if (dateItem.startsWith(dPrefix)) {
                                    colors.add(habit.getColor());
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (found) break;
                    }
                }
                dayList.add(new HabitDayBean(dateStr, colors));
            }
            calendarAdapter.setList(dayList);

            // Habit Frequency setup
            ArrayList<NamedCount> freqList = new ArrayList<>();
            // Unlike the days-count chart, this total counts every date entry in the month's
            // records, so two check-ins on one day count as 2. Habits with no entries are left
            // out.
            for (HabitV2Bean habit : newHabits) {
                int total = 0;
                for (HabitMonthBean record : monthRecords) {
                    if (record.getYear() == year && record.getMonth() == month && habit.getId() != null && habit.getId().equals(record.getHabitId())) {
                        total += record.getDates().size();
                    }
                }
                if (total > 0) {
                    NamedCount item = new NamedCount();
                    item.title = habit.getTitle();
                    item.subtitle = habit.getColor();
                    item.count = total;
                    freqList.add(item);
                }
            }
            // The list is sorted by count, highest first. Equal counts keep their habit-list order
            // because List.sort is stable.
            freqList.sort((a, b) -> Integer.compare(b.count, a.count));
            
            frequencyAdapter.setList(freqList);
        }

        frequencyLayout.removeAllViews();
        if (!hasHabits) {
            showText(frequencyEmptyText, "暂无习惯数据");
        } else {
            HashMap<String, HashMap<String, Integer>> map = (HashMap) HabitUtils.buildHabitMonthMap(monthRecords);
            // The window runs from day 1 of the month returned by calcStartYearMonth(year, month,
            // 6) to the last day of the displayed month, both converted with
            // HabitUtils.dateToMillis and compared inclusively.
            int months = 6;
            int[] startYM = HabitUtils.calcStartYearMonth(year, month, months);
            long startStamp = HabitUtils.dateToMillis(startYM[0], startYM[1], 1);
            long endStamp = HabitUtils.dateToMillis(year, month, HabitUtils.daysInMonth(year, month));

            ArrayList<HabitProgress2> progresses = new ArrayList<>();
            for (HabitV2Bean habit : newHabits) {
                HashMap<String, Integer> dayMap = map.get(habit.getId());
                int ones = 0;
                int twos = 0;
                int threes = 0;
                int fours = 0;
                int total = 0;
                if (dayMap != null) {
                    // Each day-map key is split on "-" into year, month and day numbers, so keys
                    // must have that three-part numeric form or Integer.parseInt throws.
                    for (Map.Entry<String, Integer> entry : dayMap.entrySet()) {
                        String[] parts = entry.getKey().split("-");
                        int y = Integer.parseInt(parts[0]);
                        int m = Integer.parseInt(parts[1]);
                        int d = Integer.parseInt(parts[2]);
                        long stamp = HabitUtils.dateToMillis(y, m, d);
                        if (stamp < startStamp || stamp > endStamp) {
                            continue;
                        }
                        // Each day in the window is put into one bucket by its check count: 1, 2,
                        // 3, or 4 and more. Days with a count of 0 or less enter no bucket but
                        // still add to total.
                        int count = entry.getValue();
                        total += count;
                        if (count == 1) {
                            ones++;
                        } else if (count == 2) {
                            twos++;
                        } else if (count == 3) {
                            threes++;
                        } else if (count >= 4) {
                            fours++;
                        }
                    }
                }
                // Example: 6 one-check days, 3 two-check days and 1 three-check day give 10 days
                // and a total of 15. That yields shares of 60, 30, 10 and 0 percent, an average of
                // 1.5 and a pointerId of 4 days with more than one check.
                int days = ones + twos + threes + fours;
                HabitProgress2 progress = new HabitProgress2();
                progress.habit = habit;
                progress.pointerId = twos + threes + fours;
                if (days > 0) {
                    progress.startX = ones * 100f / days;
                    progress.startY = twos * 100f / days;
                    progress.endX = threes * 100f / days;
                    progress.endY = fours * 100f / days;
                    progress.scale = total / (float) days;
                }
                progresses.add(progress);
            }
            // After sorting with SortComparator(5), only habits with at least one multi-check day
            // (pointerId > 0) are drawn. A list with none of them shows the no-match message.
            progresses.sort(new SortComparator(5));
            ArrayList<HabitProgress2> safe = new ArrayList<>();
            for (HabitProgress2 item : progresses) {
                if (item.pointerId > 0) {
                    safe.add(item);
                }
            }

            if (safe.isEmpty()) {
                showText(frequencyEmptyText, "暂无符合的数据");
            } else {
                frequencyEmptyText.setVisibility(View.GONE);
                // The colours are indexed in the same order as values, so the one-, two-, three-
                // and four-plus-check shares get colours 0 to 3 respectively.
                int[] colors = new int[]{resolveColor(R.color.color_blue_50),
                        resolveColor(R.color.color_blue_70),
                        resolveColor(R.color.color_blue),
                        resolveColor(R.color.color_yellow)};

                for (HabitProgress2 item : safe) {
                    float[] values = new float[]{item.startX, item.startY, item.endX, item.endY};
                    String name = item.habit.getTitle();
                    String avg = String.format(Locale.getDefault(), "%.1f次", item.scale);

                    LinearLayout row = new LinearLayout(requireContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(0, dpToPx(8), 0, dpToPx(8));

                TextView habitName = new TextView(requireContext());
                habitName.setText(name);
                habitName.setTextSize(16);
                habitName.setTextColor(resolveColor(R.color.color_title_2));
                    habitName.setSingleLine(true);
                    habitName.setEllipsize(android.text.TextUtils.TruncateAt.END);
                    row.addView(habitName, new LinearLayout.LayoutParams(dpToPx(72), LinearLayout.LayoutParams.WRAP_CONTENT));

                    LinearLayout track = new LinearLayout(requireContext());
                    track.setOrientation(LinearLayout.HORIZONTAL);
                    GradientDrawable trackBg = new GradientDrawable();
                    trackBg.setCornerRadius(dpToPx(5));
                    trackBg.setColor(resolveColor(R.color.color_bg_2));
                    track.setBackground(trackBg);
                    track.setClipToOutline(true);

                    // Each positive share becomes a layout weight inside the track, so the
                    // segments split the track in proportion. The 60/30/10/0 example draws three
                    // segments and skips the zero. When no share is positive, a single blank view
                    // keeps the track's space.
                    float total = 0f;
                    for (float v : values) {
                        total += Math.max(0f, v);
                    }
                    if (total <= 0f) {
                        View empty = new View(requireContext());
                        track.addView(empty, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                    } else {
                        for (int i = 0; i < values.length; i++) {
                            float weight = Math.max(0f, values[i]);
                            if (weight <= 0f) {
                                continue;
                            }
                            View part = new View(requireContext());
                            part.setBackgroundColor(colors[i]);
                            track.addView(part, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
                        }
                    }
                    // With width 0 and weight 1, the track takes whatever width is left between
                    // the fixed 72dp name and the 56dp average column.
                    LinearLayout.LayoutParams trackLp = new LinearLayout.LayoutParams(0, dpToPx(10), 1f);
                    trackLp.setMarginStart(dpToPx(10));
                    row.addView(track, trackLp);

                    TextView avgText = new TextView(requireContext());
                    avgText.setText(avg);
                    avgText.setTextSize(16);
                    avgText.setTextColor(resolveColor(R.color.color_title_3));
                    avgText.setGravity(Gravity.END);
                    LinearLayout.LayoutParams avgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    avgLp.setMarginStart(dpToPx(10));
                    avgLp.width = dpToPx(56);
                    row.addView(avgText, avgLp);

                    frequencyLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }

        // Every valid entry of the displayed month becomes an hour value: "05 06:55:00" gives
        // 55/60 + 6 = 6.917. Entries with a day outside 1 to days, an hour over 23, a minute over
        // 59 or text that cannot be parsed are skipped.
        if (hasHabits) {
            ArrayList<HabitGroup> groups = new ArrayList<>();
            if (!newHabits.isEmpty()) {
                HashMap hoursByHabit = new HashMap<>();
                if (monthRecords != null) {
                    int days = HabitUtils.daysInMonth(year, month);
                    for (HabitMonthBean record : monthRecords) {
                        if (record != null && record.getHabitId() != null && record.getYear() == year
                                && record.getMonth() == month) {
                            for (String date : record.getDates()) {
                                if (date != null && date.length() >= 8) {
                                    try {
                                        int day = Integer.parseInt(date.substring(0, 2).trim());
                                        int hour = Integer.parseInt(date.substring(3, 5));
                                        int minute = Integer.parseInt(date.substring(6, 8));
                                        if (day >= 1 && day <= days && hour >= 0 && hour <= 23
                                                && minute >= 0 && minute <= 59) {
                                            ((List) hoursByHabit.computeIfAbsent(record.getHabitId(), new FieldExtractor(9)))
                                                    .add(Float.valueOf(minute / 60f + hour));
                                        }
                                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                                        // malformed time entries are skipped
                                    }
                                }
                            }
                        }
                    }
                }
                // Every habit with an id gets a group, even one with no entries. This keeps habits
                // listed in the scatter while the has-data check below only looks for a non-empty
                // group.
                for (HabitV2Bean habit : newHabits) {
                    if (habit != null && habit.getId() != null) {
                        HabitGroup group = new HabitGroup();
                        group.entries = new ArrayList<>();
                        group.habit = habit;
                        List hours = (List) hoursByHabit.get(habit.getId());
                        if (hours != null) {
                            group.entries.addAll(hours);
                        }
                        groups.add(group);
                    }
                }
            }
            boolean hasScatter = false;
            for (HabitGroup group : groups) {
                if (!group.entries.isEmpty()) {
                    hasScatter = true;
                    break;
                }
            }
            if (hasScatter) {
                hourScatterEmptyText.setVisibility(View.GONE);
                hourScatterView.setVisibility(View.VISIBLE);
                hourScatterView.setData(groups);
            } else {
                showText(hourScatterEmptyText, "本月暂无打卡数据");
                hourScatterView.setVisibility(View.GONE);
                hourScatterView.setData(null);
            }
        } else {
            showText(hourScatterEmptyText, "暂无习惯数据");
            hourScatterView.setVisibility(View.GONE);
            hourScatterView.setData(null);
        }
    }

    /**
     * Rebuilds all rows from the given items. setPlanMode calls it on its own, so it reads only
     * its arguments, planMode and resources, not the month records.
     */
    public final void renderRateBars(List<HabitTouchPoint> items, boolean hasHabits) {
        ratesLayout.removeAllViews();
        if (!hasHabits) {
            showText(ratesEmptyText, "暂无习惯数据");
            return;
        }
        ratesEmptyText.setVisibility(View.GONE);

        for (HabitTouchPoint item : items) {
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_reflection_habit_bar_single, ratesLayout, false);
            TextView name = row.findViewById(R.id.tv_habit_name);
            View trackLayout = row.findViewById(R.id.layout_rate_track);
            View barFill = row.findViewById(R.id.view_rate_fill);
            View barRest = row.findViewById(R.id.view_rate_rest);
            TextView percent = row.findViewById(R.id.tv_habit_percent);

            name.setText(item.habit.getTitle());
            // INVISIBLE rather than GONE keeps the row's track space, so the text of plan-less
            // rows lines up with the other rows.
            if (planMode && item.habit.getTempType() == 0) {
                trackLayout.setVisibility(View.INVISIBLE);
                percent.setText("无计划");
                ratesLayout.addView(row);
                continue;
            }
            float value = planMode ? item.touchY : item.touchX;
            // The displayed value is clamped to 0 to 100 before rounding: 112.6 shows "100%" and
            // 72.4 shows "72%".
            percent.setText(Math.round(Math.max(0f, Math.min(100f, value))) + "%");

            int color;
            // In plan mode, 80 and above is green, 50 up to 80 is yellow and anything lower is
            // red. The total mode always uses the light blue.
            if (planMode) {
                if (value >= 80f) {
                    color = resolveColor(R.color.color_green);
                } else if (value >= 50f) {
                    color = resolveColor(R.color.color_yellow);
                } else {
                    color = resolveColor(R.color.color_red);
                }
            } else {
                color = resolveColor(R.color.color_blue_50);
            }

            float fillValue = Math.max(0f, Math.min(100f, value));
            GradientDrawable trackBg = new GradientDrawable();
            trackBg.setCornerRadius(dpToPx(3));
            trackBg.setColor(resolveColor(R.color.color_bg_2));
            trackLayout.setBackground(trackBg);
            trackLayout.setClipToOutline(true);

            GradientDrawable barBg = new GradientDrawable();
            barBg.setCornerRadius(dpToPx(3));
            barBg.setColor(color);
            barFill.setBackground(barBg);

            LinearLayout.LayoutParams fillLp = (LinearLayout.LayoutParams) barFill.getLayoutParams();
            // The fill and rest weights add up to 100, so a value of 72.4 fills 72.4% of the
            // track. The 0.001 floor keeps both weights positive at 0 and at 100.
            fillLp.weight = Math.max(fillValue, 0.001f);
            barFill.setLayoutParams(fillLp);

            LinearLayout.LayoutParams restLp = (LinearLayout.LayoutParams) barRest.getLayoutParams();
            restLp.weight = Math.max(100f - fillValue, 0.001f);
            barRest.setLayoutParams(restLp);

            ratesLayout.addView(row);
        }
    }

    /**
     * Ignores repeated calls with the current mode. The button at index 0 is styled as selected
     * exactly when planMode is true. The bars are redrawn from the cached rateItems, and the empty
     * state comes from the cached habits list.
     */
    public final void setPlanMode(boolean mode) {
        if (planMode == mode) {
            return;
        }
        planMode = mode;
        TextView[] items = new TextView[]{ratesPlanText, ratesTotalText};
        for (int i = 0; i < items.length; i++) {
            boolean selected = (i == 0) == planMode;
            items[i].setBackground(selected ? ContextCompat.getDrawable(requireContext(), R.drawable.bg_bg1_color_corner_3) : null);
            items[i].setTextColor(resolveColor(selected ? R.color.white : R.color.color_title_3));
        }
        renderRateBars(rateItems, !habits.isEmpty());
    }

    /**
     * Follows the same pattern as setPlanMode. Index 0 is selected when limitToToday is true, and
     * the decay bars are recomputed from the cached habits and monthRecords.
     */
    public final void setLimitToToday(boolean value) {
        if (limitToToday == value) {
            return;
        }
        limitToToday = value;
        TextView[] items = new TextView[]{decayCurrentText, decayTotalText};
        for (int i = 0; i < items.length; i++) {
            boolean selected = (i == 0) == limitToToday;
            items[i].setBackground(selected ? ContextCompat.getDrawable(requireContext(), R.drawable.bg_bg1_color_corner_3) : null);
            items[i].setTextColor(resolveColor(selected ? R.color.white : R.color.color_title_3));
        }
        renderDecayBars(habits, !habits.isEmpty());
    }

    /**
     * For each habit, the stored count of every day in the displayed month and in the month before
     * is summed, then shown as two bars scaled to the larger sum with the text "this/last". A
     * habit without a day map shows 0/0.
     */
    public final void renderDecayBars(List<HabitV2Bean> items, boolean hasHabits) {
        decayLayout.removeAllViews();
        if (!hasHabits) {
            showText(decayEmptyText, "暂无习惯数据");
            return;
        }
        decayEmptyText.setVisibility(View.GONE);

        boolean limited = limitToToday;
        HashMap<String, HashMap<String, Integer>> map = (HashMap) HabitUtils.buildHabitMonthMap(monthRecords);
        Calendar cal = Calendar.getInstance();
        // Setting day 1 before cal.add(MONTH, -1) means the step back never clamps a day of month,
        // and January correctly becomes December of the year before.
        cal.set(year, month - 1, 1);
        int thisDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.add(Calendar.MONTH, -1);
        int lastYear = cal.get(Calendar.YEAR);
        int lastMonth = cal.get(Calendar.MONTH) + 1;
        int lastDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // With limiting on, this month stops at HabitUtils.daysInMonth and the previous month is
        // cut to the same length. If thisDays comes to 10, for example, only days 1 to 10 of last
        // month are counted, even when last month has 31 days.
        if (limited) {
            thisDays = Math.min(HabitUtils.daysInMonth(year, month), thisDays);
        }
        if (limited) {
            // compare the same number of days in the previous month
            lastDays = Math.min(thisDays, lastDays);
        }
        ArrayList<HabitRecord> list = new ArrayList<>();
        for (HabitV2Bean habit : items) {
            HashMap<String, Integer> dayMap = map.get(habit.getId());
            int thisCount = 0;
            int lastCount = 0;
            if (dayMap != null) {
                for (int d = 1; d <= thisDays; d++) {
                    thisCount += dayMap.getOrDefault(HabitUtils.formatDate(year, month, d), 0);
                }
                for (int d = 1; d <= lastDays; d++) {
                    lastCount += dayMap.getOrDefault(HabitUtils.formatDate(lastYear, lastMonth, d), 0);
                }
            }
            HabitRecord record = new HabitRecord();
            record.habit = habit;
            record.index = thisCount;
            record.count = lastCount;
            list.add(record);
        }
        for (HabitRecord info : list) {
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_reflection_habit_bar_count, decayLayout, false);

            TextView name = row.findViewById(R.id.tv_habit_name);
            RoundedCornerFrameLayout thisBar = row.findViewById(R.id.rcf_this);
            View thisRest = row.findViewById(R.id.view_this_rest);

            RoundedCornerFrameLayout lastBar = row.findViewById(R.id.rcf_last);
            View lastRest = row.findViewById(R.id.view_last_rest);
            TextView barText = row.findViewById(R.id.tv_habit_count);

            name.setText(info.habit.getTitle());
            barText.setText(info.index + "/" + info.count);

            // Both bars share the larger of the two counts as their full scale, so the longer bar
            // fills its track and the other bar is proportional.
            int maxValue = Math.max(info.index, info.count);
            setBarWeights(thisBar, thisRest, info.index, maxValue);
            setBarWeights(lastBar, lastRest, info.count, maxValue);

            decayLayout.addView(row);
        }
    }

    /**
     * Splits a row between bar and rest by weight. With value 3 and maxValue 6, the bar gets 3 and
     * the rest 3, which is half full. When maxValue is 0, the bar gets 0 and the rest 1, leaving
     * the track empty instead of dividing by zero.
     */
    public static void setBarWeights(RoundedCornerFrameLayout bar, View rest, int value, int maxValue) {
        LinearLayout.LayoutParams barLp = (LinearLayout.LayoutParams) bar.getLayoutParams();
        barLp.weight = maxValue > 0 ? value : 0f;
        bar.setLayoutParams(barLp);

        LinearLayout.LayoutParams restLp = (LinearLayout.LayoutParams) rest.getLayoutParams();
        restLp.weight = maxValue > 0 ? (maxValue - value) : 1f;
        rest.setLayoutParams(restLp);
    }

    /**
     * The current and longest streak values come either from HabitUtils.buildHabitStreaks for the
     * selected habit or from a combined streak computed here. The method then hands every habit's
     * completed-day ranges and check-in days to the timeline view and asks it to redraw.
     */
    public final void renderStreakTimeline() {
        HabitV2Bean selected = null;
        if (selectedHabitId != null) {
            for (HabitV2Bean item : habits) {
                if (selectedHabitId.equals(item.getId())) {
                    selected = item;
                    break;
                }
            }
        }
        HabitCountCallback info;
        if (selected == null) {
            // streak of days on which every planned habit was done
            info = new HabitCountCallback();
            info.counts = new int[0];
            info.totals = new int[0];
            if (habits != null && !habits.isEmpty()) {
                HashMap<String, HashMap<String, Integer>> map = (HashMap) HabitUtils.buildHabitMonthMap(monthRecords);
                ArrayList<boolean[]> flagsList = new ArrayList<>();
                for (HabitV2Bean habit : habits) {
                    if (habit != null && habit.getId() != null) {
                        int tempType = habit.getTempType();
                        if (tempType >= 1 && tempType <= 3 && (tempType == 3
                                || habit.getTempValue() != null && !habit.getTempValue().trim().isEmpty())) {
                            flagsList.add(HabitUtils.buildCompletionFlags(habit, map.get(habit.getId()), year, month));
                        }
                    }
                }
                if (!flagsList.isEmpty()) {
                    // The combined loop takes its length from the first flag array and indexes
                    // every array with it, so HabitUtils.buildCompletionFlags must return arrays
                    // of equal length for one month. Only the last daysInMonth positions, which
                    // cover the displayed month, are scanned.
                    int length = flagsList.get(0).length;
                    int streak = 0;
                    for (int day = length - HabitUtils.daysInMonth(year, month); day < length; day++) {
                        boolean allDone = true;
                        for (boolean[] flags : flagsList) {
                            if (!flags[day]) {
                                allDone = false;
                                break;
                            }
                        }
                        // A day counts only if every eligible habit is done on it. For days marked
                        // T, T, F, T, T, T the longest is 3, and current is 3 because current is
                        // the run still open at the month's last day.
                        streak = allDone ? streak + 1 : 0;
                        info.longest = Math.max(info.longest, streak);
                    }
                    info.current = streak;
                }
            }
        } else {
            info = HabitUtils.buildHabitStreaks(selected, monthRecords, year, month);
        }
        streakCurrentText.setText(String.valueOf(info.current));
        streakHighFreqText.setText(String.valueOf(info.longest));

        // rangeMap holds each habit's completed-day runs as [first, last] day pairs. day_map holds
        // the 1-based days on which buildHabitStreaks reports a positive total.
        HashMap<String, ArrayList<int[]>> rangeMap = new HashMap<>();
        HashMap<String, ArrayList<Integer>> day_map = new HashMap<>();
        for (HabitV2Bean habit : habits) {
            if (habit.getId() == null) {
                continue;
            }
            ArrayList<int[]> ranges = new ArrayList<>();
            if (habit.getId() != null) {
                HashMap<String, Integer> dayMap = (HashMap<String, Integer>) HabitUtils.buildHabitMonthMap(monthRecords).get(habit.getId());
                int monthDays = HabitUtils.daysInMonth(year, month);
                boolean[] flags = HabitUtils.buildCompletionFlags(habit, dayMap, year, month);
                // The flag array can start before the month, so the offset skips its leading part
                // and flags[offset + d - 1] is day d.
                int offset = flags.length - monthDays;
                int start = -1;
                // Runs are closed on the first unfinished day or at month end. Completed days 3,
                // 4, 5 and 9 of a 30-day month give [3, 5] and [9, 9]. start is -1 while no run is
                // open, and a real day is at least 1, so start > 0 tests for an open run.
                for (int d = 1; d <= monthDays; d++) {
                    if (flags[offset + d - 1]) {
                        if (start < 0) {
                            start = d;
                        }
                    } else if (start > 0) {
                        ranges.add(new int[]{start, d - 1});
                        start = -1;
                    }
                }
                if (start > 0) {
                    ranges.add(new int[]{start, monthDays});
                }
            }
            rangeMap.put(habit.getId(), ranges);

            HabitCountCallback sub = HabitUtils.buildHabitStreaks(habit, monthRecords, year, month);
            ArrayList<Integer> days = new ArrayList<>();
            int[] dayCounts = (int[]) sub.totals;
            for (int i = 0; i < dayCounts.length; i++) {
                if (dayCounts[i] > 0) {
                    days.add(i + 1);
                }
            }
            day_map.put(habit.getId(), days);
        }

        // The view highlights today's day only when the displayed month is the current one;
        // otherwise 0 is passed. dayCount is at least 1, so the view never gets a zero day count.
        int days = HabitUtils.daysInMonth(year, month);
        Calendar today = Calendar.getInstance();
        int highlight = 0;
        if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1) {
            highlight = today.get(Calendar.DAY_OF_MONTH);
        }
        HabitStreakTimelineView timeline = streakTimelineView;
        timeline.dayCount = Math.max(1, days);
        timeline.currentDay = highlight;
        ArrayList<HabitV2Bean> timelineHabits = habits;
        if (timelineHabits == null) {
            timelineHabits = new ArrayList<>();
        }
        timeline.habits = timelineHabits;
        timeline.ranges = rangeMap;
        timeline.checkDays = day_map;
        timeline.selectedId = selectedHabitId;
        // The timeline fields are assigned directly, so both requestLayout and invalidate are
        // needed to make the view measure and draw the new data.
        timeline.requestLayout();
        timeline.invalidate();
    }

    /**
     * Builds one chip per cached habit. The chip whose id equals selectedHabitId is drawn in blue
     * with white text, and the rest are drawn in the neutral background. Habits with a null id are
     * never shown as selected.
     */
    public final void renderStreakChips() {
        streakChipsLayout.removeAllViews();
        for (HabitV2Bean habit : habits) {
            TextView chip = new TextView(requireContext());
            chip.setText(habit.getTitle());
            chip.setTextSize(14);
            chip.setSingleLine(true);
            chip.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
            boolean selected = habit.getId() != null && habit.getId().equals(selectedHabitId);

            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dpToPx(14));
            if (selected) {
                bg.setColor(resolveColor(R.color.color_blue));
                chip.setTextColor(Color.WHITE);
            } else {
                bg.setColor(resolveColor(R.color.color_bg_2));
                chip.setTextColor(resolveColor(R.color.color_title_3));
            }
            chip.setBackground(bg);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dpToPx(8));
            streakChipsLayout.addView(chip, lp);

            // The click handler receives both this fragment and the chip's habit.
            chip.setOnClickListener(new DispatchingClickListener(this, habit, 27));
        }
    }

    /**
     * Used by every section for its empty message, so showing that message always also makes the
     * text visible again after an earlier hide.
     */
    public static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public final int resolveColor(int resId) {
        return ContextCompat.getColor(requireContext(), resId);
    }

    /**
     * Converts by screen density and truncates toward zero. At density 2.75, 18dp gives 49.5 and
     * becomes 49 px.
     */
    public final int dpToPx(int dp) {
        float density = requireContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Registration lasts from onCreate to onDestroy, which is longer than the view's lifetime.
     * This is why the event handler checks for a view before touching it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The isRegistered check avoids calling unregister on a subscriber that is not registered.
     */
    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes views. Each BlankBean event re-reads membership,
     * drops the chip selection and reloads, so the screen may switch between generated and
     * repository data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlankBean event) {
        if (!isAdded() || getView() == null) {
            return;
        }
        updateTestTip();
        selectedHabitId = null;
        loadHabits();
    }
}
