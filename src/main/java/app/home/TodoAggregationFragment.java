package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.CountdownDayActivity;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.activity.SortKeyExtractor;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.ListItem;
import com.quasavik.mylibrary.bean.AggregationSetting;
import com.quasavik.mylibrary.bean.CalendarRoleMessage;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.SourceMessage;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WeekConfig;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.fragment.health.TaggedCallback;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.HomeCalendarPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.TimeSlot;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.RecordListAdapter;
import app.adapter.HabitShowAdapter;
import app.adapter.RawTouchListener;

import app.dispatch.UiHelper;

import app.data2.WeekStore;
import app.data2.AppDataUtils;
import app.data2.RoleStore;

import event.CalendarSyncedEvent;
import model.RefreshEvent;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;

import app.localdata.LocalDataUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;


import app.disposal.HabitUtils;

import calendar.RoleOrderKey;
import calendar.CalendarMainFragment;

import app.sync.CloudRepository;

import app.bill.ui.UiUpdateRunnable;

import ui.MonthHistoryCallback;
import ui.ProgressViewBinding;

/**
 * The fragment is both the view controller and the shared state for its callback classes, which
 * read and write its public fields directly. It registers with EventBus in onCreate, so handlers
 * can fire before a view exists or after the view is gone.
 */
public class TodoAggregationFragment extends Fragment {
    public static final int DEFAULT_TAB = 0;
    public static final int NO_INDEX = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView; methods that touch views check it for null
     * first, which turns late callbacks into no-ops.
     */
    public ProgressViewBinding binding;
    public RecordListAdapter adapter;
    /**
     * Per-category totals and completed counts for today's card, zeroed at the start of each
     * buildList. requestVersion is bumped there too, and any async step holding an older version
     * leaves the counters and the card alone.
     */
    public int calendarTotal, calendarDone, todoDayTotal, todoDayDone, todoTotal, todoDone, habitTotal, habitDone,
            supplementTotal, supplementDone, requestVersion;
    public boolean cloudSync;
    /**
     * Card height before folding and the summed height of the rows that fold away, both measured
     * once by updateHeaderCollapse; zero means not yet measured.
     */
    public int expandedHeight;
    public int collapseRange;
    /**
     * Last fold fraction applied; -1 lies outside 0..1, so the first scroll on a new view always
     * applies.
     */
    public float lastCollapseFraction = -1.0F;
    /**
     * Screen Y of the latest touch, compared with the card's bottom edge in isTouchInHeader.
     */
    public float touchY;
    public AggregationSetting setting;
    public Calendar calendar;
    /**
     * weekStart is the Monday of the current week as yyyy-MM-dd, set by initWeek; roleId and
     * roleName hold the chosen role and are reset to empty when no role is saved.
     */
    public String weekStart, roleId, roleName;
    /**
     * Week entries loaded for weekStart; they feed both the role pop and the calendar section
     * built in buildList.
     */
    public ArrayList rolePopItems = new ArrayList<>();
    /**
     * Its value becomes the calendar header's timingColor, with null read as 0.
     */
    public Integer roleIndex = null;
    /**
     * True while a role session runs; it decides whether a calendar click opens the role pop or
     * the calendar pop.
     */
    public boolean roleActive = false;
    /**
     * Today's position in the week, Monday 0 through Sunday 6, matched against each calendar
     * position's week.
     */
    public int weekDayIndex;
    public CalendarRolePop rolePop;
    /**
     * Both stores are created lazily from the application context by getRoleStore and
     * getCalendarWeekStore.
     */
    public RoleStore roleStore;
    public WeekStore calendarWeekStore;

