/*
 * Shows one month as a seven-column day grid plus the event list of a selected day, both computed
 * from the week records fetched for the displayed month. onViewCreated sets currentMonth to the
 * first of a month at midnight (this month, or the month of a "date" argument), picks
 * selectedDate, wires the adapters and swipe layout, and calls reloadEvents, which clears events
 * and asks the week store for that year and month. buildMonthGrid and refreshDayEvents both read
 * events and roleList, and place each position on a day by counting whole days from its week's
 * start date. EventBus refresh messages trigger reloadEvents while the view exists; onDestroyView
 * unregisters and drops binding, which makes both builders return early.
 */
package calendar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.session.d2_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CalendarWeekAdapter2;
import app.adapter.ItemAdapter;
import app.adapter.SelectionGroup;
import app.adapter.WeekPositionGroup;
import app.localdata.LocalDataUtils;
import model.RefreshEvent;
import app.data2.RoleStore;
import app.data2.AppDataUtils;
import app.data2.WeekStore;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarActionHandler;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalendarMonthFragment extends Fragment {

  /**
   * Set in onCreateView. It is null before that and after onDestroyView, and the methods below
   * check for null before touching views.
   */
  public d2_2 binding;

  /**
   * Optional host link; when set, onViewCreated pushes the month title to its activity.
   */
  public CalendarActionHandler pendingAction;

  
  /**
   * Calendar.MONTH counts from 0, so one is added to show the usual month number. The title is
   * empty until currentMonth is set.
   */
  public final String getMonthTitle() {
    if (currentMonth == null) {
      return "";
    }
    return currentMonth.get(Calendar.YEAR) + "年" + (currentMonth.get(Calendar.MONTH) + 1) + "月";
  }

  /**
   * First day of the displayed month at midnight. Every grid day is cloned from it, and the
   * day-offset arithmetic relies on it carrying no time of day.
   */
  public Calendar currentMonth;
  /**
   * Day whose events the list shows. It also marks the highlighted grid cell, compared as a
   * yyyy-MM-dd string.
   */
  public Calendar selectedDate;
  public ItemAdapter dayAdapter;

  public CalendarWeekAdapter2 eventAdapter;

  public WeekStore eventRepository;
  /**
   * Week records for the displayed month; reloadEvents clears them, and both the grid builder and
   * the list builder read them.
   */
  public final ArrayList<CalendarWeekBean> events = new ArrayList<>();

  /**
   * Raw list whose elements findRoleColor casts to CalendarRoleBean.
   */
  public List roleList;
  public RoleStore userSettings;

  public static final int DEFAULT_VALUE = 0;

  
  /**
   * Delivered on the main thread, so reloadEvents can touch views; only the method string
   * refresh_import triggers a reload.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RefreshEvent message) {
    if (message.method.equals("refresh_import")) {
      reloadEvents();
    }
  }

  
  /**
   * Same reload for sync requests whose action is refresh; other actions are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SyncRequest message) {
    if (message.action.equals("refresh")) {
      reloadEvents();
    }
  }

  /**
   * Returns a Calendar at local midnight, or null for empty or unparseable text, which callers
   * treat as a record to skip.
   */
  public static Calendar parseDate(String date) {
    if (TextUtils.isEmpty(date)) {
      return null;
    }
    Calendar calendar = Calendar.getInstance();
    try {
      calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
      return calendar;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Linear scan where the first role whose name equals roleName supplies the color. It returns an
   * empty string when roles are not loaded, the name is null, or nothing matches.
   */
  public final String findRoleColor(String roleName) {
    if (roleList == null || roleName == null) {
      return "";
    }
    for (Object obj : roleList) {
      CalendarRoleBean roleBean = (CalendarRoleBean) obj;
      if (roleName.equals(roleBean.getName())) {
        return roleBean.getColor();
      }
    }
    return "";
  }

  /**
   * Returns without work when the fragment is not attached. events is emptied before the
   * asynchronous request so old records are not mixed in. The month sent is 1-based, so a
   * Calendar.MONTH of 0 goes out as 1.
   */
  public final void reloadEvents() {
    if (!isAdded()) {
      return;
    }
    events.clear();
    int year = currentMonth.get(Calendar.YEAR);
    int month = currentMonth.get(Calendar.MONTH) + 1;
    eventRepository.getWeeksByYearMonth(year, month, new TravelPlanCallback2(this, 25));
  }

  public final Context getAppContext() {
    return requireContext().getApplicationContext();
  }

  // Fills the month grid; each day collects at most four distinct markers of its events.
  public final void buildMonthGrid() {
    // Nothing can be shown without views or a month.
    if (binding == null || currentMonth == null) {
      return;
    }
    
    // Empty when no day is selected, so no cell matches.
    String selected = selectedDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(selectedDate.getTime());
    // Empty leading cells so the first day sits under its weekday, weeks starting on Monday.
    int offset = (currentMonth.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    // getActualMaximum gives 28 to 31, following the month and leap years.
    int days = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    List<SelectionGroup> months = new ArrayList<>();
    // Worked example: a month starting on Sunday has DAY_OF_WEEK 1, so (1+5)%7 = 6 blank cells;
    // Wednesday (4) gives 2 and Monday (2) gives 0. Blank cells are SelectionGroup(0).
    for (int i = 0; i < offset; i++) {
      months.add(new SelectionGroup(0));
    }
    for (int i = 1; i <= days; i++) {
      SelectionGroup day = new SelectionGroup(i);
      // Cloned so that setting the day does not move currentMonth.
      Calendar current = (Calendar) currentMonth.clone();
      current.set(Calendar.DAY_OF_MONTH, i);
      day.selected = new SimpleDateFormat("yyyy-MM-dd").format(current.getTime()).equals(selected);
      ArrayList out_clip = day.items;
      java.util.List<WeekPositionGroup> raw = new ArrayList<>();
      // Every position of every week is tested against this day, so the work grows with days times
      // positions.
      for (CalendarWeekBean week : events) {
        String color = findRoleColor(week.getRole());
        Calendar start = parseDate(week.getDate());
        if (start == null) {
          continue;
        }
        for (CalendarWeekBean.PositionBean pos : week.getPositions()) {
          long match = current.getTimeInMillis() - start.getTimeInMillis();
          // Whole days between the week's start and this day, rounded so that a 23- or 25-hour day
          // around a daylight-saving change still counts as one. For example, a start on Monday
          // and this day on Wednesday give 2, which matches a position whose getWeek() is 2.
          if ((int) Math.round((double) match / 86400000.0D) == pos.getWeek()) {
            raw.add(new WeekPositionGroup(week, pos, color));
          }
        }
      }
      // The calendar setting picks the order: count 1 sorts ascending by one field, and anything
      // else sorts descending by another. This order decides which four markers survive below.
      if (AppPreferences.getCalendarSetting(getAppContext()).count == 1) {
        raw.sort(Comparator.comparingDouble(new ProportionFieldGetter(11)));
      } else {
        raw.sort(Comparator.comparingDouble(new ProportionFieldGetter(12)).reversed());
      }
      java.util.List<String> labels = new ArrayList<>();
      // Keeps distinct titles in sorted order; the size check after each add stops at exactly
      // four.
      for (WeekPositionGroup item : raw) {
        if (!labels.contains(item.title)) {
          labels.add(item.title);
        }
        if (labels.size() >= 4) {
          break;
        }
      }
      out_clip.addAll(labels);
      months.add(day);
    }
    // Replaces the whole grid: the blank cells first, then one cell per day.
    dayAdapter.setNewInstance(months);
  }

  /**
   * Requires currentMonth. Picks today at midnight when the displayed month is the current one,
   * otherwise the first of the displayed month.
   */
  public final void chooseSelectedDate() {
    java.util.Calendar today = java.util.Calendar.getInstance();
    today.set(java.util.Calendar.HOUR_OF_DAY, 0);
    today.set(java.util.Calendar.MINUTE, 0);
    today.set(java.util.Calendar.SECOND, 0);
    today.set(java.util.Calendar.MILLISECOND, 0);
    if (today.get(java.util.Calendar.YEAR) == currentMonth.get(java.util.Calendar.YEAR) && today.get(java.util.Calendar.MONTH) == currentMonth.get(java.util.Calendar.MONTH)) {
      selectedDate = today;
    } else {
      selectedDate = (Calendar) currentMonth.clone();
    }
  }

  
  /**
   * Uses the same day matching as buildMonthGrid, but only for selectedDate and with no cap on the
   * number of entries.
   */
  public final void refreshDayEvents() {
    if (binding == null) {
      return;
    }
    if (selectedDate == null) {
      return;
    }
    java.util.List<WeekPositionGroup> specs = new ArrayList<>();
    for (CalendarWeekBean week : events) {
      String color = findRoleColor(week.getRole());
      Calendar start = parseDate(week.getDate());
      if (start == null) {
        continue;
      }
      for (CalendarWeekBean.PositionBean pos : week.getPositions()) {
        long match = selectedDate.getTimeInMillis() - start.getTimeInMillis();
        if ((int) Math.round((double) match / 86400000.0D) == pos.getWeek()) {
          specs.add(new WeekPositionGroup(week, pos, color));
        }
      }
    }
    // Sorted ascending first; when the enabled setting is on, the sorted entries then go through
    // mergeByRole.
    specs.sort(Comparator.comparingDouble(new ProportionFieldGetter(10)));
    if (AppPreferences.getCalendarSetting(getAppContext()).enabled) {
      specs = CalendarWeekAdapter2.mergeByRole((ArrayList<WeekPositionGroup>) specs);
    }
    // The empty-state text shows exactly when the final list is empty, including after merging.
    eventAdapter.setNewInstance(specs);
    ((TextView) binding.e).setVisibility(specs.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Each required child is looked up in turn. id keeps the last id tried, so the exception names
    // the first one missing.
    View view = inflater.inflate(com.quasavik.mylibrary.R.layout.fragment_calendar_month_view, container, false);
    View rootView = view;
    int id = R.id.rv_list_events;
    RecyclerView rvEvents = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView, id);
    if (rvEvents != null) {
      id = R.id.rv_month;
      RecyclerView rvMonth = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView, id);
      if (rvMonth != null) {
        id = R.id.tv_list_empty;
        TextView tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(rootView, id);
        if (tvEmpty != null) {
          id = R.id.week_swipe_layout;
          WeekSwipeLayout swipeLayout = (WeekSwipeLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, id);
          if (swipeLayout != null) {
            binding = new d2_2((LinearLayout) rootView, rvEvents, rvMonth, tvEmpty, swipeLayout, 26);
            return binding.d();
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  
  @Override
  public final void onDestroyView() {
    // Guarded because onViewCreated registers on every view creation. After this, refresh messages
    // no longer reach a fragment that has no views.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // Cleared so later builder calls return early instead of touching destroyed views.
    binding = null;
    super.onDestroyView();
  }

  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // Registering only when not yet registered keeps a single subscription across view
    // re-creation.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Starts from the first of the current month at midnight, because the day arithmetic in the
    // builders needs a zero time of day.
    currentMonth = java.util.Calendar.getInstance();
    currentMonth.set(java.util.Calendar.DAY_OF_MONTH, 1);
    currentMonth.set(java.util.Calendar.HOUR_OF_DAY, 0);
    currentMonth.set(java.util.Calendar.MINUTE, 0);
    currentMonth.set(java.util.Calendar.SECOND, 0);
    currentMonth.set(java.util.Calendar.MILLISECOND, 0);
    // An optional yyyy-MM-dd argument selects that day and shows its month; parsed dates are
    // already at midnight. On a parse failure the current month stays, and selectedDate is left
    // null for chooseSelectedDate.
    String date = getArguments() == null ? null : getArguments().getString("date");
    if (!TextUtils.isEmpty(date)) {
      try {
        java.util.Calendar parsed = java.util.Calendar.getInstance();
        parsed.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        selectedDate = parsed;
        currentMonth = (java.util.Calendar) parsed.clone();
        currentMonth.set(java.util.Calendar.DAY_OF_MONTH, 1);
      } catch (Exception ignored) {
        selectedDate = null;
      }
    }
    // Both stores must exist before reloadEvents, which uses eventRepository.
    userSettings = AppDataUtils.createBackupStore(getAppContext());
    eventRepository = LocalDataUtils.createRemoteClient(getAppContext(), false);
    eventAdapter = new CalendarWeekAdapter2();
    ((RecyclerView) binding.c).setLayoutManager(new LinearLayoutManager(getAppContext()));
    ((RecyclerView) binding.c).setAdapter(eventAdapter);
    // The same handler class serves with codes 0, 1 and 2 for the event list, the day grid and
    // month swipes.
    eventAdapter.setOnItemClickListener(new CalendarClickHandler(this, 0));
    dayAdapter = new ItemAdapter(11);
    ((RecyclerView) binding.d).setLayoutManager(new GridLayoutManager(getAppContext(), 7));
    ((RecyclerView) binding.d).setAdapter(dayAdapter);
    dayAdapter.setOnItemClickListener(new CalendarClickHandler(this, 1));
    WeekSwipeLayout swipeLayout = (WeekSwipeLayout) binding.f;
    swipeLayout.prevWeekLabel = "上月";
    swipeLayout.nextWeekLabel = "下月";
    swipeLayout.setOnWeekSwipeListener(new CalendarClickHandler(this, 2));
    // Runs only when no valid date argument was given.
    if (selectedDate == null) {
      chooseSelectedDate();
    }
    if (pendingAction != null) {
      pendingAction.activity.updateDateParam(getMonthTitle());
    }
    // Comes last because it needs currentMonth and eventRepository set above.
    reloadEvents();
  }
}
