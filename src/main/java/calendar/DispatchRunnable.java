/*
 * Packs a receiver, a case number and two arguments into one Runnable, so that a handler post or
 * callback can run deferred UI and data work later. run switches on caseId and casts target,
 * firstArg and secondArg to whatever types that case expects. The cases cover several jobs:
 * opening the task editor and updating week calendar views; filling adapters for countdown days,
 * family events and today's supplements; launching and logging apps; sizing and scrolling popups;
 * building per-user weekly supplement share data; picking images and loading span images; and
 * deleting cloud storage objects. No state is shared between instances: each one holds only its
 * four final fields and the objects they point to. Cases 3, 4 and 5 do nothing when their fragment
 * is no longer added, so results that arrive after detach are dropped.
 */
package calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.media3.session.u1_2;

import com.google.gson.JsonArray;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DeferredActionRunnable;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.FamilyHomeEventBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayItemSnapshot;
import com.quasavik.mylibrary.fragment.tododay.TodoDayWeekFragment;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.pop.CountdownDaySelectPop;
import com.quasavik.mylibrary.pop.CountdownLoginRunnable;
import com.quasavik.mylibrary.pop.FamilyWeekSchedulePop;
import com.quasavik.mylibrary.pop.PopActionRunner;
import com.quasavik.mylibrary.pop.SupplementIntakeSharePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.ImageSpanLoader;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import com.quasavik.mylibrary.utils.TimestampedText;
import com.quasavik.mylibrary.widget.CircleInitialSpan;
import com.lxj.xpopup.enums.PopupStatus;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.adapter.FamilyHomeEventItem;
import app.adapter.PlaceholderItem;
import app.adapter.PlanItemEntity;
import app.adapter.Row;
import app.adapter.TextListItem;
import app.adapter.UserGroupHeader;
import app.adapter.UserWeekStats;
import app.data2.RoleStore;
import app.data2.WeekResultCallback;
import app.dispatch.UiHelper;
import app.family.CallbackDispatcher;
import app.family.CountdownDayFragment;
import app.family.FamilyHomeFragment;
import app.family.FamilySupplementFragment;
import app.family.RefreshRunnable;
import app.habit.CalendarWeekHolder;
import app.habit.ReviewModuleFragment;
import app.home.CalendarCallback;
import app.home.HomeFragment;
import app.home.TodoAggregationFragment;
import app.media.SortingComparator;
import app.network.ResultCallback;
import app.network.StorageCallback;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import image.GlideEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带参数的 Runnable 包装类，用于替代匿名 Runnable 传递参数。
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run to execute. Values 0 through 18 have branches, and any other value
     * makes run return without doing anything.
     */
    public final int caseId;
    /**
     * The object each case works on, cast inside run to the type that case expects: a fragment,
     * popup, view holder, context, repository or view. A wrong type only shows up as a
     * ClassCastException when run executes, not at construction.
     */
    public final Object target;
    /**
     * First per-case argument. Its type depends on caseId and it is cast in run, so callers must
     * pair it with the matching case number.
     */
    public final Object firstArg;
    /**
     * Second per-case argument, cast in run the same way as firstArg.
     */
    public final Object secondArg;

    /**
     * Stores the four values as given, with no checks. Any type or null problem surfaces only
     * later, inside run.
     */
    public DispatchRunnable(Object target, int caseId, Object firstArg, Object secondArg) {
        this.caseId = caseId;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Typed overload whose parameters come in the order target, position, week, case id. The
     * position is still stored as secondArg and the week as firstArg, which is the layout cases 0,
     * 1 and 2 read.
     */
    public DispatchRunnable(WeekResultCallback target, CalendarWeekBean.PositionBean secondArg, CalendarWeekBean firstArg, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }

    @Override
    public void run() {
        // Each case casts its own target and arguments and ends with return, so no case falls
        // through into the next.
        switch (caseId) {
            case 0: {
                // Opens the task editor for the tapped slot when the calendar preference allows
                // it, then posts the flag state.
                TodayCalendarFragment fragment = (TodayCalendarFragment) target;
                CalendarWeekBean weekItem = (CalendarWeekBean) firstArg;
                CalendarWeekBean.PositionBean position = (CalendarWeekBean.PositionBean) secondArg;
                // With the preference off, no editor opens and only the EventBus post at the end
                // of this case runs.
                if (AppPreferences.isCalendarAddTaskShowPop(fragment.getAppContext())) {
                    CalendarWeekBean weekItem2 = null;
                    // Finds the fragment's own week entry matching the passed one on both role and
                    // name, and the first match wins. The editor gets that stored object rather
                    // than the passed copy.
                    for (CalendarWeekBean itemx : fragment.weeks) {
                        if (itemx.getRole().equals(weekItem.getRole()) && itemx.getName().equals(weekItem.getName())) {
                            weekItem2 = itemx;
                            break;
                        }
                    }
                    // Without a matching week entry the case returns here, so the EventBus flag
                    // post at its end is skipped as well.
                    if (weekItem2 == null) return;
                    // Scans the child views for a TextView whose tag is a PositionBean equal to
                    // the passed position on week, hour position and hour. The first such child's
                    // own tag goes to showTaskEdit and the scan stops.
                    for (int ix = 0; ix < ((FrameLayout) fragment.binding.d).getChildCount(); ix++) {
                        View childView = ((FrameLayout) fragment.binding.d).getChildAt(ix);
                        if (childView instanceof TextView) {
                            Object tag = ((TextView) childView).getTag();
                            if (tag instanceof CalendarWeekBean.PositionBean) {
                                CalendarWeekBean.PositionBean childPosition = (CalendarWeekBean.PositionBean) tag;
                                if (childPosition.getWeek() == position.getWeek() && childPosition.getHourPosition() == position.getHourPosition() && childPosition.getHour() == position.getHour()) {
                                    fragment.showTaskEdit(childPosition, weekItem2, true);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Runs on every path through this case except the early return when no week entry
                // matched.
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                return;
            }
            // Cases 1 and 2 perform the same update and differ only in the callback type that
            // holds the fragment.
            case 1: {
                PositionUpdateCallback typedTarget = (PositionUpdateCallback) target;
                CalendarWeekBean.PositionBean positionBean = (CalendarWeekBean.PositionBean) secondArg;
                CalendarWeekBean weekItem = (CalendarWeekBean) firstArg;
                WeekCalendarFragment.updateEventView(typedTarget.fragment, positionBean, weekItem);
                return;
            }
            case 2: {
                PositionRefreshCallback typedTarget = (PositionRefreshCallback) target;
                CalendarWeekBean.PositionBean positionBean = (CalendarWeekBean.PositionBean) secondArg;
                CalendarWeekBean weekItem = (CalendarWeekBean) firstArg;
                WeekCalendarFragment.updateEventView(typedTarget.fragment, positionBean, weekItem);
                return;
            }
            case 3: {
                CountdownDayFragment fragment = (CountdownDayFragment) target;
                String syncTime = (String) firstArg;
                List days = (List) secondArg;
                // Late results for a detached fragment are dropped here; requireContext below
                // would throw without this check.
                if (!fragment.isAdded()) return;
                // The adapter fields are set before setList, so rows bound by setList already see
                // the contact map and sync text. A null sync time becomes an empty string.
                fragment.adapter.payload = AppDataUtils.getContactCloudIdMap(fragment.requireContext());
                fragment.adapter.secondary = syncTime == null ? "" : syncTime;
                fragment.adapter.setList(days);
                // The refresh runnable is posted for every result. The empty-state runnable is
                // posted after it only when days is empty, so on the same handler it runs second.
                fragment.handler.post(new RefreshRunnable(fragment, 0));
                if (days.isEmpty()) {
                    fragment.handler.post(new u1_2(fragment, true, "暂无数据", "登录云端后可查看家庭倒数日", 6));
                }
                return;
            }
            case 4: {
                FamilyHomeFragment fragment = (FamilyHomeFragment) target;
                List<FamilyHomeEventBean> events = (List<FamilyHomeEventBean>) firstArg;
                List<String> orderedDates = (List<String>) secondArg;
                if (!fragment.isAdded()) return;
                // Builds the display list for the family home feed: a leading placeholder, then a
                // title row and event rows for each date that has events.
                List displayItems = new ArrayList<>();
                // The list always starts with this placeholder row, which is why a size of one or
                // less below means there are no events.
                displayItems.add(new PlaceholderItem());
                // Prefilled in orderedDates order, so sections follow that order whatever order
                // the events arrive in. An event whose date is not among orderedDates finds no
                // list and is left out.
                Map<String, List<FamilyHomeEventBean>> eventsByDate = new LinkedHashMap<>();
                for (String date : orderedDates) {
                    eventsByDate.put(date, new ArrayList<>());
                }
                for (FamilyHomeEventBean item : events) {
                    List<FamilyHomeEventBean> dateEvents = eventsByDate.get(item.getDate());
                    if (dateEvents != null) dateEvents.add(item);
                }
                String[] sectionTitles = {"今天", "昨天", "前天"};
                // A section title comes from the date's index in orderedDates, not from the count
                // of non-empty sections. With three dates where only the second has events, the
                // single section gets the second title.
                for (int ix = 0; ix < orderedDates.size(); ix++) {
                    String date = orderedDates.get(ix);
                    List<FamilyHomeEventBean> dateEvents = eventsByDate.get(date);
                    if (dateEvents == null || dateEvents.isEmpty()) continue;
                    String sectionTitle = sectionTitles[ix];
                    displayItems.add(new TextListItem(sectionTitle));
                    List<FamilyHomeEventItem> dateItems = new ArrayList<>();
                    for (FamilyHomeEventBean eventx : dateEvents) {
                        dateItems.add(new FamilyHomeEventItem(eventx));
                    }
                    displayItems.addAll(dateItems);
                }
                // Both caches are fresh copies, so later changes to displayItems or to the
                // caller's list do not reach them.
                fragment.cachedEvents = new ArrayList<>(displayItems);
                fragment.cachedDates = new ArrayList<>(orderedDates);
                // When no listed date has events, only the placeholder remains. The empty view is
                // then shown and the adapter keeps its previous list.
                if (displayItems.size() <= 1) {
                    fragment.setEmptyVisible(true);
                } else {
                    fragment.setEmptyVisible(false);
                    fragment.adapter.setList(displayItems);
                }
                // The pull-to-refresh is finished on both branches, and this step is skipped when
                // the layout is null.
                if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
                return;
            }
            case 5: {
                FamilySupplementFragment fragment = (FamilySupplementFragment) target;
                List<SupplementItemBean> allItems = (List<SupplementItemBean>) firstArg;
                List<SupplementIntakeLogBean> allLogs = (List<SupplementIntakeLogBean>) secondArg;
                if (!fragment.isAdded()) return;
                List<Object> listData = new ArrayList<>();
                // Collects the items due today, then groups them by user into headers followed by
                // plan rows.
                ArrayList<SupplementItemBean> todayItems = new ArrayList<>();
                // An item counts for today when it is daily, has no schedule value, is weekly or
                // monthly and lists today, or has any other schedule type. Only weekly and monthly
                // items can be filtered out.
                for (SupplementItemBean item : allItems) {
                    String scheduleType = item.getScheduleType();
                    if ("daily".equals(scheduleType)) {
                        todayItems.add(item);
                        continue;
                    }
                    String scheduleValue = item.getScheduleValue();
                    if (scheduleValue == null || scheduleValue.isEmpty()) {
                        todayItems.add(item);
                        continue;
                    }
                    // Today comes from fragment.todayDate through its date format. If parsing
                    // throws or returns null, the calendar stays at the device's current time.
                    Calendar cal = Calendar.getInstance();
                    try {
                        java.util.Date d = fragment.dateFormat.parse(fragment.todayDate);
                        if (d != null) cal.setTime(d);
                    }
                    catch (Exception ignored) {
                    }
                    if ("weekly".equals(scheduleType)) {
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dow - 1 indexes
                        // the Sunday-first array; Wednesday gives 4 and index 3. Each
                        // comma-separated entry is trimmed before comparing.
                        int dow = cal.get(Calendar.DAY_OF_WEEK);
                        String todayCn = new String[]{"日", "一", "二", "三", "四", "五", "六"}[dow - 1];
                        String[] selectedDays = scheduleValue.split(",");
                        boolean match = false;
                        for (String dx : selectedDays) {
                            if (todayCn.equals(dx.trim())) {
                                match = true;
                                break;
                            }
                        }
                        if (match) {
                            todayItems.add(item);
                        }
                        continue;
                    }
                    if ("monthly".equals(scheduleType)) {
                        // The day of month is compared as an unpadded decimal string. On the
                        // fifth, only an entry reading 5 after trimming matches.
                        String todayDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                        String[] selectedDays = scheduleValue.split(",");
                        boolean match = false;
                        for (String dx : selectedDays) {
                            if (todayDay.equals(dx.trim())) {
                                match = true;
                                break;
                            }
                        }
                        if (match) {
                            todayItems.add(item);
                        }
                        continue;
                    }
                    todayItems.add(item);
                }
                if (!todayItems.isEmpty()) {
                    // Keys join supplement id and slot index with an underscore, so item 12, slot
                    // 1 gives 12_1. When two logs share a key, the later one in allLogs replaces
                    // the earlier.
                    Map<String, SupplementIntakeLogBean> checkedMap = new HashMap<>();
                    for (SupplementIntakeLogBean log : allLogs) {
                        String checkedKey = log.getSupplementId() + "_" + log.getSlotIndex();
                        checkedMap.put(checkedKey, log);
                    }
                    // Groups keep first-seen order until the sort below. An item with an empty
                    // user id is grouped under the fragment's own user id.
                    Map<String, List<SupplementItemBean>> userGroupMap = new LinkedHashMap<>();
                    for (SupplementItemBean item : todayItems) {
                        String userId = item.getUserId();
                        if (TextUtils.isEmpty(userId)) userId = fragment.userId;
                        List<SupplementItemBean> group = userGroupMap.get(userId);
                        if (group == null) {
                            group = new ArrayList<>();
                            userGroupMap.put(userId, group);
                        }
                        group.add(item);
                    }
                    List<String> userIdList = new ArrayList<>(userGroupMap.keySet());
                    Collections.sort(userIdList, new SortingComparator(fragment, 3));
                    // The adapter's formatter is treated as a map and refilled with this contact
                    // map, dropping its old entries, before the new list is set.
                    Map<String, ContactBean> contactCloudIdMap = AppDataUtils.getContactCloudIdMap(fragment.requireContext());
                    ((Map) fragment.adapter.formatter).clear();
                    ((Map) fragment.adapter.formatter).putAll(contactCloudIdMap);
                    // Used when a slot name is blank. Math.min caps the index at the last default
                    // name.
                    String[] defaultSlotNames = {"早上", "中午", "晚上"};
                    for (String userId : userIdList) {
                        List<SupplementItemBean> userItems = userGroupMap.get(userId);
                        if (userItems == null || userItems.isEmpty()) continue;
                        List<Object> userSubItems = new ArrayList<>();
                        int checked = 0, total = 0;
                        for (SupplementItemBean item : userItems) {
                            String slotsStr = item.getTimeSlots();
                            String[] slots;
                            // An item with no time slots gets a single slot name, so at most one
                            // row is built for it whatever its frequency.
                            if (slotsStr != null && !slotsStr.isEmpty())
                                slots = slotsStr.split(",");
                            else slots = new String[]{"早上"};
                            List<Row> slotItems = new ArrayList<>();
                            // Rows are built for the smaller of frequency and the number of slot
                            // names. Frequency 2 with three names, the second of them blank, gives
                            // rows 0 and 1, and row 1 takes the second default name. Frequency
                            // zero gives no rows, and the item is dropped.
                            for (int ix = 0; ix < item.getFrequency() && ix < slots.length; ix++) {
                                String slotName = slots[ix].trim();
                                if (slotName.isEmpty())
                                    slotName = defaultSlotNames[Math.min(ix, 2)];
                                String slotKey = item.getId() + "_" + ix;
                                SupplementIntakeLogBean log = checkedMap.get(slotKey);
                                // A slot counts as checked when a log exists under its key. The
                                // log id travels with the row, and 0 marks a slot with no log.
                                boolean isChecked = (log != null);
                                int logId = (log != null) ? log.getId() : 0;
                                slotItems.add(new Row(ix, logId, slotName, isChecked));
                                // total and checked count rows across all of this user's items and
                                // feed the header, for example 3 checked out of 5.
                                total++;
                                if (isChecked) checked++;
                            }
                            if (!slotItems.isEmpty()) {
                                PlanItemEntity planItem = new PlanItemEntity();
                                planItem.userId = userId;
                                planItem.supplementId = item.getId();
                                planItem.name = item.getName();
                                planItem.dailyDose = item.getMyDailyDose();
                                planItem.unit = item.getUnit();
                                planItem.slots = slotItems;
                                userSubItems.add(planItem);
                            }
                        }
                        // A user whose items produced no rows gets no header at all.
                        if (!userSubItems.isEmpty()) {
                            String displayName;
                            // Ids equal to the fragment's user id get the self label. Other ids
                            // show the prefix plus their first six characters, so abcdef123 shows
                            // abcdef, and shorter ids are shown whole.
                            if (TextUtils.isEmpty(userId))
                                displayName = "未知用户";
                            else if (!TextUtils.isEmpty(fragment.userId) && fragment.userId.equals(userId))
                                displayName = "我";
                            else
                                displayName = "用户 " + userId.substring(0, Math.min(6, userId.length()));
                            listData.add(new UserGroupHeader(userId, displayName, checked, total));
                            listData.addAll(userSubItems);
                        }
                    }
                }
                // The empty state covers both no items due today and due items that built no rows.
                if (listData.isEmpty()) {
                    fragment.showEmptyState("暂无数据", "今天没有需要吃的保健品", true);
                } else {
                    fragment.showEmptyState(null, null, false);
                    fragment.adapter.setList(listData);
                }
                if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
                return;
            }
            case 6: {
                HomeFragment fragment = (HomeFragment) target;
                String packageName = (String) firstArg;
                String appName = (String) secondArg;
                // The open is logged before the launch attempt, so it is recorded even when the
                // package has no launch intent.
                app.data2.AppDataUtils.insertAppOpenLog(fragment.getAppContext(), packageName, appName, "");
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and that leads to the toast instead.
                Intent launchIntent = fragment.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    // Starts the other app in its own task rather than on this app's back stack.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.startActivity(launchIntent);
                } else {
                    AppDataUtils.showLongToast(fragment.getAppContext(), "未安装目标应用");
                }
                return;
            }
            case 7: {
                TodoAggregationFragment fragment = (TodoAggregationFragment) target;
                String inviteCode = (String) firstArg;
                String greeting = (String) secondArg;
                // Both fields are set before the repository call, so the callback and any sync see
                // the new role. Without a repository, the fragment tries an automatic sync instead
                // of loading the role.
                fragment.roleId = inviteCode;
                fragment.roleName = greeting;
                RoleStore repo = fragment.getHabitRepo();
                if (repo == null) {
                    fragment.tryAutoSync();
                } else {
                    repo.getRole(new CalendarCallback(fragment, 1), fragment.roleId);
                }
                return;
            }
            case 8: {
                CalendarWeekHolder holder = (CalendarWeekHolder) target;
                Context ctx = (Context) firstArg;
                String memberId = (String) secondArg;
                // The memberId argument is used as the toast text. All roles are then reloaded
                // through a dispatcher that wraps this holder.
                AppDataUtils.showLongToast(ctx, memberId);
                holder.fragment.repository.getAllRoles(new CallbackDispatcher(holder, 23));
                return;
            }
            case 9: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) target;
                Context ctx = (Context) firstArg;
                String memberId = (String) secondArg;
                AppDataUtils.showLongToast(ctx, memberId);
                // This cast succeeds only when the dispatcher's target is a CalendarWeekHolder, as
                // in the dispatcher built in case 8.
                ReviewModuleFragment fragment = ((CalendarWeekHolder) dispatcher.target).fragment;
                fragment.refreshChart();
                return;
            }
            case 10: {
                TodoDayWeekFragment fragment = (TodoDayWeekFragment) target;
                TodoDayItemSnapshot snapshot = (TodoDayItemSnapshot) firstArg;
                ImageView animImageView = (ImageView) secondArg;
                // Ends an item animation: the row view becomes fully opaque again and the animated
                // image view is removed from the overlay.
                snapshot.view.setAlpha(1f);
                fragment.animationOverlay.removeView(animImageView);
                return;
            }
            case 11: {
                CountdownDaySelectPop pop = (CountdownDaySelectPop) target;
                Map<String, ContactBean> contactCloudIdMap = (Map<String, ContactBean>) firstArg;
                List days = (List) secondArg;
                // A null contact map is replaced by an empty one, so the adapter never holds null.
                if (contactCloudIdMap == null) contactCloudIdMap = new HashMap<>();
                pop.dayAdapter.payload = contactCloudIdMap;
                pop.dayAdapter.secondary = pop.syncTime == null ? "" : pop.syncTime;
                pop.dayAdapter.setList(days);
                boolean isEmpty = days.isEmpty();
                // Posts the empty-state update with its text and the empty flag. It runs after the
                // current work on the popup's handler.
                pop.handler.post(new DeferredActionRunnable(pop, "暂无倒数日", isEmpty));
                View llRoot = pop.findViewById(R.id.ll_root);
                // Resizing happens only when both the root layout and the list exist.
                if (llRoot != null && pop.recyclerView != null) {
                    int count = 0;
                    com.chad.library.adapter.base.BaseQuickAdapter bracingReplyAdapter = pop.dayAdapter;
                    if (bracingReplyAdapter != null) {
                        count = bracingReplyAdapter.getData().size();
                    }
                    ViewGroup.LayoutParams rlp = llRoot.getLayoutParams();
                    LinearLayout.LayoutParams rvLp = (LinearLayout.LayoutParams) pop.recyclerView.getLayoutParams();
                    // Above five items, the root is fixed at 80% of the screen height, for example
                    // 1536 px on a 1920 px screen. The list then gets height 0 and weight 1, so it
                    // fills the rest and scrolls. Five or fewer items wrap their content.
                    if (count > 5) {
                        int screenHeight = pop.getResources().getDisplayMetrics().heightPixels;
                        rlp.height = (int) (screenHeight * 0.8f);
                        rvLp.height = 0;
                        rvLp.weight = 1.0f;
                    } else {
                        rlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        rvLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        rvLp.weight = 0;
                    }
                    llRoot.setLayoutParams(rlp);
                    pop.recyclerView.setLayoutParams(rvLp);
                    // Remeasures the popup after the new layout params. The extra runnable is
                    // posted only while the popup is showing and its container exists.
                    pop.doMeasure();
                    if (pop.popupStatus == PopupStatus.Showing && pop.bottomPopupContainer != null) {
                        llRoot.post(new CountdownLoginRunnable(pop, 1));
                    }
                }
                return;
            }
            case 12: {
                FamilyWeekSchedulePop pop = (FamilyWeekSchedulePop) target;
                NestedScrollView sv1 = (NestedScrollView) firstArg;
                NestedScrollView sv2 = (NestedScrollView) secondArg;
                Calendar now = Calendar.getInstance();
                // Scrolls to one hour before the current hour. At 09:30 with hourHeight 60 the
                // offset is 8 × 60 = 480, and hours 0 and 1 both give 0.
                int targetY = Math.max(0, now.get(Calendar.HOUR_OF_DAY) - 1) * pop.hourHeight;
                // Each view keeps its own horizontal offset while both get the same vertical one,
                // so the two stay aligned.
                int scrollX1 = sv1.getScrollX();
                sv1.scrollTo(scrollX1, targetY);
                int scrollX2 = sv2.getScrollX();
                sv2.scrollTo(scrollX2, targetY);
                return;
            }
            case 13: {
                SupplementIntakeSharePop pop = (SupplementIntakeSharePop) target;
                List<SupplementItemBean> items = (List<SupplementItemBean>) firstArg;
                List<SupplementIntakeLogBean> logs = (List<SupplementIntakeLogBean>) secondArg;
                // Builds one share row per user for the week: per-day scheduled and checked counts
                // plus a JSON day-by-day item list.
                List<UserWeekStats> result = new ArrayList<>();
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setFirstDayOfWeek(2);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                String[] weekDates = new String[7];
                // weekDates holds seven consecutive dates, starting from the Monday the calendar
                // was set to and formatted with the popup's date format. These strings are the
                // date part of every key below.
                for (int ix = 0; ix < 7; ix++) {
                    weekDates[ix] = pop.dateFormat.format(calendar.getTime());
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                Map<String, List<SupplementItemBean>> userGroupMap = new LinkedHashMap<>();
                Map<Integer, String> supplementUserIdMap = new HashMap<>();
                // Items with no user id are grouped under local_self. supplementUserIdMap maps
                // each supplement id to its owner, and a repeated id keeps the last owner seen.
                for (SupplementItemBean item : items) {
                    String uid = item.getUserId();
                    if (TextUtils.isEmpty(uid)) uid = "local_self";
                    List<SupplementItemBean> group = userGroupMap.get(uid);
                    if (group == null) {
                        group = new ArrayList<>();
                        userGroupMap.put(uid, group);
                    }
                    group.add(item);
                    supplementUserIdMap.put(item.getId(), uid);
                }
                Map<String, Set<String>> checkedMap = new HashMap<>();
                for (SupplementIntakeLogBean log : logs) {
                    String dateKey = log.getDate();
                    // Keeps only the first ten characters of a log date, so a date with a time
                    // part keys the same as the bare date. Logs whose supplement is not among
                    // items have no owner and are ignored.
                    if (dateKey.length() >= 10) dateKey = dateKey.substring(0, 10);
                    String uid = supplementUserIdMap.get(log.getSupplementId());
                    if (!TextUtils.isEmpty(uid)) {
                        // Keys join user id and date. Each set holds the supplementId_slotIndex
                        // strings checked for that user on that day.
                        String key = StringUtils.concat(uid, "_", dateKey);
                        Set<String> set = checkedMap.get(key);
                        if (set == null) {
                            set = new HashSet<>();
                            checkedMap.put(key, set);
                        }
                        set.add(log.getSupplementId() + "_" + log.getSlotIndex());
                    }
                }
                Map<String, ContactBean> contactCloudIdMap = AppDataUtils.getContactCloudIdMap(pop.getContext().getApplicationContext());
                List<String> userIdList = new ArrayList<>(userGroupMap.keySet());
                Collections.sort(userIdList, new SortingComparator(pop, 8));
                for (String userId : userIdList) {
                    List<SupplementItemBean> userItems = userGroupMap.get(userId);
                    if (userItems == null || userItems.isEmpty()) continue;
                    // Per-day arrays, where index 0 matches the first entry of weekDates.
                    int[] weekIntakeCount = new int[7];
                    int[] weekCheckedCount = new int[7];
                    boolean hasWeeklySchedule = false;
                    for (SupplementItemBean item : userItems) {
                        for (int dx = 0; dx < 7; dx++) {
                            if (pop.isScheduledOn(item, weekDates[dx])) {
                                hasWeeklySchedule = true;
                                // Each scheduled item adds its frequency with a floor of one. Two
                                // items due the same day with frequencies 2 and 0 add 3.
                                weekIntakeCount[dx] += Math.max(1, item.getFrequency());
                            }
                        }
                    }
                    // A user with nothing scheduled this week is still kept if any of their items
                    // has a checked slot on one of the seven days. Users with neither are skipped.
                    if (!hasWeeklySchedule) {
                        for (int dx = 0; dx < 7; dx++) {
                            String dk = userId + "_" + weekDates[dx];
                            Set<String> cs = checkedMap.get(dk);
                            if (cs == null || cs.isEmpty()) continue;
                            for (SupplementItemBean item : userItems) {
                                if (SupplementIntakeSharePop.hasCheckedSlot(item, cs)) {
                                    hasWeeklySchedule = true;
                                    break;
                                }
                            }
                            if (hasWeeklySchedule) break;
                        }
                    }
                    if (!hasWeeklySchedule) continue;
                    // Checked counts include only slots below the item's frequency, with a floor
                    // of one, for items scheduled that day. Check-ins on unscheduled days or
                    // beyond the frequency add nothing here.
                    for (int dx = 0; dx < 7; dx++) {
                        String dk = userId + "_" + weekDates[dx];
                        Set<String> cs = checkedMap.get(dk);
                        if (cs == null || cs.isEmpty()) continue;
                        int checkedCount = 0;
                        for (SupplementItemBean item : userItems) {
                            if (!pop.isScheduledOn(item, weekDates[dx])) continue;
                            int frequency = Math.max(1, item.getFrequency());
                            for (int sx = 0; sx < frequency; sx++) {
                                if (cs.contains(item.getId() + "_" + sx)) checkedCount++;
                            }
                        }
                        weekCheckedCount[dx] = checkedCount;
                    }
                    // The local self id gets the self label. Another current-user id tries the
                    // self contact's name, then the cloud contact's name, then a nickname from
                    // self and then from the contact, and finally the prefix plus six id
                    // characters. Other users get the contact name or that prefix form.
                    String userName;
                    if (TextUtils.isEmpty(userId)) {
                        userName = "未知用户";
                    } else if (pop.isCurrentUser(userId)) {
                        if ("local_self".equals(userId)) {
                            userName = "我";
                        } else {
                            ContactBean selfBean = AppPreferences.getSelfContact(pop.getContext().getApplicationContext());
                            String selfName = (selfBean != null && !TextUtils.isEmpty(selfBean.getName()))
                                    ? selfBean.getName() : null;
                            ContactBean contactBean = contactCloudIdMap.get(userId);
                            if (!TextUtils.isEmpty(selfName)) {
                                userName = selfName;
                            } else if (contactBean != null && !TextUtils.isEmpty(contactBean.getName())) {
                                userName = contactBean.getName();
                            } else {
                                String nickName = (selfBean != null) ? selfBean.getNickname() : null;
                                if (TextUtils.isEmpty(nickName) && contactBean != null)
                                    nickName = contactBean.getNickname();
                                userName = TextUtils.isEmpty(nickName) ? "用户 " + userId.substring(0, Math.min(6, userId.length())) : nickName;
                            }
                        }
                    } else {
                        ContactBean contactBean = contactCloudIdMap.get(userId);
                        if (contactBean != null && !TextUtils.isEmpty(contactBean.getName()))
                            userName = contactBean.getName();
                        else
                            userName = "用户 " + userId.substring(0, Math.min(6, userId.length()));
                    }
                    // The avatar stays empty without a user id. The current user prefers the cloud
                    // contact's photo over the stored self photo, and other users take their
                    // contact's photo.
                    String avatarUrl = "";
                    if (!TextUtils.isEmpty(userId)) {
                        if (pop.isCurrentUser(userId)) {
                            ContactBean contactBean = contactCloudIdMap.get(userId);
                            if (contactBean != null && !TextUtils.isEmpty(contactBean.getPhoto())) {
                                avatarUrl = contactBean.getPhoto();
                            } else {
                                avatarUrl = AppPreferences.getSelfContactPhoto(pop.getContext().getApplicationContext());
                            }
                        } else {
                            ContactBean contactBean = contactCloudIdMap.get(userId);
                            if (contactBean != null) avatarUrl = contactBean.getPhoto();
                        }
                    }
                    // The result is an array of seven day objects, each holding its date and the
                    // user's items. A JSONException stops the loop, keeping the day objects
                    // already added.
                    JSONArray shareItemsArray = new JSONArray();
                    try {
                        String[] slotNames = {"早上", "中午", "晚上"};
                        for (int dIndex = 0; dIndex < 7; dIndex++) {
                            String currentDate = weekDates[dIndex];
                            JSONObject dayObject = new JSONObject();
                            JSONArray itemsArray = new JSONArray();
                            dayObject.put("date", currentDate);
                            String dk = userId + "_" + currentDate;
                            Set<String> cs = checkedMap.get(dk);
                            // Items scheduled that day come first, built with both flags false. A
                            // second pass adds unscheduled items that still have a checked slot
                            // that day, with both flags true, and cs may be null here.
                            for (SupplementItemBean item : userItems) {
                                if (!pop.isScheduledOn(item, currentDate)) continue;
                                JSONObject jsonObject = SupplementIntakeSharePop.buildItemJson(item, cs, false, false, slotNames);
                                if (jsonObject != null) itemsArray.put(jsonObject);
                            }
                            for (SupplementItemBean item : userItems) {
                                if (pop.isScheduledOn(item, currentDate)) continue;
                                if (!SupplementIntakeSharePop.hasCheckedSlot(item, cs)) continue;
                                JSONObject jsonObject = SupplementIntakeSharePop.buildItemJson(item, cs, true, true, slotNames);
                                if (jsonObject != null) itemsArray.put(jsonObject);
                            }
                            dayObject.put("items", itemsArray);
                            shareItemsArray.put(dayObject);
                        }
                    } catch (JSONException ignored) {
                    }
                    // Each kept user yields one row with name, avatar, JSON text and both per-day
                    // count arrays.
                    result.add(new UserWeekStats(userId, userName, avatarUrl, shareItemsArray.toString(), weekIntakeCount, weekCheckedCount));
                }
                if (result.isEmpty()) {
                    pop.showEmptyState("暂无数据", "没有可分享的保健品", true);
                } else {
                    pop.showEmptyState(null, null, false);
                    pop.adapter.setList(result);
                    // The follow-up runnable goes through the list view's queue, so it runs after
                    // the current main-thread work that set the new data.
                    pop.recyclerView.post(new PopActionRunner(pop, 2));
                }
                return;
            }
            case 14: {
                Context context = (Context) firstArg;
                OptionSelectListener optionSelectListener = (OptionSelectListener) secondArg;
                PictureSelectionModel builder;
                // The picker is created from target when it is a fragment, else from target as an
                // Activity, else from context cast to an Activity.
                if (target instanceof Fragment) {
                    Fragment fragment = (Fragment) target;
                    PictureSelector alertDialogBuilder = PictureSelector.create(fragment);
                    builder = new PictureSelectionModel(alertDialogBuilder, 1);
                } else {
                    if (target instanceof Activity) {
                        Activity activity = (Activity) target;
                        PictureSelector alertDialogBuilder = PictureSelector.create(activity);
                        builder = new PictureSelectionModel(alertDialogBuilder, 1);
                    } else {
                        Activity contextActivity = (Activity) context;
                        PictureSelector alertDialogBuilder = PictureSelector.create(contextActivity);
                        builder = new PictureSelectionModel(alertDialogBuilder, 1);
                    }
                }
                // Sets single selection and the Glide engine. The picked result goes to a
                // ContactLookupCallback that holds the context and the listener.
                builder.setSelectionMode(1);
                builder.setImageEngine(GlideEngine.createGlideEngine());
                builder.forResult(new ContactLookupCallback(context, optionSelectListener, 19, 0));
                return;
            }
            case 15: {
                TextView textView = (TextView) target;
                CircleInitialSpan span = (CircleInitialSpan) firstArg;
                TimestampedText holder = (TimestampedText) secondArg;
                // Loads the span image using the text held by the TimestampedText. Case 16 does
                // the same with a plain string.
                ImageSpanLoader.loadSpanImage(textView, span, holder.text);
                return;
            }
            case 16: {
                ImageSpanLoader.loadSpanImage((TextView) target, (CircleInitialSpan) firstArg, (String) secondArg);
                return;
            }
            case 17: {
                CloudRepository cloudRepository = (CloudRepository) target;
                List<String> pathList = (List<String>) firstArg;
                ResultCallback resultCallback = (ResultCallback) secondArg;
                // Builds a body of the form {"prefixes": [path, ...]} from pathList in its order.
                // An empty list sends an empty array.
                com.google.gson.JsonObject body = new com.google.gson.JsonObject();
                JsonArray array = new JsonArray();
                for (String path : pathList) {
                    array.add(path);
                }
                body.add("prefixes", array);
                // Sent asynchronously with the repository's account token, user id and auth
                // header, naming file_manager as the storage target. The outcome reaches
                // resultCallback through a StorageCallback.
                SupabaseClients.getApi(cloudRepository.currentAccountToken()).deleteStorageObjects(cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), "file_manager", body).enqueue(new StorageCallback(cloudRepository, resultCallback, 0));
                return;
            }
            case 18: {
                Context c = (Context) target;
                String packageName = (String) firstArg;
                String appName = (String) secondArg;
                // Only records the open, storing a null app name as empty text. Unlike case 6,
                // nothing is launched.
                if (appName == null) appName = "";
                app.data2.AppDataUtils.insertAppOpenLog(c, packageName, appName, "");
                return;
            }
            // Unknown case numbers do nothing.
            default:
                return;
        }
    }
}