    /**
     * Handlers run on the main thread; isAdded stops messages that arrive while the fragment is
     * still registered but detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        if (!isAdded()) return;
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoActivityEventBean event) {
        // Messages whose from is "homeCenter" are ignored; any other source triggers a full
        // refresh.
        if (!isAdded() || "homeCenter".equals(event.from)) return;
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SourceMessage event) {
        if (!isAdded() || "homeCenter".equals(event.from)) return;
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayActivityEventBean dayEvent) {
        // Same rule as the two handlers above, with the source read through getFrom.
        if (!isAdded() || "homeCenter".equals(dayEvent.getFrom())) return;
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CalendarRoleMessage event) {
        // Any action other than "refresh" reloads the list; the "refresh" action updates the role
        // pop instead and needs the pop to exist.
        if (!isAdded()) return;
        if (!"refresh".equals(event.action)) {
            refresh();
            return;
        }
        if (rolePop == null) return;
        // A message carrying a role while no session runs closes the pop and looks up the named
        // role. Without a role store it falls to toggleRole, which works from the role already
        // held in the fields.
        if (event.roleId != null && !roleActive) {
            if (rolePop.isShowing()) rolePop.dismiss(true);
            String eventTemplateId2 = event.roleId;
            String eventName2 = event.roleName;
            RoleStore calendarDao = getRoleStore();
            if (calendarDao == null) {
                toggleRole();
            } else {
                calendarDao.loadRoles(new DataLoadCallback(this, 2, eventName2, eventTemplateId2));
            }
        }
        // Whatever happened above, the pop's week list is reloaded for weekStart, or given the
        // cached rolePopItems when no store is available.
        WeekStore todoDayDao = getCalendarWeekStore();
        if (todoDayDao == null) {
            rolePop.setCalendarList(rolePopItems);
        } else {
            todoDayDao.loadWeek(new CalendarCallback(this, 0), weekStart);
        }
    }

    /**
     * Appends today's habit section to result and counts habits into the fragment's totals.
     * Archived habits are dropped, interval habits with tempType 3 are due once their latest
     * record is old enough, and other types pass through the check below. Counting happens even
     * for rows that isAggregationSource leaves out, so the card still includes completed habits.
     */
    public static void addHabitItems(TodoAggregationFragment fragment, List<ListItem> result,
                                     List<HabitV2Bean> habitV2BeanList, List<HabitMonthBean> habitMonthBeans,
                                     Map<String, List<HabitMonthBean>> historyMap, String todayDateStr,
                                     boolean isAggregationSource, int requestedVersion) {
        if (habitV2BeanList == null || habitV2BeanList.isEmpty()) return;
        // todayDateStr must be yyyy-MM-dd; any other form makes parse throw
        // DateTimeParseException.
        LocalDate today = LocalDate.parse(todayDateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        int todayDay = today.getDayOfMonth();
        int habitColor = Color.parseColor("#2DD4BF");

        List<ListItem> activeHabitItems = new ArrayList<>();

        for (HabitV2Bean habit : habitV2BeanList) {
            if (habit.isArchived()) continue;
            List<HabitMonthBean> currentHabitMonthData = filterByHabit(habit.getId(), habitMonthBeans);
            if (habit.getTempType() == 3) {
                List<HabitMonthBean> scoreSourceMonthData = currentHabitMonthData;
                // When historyMap has an entry for the habit, that list replaces the current-month
                // data when finding the latest record.
                if (historyMap != null && historyMap.containsKey(habit.getId())) {
                    scoreSourceMonthData = historyMap.get(habit.getId());
                }
                // an unreadable interval skips the habit
                int expireDays = -1;
                // Math.max clamps a negative number to 0, so -1 survives only when parsing throws,
                // a null value included; for example, tempValue " 3 " gives 3.
                try { expireDays = Math.max(0, Integer.parseInt(habit.getTempValue().trim())); } catch (Exception ignored) {}
                if (expireDays < 0) continue;
                // No record leaves lastTime null, and the habit is due. With expireDays 3, a
                // record two days ago gives 2 < 3 and skips the habit, while one three days ago
                // shows it.
                LocalDateTime lastTime = HabitShowAdapter.findLatestDate(scoreSourceMonthData);
                if (lastTime != null
                        && ChronoUnit.DAYS.between(lastTime.toLocalDate(), LocalDate.now()) < expireDays) {
                    continue;
                }
            } else if (!com.bumptech.glide.c_2.O(habit.getTempType(), habit.getTempValue(), Calendar.getInstance())) {
                continue;
            }
            boolean isCompletedToday = false;
            // Only the first month bean for the habit is inspected, because of the break after the
            // inner loop.
            for (HabitMonthBean monthBean : currentHabitMonthData) {
                if (!habit.getId().equals(monthBean.getHabitId())) continue;
                for (String dateStr : monthBean.getDates()) {
                    try {
                        // A date marks today as done when it starts with the two-digit day of
                        // month: on the 5th the prefix is "05". Only the day is checked in this
                        // loop.
                        String prefix = String.format(Locale.getDefault(), "%02d", todayDay);
                        if (dateStr.startsWith(prefix)) {
                            isCompletedToday = true;
                            break;
                        }
                    } catch (Exception ignored) {}
                }
                break;
            }
            // Calls from an earlier buildList skip the counters, but they still build rows into
            // their own result list.
            if (requestedVersion == fragment.requestVersion) {
                fragment.habitTotal++;
                if (isCompletedToday) fragment.habitDone++;
            }
            // In aggregation-source mode a habit done today is counted but not listed.
            if (isAggregationSource && isCompletedToday) continue;
            ListItem item = ListItem.createLinked("habit", 0, habit.getTitle(),
                    isCompletedToday ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3, "");
            item.payload = habit;
            item.checked = isCompletedToday;
            activeHabitItems.add(item);
        }
        // The green header goes in only with rows behind it, so an empty category adds nothing.
        if (!activeHabitItems.isEmpty()) {
            result.add(ListItem.createSimple(R.mipmap.icon_habit_green, "habit", habitColor, "习惯"));
            result.addAll(activeHabitItems);
        }
    }

    /**
     * Gathers history for interval habits (tempType 3) and hands a map from habit id to records to
     * callback. The map starts with each such habit's records from habitMonthBeans. With no such
     * habits the callback runs at once on the calling thread. Otherwise one request per previous
     * month goes to repository, and the MonthHistoryCallback instances share historyMap,
     * pendingMap and the remaining counter.
     */
    public static void loadHabitHistory(TodoAggregationFragment fragment, CloudRepository repository, List habits,
                                        List habitMonthBeans, int year, int month, HabitHistoryCallback callback) {
        HashMap historyMap = new HashMap<>();
        ArrayList scoreHabits = new ArrayList<>();
        HashMap pendingMap = new HashMap<>();
        for (HabitV2Bean habit : (List<HabitV2Bean>) habits) {
            if (habit.getTempType() == 3) {
                scoreHabits.add(habit);
                pendingMap.put(habit.getId(), Boolean.TRUE);
                historyMap.put(habit.getId(), filterByHabit(habit.getId(), habitMonthBeans));
            }
        }
        if (scoreHabits.isEmpty()) {
            callback.onLoaded(historyMap);
        } else {
            // also read the two previous months
            LocalDate monthStart = LocalDate.of(year, month, 1);
            // A one-element array gives every callback the same mutable count, which starts at 2
            // for the two requested months.
            int[] remaining = new int[1];
            ArrayList months = new ArrayList<>();
            // minusMonths rolls the year: month 1 yields month 12 and month 11 of the year before.
            months.add(monthStart.minusMonths(1L));
            months.add(monthStart.minusMonths(2L));
            remaining[0] = months.size();
            for (LocalDate date : (ArrayList<LocalDate>) months) {
                int monthYear = date.getYear();
                int monthValue = date.getMonthValue();
                MonthHistoryCallback monthCallback =
                        new MonthHistoryCallback(fragment, historyMap, pendingMap, remaining, callback, 2, 0);
                repository.loadMonthRecords(monthYear, monthValue, monthCallback);
            }
        }
    }

    /**
     * Reflects a changed check state for the item whose payload is data, matched by reference
     * identity rather than equals. When no item matches or no view exists, nothing happens.
     */
    public static void updateItem(TodoAggregationFragment fragment, Serializable data, String category, int icon,
                                  boolean checked) {
        if (fragment.binding != null) {
            List items = fragment.adapter.getData();
            int index = 0;
            while (index < items.size()) {
                ListItem item = (ListItem) items.get(index);
                if (item.payload != data) {
                    index++;
                    continue;
                }
                AggregationSetting currentSetting = fragment.setting;
                if (currentSetting != null && currentSetting.hideFinished && checked) {
                    fragment.adapter.removeAt(index);
                    List remaining = fragment.adapter.getData();
                    for (Object object : remaining) {
                        ListItem other = (ListItem) object;
                        if (other.type == 2 && category.equals(other.category)) {
                            return;
                        }
                    }
                    for (int headerIndex = 0; headerIndex < remaining.size(); headerIndex++) {
                        ListItem header = (ListItem) remaining.get(headerIndex);
                        if (header.type == 1 && category.equals(header.category)) {
                            fragment.adapter.removeAt(headerIndex);
                            return;
                        }
                    }
                    return;
                }
                // Otherwise only icon and checked change in place, and just that row is rebound
                // through notifyItemChanged.
                item.statusIcon = icon;
                item.checked = checked;
                fragment.adapter.notifyItemChanged(index);
                return;
            }
        }
    }

    public static void applyItems(TodoAggregationFragment fragment, List list, int requestedVersion) {
        if (fragment.binding != null) {
            fragment.adapter.setNewInstance(list);
            fragment.updateProgress(requestedVersion);
            fragment.binding.recyclerView.post(new TodoFragmentAction(fragment, 1));
        }
    }

    /**
     * Returns a sorted copy, never the list passed in; null gives an empty list. Elements must be
     * CalendarWeekBean, or the cast fails.
     */
    public static ArrayList sortByRole(TodoAggregationFragment fragment, List list) {
        ArrayList sorted = new ArrayList<>(list == null ? new ArrayList() : list);
        // order roles by their first appearance
        LinkedHashMap firstIndexMap = new LinkedHashMap<>();
        for (int index = 0; index < sorted.size(); index++) {
            CalendarWeekBean bean = (CalendarWeekBean) sorted.get(index);
            if (!firstIndexMap.containsKey(bean.getRole())) {
                firstIndexMap.put(bean.getRole(), index);
            }
        }
        // The key comes from RoleOrderKey over the first-index map. ArrayList.sort is stable, so
        // entries with equal keys keep their original order.
        sorted.sort(Comparator.comparingInt(new RoleOrderKey(3, firstIndexMap)));
        return sorted;
    }

    /**
     * Turns fractional hours into HH:mm: 9.5 gives 9 and round(30.0) = 30, so "09:30". Rounding
     * can reach 60 minutes, as when 9.9999 gives round(59.994) = 60, and that carries into the
     * hour as "10:00". Values of 24 or more are not wrapped.
     */
    public static String formatHour(double position) {
        int hours = (int) position;
        int minutes = (int) Math.round((position - hours) * 60.0);
        if (minutes >= 60) { hours++; minutes = 0; }
        return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
    }

    /**
     * Returns a new list of the month beans whose habit id equals habitId, empty for null input;
     * habitId itself must not be null.
     */
    public static ArrayList filterByHabit(String habitId, List allMonthData) {
        ArrayList result = new ArrayList<>();
        if (allMonthData == null) return result;
        for (HabitMonthBean bean : (List<HabitMonthBean>) allMonthData) {
            if (habitId.equals(bean.getHabitId())) result.add(bean);
        }
        return result;
    }

    /**
     * Writes the card from the current counters. It returns early without a view, or when
     * requestedVersion differs from requestVersion, so only the latest buildList's totals are
     * shown.
     */
    public final void updateProgress(int requestedVersion) {
        if (binding == null) return;
        if (requestedVersion != requestVersion) return;
        int totalItems = calendarTotal + todoDayTotal + todoTotal + habitTotal + supplementTotal;
        int completedItems = calendarDone + todoDayDone + todoDone + habitDone + supplementDone;
        // The date title uses Locale.CHINA whatever the device locale is.
        String todayStr = LocalDate.now().format(DateTimeFormatter.ofPattern("M月d日 EEE", Locale.CHINA));
        binding.titleView.setText(todayStr);
        List<String> summaryParts = new ArrayList<>();
        if (calendarTotal > 0) summaryParts.add("日程 " + calendarDone + "/" + calendarTotal);
        if (todoDayTotal > 0) summaryParts.add("日待办 " + todoDayDone + "/" + todoDayTotal);
        if (todoTotal > 0) summaryParts.add("待办 " + todoDone + "/" + todoTotal);
        if (habitTotal > 0) summaryParts.add("习惯 " + habitDone + "/" + habitTotal);
        if (supplementTotal > 0) summaryParts.add("保健品 " + supplementDone + "/" + supplementTotal);
        // Only categories with a total above zero appear in the summary; when none do, a fixed
        // rest message is shown.
        binding.subtitleView.setText(summaryParts.isEmpty() ? "今天没有待办，好好休息~" : TextUtils.join(" · ", summaryParts));
        binding.doneText.setText("已完成 " + completedItems + "/" + totalItems);
        binding.percentView.setText(totalItems == 0 ? "0%" : (Math.round(completedItems * 100f / totalItems) + "%"));
        binding.badgeCountView.setText(completedItems + "/" + totalItems);
        // The emoji shows one of four states: no items, all done, some done, none done.
        String emoji = totalItems == 0 ? "🍃" : (completedItems >= totalItems ? "🌸" : (completedItems > 0 ? "🌿" : "🌱"));
        binding.emojiView.setText(emoji);
        // The bar itself is updated in a posted UiUpdateRunnable, which gets the totals and this
        // fragment, on a later pass of the track's message queue.
        if (binding != null) binding.progressTrack.post(new UiUpdateRunnable(totalItems, this, completedItems, 2));
    }

    /**
     * Creates the week store once from the application context and caches it. It returns null
     * while no context is available, and callers then fall back to cached data.
     */
    public final WeekStore getCalendarWeekStore() {
        Context context = appContext();
        if (calendarWeekStore == null && context != null) {
            calendarWeekStore = LocalDataUtils.getWeekStore(context, false);
        }
        return calendarWeekStore;
    }

    /**
     * Walks the session's time slots one at a time. Each call loads the week that contains
     * weeks[index] and hands RoleQueryCallback the store, the list and the index. Once index
     * reaches the end it posts CalendarSyncedEvent and the flag state, then runs runnable if one
     * is given; an empty list finishes at once.
     */
    public final void syncSessionWeek(WeekStore store, CalendarRoleInfo session, List weeks, int index,
                                      Runnable runnable) {
        if (index >= weeks.size()) {
            EventBus.getDefault().post(new CalendarSyncedEvent());
            UiHelper.postFlagState(EventBus.getDefault());
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        TimeSlot week = (TimeSlot) weeks.get(index);
        String weekStartDate = CalendarMainFragment.weekStartDate(week.date);
        store.loadWeek(new RoleQueryCallback(this, week, session, store, weeks, index, runnable), weekStartDate);
    }

    // The names the fragment's callbacks (DataLoadCallback, FragmentListener, CalendarCallback,
    // QuickActionHandler, RoleQueryCallback ...) call these members by.

    public final Context getAppContext() {
        return appContext();
    }

    public final RoleStore getHabitRepo() {
        return getRoleStore();
    }

    public final void refreshData() {
        refresh();
    }

    public final void rebuildItems(List todoDayBeans, boolean cloudFetchFailed) {
        buildList(todoDayBeans, cloudFetchFailed);
    }

    public final void openModule(String category) {
        openCategory(category);
    }

    /**
     * This toggles the role session: with a stored role it ends or starts the session, otherwise
     * it opens the role pop.
     */
    public final void tryAutoSync() {
        toggleRole();
    }

    /**
     * Runs finishRole, which syncs the saved session's weeks before running runnable.
     */
    public final void syncAll(Runnable runnable) {
        finishRole(runnable);
    }

    /**
     * Tells whether the last touch lies above the bottom edge of the progress card.
     */
    public final boolean isHeaderVisible() {
        return isTouchInHeader();
    }

    public final boolean onItemClick(ListItem item) {
        return handleCalendarClick(item);
    }

    public final void updateHeaderScroll() {
        updateHeaderCollapse();
    }

    public final void syncNextItem(WeekStore store, CalendarRoleInfo role, List weeks, int index, Runnable onDone) {
        syncSessionWeek(store, role, weeks, index, onDone);
    }

    public static void updateItemState(TodoAggregationFragment fragment, Serializable data, String category, int icon,
                                       boolean checked) {
        updateItem(fragment, data, category, icon, checked);
    }

    public static ArrayList sortRolesByFirstSeen(TodoAggregationFragment fragment, List list) {
        return sortByRole(fragment, list);
    }

    /** The Monday of the shown week, as weekStart. */
    public String weekStartDate;
    /** The same saved setting as {@link #setting}, read as the WeekConfig that CountdownLoadTask takes. */
    public WeekConfig todoFilter;

    /**
     * The application context outlives the activity, so stores cached from it stay valid when the
     * activity is recreated; the result is null while the fragment has no context.
     */
    public final Context appContext() {
        Context context = getContext();
        return context != null ? context.getApplicationContext() : null;
    }

    public final void buildList(List todoDayBeans, boolean cloudFetchFailed) {
        if (binding == null) return;
        List<TodoDayBean> todoList = todoDayBeans == null ? new ArrayList<>() : todoDayBeans;
        ArrayList<ListItem> displayList = new ArrayList<>();
        String todayDate = AppUtils.today();
        AggregationSetting filter = setting;
        List<String> visibleTypes = filter != null ? filter.types : null;
        boolean hideCompleted = filter != null && filter.hideFinished;
        // Counters restart at zero and the version moves forward before anything is counted, so
        // updates tagged with an older version are ignored from here on.
        calendarTotal = 0; calendarDone = 0; todoDayTotal = 0; todoDayDone = 0; todoTotal = 0; todoDone = 0;
        habitTotal = 0; habitDone = 0; supplementTotal = 0; supplementDone = 0;
        requestVersion++;
        int currentRequestVersion = requestVersion;

        boolean calendarVisible = visibleTypes == null || visibleTypes.contains("calendar");
        // The calendar header is added whatever the type filter says and shows roleName, or a
        // placeholder when none is set; only its entries depend on the filter.
        ListItem calendarHeader = ListItem.createSimple(R.drawable.icon_calendar, "calendar", Color.parseColor("#4C9EEB"), "日程");
        calendarHeader.timing = TextUtils.isEmpty(roleName) ? "你在..." : roleName;
        Integer currentRoleIndexBoxed = roleIndex;
        int currentRoleIndex = currentRoleIndexBoxed != null ? currentRoleIndexBoxed : 0;
        calendarHeader.timingColor = currentRoleIndex;
        displayList.add(calendarHeader);
        if (calendarVisible) {
            ArrayList<CalendarWeekBean> activeCalendarList = rolePopItems;
            if (activeCalendarList != null && !activeCalendarList.isEmpty()) {
                List<ListItem> calendarItems = new ArrayList<>();
                for (CalendarWeekBean calendarBean : activeCalendarList) {
                    for (CalendarWeekBean.PositionBean position : calendarBean.getPositions()) {
                        // Each position on today's weekday makes its own row and is counted on its
                        // own, so a bean with two slots today counts twice. Finished entries that
                        // are hidden still count toward the totals.
                        if (position.getWeek() != weekDayIndex) continue;
                        calendarTotal++;
                        if (calendarBean.isFinish()) calendarDone++;
                        if (hideCompleted && calendarBean.isFinish()) continue;
                        String startTime = formatHour(position.getHourPosition());
                        String endTime = formatHour(position.getHourPosition() + position.getHour());
                        String timeText = startTime + " - " + endTime;
                        // The title is "role - name" when the bean has a role, otherwise just the
                        // name.
                        String title = TextUtils.isEmpty(calendarBean.getRole()) ? calendarBean.getName() :
                                calendarBean.getRole() + " - " + calendarBean.getName();
                        ListItem item = ListItem.createLinked("calendar", Color.parseColor("#4C9EEB"), title, 0, timeText);
                        item.payload = calendarBean;
                        item.time = startTime;
                        calendarItems.add(item);
                    }
                }
                // Rows are ordered by the key from SortKeyExtractor; with no rows, nothing follows
                // the header.
                calendarItems.sort(Comparator.comparingInt(new SortKeyExtractor(9)));
                if (!calendarItems.isEmpty()) displayList.addAll(calendarItems);
            }
        }

        boolean todoDayVisible = visibleTypes == null || visibleTypes.contains("todo_day");
        if (todoDayVisible) {
            List<ListItem> todoDayItems = new ArrayList<>();
            if (!cloudFetchFailed) {
                for (TodoDayBean bean : todoList) {
                    todoDayTotal++;
                    if (bean.getStatus() == 1) todoDayDone++;
                    if (hideCompleted && bean.getStatus() == 1) {
                        continue;
                    }
                    ListItem item = ListItem.createLinked("todo_day", 0, bean.getName(),
                            bean.getStatus() == 1 ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3, "");
                    item.payload = bean;
                    todoDayItems.add(item);
                }
            }
            // A failed cloud fetch still shows the header with a single failure row and leaves
            // both counters at zero. A successful fetch that returns nothing shows no section.
            if (cloudFetchFailed || !todoDayItems.isEmpty()) {
                displayList.add(ListItem.createSimple(R.drawable.icon_todo_day_blue, "todo_day", Color.parseColor("#5673FF"), "日待办"));
                if (cloudFetchFailed) displayList.add(ListItem.createLinked("todo_day", 0, "加载云端失败", 0, ""));
                else displayList.addAll(todoDayItems);
            }
        }

        boolean highPriorityVisible = visibleTypes == null || visibleTypes.contains("todo");
        if (highPriorityVisible) {
            // The database is opened, read and closed synchronously on the calling thread.
            SQLiteOpenHelper highPriorityHelper = new AppDatabaseHelper(appContext());
            SQLiteDatabase db = highPriorityHelper.getReadableDatabase();
            List<TodoBean> highPriorityList;
            if (filter != null && "today".equals(filter.todoRange)) {
                highPriorityList = kotlin.reflect.w_2.queryTodosByDate(db, todayDate);
            } else {
                highPriorityList = kotlin.reflect.w_2.getHighPriorityTodos(db);
            }
            highPriorityHelper.close();

            List<TodoBean> activeHighPriorityList = new ArrayList<>();
            for (TodoBean bean : highPriorityList) {
                todoTotal++;
                if (bean.getStatus() == 2) todoDone++;
                else activeHighPriorityList.add(bean);
            }
            if (!activeHighPriorityList.isEmpty()) {
                displayList.add(ListItem.createSimple(R.drawable.icon_todo_red, "todo", Color.parseColor("#FF8282"), "待办"));
                for (TodoBean todoBean : activeHighPriorityList)
                    displayList.add(ListItem.createLinked("todo", 0, todoBean.getTitle(), todoBean.getStatusIcon(), ""));
            }
        }

        // The task holds everything the remaining sections need. If habits are filtered out it
        // runs at once; otherwise HabitListCallback receives it, with the list and the version,
        // for when habits have loaded.
        CountdownLoadTask habitSectionTask =
                new CountdownLoadTask(this, visibleTypes, displayList, currentRequestVersion, todayDate, hideCompleted);
        if (visibleTypes != null && !visibleTypes.contains("habit")) {
            habitSectionTask.run();
        } else {
            CloudRepository habitStore = com.bumptech.glide.c_2.t(appContext());
            habitStore.loadAllHabits(new HabitListCallback(this, habitSectionTask, todayDate, habitStore, displayList,
                    hideCompleted, currentRequestVersion));
        }
    }

    /**
     * Recomputes the week and syncs each time slot of the saved role session from index 0, running
     * runnable when done. Without a week store or a parsable saved session, runnable runs at once,
     * so it must not be null on those paths, although syncSessionWeek itself accepts null.
     */
    public final void finishRole(Runnable runnable) {
        initWeek();
        WeekStore store = getCalendarWeekStore();
        if (store == null) {
            runnable.run();
            return;
        }
        CalendarRoleInfo session = AppDataUtils.parseAtDelimitedInfo(AppPreferences.getCalendarRole(appContext()));
        if (session == null) {
            runnable.run();
            return;
        }
        syncSessionWeek(store, session, AppDataUtils.buildTimeSlots(session), 0, runnable);
    }

    public final void loadSetting() {
        String json = AppPreferences.getAggregationSetting(appContext());
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                this.setting = gson.fromJson(json, AggregationSetting.class);
                this.todoFilter = gson.fromJson(json, WeekConfig.class);
            } catch (Exception e) {
                this.setting = null;
            }
        } else {
            this.setting = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's lifetime, not the view's; the handlers check
        // isAdded, and refresh checks binding.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up every required view through the nested checks. id always holds the last id looked
     * up, so a missing view ends in the NullPointerException below, which names it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo_aggregation, container, false);
        int id = R.id.card_today_progress;
        LinearLayout cardTodayProgress = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.card_today_progress);
        if (cardTodayProgress != null) {
            id = R.id.ll_progress_badge_row;
            LinearLayout badgeRow = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_progress_badge_row);
            if (badgeRow != null) {
                id = R.id.ll_progress_done_row;
                LinearLayout doneRow = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_progress_done_row);
                if (doneRow != null) {
                    id = R.id.ll_progress_title_row;
                    LinearLayout titleRow = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_progress_title_row);
                    if (titleRow != null) {
                        id = R.id.progress_fill;
                        View progressFill = org.slf4j.helpers.g_2.findDescendantById(view, R.id.progress_fill);
                        if (progressFill != null) {
                            id = R.id.progress_track;
                            FrameLayout progressTrack = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.progress_track);
                            if (progressTrack != null) {
                                id = R.id.rv_todo_aggregation;
                                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                        R.id.rv_todo_aggregation);
                                if (recyclerView != null) {
                                    id = R.id.tv_progress_badge;
                                    TextView badgeView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_progress_badge);
                                    if (badgeView != null) {
                                        id = R.id.tv_progress_badge_count;
                                        TextView badgeCountView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.tv_progress_badge_count);
                                        if (badgeCountView != null) {
                                            id = R.id.tv_progress_done;
                                            TextView doneView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.tv_progress_done);
                                            if (doneView != null) {
                                                id = R.id.tv_progress_emoji;
                                                TextView emojiView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_progress_emoji);
                                                if (emojiView != null) {
                                                    id = R.id.tv_progress_percent;
                                                    TextView percentView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.tv_progress_percent);
                                                    if (percentView != null) {
                                                        id = R.id.tv_progress_subtitle;
                                                        TextView subtitleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                R.id.tv_progress_subtitle);
                                                        if (subtitleView != null) {
                                                            id = R.id.tv_progress_title;
                                                            TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                    R.id.tv_progress_title);
                                                            if (titleView != null) {
                                                                binding = new ProgressViewBinding((FrameLayout) view,
                                                                        cardTodayProgress, badgeRow, doneRow, titleRow,
                                                                        progressFill, progressTrack, recyclerView,
                                                                        badgeView, badgeCountView, doneView, emojiView,
                                                                        percentView, subtitleView, titleView);
                                                                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, capping
                                                                // the width at the screen width, and a zero spec
                                                                // leaves the height unspecified, so the card reports
                                                                // its natural height before any layout.
                                                                cardTodayProgress.measure(View.MeasureSpec.makeMeasureSpec(
                                                                        getResources().getDisplayMetrics().widthPixels,
                                                                        Integer.MIN_VALUE),
                                                                        View.MeasureSpec.makeMeasureSpec(0, 0));
                                                                float density = getResources().getDisplayMetrics().density;
                                                                int measuredHeight = binding.cardTodayProgress.getMeasuredHeight();
                                                                // leave room for the header card above the list
                                                                int topPadding = Math.round(density * 12.0F) + measuredHeight;
                                                                // Example: with density 3 and a 300 px card, the
                                                                // list's top padding becomes 36 + 300 = 336 px.
                                                                View list = binding.recyclerView;
                                                                list.setPadding(list.getPaddingStart(), topPadding,
                                                                        binding.recyclerView.getPaddingEnd(),
                                                                        binding.recyclerView.getPaddingBottom());
                                                                ProgressViewBinding current = binding;
                                                                FrameLayout root;
                                                                // Variant 4 returns variantRootView; every other
                                                                // variant returns rootView.
                                                                switch (current.variant) {
                                                                    case 4:
                                                                        root = current.variantRootView;
                                                                        break;
                                                                    default:
                                                                        root = current.rootView;
                                                                        break;
                                                                }
                                                                return root;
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
        }
        // Reached only when a lookup returned null; getResourceName turns the last id into a
        // readable name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Everything tied to the old view is dropped. Resetting the measured heights and the
        // fraction makes updateHeaderCollapse measure and apply afresh on the next view.
        rolePop = null;
        binding = null;
        expandedHeight = 0;
        collapseRange = 0;
        lastCollapseFraction = -1.0F;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isAdded() && binding != null && AppPreferences.isCloudSync(requireContext()) != cloudSync) {
            refresh();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new RecordListAdapter(7);
        // binding is always set here, since onCreateView either builds it or throws.
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View footer = LayoutInflater.from(getContext())
                .inflate(R.layout.footer_todo_aggregation, binding.recyclerView, false);
        ((TextView) footer.findViewById(R.id.tv_setting)).getPaint().setFlags(((TextView) footer.findViewById(R.id.tv_setting)).getPaint().getFlags() | 8);
        // Footer clicks are throttled to the first one in each 300 ms window, so a double tap
        // opens only one screen.
        HabitUtils.clicks(footer).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FragmentListener(this));
        adapter.addFooterView(footer);
        com.chad.library.adapter.base.BaseQuickAdapter baseAdapter = adapter;
        baseAdapter.setFooterWithEmptyEnable(true);
        baseAdapter.setOnItemClickListener(new FragmentListener(this));
        baseAdapter.setOnItemLongClickListener(new FragmentListener(this));
        baseAdapter.setOnItemChildLongClickListener(new FragmentListener(this));
        baseAdapter.setOnItemChildClickListener(new FragmentListener(this));
        binding.recyclerView.setAdapter(baseAdapter);
        binding.recyclerView.addOnScrollListener(new androidx.recyclerview.widget.LongListScrollListener(this, 6));
        binding.recyclerView.addOnItemTouchListener(new RawTouchListener(this, 1));
        // initWeek runs before the week load so that weekStart is set; without a store, the
        // calendar section starts empty.
        initWeek();
        WeekStore store = getCalendarWeekStore();
        if (store == null) {
            rolePopItems = new ArrayList<>();
        } else {
            String start = this.weekStart;
            store.loadWeek(new RoleListCallback(this, 0), start);
        }
        // Order is role, then setting, then refresh. refresh reloads the setting itself, and the
        // role fields may still be filled in later by the role callback.
        loadRole();
        loadSetting();
        refresh();
    }

    /**
     * Restores the role session from the saved string. More than two '@'-separated parts send the
     * parts to TaggedCallback along with the role list, and a missing store clears the saved
     * value. An empty value, or one without '@', resets the role fields; a value with '@' but at
     * most two parts changes nothing.
     */
    public final void loadRole() {
        String saved = AppPreferences.getCalendarRole(appContext());
        if (!TextUtils.isEmpty(saved) && saved.contains("@")) {
            String[] parts = saved.split("@");
            if (parts.length > 2) {
                RoleStore store = getRoleStore();
                if (store == null) {
                    AppPreferences.setCalendarRole(appContext(), "");
                    return;
                }
                store.loadRoles(new TaggedCallback(this, parts, 10));
            }
        } else {
            roleActive = false;
            roleId = "";
            roleName = "";
            roleIndex = null;
        }
    }

    /**
     * Compares the last touch Y with the card's bottom edge on screen. With the card's top at 200
     * and its height 300, a touch at 450 is inside and one at 520 is not. Any touch above the
     * card's top also counts as inside.
     */
    public final boolean isTouchInHeader() {
        ProgressViewBinding current = binding;
        boolean inside = false;
        if (current == null) {
            return false;
        }
        int[] location = new int[2];
        current.cardTodayProgress.getLocationOnScreen(location);
        float y = this.touchY;
        int top = location[1];
        return y < binding.cardTodayProgress.getHeight() + top ? true : inside;
    }

    /**
     * Acts on items of type 0 and on the calendar header, returning false for any other item.
     * Without an active role it opens the role pop; otherwise it opens the calendar pop at gravity
     * 80, which is Gravity.BOTTOM. Both cases return true.
     */
    public final boolean handleCalendarClick(ListItem item) {
        int calendarHeader = item.type == 1 && "calendar".equals(item.category) ? 1 : 0;
        if (item.type != 0 && calendarHeader == 0) {
            return false;
        }
        if (!roleActive) {
            showRolePop();
            return true;
        }
        BasePopupWindow window = new HomeCalendarPop(getContext(), new FragmentListener(this));
        window.setPopupGravity(80);
        window.showPopupWindow();
        return true;
    }

    /**
     * Starts the screen for a category key, and unknown keys do nothing. The activity is passed
     * along only when it is a MainActivity; otherwise null is passed.
     */
    public final void openCategory(String category) {
        FragmentActivity activity = getActivity();
        Activity mainActivity;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        } else {
            mainActivity = null;
        }
        switch (category) {
            case "todo_day":
                TodoDayActivity.start(mainActivity);
                break;
            case "supplement":
                {
                    Intent intent = new Intent(mainActivity, HealthActivity.class);
                    intent.putExtra("from", "supplement");
                    mainActivity.startActivity(intent);
                    break;
                }
            case "calendar":
                CalendarActivity.start(mainActivity);
                break;
            case "todo":
                TodoActivity.start(mainActivity);
                break;
            case "habit":
                HabitActivity2.start(mainActivity);
                break;
            case "countdown_day":
                CountdownDayActivity.start(mainActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while a role session runs. The pop is created once and reused, and its data is
     * reset to rolePopItems and weekStart on every show.
     */
    public final void showRolePop() {
        if (roleActive) {
            return;
        }
        if (rolePop == null) {
            (rolePop = new CalendarRolePop(appContext())).weekSelectListener = new FragmentListener(this);
        }
        rolePop.setData(rolePopItems, weekStart, 0, 0.0);
        rolePop.showPopupWindow();
    }

    public final void initWeek() {
        (calendar = Calendar.getInstance()).setFirstDayOfWeek(2);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Monday is 0, Sunday is 6
        weekDayIndex = dayOfWeek == 1 ? 6 : dayOfWeek - 2;
        // daysSinceMonday: Wednesday (4) gives 2, and Sunday (1) gives 1 + 5 = 6, so a Sunday
        // belongs to the week that began six days earlier, matching weekDayIndex 6.
        int offset = dayOfWeek - 2;
        int daysSinceMonday = offset < 0 ? dayOfWeek + 5 : offset;
        Calendar monday = (Calendar) calendar.clone();
        monday.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        // SimpleDateFormat here uses the default locale and time zone.
        weekStart = new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
        weekStartDate = weekStart;
    }

    /**
     * Same lazy caching as getCalendarWeekStore, returning null without a context.
     */
    public final RoleStore getRoleStore() {
        Context context = appContext();
        if (roleStore == null && context != null) {
            roleStore = AppDataUtils.getRoleStore(context);
        }
        return roleStore;
    }

    /**
     * Folds the progress card as the list scrolls. The first call that finds a laid-out card sums
     * three rows' heights and top margins into collapseRange, then moves the list down by a margin
     * and adjusts its padding so the content stays put. Later calls only map the scroll offset to
     * a fold fraction.
     */
    public final void updateHeaderCollapse() {
        ProgressViewBinding current = binding;
        if (current == null) {
            return;
        }
        // measure the rows that fold away once, then fix their heights
        if (this.collapseRange <= 0 && current != null) {
            int height = current.cardTodayProgress.getHeight();
            if (height > 0) {
                // If any row has no height yet, measuring stops, and because collapseRange stays 0
                // it is tried again on the next call.
                View[] views = new View[3];
                ProgressViewBinding rows = binding;
                views[0] = rows.headerRow;
                views[1] = rows.subtitleView;
                views[2] = rows.doneRow;
                int index = 0;
                int foldHeight = 0;
                while (true) {
                    if (index >= 3) {
                        if (foldHeight <= 0) {
                            break;
                        }
                        this.expandedHeight = height;
                        this.collapseRange = foldHeight;
                        RecyclerView recyclerView = binding.recyclerView;
                        float density = recyclerView.getResources().getDisplayMetrics().density;
                        int collapsedHeight = this.expandedHeight - this.collapseRange;
                        // Example with density 2, expanded height 400 and fold 150: collapsed
                        // height 250, margin 16 + 250 + 48 = 314, padding 24 + 400 - 250 - 48 =
                        // 126.
                        int round = Math.round(24.0F * density);
                        int topMargin = Math.round(8.0F * density) + collapsedHeight + round;
                        int expanded = this.expandedHeight;
                        int topPadding = Math.round(density * 12.0F) + expanded - collapsedHeight - round;
                        // Values that are already applied end the step, avoiding a repeated
                        // relayout and scroll.
                        if (recyclerView.getPaddingTop() == topPadding
                                && ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).topMargin == topMargin) {
                            break;
                        }
                        int scrollDelta = topPadding - recyclerView.getPaddingTop();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                        layoutParams.topMargin = topMargin;
                        recyclerView.setLayoutParams(layoutParams);
                        recyclerView.setPadding(recyclerView.getPaddingStart(), topPadding, recyclerView.getPaddingEnd(),
                                recyclerView.getPaddingBottom());
                        // Scrolling by the padding change keeps the visible rows where they were.
                        recyclerView.scrollBy(0, scrollDelta);
                        break;
                    }
                    View view = views[index];
                    int viewHeight = view.getHeight();
                    if (viewHeight <= 0) {
                        break;
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    foldHeight += (layoutParams instanceof ViewGroup.MarginLayoutParams
                            ? ((ViewGroup.MarginLayoutParams) layoutParams).topMargin : 0) + viewHeight;
                    if (layoutParams.height != viewHeight) {
                        layoutParams.height = viewHeight;
                        view.setLayoutParams(layoutParams);
                    }
                    index++;
                }
            }
        }
        if (this.collapseRange <= 0) {
            return;
        }
        int scrollOffset = binding.recyclerView.computeVerticalScrollOffset();
        if (binding != null) {
            int range = this.collapseRange;
            if (range > 0 && this.expandedHeight > 0) {
                // The fraction is the scroll offset over collapseRange, clamped to 0..1: offset 75
                // with range 150 gives 0.5, a card height of 400 - 75 = 325 and a row alpha of
                // 0.5.
                float fraction = Math.max(0.0F, Math.min(1.0F, (float) scrollOffset / range));
                // Changes under 0.01 are skipped to limit relayouts, but 0 and 1 always apply, so
                // the card ends fully open or fully folded.
                if (fraction == 0.0F || fraction == 1.0F || !(Math.abs(fraction - lastCollapseFraction) < 0.01F)) {
                    lastCollapseFraction = fraction;
                    ViewGroup.LayoutParams layoutParams = binding.cardTodayProgress.getLayoutParams();
                    int cardHeight = Math.round(this.expandedHeight - this.collapseRange * fraction);
                    if (layoutParams.height != cardHeight) {
                        layoutParams.height = cardHeight;
                        binding.cardTodayProgress.setLayoutParams(layoutParams);
                    }
                    binding.progressTrack.setTranslationY(-this.collapseRange * fraction);
                    float alpha = 1.0F - fraction;
                    binding.headerRow.setAlpha(alpha);
                    binding.subtitleView.setAlpha(alpha);
                    binding.doneRow.setAlpha(alpha);
                    // The badge count fades in as the other rows fade out.
                    binding.badgeCountView.setAlpha(fraction);
                }
            }
        }
    }

    /**
     * With both role id and name set, an active session is finished through finishRole. An
     * inactive one starts: the flag is set, the role is saved with the current rounded time
     * through buildKey, and the list refreshes. Without a full role, the role pop opens.
     */
    public final void toggleRole() {
        if (!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName)) {
            if (roleActive) {
                finishRole(new TodoFragmentAction(this, 0));
            } else {
                roleActive = true;
                String time = AppDataUtils.getCurrentRoundedTime();
                AppPreferences.setCalendarRole(appContext(), AppDataUtils.buildKey(roleId, roleName, time));
                refresh();
            }
            return;
        }
        showRolePop();
    }

    public final void refresh() {
        if (binding != null) {
            Context context = appContext();
            if (context != null) {
                loadSetting();
                String today = AppUtils.today();
                AggregationSetting currentSetting = this.setting;
                List types;
                if (currentSetting != null) {
                    types = currentSetting.types;
                } else {
                    types = null;
                }
                if (types != null && !types.contains("todo_day")) {
                    buildList(null, false);
                } else if (cloudSync = AppPreferences.isCloudSync(context)) {
                    AppDataUtils.createDataSource(context, false).queryTodoDaysByDate(new RoleListCallback(this, 1), today);
                } else {
                    // The local path reads, closes the helper and builds the list in one
                    // synchronous pass.
                    SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                    ArrayList list = LocalDataUtils.queryTodoDays(helper.getReadableDatabase(), today);
                    helper.close();
                    buildList(list, false);
                }
            }
        }
    }
}
