/*
 * Shows one month as a seven-column grid of day cells, with a second list wired to a role-task
 * adapter, built from week entries for the displayed year and month. onCreate checks the layout,
 * sets calendar to day 1 of the current month (or of the month named by the year and month
 * extras), wires adapters and throttled click handlers, registers with EventBus and calls reload.
 * reload empties weekBeans and asks the week store for that month. buildMonth turns weekBeans into
 * one cell per day, filtered by roleFilter and nameFilter, with each day's tasks ordered by their
 * earliest hour. Refresh and import events call reload again while the activity is registered, and
 * onDestroy unregisters and clears binding.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StockQuote;
import app.adapter.HomeMultiTypeAdapter;
import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.SelectionGroup2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.localdata.LocalDataUtils;
import model.RefreshEvent;
import app.net.AppUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class CalendarMonthLandscapeActivity extends AppCompatActivity {

    public androidx.appcompat.widget.FiveViewBinding binding;
    /**
     * Shared by reload, buildMonth, getRoleColor and getTaskNamesForRole; being final, reload
     * empties it in place rather than replacing it.
     */
    public final ArrayList<CalendarWeekBean> weekBeans = new ArrayList<>();
    public List<CalendarRoleBean> roleBeans = new ArrayList<>();
    /**
     * Kept on day 1 of the shown month, so DAY_OF_WEEK in buildMonth is the weekday the month
     * starts on.
     */
    public Calendar calendar;
    public MultiTypeCalendarAdapter monthAdapter;
    public RoleStore calendarRepository;
    public HomeMultiTypeAdapter roleTaskAdapter;
    /**
     * When non-null, buildMonth keeps only entries whose role equals this value; null lets every
     * role through.
     */
    public String roleFilter;
    /**
     * When non-null, buildMonth keeps only entries with exactly this name; null lets every name
     * through.
     */
    public String nameFilter;
    public WeekStore remoteRepository;

    public static final int DEFAULT_ZERO = 0;

    /**
     * Returns the first matching role's color from roleBeans, even if that color is empty.
     * Otherwise it returns the color of the first week entry with that role and a non-empty color,
     * and failing both, or for a null role, an empty string.
     */
    public final String getRoleColor(String role) {
        if (role != null) {
            // A color set on the role itself wins over one stored on a week entry
            for (CalendarRoleBean roleBean : roleBeans) {
                if (role.equals(roleBean.getName()))
                    return roleBean.getColor();
            }

            for (CalendarWeekBean weekBean : weekBeans) {
                if (role.equals(weekBean.getRole()) && !TextUtils.isEmpty(weekBean.getColor()))
                    return weekBean.getColor();
            }
        }
        return "";
    }


    public final void reload() {
        // Emptied before the request so entries from the previously shown month cannot mix with
        // the new ones.
        weekBeans.clear();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January's 0 becomes 1 here.
        int month = calendar.get(Calendar.MONTH) + 1;
        remoteRepository.getWeeksByYearMonth(year, month, new CallbackDispatcher7(this, 24));
    }

    /**
     * Collects the distinct names of entries with this role in first-seen order, which
     * LinkedHashSet keeps, and skips entries named the same as the role. A null role throws
     * NullPointerException because equals is called on it.
     */
    public final ArrayList<String> getTaskNamesForRole(String role) {
        Set<String> names = new LinkedHashSet<>();
        for (CalendarWeekBean weekBean : weekBeans) {
            if (role.equals(weekBean.getRole()) && !role.equals(weekBean.getName())) {
                names.add(weekBean.getName());
            }
        }
        return new ArrayList<>(names);
    }

    /**
     * Returns early before onCreate has built the binding or after onDestroy has cleared it.
     * Otherwise it emits leading blank cells (day 0) up to the first weekday, then one cell per
     * day holding its matching entries.
     */
    public final void buildMonth() {
        if (binding == null || calendar == null) return;

        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Offset of the first day in a week that starts on Monday
        int firstDow = (firstDayOfWeek + 5) % 7;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Worked case: a 31-day month starting on Saturday has DAY_OF_WEEK 7, so offset (7+5)%7 =
        // 5, giving 36 cells and ceil(36/7) = 6 rows; a Sunday start gives offset 6.
        int totalCells = firstDow + daysInMonth;
        int rows = (int) Math.ceil(totalCells / 7.0);

        int recyclerHeight = ((RecyclerView) binding.e).getHeight();
        // Splits the grid height evenly among the rows, e.g. 600 px over 6 rows gives 100. Before
        // the grid has been laid out its height is 0, so 0 is stored.
        monthAdapter.selectedValue = recyclerHeight > 0 ? recyclerHeight / Math.max(rows, 1) : 0;

        Calendar today = Calendar.getInstance();
        DateFormat sdf_y_m_d = new SimpleDateFormat("yyyy-MM-dd");
        // Today is matched as a yyyy-MM-dd string, so the time of day plays no part in marking the
        // current day.
        String todayStr = sdf_y_m_d.format(today.getTime());

        ArrayList<SelectionGroup2> monthDays = new ArrayList<>();

        // Empty cells before the first day of the month
        for (int i = 0; i < firstDow; i++) monthDays.add(new SelectionGroup2(0));

        for (int day = 1; day <= daysInMonth; day++) {
            SelectionGroup2 bean = new SelectionGroup2(day);
            // Cloned so the shared calendar stays on day 1. The time is zeroed to midnight to line
            // up with the midnight start dates parsed below.
            Calendar dayDate = (Calendar) calendar.clone();
            dayDate.set(Calendar.DAY_OF_MONTH, day);
            dayDate.set(Calendar.HOUR_OF_DAY, 0);
            dayDate.set(Calendar.MINUTE, 0);
            dayDate.set(Calendar.SECOND, 0);
            dayDate.set(Calendar.MILLISECOND, 0);
            String dayStr = sdf_y_m_d.format(dayDate.getTime());
            bean.selected = dayStr.equals(todayStr);

            ArrayList<StockQuote> chartBeans = new ArrayList<>();

            for (CalendarWeekBean w : weekBeans) {
                if (roleFilter != null && !roleFilter.equals(w.getRole())) continue;
                if (nameFilter != null && !nameFilter.equals(w.getName())) continue;
                String dateStr = w.getDate();
                Calendar startDate = null;
                if (!TextUtils.isEmpty(dateStr)) {
                    try {
                        // An empty or unparseable date leaves startDate null, and the entry is
                        // then skipped for every day.
                        Calendar parsedDate = Calendar.getInstance();
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        parsedDate.setTime(fmt.parse(dateStr));
                        startDate = parsedDate;
                    } catch (Exception ignored) {
                    }
                }
                if (startDate == null) continue;

                // minHour ends as the smallest hour position among this entry's positions that
                // fall on the day; exists records whether any did.
                double minHour = Double.MAX_VALUE;
                boolean exists = false;
                for (CalendarWeekBean.PositionBean pos : w.getPositions()) {
                    long diffMs = dayDate.getTimeInMillis() - startDate.getTimeInMillis();
                    // Rounding the millisecond gap to whole days absorbs a one-hour
                    // daylight-saving shift: 23 hours is about 0.96 days, which rounds to 1.
                    int diffDays = (int) Math.round(diffMs / (1000.0 * 60 * 60 * 24));

                    // A position's week value is a day offset from the entry's start date
                    if (diffDays == pos.getWeek()) {
                        minHour = Math.min(minHour, pos.getHourPosition());
                        exists = true;
                    }
                }
                // One item per matching entry: its name, the role color stored in the code field,
                // and the earliest hour stored in price, which the sort uses.
                if (exists) {
                    String name = w.getName();
                    String color = getRoleColor(w.getRole());
                    StockQuote chartBean = new StockQuote();
                    chartBean.name = name;
                    chartBean.code = color;
                    chartBean.price = minHour;
                    chartBeans.add(chartBean);
                }
            }

            // Within a day, earlier hour positions come first; entries with equal hours keep their
            // weekBeans order, because List.sort is stable.
            chartBeans.sort(Comparator.comparingDouble(chartBean -> chartBean.price));
            bean.items.addAll(chartBeans);
            monthDays.add(bean);
        }

        // Replaces the grid data with the whole list: the blank cells, then days 1 to daysInMonth.
        monthAdapter.setNewInstance(monthDays);
    }

    /**
     * Returns early when binding is null. The label omits the year when the shown month falls in
     * the current year and includes it otherwise.
     */
    public final void updateMonthTitle() {
        if (binding == null) return;

        TextView title = (TextView) binding.g;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        String label;
        if (year == currentYear) {
            label = (month + "月");
        } else {
            label = year + "年" + month + "月";
        }
        title.setText(label);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncRequest event) {
        // Delivered on the main thread; any action other than "refresh" is ignored, and a null
        // action throws NullPointerException on equals.
        if (event.action.equals("refresh")) reload();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Same as above, but keyed on the "refresh_import" method value.
        if (event.method.equals("refresh_import")) reload();
    }


    /**
     * missingId is advanced before each lookup, so when a view is absent control falls out of the
     * nested ifs to the exception naming that view. Only when all five views are found does setup
     * run and the method return.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_calendar_month_landscape, null, false);
        int missingId = R.id.iv_back;
        ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
        if (backView != null) {
            missingId = R.id.ll_month;
            LinearLayout monthLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_month);
            if (monthLayout != null) {
                missingId = R.id.rv_month;
                RecyclerView monthRecycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_month);
                if (monthRecycler != null) {
                    missingId = R.id.rv_role_task;
                    RecyclerView roleTaskRecycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_role_task);
                    if (roleTaskRecycler != null) {
                        missingId = R.id.tv_month;
                        TextView monthText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_month);
                        if (monthText != null) {
                            LinearLayout rootLayout = (LinearLayout) view;
                            binding = new androidx.appcompat.widget.FiveViewBinding(rootLayout, backView, monthLayout,
                                    monthRecycler, roleTaskRecycler, monthText, 6);
                            setContentView(binding.getRoot());

                            calendar = Calendar.getInstance();
                            // Moved to day 1 before year and month change, so a day such as 31
                            // cannot roll the lenient Calendar into the following month when the
                            // target month is shorter.
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            // Both extras must be present, or the current month is shown; the
                            // month extra is 1-based and is converted to Calendar's 0-based MONTH.
                            if (getIntent().hasExtra("year") && getIntent().hasExtra("month")) {
                                int year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
                                calendar.set(Calendar.YEAR, year);
                                int month = getIntent().getIntExtra("month", 1) - 1;
                                calendar.set(Calendar.MONTH, month);
                            }
                            calendarRepository = AppDataUtils.getRoleStore(getApplicationContext());
                            remoteRepository = LocalDataUtils.getWeekStore(getApplicationContext(), false);

                            // Guarded because EventBus throws if the same subscriber is registered
                            // twice.
                            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

                            roleTaskAdapter = new HomeMultiTypeAdapter(0);
                            ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(this));
                            ((RecyclerView) binding.f).setAdapter(roleTaskAdapter);

                            // The grid uses seven columns, one per weekday, matching the
                            // Monday-first offset computed in buildMonth.
                            monthAdapter = new MultiTypeCalendarAdapter(2);
                            ((RecyclerView) binding.e).setLayoutManager(new GridLayoutManager(this, 7));
                            ((RecyclerView) binding.e).setAdapter(monthAdapter);
                            ((RecyclerView) binding.e).post(new androidx.activity.b_2(this, 28));
                            updateMonthTitle();

                            // throttleFirst passes only the first click in each 300 ms window, so
                            // a double tap acts once.
                            app.disposal.HabitUtils.clicks((ImageView) binding.c).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new CalendarMonthCallback(this, 0));

                            app.disposal.HabitUtils.clicks((LinearLayout) binding.d).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new CalendarMonthCallback(this, 1));

                            roleTaskAdapter.setOnItemClickListener(new CalendarMonthCallback(this, 2));

                            // Starts the first load for the month chosen above.
                            reload();
                            return;
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // Unregistered before binding is cleared, so no refresh event reaches this activity after
        // destruction. buildMonth and updateMonthTitle both return early once binding is null.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        binding = null;
        super.onDestroy();
    }
}
