/*
 * Shows one Monday-to-Sunday week: a day-header row and hour column around a 24-hour grid, a strip
 * of seven day cells with up to four event-color dots, and a list of the events in one column.
 * onCreateView binds the views into a PanelHolder. onViewCreated registers with EventBus, moves
 * calendar to the week's Monday, builds headers and hour labels, wires listeners and calls
 * reloadEvents. calendar, selectedDate and todayIndex together name the shown week and column, and
 * each week change updates all three before reloading. onDestroyView unregisters and nulls
 * binding, so later work checks it.
 */
package calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarActionHandler;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.PlaceholderBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.CalendarTaskPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.adapter.ActionClickListener2;
import app.adapter.CalendarWeekAdapter2;
import app.adapter.CardNoteActionHandler;
import app.adapter.WeekPositionGroup;
import app.data2.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.dispatch.UiHelper;
import app.holder.PanelHolder;
import app.listeners.TouchHandler;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.store.StringUtils;
import app.sync.dispatch.ActionRunnable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import model.RefreshEvent;
import model.RoleRefreshEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

public class WeekCalendarFragment extends Fragment {
    /**
     * Host handler used only by updateTitle; while it is null, title updates are skipped.
     */
    public CalendarActionHandler activityRef;
    /**
     * Events of the shown week; reloadEvents clears it before each load, and the same list object
     * is handed to the role pop and task pop.
     */
    public final ArrayList<CalendarWeekBean> events = new ArrayList<>();
    /**
     * After onViewCreated this sits on the Monday of the shown week, so the seven-day shifts in
     * showPreviousWeek and showNextWeek keep it on a Monday.
     */
    public Calendar calendar;
    /**
     * Asked for the week's events with selectedDate as the key; created in onViewCreated, so
     * reloadEvents must not run before that.
     */
    public WeekStore scheduleLoader;
    /**
     * Searched by getRoleColor; while null, every role color resolves to the empty string.
     */
    public List<CalendarRoleBean> roles;
    /**
     * Event handlers touch the pop only when it is non-null.
     */
    public CalendarRolePop rolePop;
    public float startX;
    public float startY;
    public RoleStore repository;
    public CalendarWeekAdapter2 adapter;
    
    /**
     * Static, so all instances share it; onViewCreated overwrites it with the pixel value of a 50
     * or 32 dp slot before any grid sizing.
     */
    public static int hourHeight = 150; // 每小时的高度
    /**
     * Always the Monday of the shown week, produced by the same yyyy-MM-dd pattern that
     * computeTodayIndex compares against.
     */
    public String selectedDate; // 格式 "yyyy-MM-dd"
    public PanelHolder binding;
    /**
     * The optional "date" argument, kept only until onViewCreated has used it once; a parse
     * failure also clears it.
     */
    public String pendingDate;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only the "refresh_import" method reloads; a reload happens even without a role pop, and
        // the pop is then given the events list.
        if (event.method.equals("refresh_import")) {
            reloadEvents(null);
            if (rolePop != null) {
                rolePop.setDisplayBeans(events);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncRequest event) {
        // Unlike the RefreshEvent handler, nothing reloads here unless a role pop exists; a
        // non-null key additionally adds one record to the pop.
        if (event.action.equals("refresh") && rolePop != null) {
            reloadEvents(null);
            rolePop.setDisplayBeans(events);
            if (event.key != null) {
                rolePop.addRecord(event.key, event.value);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RoleRefreshEvent event) {
        // Role changes reload roles, not events, through loadData with no follow-up callback.
        loadData(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderBean event) {
        if (rolePop != null) {
            rolePop.refreshList();
        }
    }

    public long lastTapTime;

    /**
     * Set in onViewCreated to 4 dp in pixels; halfGap is its integer half and is used as each
     * header's left and right margin.
     */
    public int columnGap = 0;
    public int halfGap = 0;
    /**
     * Gates both the scroll persistence in onPause and the pop lookup in updateEventView.
     */
    public boolean saveScroll = false;

    // ----------------------------------------------------------------
    // 获取全局Context
    // ----------------------------------------------------------------
    /** getAppContext under the name the first-scroll task (app.sync.dispatch.ActionRunnable 26) calls. */
    public final Context safeContext() {
        return getAppContext();
    }

    public final Context getAppContext() {
        // Application context rather than the fragment's own; requireContext throws if the
        // fragment is not attached, so callers must run while added.
        return requireContext().getApplicationContext();
    }

    // 快捷颜色获取
    public final int resolveColor(int colorResId) {
        return requireContext().getColor(colorResId);
    }

    /**
     * Zero-based column (0 = Monday) that is highlighted in the strip and listed by refreshList;
     * it is 0 when the shown week does not contain today, except on the date-argument path in
     * onViewCreated.
     */
    public int todayIndex = 0;
    
    public final void updateTitle() {
        if (activityRef != null) {
            // Calendar.MONTH is zero-based, hence the +1; since calendar sits on the week's
            // Monday, the title shows that Monday's month and day.
            String title = this.calendar == null ? "" : (this.calendar.get(Calendar.MONTH) + 1) + "\u6708" + this.calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5";
            activityRef.activity.updateDateParam(title);
        }
    }

    public final void buildWeekGrid() {
        ((LinearLayout) this.binding.titleView).removeAllViews();
        // Seven labels, one per column in week order, matching the seven days counted from
        // selectedDate.
        List<String> weeks = Arrays.asList(new String[]{"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5"});
        Calendar cal = Calendar.getInstance();
        try {
            // cal starts on the week's Monday and advances one day per cell at the loop's end,
            // giving each cell its day-of-month.
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(this.selectedDate));
        } catch (Exception e) {
            return;
        }
        int dotSize = AppUtils.dpToPx(getAppContext(), 5);
        int dotGap = AppUtils.dpToPx(getAppContext(), 2);
        int cellPadding = AppUtils.dpToPx(getAppContext(), 2);
        for (int i = 0; i < weeks.size(); i++) {
            LinearLayout cell = new LinearLayout(getAppContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = AppUtils.dpToPx(getAppContext(), 8);
            cell.setPadding(0, pad, 0, pad);
            // The cell at todayIndex gets a rounded background, and its day number is drawn in
            // blue below.
            if (i == this.todayIndex) {
                GradientDrawable bg = StringUtils.createGradientDrawable(0);
                bg.setCornerRadius(AppUtils.dpToPx(getAppContext(), 8));
                bg.setColor(resolveColor(R.color.color_bg_2));
                cell.setBackground(bg);
            }
            TextView weekLabel = new TextView(getAppContext());
            weekLabel.setTextSize(14);
            weekLabel.setText(weeks.get(i));
            weekLabel.setGravity(Gravity.CENTER);
            weekLabel.setTextColor(resolveColor(R.color.color_title_2));
            cell.addView(weekLabel);
            TextView dayLabel = new TextView(getAppContext());
            dayLabel.setTextSize(16);
            dayLabel.setGravity(Gravity.CENTER);
            dayLabel.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            if (i == this.todayIndex) {
                dayLabel.setTextColor(resolveColor(R.color.color_blue));
            } else {
                dayLabel.setTextColor(resolveColor(R.color.color_title_2));
            }
            LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dayParams.topMargin = AppUtils.dpToPx(getAppContext(), 4);
            cell.addView(dayLabel, dayParams);
            LinearLayout dotRow = new LinearLayout(getAppContext());
            dotRow.setOrientation(LinearLayout.HORIZONTAL);
            dotRow.setGravity(Gravity.CENTER);
            // 当天的事件，附带角色颜色
            List<WeekPositionGroup> colored = new ArrayList<>();
            Iterator<CalendarWeekBean> eventIt = this.events.iterator();
            while (eventIt.hasNext()) {
                CalendarWeekBean weekBean = eventIt.next();
                String roleColor = getRoleColor(weekBean.getRole());
                Iterator<CalendarWeekBean.PositionBean> positionIt = weekBean.getPositions().iterator();
                while (positionIt.hasNext()) {
                    CalendarWeekBean.PositionBean position = positionIt.next();
                    // Events are matched to a column by the position's week index 0..6, not by
                    // comparing dates, so a wrong index lands in another column.
                    if (position.getWeek() == i) {
                        colored.add(new WeekPositionGroup(weekBean, position, roleColor));
                    }
                }
            }
            // Sort order decides which colors survive the four-dot cap: a count of 1 sorts
            // ascending by one ProportionFieldGetter key, and any other value sorts descending by
            // another.
            if (AppPreferences.getCalendarSetting(getAppContext()).count == 1) {
                colored.sort(Comparator.comparingDouble(new ProportionFieldGetter(15)));
            } else {
                colored.sort(Comparator.comparingDouble(new ProportionFieldGetter(16)).reversed());
            }
            // Collects distinct title values in sorted order, stopping at four: titles A, B, A, C,
            // D, E give A, B, C, D. The size check runs after each add, so the fifth distinct
            // value is never added.
            List<String> uniqueColors = new ArrayList<>();
            Iterator<WeekPositionGroup> it = colored.iterator();
            while (it.hasNext()) {
                String color = it.next().title;
                if (!uniqueColors.contains(color)) {
                    uniqueColors.add(color);
                }
                if (uniqueColors.size() >= 4) {
                    break;
                }
            }
            Iterator<String> it2 = uniqueColors.iterator();
            while (it2.hasNext()) {
                String color2 = it2.next();
                View dot = new View(getAppContext());
                GradientDrawable dotBg = StringUtils.createGradientDrawable(1);
                // Stored colors carry no leading '#', so "FF0000" becomes "#FF0000". Empty values,
                // and any that Color.parseColor rejects by throwing, fall back to the title color
                // instead of failing the whole strip.
                if (!TextUtils.isEmpty(color2)) {
                    try {
                        dotBg.setColor(Color.parseColor("#" + color2));
                    } catch (Exception e2) {
                        dotBg.setColor(resolveColor(R.color.color_title_2));
                    }
                } else {
                    dotBg.setColor(resolveColor(R.color.color_title_2));
                }
                dot.setBackground(dotBg);
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                dotParams.leftMargin = dotGap;
                dotParams.rightMargin = dotGap;
                dotRow.addView(dot, dotParams);
            }
            // The dot row has a fixed 9 dp height, so cells with and without dots keep the same
            // height.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(getAppContext(), 9));
            rowParams.topMargin = AppUtils.dpToPx(getAppContext(), 4);
            cell.addView(dotRow, rowParams);
            // Cloned because cal keeps advancing after this iteration; sharing it would hand every
            // listener the day after the last cell.
            final Calendar finalCal = (Calendar) cal.clone();
            final int weekIndex = i;
            cell.setOnClickListener(new ActionClickListener2(this, weekIndex, finalCal, 2));
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            cellParams.leftMargin = cellPadding;
            cellParams.rightMargin = cellPadding;
            ((LinearLayout) this.binding.titleView).addView(cell, cellParams);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public final void computeTodayIndex() {
        // Same offset rule as onViewCreated. DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so
        // the offset is dow − 2, and Sunday's −1 becomes 1 + 5 = 6. For example, Wednesday (4)
        // gives 2. setFirstDayOfWeek does not change DAY_OF_WEEK values.
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(2); // 周一为第一天
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int todayOffset = dayOfWeek - 2;
        if (todayOffset < 0) {
            todayOffset = dayOfWeek + 5;
        }
        cal.add(Calendar.DAY_OF_MONTH, -todayOffset);
        String weekStartStr = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        // Going back by the offset reaches this week's Monday; if that equals selectedDate, the
        // shown week is the current one and today's column is highlighted, otherwise column 0.
        if (weekStartStr.equals(this.selectedDate)) {
            this.todayIndex = todayOffset;
        } else {
            this.todayIndex = 0;
        }
    }

    public final void reloadEvents(Runnable reloadCallback) {
        // When detached, the loader is skipped, but the callback still runs so callers' follow-up
        // steps are not left waiting.
        if (isAdded()) {
            this.events.clear();
            // The list is emptied before the request, so anything reading events before the
            // WeekGridCallback (type 0) runs sees an empty week.
            this.scheduleLoader.getUpcomingWeeks(new WeekGridCallback(this, reloadCallback, 0), this.selectedDate);
        } else if (reloadCallback != null) {
            reloadCallback.run();
        }
    }

    public final void loadData(Runnable runnable) {
        // Unlike reloadEvents, this drops the callback entirely when the view is gone or the
        // fragment is detached; with an empty selectedDate it runs the callback without loading
        // roles.
        if (this.binding != null && isAdded()) {
            if (TextUtils.isEmpty(this.selectedDate)) {
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                this.repository.getAllRoles(new WeekGridCallback(this, runnable, 1));
            }
        }
    }

    public final void showTaskPop(final View v, final CalendarWeekBean.PositionBean position, final CalendarWeekBean weekBean) {
        // The position's hour slot, hour and day column are read up front and handed with the
        // anchor view to the PositionPopupListener, which receives the pop's result.
        final double hourCount = position.getHourPosition();
        final double hour = position.getHour();
        final int dayCount = position.getWeek();
        new CalendarTaskPop(getAppContext(), true, position, events, false, new PositionPopupListener(this, hourCount, position, hour, dayCount, weekBean, v)).showPopupWindow();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Each lookup runs in layout order, and id always holds the last ID tried, so the
        // exception below names the first missing view.
        final View rootView = inflater.inflate(R.layout.fragment_calendar_week_view, container, false);
        int id = R.id.fl_main;
        FrameLayout flMain = (FrameLayout) g_2.findDescendantById(rootView, id);
        if (flMain != null) {
            id = R.id.ll_grid_container;
            LinearLayout llGridContainer = (LinearLayout) g_2.findDescendantById(rootView, id);
            if (llGridContainer != null) {
                id = R.id.ll_hour;
                LinearLayout llHour = (LinearLayout) g_2.findDescendantById(rootView, id);
                if (llHour != null) {
                    id = R.id.ll_list_container;
                    LinearLayout llListContainer = (LinearLayout) g_2.findDescendantById(rootView, id);
                    if (llListContainer != null) {
                        id = R.id.ll_week;
                        LinearLayout llWeek = (LinearLayout) g_2.findDescendantById(rootView, id);
                        if (llWeek != null) {
                            id = R.id.ll_week_strip;
                            LinearLayout llWeekStrip = (LinearLayout) g_2.findDescendantById(rootView, id);
                            if (llWeekStrip != null) {
                                id = R.id.rv_list_events;
                                RecyclerView rvListEvents = (RecyclerView) g_2.findDescendantById(rootView, id);
                                if (rvListEvents != null) {
                                    id = R.id.sv_hour;
                                    NestedScrollView svHour = (NestedScrollView) g_2.findDescendantById(rootView, id);
                                    if (svHour != null) {
                                        id = R.id.sv_main;
                                        HorizontalScrollView svMain = (HorizontalScrollView) g_2.findDescendantById(rootView, id);
                                        if (svMain != null) {
                                            id = R.id.sv_parent;
                                            NestedScrollView svParent = (NestedScrollView) g_2.findDescendantById(rootView, id);
                                            if (svParent != null) {
                                                id = R.id.sv_week;
                                                HorizontalScrollView svWeek = (HorizontalScrollView) g_2.findDescendantById(rootView, id);
                                                if (svWeek != null) {
                                                    id = R.id.tv_list_empty;
                                                    TextView tvListEmpty = (TextView) g_2.findDescendantById(rootView, id);
                                                    if (tvListEmpty != null) {
                                                        id = R.id.week_swipe_layout;
                                                        WeekSwipeLayout weekSwipeLayout = (WeekSwipeLayout) g_2.findDescendantById(rootView, id);
                                                        if (weekSwipeLayout != null) {
                                                            // Later code reaches these views only through the
                                                            // holder's generic field names, so the constructor
                                                            // argument order ties each name to a view.
                                                            this.binding = new PanelHolder((FrameLayout) rootView, flMain, llGridContainer, llHour, llListContainer, llWeek, llWeekStrip, rvListEvents, svHour, svMain, svParent, svWeek, tvListEmpty, weekSwipeLayout);
                                                            return rootView;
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
        // Reached only when a lookup returned null; getResourceName turns the ID into a readable
        // name for the message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onDestroyView() {
        // Pairs with the guarded register in onViewCreated. Nulling binding afterwards makes
        // refreshList, onPause and updateEventView skip view work for events that arrive after the
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        if (this.binding != null && this.saveScroll) {
            // Argument order is value then key; the horizontal offset and vertical offset are
            // stored under separate keys, and only while saveScroll is set.
            PrefsStore.getInstance(getAppContext()).putInt(((HorizontalScrollView) this.binding.labelTwo).getScrollX(), "calendarScrollX");
            PrefsStore.getInstance(getAppContext()).putInt(((NestedScrollView) this.binding.subtitleView).getScrollY(), "calendarScrollY");
        }
        super.onPause();
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The guard avoids a second register call, which EventBus rejects with an exception when
        // the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.calendar = Calendar.getInstance();
        this.calendar.setFirstDayOfWeek(2); // 周一为第一天
        this.pendingDate = getArguments() == null ? null : getArguments().getString("date");
        if (!TextUtils.isEmpty(this.pendingDate)) {
            try {
                // A parsed date replaces today with midnight of that date; on failure pendingDate
                // is cleared, so the fragment falls back to today.
                this.calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(this.pendingDate));
            } catch (Exception e) {
                this.pendingDate = null;
            }
        }
        this.repository = AppDataUtils.createBackupStore(getAppContext());
        this.scheduleLoader = LocalDataUtils.createRemoteClient(getAppContext(), false);
        this.columnGap = AppUtils.dpToPx(getAppContext(), 4);
        this.halfGap = this.columnGap / 2;
        // A calendar size setting of 1 gives 50 dp hour rows; any other value gives 32 dp.
        int slotHeight = AppUtils.dpToPx(getAppContext(), AppPreferences.getCalendarSize(getAppContext()) == 1 ? 50 : 32);
        hourHeight = slotHeight;
        // 644 dp is seven 92 dp day columns, matching the header width computed below.
        int gridWidth = AppUtils.dpToPx(getAppContext(), 644);
        int gridHeight = AppUtils.dpToPx(getAppContext(), hourHeight * 24);
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(gridWidth, gridHeight);
        ((FrameLayout) this.binding.iconTwo).setLayoutParams(gridParams);
        ((LinearLayout) this.binding.inputTwo).removeAllViews();
        List<String> weeks = Arrays.asList(new String[]{"\u5468\u4e00", "\u5468\u4e8c", "\u5468\u4e09", "\u5468\u56db", "\u5468\u4e94", "\u5468\u516d", "\u5468\u65e5"});
        // Maps DAY_OF_WEEK to a Monday-based column: Monday (2) becomes (2 + 5) % 7 = 0 and Sunday
        // (1) becomes 6. It runs before calendar is moved to Monday, so it reflects the argument
        // date or today.
        int todayIdx = (this.calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int headerPadding = AppUtils.dpToPx(getAppContext(), 3);
        // Margins of halfGap on both sides add back what is subtracted here, so each header takes
        // exactly 92 dp. With a 4 dp gap that is 88 dp of text plus 2 dp on each side.
        int colWidth = AppUtils.dpToPx(getAppContext(), 92) - (this.halfGap * 2);
        for (int i = 0; i < weeks.size(); i++) {
            String dayName = weeks.get(i);
            TextView dayHeader = new TextView(getAppContext());
            dayHeader.setTextSize(18);
            dayHeader.setText(dayName);
            dayHeader.setGravity(Gravity.CENTER);
            dayHeader.setPadding(0, headerPadding, 0, headerPadding);
            if (i == todayIdx) {
                dayHeader.setTextColor(resolveColor(R.color.color_blue));
            } else {
                dayHeader.setTextColor(resolveColor(R.color.color_title_2));
            }
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(colWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerParams.leftMargin = this.halfGap;
            headerParams.rightMargin = this.halfGap;
            ((LinearLayout) this.binding.inputTwo).addView(dayHeader, headerParams);
        }
        ((LinearLayout) this.binding.iconThree).removeAllViews();
        // Highlights the label for the device's current hour, whichever week is shown.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int h = 0; h < 24; h++) {
            TextView hourLabel = new TextView(getAppContext());
            if (h == currentHour) {
                hourLabel.setTextColor(resolveColor(R.color.color_blue));
            } else {
                hourLabel.setTextColor(resolveColor(R.color.color_title_2));
            }
            hourLabel.setTextSize(18);
            hourLabel.setText(String.format("%02d", Integer.valueOf(h)) + ":00");
            int labelHeight = AppUtils.dpToPx(getAppContext(), hourHeight);
            FrameLayout.LayoutParams hourParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, labelHeight);
            ((LinearLayout) this.binding.iconThree).addView(hourLabel, hourParams);
        }
        // The adapter lists the events of one column, filled by refreshList; its item clicks go to
        // a WeekPositionListener.
        this.adapter = new CalendarWeekAdapter2();
        ((RecyclerView) this.binding.listView).setLayoutManager(new LinearLayoutManager(getAppContext()));
        ((RecyclerView) this.binding.listView).setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new WeekPositionListener(this));
        int initDay = this.calendar.get(Calendar.DAY_OF_WEEK);
        int initOffset = initDay - 2;
        if (initOffset < 0) {
            initOffset = initDay + 5;
        }
        // Moves calendar back to the Monday of its week using the offset rule from
        // computeTodayIndex; selectedDate is then taken from that Monday.
        this.calendar.add(Calendar.DAY_OF_MONTH, -initOffset);
        this.selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(this.calendar.getTime());
        // With a date argument, its own column becomes todayIndex instead of today's column, and
        // pendingDate is cleared so this only happens on the first build.
        if (!TextUtils.isEmpty(this.pendingDate)) {
            this.todayIndex = initOffset;
            this.pendingDate = null;
        } else {
            computeTodayIndex();
        }
        // Formatted after the move to Monday, so it carries Monday's date with the time of day
        // calendar kept: the current hour, or 00 when a date argument set midnight.
        String currentHourStr = new SimpleDateFormat("yyyy-MM-dd HH").format(this.calendar.getTime());
        updateTitle();
        reloadEvents(null);
        // Runs the ActionRunnable with that hour string 300 ms later, on the Looper of the thread
        // creating the Handler, here the main thread.
        new Handler().postDelayed(new ActionRunnable(this, currentHourStr, 26), 300L);
        ((HorizontalScrollView) this.binding.labelTwo).setOnScrollChangeListener(new ScrollSyncListener(this, 0));
        ((NestedScrollView) this.binding.valueOne).setOnScrollChangeListener(new TravelPlanCallback2(this, 28));
        ((NestedScrollView) this.binding.subtitleView).setOnScrollChangeListener(new CardNoteActionHandler(this, 21));
        ((HorizontalScrollView) this.binding.containerView).setOnScrollChangeListener(new ScrollSyncListener(this, 1));
        ((FrameLayout) this.binding.iconTwo).setOnTouchListener(new TouchHandler(this, 7));
        WeekSwipeLayout swipeLayout = (WeekSwipeLayout) this.binding.extraView;
        swipeLayout.prevWeekLabel = "\u4e0a\u5468";
        swipeLayout.nextWeekLabel = "\u4e0b\u5468";
        // The swipe layout gets its own WeekPositionListener instance, separate from the
        // adapter's.
        swipeLayout.setOnWeekSwipeListener(new WeekPositionListener(this));
    }

    public final void showPreviousWeek() {
        // calendar is already on a Monday, so subtracting seven days lands on the previous Monday.
        // selectedDate must be updated before computeTodayIndex, which compares against it.
        this.calendar.add(Calendar.DAY_OF_MONTH, -7);
        this.selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(this.calendar.getTime());
        computeTodayIndex();
        updateTitle();
        reloadEvents(null);
    }

    public final void showNextWeek() {
        // Mirror of showPreviousWeek, moving seven days forward with the same required order.
        this.calendar.add(Calendar.DAY_OF_MONTH, 7);
        this.selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(this.calendar.getTime());
        computeTodayIndex();
        updateTitle();
        reloadEvents(null);
    }

    public final void refreshList() {
        // Can be called after onDestroyView; without a binding there is nothing to fill.
        if (this.binding == null) {
            return;
        }
        List<WeekPositionGroup> todayEvents = new ArrayList<>();
        Iterator<CalendarWeekBean> it = this.events.iterator();
        while (it.hasNext()) {
            CalendarWeekBean weekBean = it.next();
            String roleColor = getRoleColor(weekBean.getRole());
            Iterator<CalendarWeekBean.PositionBean> it2 = weekBean.getPositions().iterator();
            while (it2.hasNext()) {
                CalendarWeekBean.PositionBean position = it2.next();
                // Only positions in the todayIndex column are listed, so the list follows the
                // highlighted column.
                if (position.getWeek() == this.todayIndex) {
                    todayEvents.add(new WeekPositionGroup(weekBean, position, roleColor));
                }
            }
        }
        // Positions are ordered by ProportionFieldGetter key 14 before the optional merge.
        todayEvents.sort(Comparator.comparingDouble(new ProportionFieldGetter(14)));
        if (AppPreferences.getCalendarSetting(getAppContext()).enabled) {
            // The cast holds because todayEvents was created as an ArrayList above. When the
            // calendar setting is enabled, groups are merged by role.
            todayEvents = CalendarWeekAdapter2.mergeByRole((ArrayList<WeekPositionGroup>) todayEvents);
        }
        this.adapter.setList(todayEvents);
        // The empty-state text appears only when nothing is listed after filtering and merging.
        this.binding.labelOne.setVisibility(todayEvents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Static helper taking the fragment explicitly; nothing happens unless the fragment is added.
     */
    public static void updateEventView(WeekCalendarFragment fragment, CalendarWeekBean.PositionBean positionBean, CalendarWeekBean weekBean) {
        if (fragment.isAdded()) {
            if (fragment.saveScroll && AppPreferences.isCalendarAddTaskShowPop(fragment.getAppContext())) {
                // This early return also skips the EventBus posts below; they are skipped only on
                // this path, when saveScroll and the pop setting are on but the view is gone.
                if (fragment.binding == null) {
                    return;
                }
                int i = 0;
                while (true) {
                    if (i < ((FrameLayout) fragment.binding.iconTwo).getChildCount()) {
                        View positionView = ((FrameLayout) fragment.binding.iconTwo).getChildAt(i);
                        if (positionView instanceof TextView) {
                            View textView = (TextView) positionView;
                            Object tag = textView.getTag();
                            // Grid children are found by a tag equal to positionBean. Only the
                            // first matching TextView opens a task pop; with no match, no pop
                            // opens.
                            if (tag != null && tag.equals(positionBean)) {
                                fragment.showTaskPop(textView, positionBean, weekBean);
                                break;
                            }
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            // Posted whether or not a pop was opened.
            EventBus.getDefault().post(new RefreshEvent());
            UiHelper.postFlagState(EventBus.getDefault());
        }
    }

    public final String getRoleColor(String roleName) {
        // Linear search by exact name, where the first match wins. A null roles list, null name or
        // missing name returns "", which buildWeekGrid draws in the default title color.
        if (this.roles != null && roleName != null) {
            for (CalendarRoleBean role : this.roles) {
                if (roleName.equals(role.getName())) {
                    return role.getColor();
                }
            }
        }
        return "";
    }
}
