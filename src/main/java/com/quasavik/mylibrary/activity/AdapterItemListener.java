/*
 * One listener object serves many callback roles. Its integer type picks a branch in each method,
 * and each branch casts the untyped target to the screen, adapter or helper it expects. Async
 * results enter through onSuccess, onError or onError3. onSuccess sends list results to
 * onListResult, empty results to onVoidResult and completion signals to onFinished, and handles a
 * few types inline. UI events enter through onItemClick, onItemChildClick and the drag methods.
 * Some branches build popups whose callbacks wrap this same instance with a new kind number, so
 * one chain can pass through several of these helpers.
 */
package com.quasavik.mylibrary.activity;

import app.adapter.TravelEventAdapter2;

import com.quasavik.mylibrary.bean.SearchHistoryItem;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactMessageBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmptyMarker;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NamedList2;
import com.quasavik.mylibrary.bean.NamedValue;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.NoteFactory;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.data.SyncListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.AppListPop;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.GetStringAndDelPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GoodsClassAddPop;
import com.quasavik.mylibrary.pop.GroupAddPop;
import com.quasavik.mylibrary.pop.HabitCountBottomPop;
import com.quasavik.mylibrary.pop.HabitMonthBottomPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;
import com.lxj.xpopup.core.BasePopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.adapter.ContactScheduleAdapter;
import app.adapter.EmotionItem;
import app.adapter.TodoAdapter2;
import app.adapter.TravelEventAdapter;
import app.bill.ui.BillWalletFragment;
import app.bill.ui.TodayBillFragment;
import app.holder.PanelHolder;
import blogger.BloggerDetailFragment;
import calendar.CalendarMonthFragment;
import calendar.MonthTimelineFragment;
import calendar.PositionPopupListener;
import calendar.TaskActionListener;
import calendar.TodayCalendarFragment;
import calendar.WeekCalendarFragment;
import app.task3.TaskCallback;
import app.sync.CloudRepository;
import app.store.ControllerRegistry;
import app.contact.ContactMessageFragment;
import app.contact.KeywordTabFragment;
import text.IntentBuilder;
import app.dispatch.UiHelper;
import app.dispatch.MultiTaskHandler;
import app.cloud2.ResultCallback;
import app.disposal.HabitUtils;
import model.RefreshEvent;
import org.greenrobot.eventbus.EventBus;
import app.family.ContactDetailFragment;
import app.family.FamilyGoodsFragment;
import app.family.FamilyMovieFragment;
import app.family.HabitCalendarFragment;
import app.family.SortComparator;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.MultiCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.pop.ItemClickListener;
import app.cloud.MovieResultCallback;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.search.SearchAppFragment;
import travel.plan.TravelEventComparator;
import dispatch.ActionRunnable;
import app.travel.async.TravelCallback;
import app.bill.cloud.BillWalletCallback;
import app.data2.WeekResultCallback;

/**
 * A type number only has meaning together with the callback that fires. For example, 26 selects
 * ContactDetailFragment in onError3 and onListResult, but falls to the HabitCalendarFragment
 * default in onItemChildClick. Pairing a type with the wrong target fails with a
 * ClassCastException only when that callback runs.
 */
public final class AdapterItemListener implements
        TravelCallback, SyncListener, DataPickCallback, ResultCallback, ResultListener, ActionHandler, OnItemChildClickListener, BillWalletCallback, WeekResultCallback, MovieResultCallback,
        com.chad.library.adapter.base.listener.OnItemClickListener, app.disposal.ResultCallback, goods.data.ResultCallback, app.goods2.ResultCallback,
        com.chad.library.adapter.base.listener.OnItemDragListener {

    public static AdapterItemListener sInstance;
    /**
     * Fixed at construction, and read by every switch in this class to choose a branch. Values
     * that no case names fall to the default branch of whichever method is called.
     */
    public final int type;
    /**
     * Declared as Object and cast in each branch. Branches often unwrap nested helpers stored in
     * it (registries, handlers, dispatchers) to reach the real activity or fragment.
     */
    public Object target;

    /**
     * Uses type 7, which no case label names, so every switch takes its default branch. The target
     * starts null and must be assigned before any callback casts it.
     */
    public AdapterItemListener() {
        type = 7;
    }

    public AdapterItemListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Forwards to onError3 so both error interfaces share one switch and behave the same.
     */
    @Override
    public void onError(String errorMessage) {
        onError3(errorMessage);
    }

    /**
     * Turns a failure into a toast, a forwarded error or an empty display, depending on type. Some
     * types do more than one of these.
     */
    @Override
    public void onError3(String errorMessage) {
        switch (type) {
            case 0: {
                // Type 0 unwraps two callback layers to reach the export activity. It shows a
                // fixed load-failure text and ignores errorMessage.
                final TravelPlanExportImageActivity activity = (TravelPlanExportImageActivity) ((CallbackDispatcher3) ((TravelPlanCallback2) target).target).target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "加载失败");
                break;
            }

            case 1: {
                final WaterSettingActivity activity = (WaterSettingActivity) target;
                AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage);
                break;
            }

            case 3: {
                // For type 3 the activity is reached through the handler's holder, not held
                // directly as the target.
                final WaterSettingActivity activity = ((WaterSettingCallback) ((MultiTaskHandler) target).holder).activity;
                AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage);
                break;
            }

            case 4: {
                final WorkGroupAddActivity activity = (WorkGroupAddActivity) target;
                // Types 4 and 5 each prefix the error with a fixed label, for a failed delete and
                // a failed save respectively.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "删除失败: " + errorMessage);
                break;
            }

            case 5: {
                final WorkStageAddActivity activity = (WorkStageAddActivity) target;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败: " + errorMessage);
                break;
            }

            case 8: {
                // After the toast, type 8 still calls onSuccess with the registry's payload list.
                // The caller receives whatever that list already holds instead of being left
                // without an answer, which matches the success path in onListResult.
                AppDataUtils.showLongToast((Context) ((ControllerRegistry) target).context, errorMessage);
                final ControllerRegistry registry = (ControllerRegistry) target;
                final ResultCallback callback = (ResultCallback) registry.callback;
                callback.onSuccess((List) registry.payload);
                break;
            }

            case 9: {
                // Types 9 and 10 forward the message unchanged to the wrapped callback.
                final ResultCallback2 callback = (ResultCallback2) target;
                callback.onError3(errorMessage);
                break;
            }

            case 10: {
                final DataCallback callback = (DataCallback) target;
                callback.onError3(errorMessage);
                break;
            }

            case 11: {
                // The listener to notify is kept in the StepValues field g, the same field the
                // type 11 success path reports through.
                final ResultListener listener = (ResultListener) ((androidx.appcompat.widget.StepValues) target).g;
                listener.onError3(errorMessage);
                break;
            }

            case 12: {
                final ControllerRegistry registry = (ControllerRegistry) target;
                final CloudRepository repository = (CloudRepository) registry.repository;
                // The repository receives the registry payload as the handler that should learn
                // about the error.
                repository.dispatchErrorToWatcher((ActionHandler) registry.payload, errorMessage);
                break;
            }

            case 16: {
                final BillWalletFragment fragment = (BillWalletFragment) target;
                // An empty list is bound before the toast, so any wallets shown earlier are
                // cleared rather than left stale after a failed cloud read.
                BillWalletFragment.bindWallets(fragment, new ArrayList<>());
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment.requireContext(), "云端钱包读取失败：" + errorMessage);
                break;
            }

            case 17: {
                final BloggerDetailFragment fragment = (BloggerDetailFragment) target;
                // The fragment may no longer be added when the result arrives, so notes are
                // refreshed with null only while it is attached.
                if (fragment.isAdded()) BloggerDetailFragment.refreshPersonalNotes(fragment, null);
                break;
            }

            case 18: {
                final MultiCallback callback = (MultiCallback) target;
                AppDataUtils.showLongToast((Context) callback.payload, errorMessage);
                final MonthTimelineFragment fragment = (MonthTimelineFragment) callback.owner;
                // Runs the same populate, filter and rebuild sequence as the success path, with an
                // empty list, and only once the view is ready.
                if (fragment.isViewReady()) {
                    MonthTimelineFragment.populateEvents((MonthTimelineFragment) callback.owner, new ArrayList<>());
                    ((MonthTimelineFragment) callback.owner).applyFilter();
                    ((MonthTimelineFragment) callback.owner).rebuildGrid();
                }
                break;
            }

            case 19: {
                // The toast is shown only while the owning month fragment is still attached.
                if (((TaskActionListener) target).owner.isAdded()) {
                    final CalendarMonthFragment fragment = ((TaskActionListener) target).owner;
                    AppDataUtils.showLongToast(fragment.getAppContext(), errorMessage);
                }
                break;
            }

            case 20: {
                // Type 20 logs the error and then reloads tasks exactly as onFinished does, so the
                // day view refreshes even on failure.
                HabitUtils.logError(errorMessage);
                final TodayCalendarFragment fragment = (TodayCalendarFragment) target;
                fragment.loadTasks(null);
                break;
            }

            case 21: {
                if (((PositionPopupListener) target).fragment.isAdded()) {
                    final WeekCalendarFragment fragment = ((PositionPopupListener) target).fragment;
                    AppDataUtils.showLongToast(fragment.getAppContext(), errorMessage);
                }
                break;
            }

            case 26: {
                // Clearing the contact view and showing the message are both left to the
                // fragment's static helper.
                ContactDetailFragment.clearAndToast((ContactDetailFragment) target, errorMessage);
                break;
            }

            default: {
                // The default branch assumes a FamilyMovieFragment target and only shows the
                // message.
                final FamilyMovieFragment fragment = (FamilyMovieFragment) target;
                AppDataUtils.showLongToast(fragment.requireContext(), errorMessage);
            }
        }
    }

    /**
     * Reached from onSuccess for types 3, 4 and 12. Type 12 and any unlisted type take the default
     * branch.
     */
    public void onVoidResult(Void result) {
        switch (type) {
            case 3: {
                // Type 3 posts the flag state, then deletes the row at the handler's stored
                // position. The data removal must happen before notifyItemRemoved so the adapter's
                // count matches what RecyclerView expects.
                UiHelper.postFlagState(EventBus.getDefault());
                final MultiTaskHandler handler = (MultiTaskHandler) target;
                ((BaseQuickAdapter) handler.payload).getData().remove(handler.position);
                final MultiTaskHandler handler2 = (MultiTaskHandler) target;
                ((BaseQuickAdapter) handler2.payload).notifyItemRemoved(handler2.position);
                break;
            }

            case 4: {
                final WorkGroupAddActivity activity = (WorkGroupAddActivity) target;
                // This tells the caller the change went through.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }

            default: {
                // The default first schedules a widget refresh using the repository's context,
                // then hands the empty result to the repository for the handler kept in the
                // registry payload.
                WidgetRefreshScheduler.scheduleRefresh(((CloudRepository) ((ControllerRegistry) target).repository).context);
                final ControllerRegistry registry = (ControllerRegistry) target;
                final CloudRepository repository = (CloudRepository) registry.repository;
                repository.postTodoResult((ActionHandler) registry.payload, result);
            }
        }
    }

    /**
     * Reached from onSuccess for types 0, 1, 8, 16, 17, 18 and 26, and for unlisted types through
     * the default.
     */
    public void onListResult(List items) {
        switch (this.type) {
            case 0: {
                final TravelPlanExportImageActivity activity = (TravelPlanExportImageActivity) ((CallbackDispatcher3) ((TravelPlanCallback2) this.target).target).target;
                // Type 0 rebuilds the whole day-by-day timeline. When the activity has no plan
                // info list yet, nothing is updated at all.
                if (activity.timelineItems != null) {
                    // First pass: each event finds the plan info with the same id. It takes that
                    // info's type every time, but takes its name only when the event has none, so
                    // a custom event name survives.
                    for (Object tbBean : items) {
                        final TravelEventBean info = (TravelEventBean) tbBean;
                        for (Object tpiBean : activity.timelineItems) {
                            final TravelPlanInfoBean tpi = (TravelPlanInfoBean) tpiBean;
                            if (info.getInfoId().equals(tpi.getId())) {
                                if (TextUtils.isEmpty(info.getName())) {
                                    info.setName(tpi.getName());
                                }
                                info.setType(tpi.getType());
                                break;
                            }
                        }
                        // An event with neither an info id nor a name is flagged pending. Events
                        // already pending are left alone.
                        if (!info.isPending() && TextUtils.isEmpty(info.getInfoId()) && TextUtils.isEmpty(info.getName())) {
                            info.setPending(true);
                        }
                    }
                    // Sorting here, before the per-day grouping below, means events keep the
                    // comparator's order within each day.
                    Collections.sort(items, new TravelEventComparator(null, 8));
                    if (activity.timelineItems != null) {
                        // Second pass: each plan info is reset to unused, then marked used if any
                        // event that is not a day header references its id.
                        for (Object tpiBean : activity.timelineItems) {
                            final TravelPlanInfoBean tpi = (TravelPlanInfoBean) tpiBean;
                            tpi.setUsed(false);
                            for (Object tbBean : items) {
                                final TravelEventBean info = (TravelEventBean) tbBean;
                                if (!info.isFirstDate() && info.getInfoId().equals(tpi.getId())) {
                                    tpi.setUsed(true);
                                    break;
                                }
                            }
                        }
                    }
                    final TravelEventAdapter2 timelineAdapter = activity.timelineAdapter;
                    final List timelineItems = activity.timelineItems;
                    final HashMap dayCache = activity.dayCache;
                    // The adapter receives the plan info list and the per-day place cache before
                    // setList, so its rows can read them while binding.
                    timelineAdapter.setPlanData(timelineItems, dayCache);
                    final BaseQuickAdapter adapter = activity.timelineAdapter;
                    final ArrayList newList = new ArrayList();
                    // Builds the list as day 1 header, day 1 events, day 2 header, and so on. An
                    // event whose day lies outside 1 to dayCount is never added.
                    for (int day = 1; day <= activity.dayCount; day++) {
                        final TravelEventBean dayBean = new TravelEventBean(day);
                        Calendar calendar = null;
                        // The date is startDate plus day minus 1 days, so day 1 is the start date
                        // itself and day 3 is two days later. Without a start date the text stays
                        // empty.
                        if (activity.startDate != null && day > 0) {
                            calendar = Calendar.getInstance();
                            calendar.setTime(activity.startDate);
                            calendar.add(Calendar.DAY_OF_MONTH, day - 1);
                        }
                        String dateText;
                        if (calendar == null) {
                            dateText = "";
                        } else {
                            final int year = calendar.get(Calendar.YEAR);
                            final int month = calendar.get(Calendar.MONTH) + 1;
                            final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                            // Indexed by DAY_OF_WEEK minus 1, because Calendar numbers Sunday as
                            // 1; index 0 is therefore Sunday.
                            final String[] weekdays = {
                                    "日",
                                    "一",
                                    "二",
                                    "三",
                                    "四",
                                    "五",
                                    "六"};
                            // The same date is computed a second time, only to look up the
                            // weekday.
                            Calendar calendar2 = null;
                            if (activity.startDate != null && day > 0) {
                                calendar2 = Calendar.getInstance();
                                calendar2.setTime(activity.startDate);
                                calendar2.add(Calendar.DAY_OF_MONTH, day - 1);
                            }
                            final String weekday;
                            if (calendar2 == null) {
                                weekday = "";
                            } else {
                                weekday = "周" + weekdays[calendar2.get(Calendar.DAY_OF_WEEK) - 1];
                            }
                            // The year is shown only when the plan spans more than one year.
                            // Otherwise month 3, day 5 becomes "3月5日 " followed by the weekday
                            // text.
                            if (activity.multiYear) {
                                dateText = year + "年" + month + "月" + dayOfMonth + "日 " + weekday;
                            } else {
                                dateText = month + "月" + dayOfMonth + "日 " + weekday;
                            }
                        }
                        dayBean.setDayDateText(dateText);
                        final String dayPlacesText;
                        // Place text is built only when multi-place is on and the plan has places.
                        // The inner checks below repeat conditions this test has already passed.
                        if (activity.plan.isMultiPlaceEnabled() && !activity.plan.getPlaceNameList().isEmpty()) {
                            List selectedPlaces;
                            if (!activity.plan.isMultiPlaceEnabled()) {
                                selectedPlaces = new ArrayList();
                            } else {
                                // 所有可选地点
                                final List<String> allPlaces = activity.plan.getPlaceNameList();
                                if (allPlaces.isEmpty()) {
                                    selectedPlaces = new ArrayList();
                                } else {
                                    // 获取该天已选地点
                                    List<String> savedPlaces = (List<String>) dayCache.get(day);
                                    if (savedPlaces == null || savedPlaces.isEmpty()) {
                                        selectedPlaces = new ArrayList();
                                    } else {
                                        // 过滤：只保留仍在 allPlaces 中的
                                        List<String> filtered = new ArrayList<>();
                                        for (String p : savedPlaces) {
                                            if (!TextUtils.isEmpty(p) && allPlaces.contains(p)) {
                                                filtered.add(p);
                                            }
                                        }
                                        selectedPlaces = filtered;
                                    }
                                }
                            }
                            if (!selectedPlaces.isEmpty() && !selectedPlaces.isEmpty()) {
                                // The remaining places are joined with "、"; for example ["A", "B"]
                                // becomes "A、B".
                                dayPlacesText = android.text.TextUtils.join("、", selectedPlaces);
                            } else {
                                dayPlacesText = "";
                            }
                        } else {
                            dayPlacesText = "";
                        }
                        dayBean.setDayPlacesText(dayPlacesText);
                        // A header's places can be picked under the same condition that allows
                        // place text at all.
                        dayBean.setDayPlaceSelectable(
                                activity.plan.isMultiPlaceEnabled() &&
                                        !activity.plan.getPlaceNameList().isEmpty()
                        );
                        // A currentDay of -1 means no day is today. Otherwise both that day's
                        // header and all of its events are flagged as today.
                        if (activity.currentDay != -1 && day == activity.currentDay) {
                            dayBean.setToday(true);
                        }
                        dayBean.setFirstDate(true);
                        newList.add(dayBean);
                        for (Object tbBean : items) {
                            final TravelEventBean dateBean = (TravelEventBean) tbBean;
                            if (dateBean.getDay() == day) {
                                if (activity.currentDay != -1 && day == activity.currentDay) {
                                    dateBean.setToday(true);
                                }
                                newList.add(dateBean);
                            }
                        }
                    }
                    // End flags are cleared first, so a flag left from an earlier build cannot
                    // survive.
                    for (TravelEventBean item : (ArrayList<TravelEventBean>) newList) {
                        item.setEnd(false);
                    }
                    int lastDay = -1;
                    int lastEventIdx = -1;
                    // Marks the last event of each day as its end. Trace [H1, E1, E2, H2, H3, E3]:
                    // reaching H2 marks E2; H3 marks nothing because day 2 had no events; after
                    // the loop E3 is marked.
                    for (int i = 0; i < newList.size(); i++) {
                        final TravelEventBean o = (TravelEventBean) newList.get(i);
                        if (o.isFirstDate()) {
                            if (lastEventIdx != -1) {
                                ((TravelEventBean) newList.get(lastEventIdx)).setEnd(true);
                            }
                            lastDay = o.getDay();
                            lastEventIdx = -1;
                        } else if (o.getDay() == lastDay) {
                            lastEventIdx = i;
                        }
                    }
                    if (lastEventIdx != -1) {
                        ((TravelEventBean) newList.get(lastEventIdx)).setEnd(true);
                    }
                    // Replaces the adapter contents with the newly built header and event list.
                    adapter.setList(newList);
                }
                break;
            }

            case 1: {
                final WaterSettingActivity activity = (WaterSettingActivity) this.target;
                // Type 1 shows the received list as it is.
                activity.adapter.setList(items);
                break;
            }

            case 8: {
                // Type 8 converts each NoteBean through NoteFactory and appends it to the registry
                // payload list. It then passes that same accumulated list to the callback.
                for (Object itemBean : items) {
                    final NoteBean bean = (NoteBean) itemBean;
                    final List items2 = (List) ((ControllerRegistry) this.target).payload;
                    items2.add(NoteFactory.create(bean.title, bean.content, bean.createTime, bean.id));
                }
                final ControllerRegistry registry = (ControllerRegistry) this.target;
                final ResultCallback callback = (ResultCallback) registry.callback;
                callback.onSuccess((List) registry.payload);
                break;
            }

            case 16: {
                // Type 16 binds the cloud wallets to the fragment.
                BillWalletFragment.bindWallets((BillWalletFragment) target, items);
                break;
            }

            case 17: {
                final BloggerDetailFragment fragment = (BloggerDetailFragment) target;
                // As in the error path, notes are refreshed only while the fragment is attached.
                if (fragment.isAdded()) BloggerDetailFragment.refreshPersonalNotes(fragment, items);
                break;
            }

            case 18: {
                final MultiCallback callback = (MultiCallback) target;
                final MonthTimelineFragment fragment = (MonthTimelineFragment) callback.owner;
                // Events are applied, filtered and drawn into the grid only once the fragment's
                // view is ready.
                if (fragment.isViewReady()) {
                    MonthTimelineFragment.populateEvents((MonthTimelineFragment) callback.owner, items);
                    ((MonthTimelineFragment) callback.owner).applyFilter();
                    ((MonthTimelineFragment) callback.owner).rebuildGrid();
                }
                break;
            }

            case 26: {
                final ContactDetailFragment fragment = (ContactDetailFragment) target;
                final BaseQuickAdapter adapter = fragment.adapter;
                // Type 26 updates the list only when the fragment's adapter is a
                // ContactScheduleAdapter; any other adapter leaves the result unused.
                if (adapter instanceof ContactScheduleAdapter) {
                    final ContactScheduleAdapter newAdapter = (ContactScheduleAdapter) adapter;
                    final ArrayList result = new ArrayList();
                    for (Object dayInfoBean : items) {
                        final CalendarWeekBean dayInfo = (CalendarWeekBean) dayInfoBean;
                        // A day with no positions yields a single entry that carries its raw date
                        // string.
                        if (dayInfo.getPositions().isEmpty()) {
                            result.add(new NamedValue(dayInfo.getName(), dayInfo.getDate()));
                            continue;
                        }
                        for (CalendarWeekBean.PositionBean position : dayInfo.getPositions()) {
                            String timeStr;
                            try {
                                // Each position adds getWeek days to the parsed date and turns its
                                // fractional hour into a time. For example, 9.5 gives hour 9 and
                                // minute 30, printed as "yyyy-MM-dd 09:30".
                                final SimpleDateFormat inputFormat =
                                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                final Calendar calendar = Calendar.getInstance();
                                calendar.setTime(inputFormat.parse(dayInfo.getDate()));
                                calendar.add(Calendar.DAY_OF_YEAR, position.getWeek());
                                final int hour = (int) position.getHourPosition();
                                final int minute = (int) ((position.getHourPosition() - hour) * 60);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.SECOND, 0);
                                final SimpleDateFormat outputFormat =
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                                timeStr = outputFormat.format(calendar.getTime());
                            } catch (Exception e) {
                                timeStr = dayInfo.getDate();
                            }
                            result.add(new NamedValue(dayInfo.getName(), timeStr));
                        }
                    }
                    // Entries from all days are merged and then sorted by SortComparator kind 0
                    // before they are shown.
                    Collections.sort(result, new SortComparator(0));
                    newAdapter.setList(result);
                }
                break;
            }

            default: {
                // The default replaces the fragment's movie list; a null result leaves it empty.
                // filterMovies then updates the visible list.
                final FamilyMovieFragment fragment = (FamilyMovieFragment) target;
                fragment.allMovies.clear();
                if (items != null) {
                    fragment.allMovies.addAll(items);
                }
                fragment.filterMovies();
            }
        }
    }

    /**
     * Opens the goods class popup. Its result comes back through a CallbackHub of kind 24 that
     * wraps this listener, and the target must be a WaterSettingCallback.
     */
    @Override
    public void onClear() {
        final WaterSettingActivity activity = ((WaterSettingCallback) target).activity;
        final GoodsClassAddPop pop = new GoodsClassAddPop(activity.getApplicationContext(), new CallbackHub(this, 24));
        pop.showPopupWindow();
    }


    @Override
    public void onSave(String newFullLabel, String emoji) {
        final WaterSettingActivity activity = ((WaterSettingCallback) target).activity;
        if (activity.flowLayoutPop != null) {
            activity.flowLayoutPop.update();
        }
        WaterSettingActivity.saveBindGoodsClass(((WaterSettingCallback) target).activity, newFullLabel, emoji);
    }

    /**
     * Reached from onSuccess for types 19, 20 and 21. Type 21 and any unlisted type take the
     * default, which expects a PositionPopupListener.
     */
    public void onFinished() {
        switch (this.type) {
            case 19: {
                // When attached, the month view reloads its events, then RefreshEvent and the flag
                // state are posted so other screens refresh too.
                if (((TaskActionListener) target).owner.isAdded()) {
                    final CalendarMonthFragment fragment = ((TaskActionListener) target).owner;
                    fragment.reloadEvents();
                    EventBus.getDefault().post(new RefreshEvent());
                    UiHelper.postFlagState(EventBus.getDefault());
                }
                break;
            }

            case 20: {
                final TodayCalendarFragment fragment = (TodayCalendarFragment) target;
                fragment.loadTasks(null);
                break;
            }

            default: {
                if (((PositionPopupListener) this.target).fragment.isAdded()) {
                    final PositionPopupListener listener = (PositionPopupListener) this.target;
                    final WeekCalendarFragment fragment = listener.fragment;
                    final PanelHolder binding = fragment.binding;
                    if (binding != null) {
                        // With saveScroll set, only the popup's view is removed from the panel,
                        // instead of reloading the week. When the binding is null no view work
                        // happens, but both events are still posted.
                        if (fragment.saveScroll) {
                            ((FrameLayout) binding.iconTwo).removeView(listener.view);
                        } else {
                            fragment.loadData(null);
                        }
                    }
                    EventBus.getDefault().post(new RefreshEvent());
                    UiHelper.postFlagState(EventBus.getDefault());
                }
            }
        }
    }

    @Override
    public void onInput(String text) {
        final WaterSettingActivity activity = ((WaterSettingCallback) this.target).activity;
        final GetTextPop pop = new GetTextPop(activity.getApplicationContext(), "添加小类：");
        pop.setOkListener(new CallbackDispatcher3(this, text, 23));
        pop.showPopupWindow();
    }

    @Override
    public void onSuccess(Object o) {
        switch (type) {
            case 0: {
                this.onListResult((List) o);
                return;
            }

            case 1: {
                this.onListResult((List) o);
                return;
            }

            case 3: {
                this.onVoidResult((Void) o);
                return;
            }

            case 4: {
                this.onVoidResult((Void) o);
                return;
            }

            case 5: {
                // The EmptyMarker is posted and the screen closed only while the activity is
                // neither finishing nor destroyed.
                WorkStageAddActivity activity = (WorkStageAddActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    EventBus.getDefault().post(new EmptyMarker());
                    activity.finish();
                }
                return;
            }

            case 8: {
                this.onListResult((List) o);
                return;
            }

            case 9: {
                ResultCallback2 callback = (ResultCallback2) target;
                callback.onSuccess(o);
                return;
            }

            case 10: {
                DataCallback callback = (DataCallback) target;
                callback.onSuccess(o);
                return;
            }

            case 11: {
                androidx.appcompat.widget.StepValues task = (androidx.appcompat.widget.StepValues) target;
                // Type 11 records a goods count change. The count is stored as the negation of
                // task.b, so a b of 3 stores -3, with an empty bill_id and the current time. After
                // the insert it reports TRUE to the listener kept in g.
                ContentValues cv = new ContentValues();
                IntentBuilder.putId("-", "", cv, "id");
                cv.put("goods_id", (String) task.e);
                cv.put("count", -task.b);
                cv.put("bill_id", "");
                cv.put("create_time", AppUtils.now());
                ((SQLiteDatabase) task.f_3).insert("goods_count_update", null, cv);
                ((ResultListener) task.g).onSuccess(Boolean.TRUE);
                return;
            }

            case 12: {
                this.onVoidResult((Void) o);
                return;
            }

            case 16: {
                this.onListResult((List) o);
                return;
            }

            case 17: {
                this.onListResult((List) o);
                return;
            }

            case 18: {
                this.onListResult((List) o);
                return;
            }

            case 19: {
                this.onFinished();
                return;
            }

            case 20: {
                this.onFinished();
                return;
            }

            case 21: {
                this.onFinished();
                return;
            }

            case 26: {
                this.onListResult((List) o);
                return;
            }

            default: {
                this.onListResult((List) o);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (type) {
            case 6: {
                final TodoAdapter2 todoAdapter = (TodoAdapter2) target;
                // Type 6 acts only when the adapter has a repository and the row is non-null. It
                // translates this adapter's position into the bean's index in the fragment's
                // adapter; when indexOf returns -1, nothing is forwarded.
                if (todoAdapter.repository != null && todoAdapter.getData().get(position) != null) {
                    final ActionDispatcher dispatcher = ((TodoAdapter2) this.target).repository;
                    final TodoDayBean bean = ((TodoAdapter2) this.target).getData().get(position);
                    final TodoDayFragment fragment = (TodoDayFragment) dispatcher.target;
                    final com.chad.library.adapter.base.listener.OnItemClickListener listener = (com.chad.library.adapter.base.listener.OnItemClickListener) dispatcher.payload;
                    final int indexInAdapter = fragment.adapter.getData().indexOf(bean);
                    if (indexInAdapter >= 0) {
                        listener.onItemClick(null, view, indexInAdapter);
                    }
                }
                break;
            }

            case 22: {
                final KeywordTabFragment fragment = (KeywordTabFragment) target;
                // Type 22 opens a group popup for the tapped bean. Confirming goes through
                // MultiTaskHandler kind 26, and deleting through CallbackDispatcher kind 25; both
                // carry the row position.
                final SelfCognitionBean bean = (SelfCognitionBean) fragment.adapter.getData().get(position);
                if (bean != null) {
                    GroupAddPop pop = new GroupAddPop(((KeywordTabFragment) target).requireActivity(), bean);
                    pop.setOkListener(new MultiTaskHandler(this, bean, position, 26, 0));
                    pop.setDeleteListener(new CallbackDispatcher(this, position, 25));
                    pop.showPopupWindow();
                }
                break;
            }

            case 27: {
                // A history row repeats its search: the overlay closes and the stored type and
                // keyword are opened again.
                final SearchAppActivity activity = (SearchAppActivity) target;
                final SearchHistoryItem item = activity.historyAdapter.getData().get(position);
                activity.binding.blurView.setVisibility(View.GONE);
                activity.openSearchUrl(item.type, item.value, false);
                break;
            }

            default: {
                // The default keeps exactly one category selected. The tapped row is always set
                // and refreshed, and only rows that were selected before are cleared and
                // refreshed. Row 0 filters by an empty class name; any other row filters by its
                // own text.
                final FamilyGoodsFragment fragment = (FamilyGoodsFragment) target;
                for (int i = 0; i < fragment.categoryAdapter.getItemCount(); i++) {
                    if (i == position) {
                        ((ToggleRecord) fragment.categoryAdapter.getData().get(i)).selected = true;
                        fragment.categoryAdapter.notifyItemChanged(position);
                        if (i == 0) {
                            FamilyGoodsFragment.filterByClass(fragment, "");
                        } else FamilyGoodsFragment.filterByClass(fragment, ((ToggleRecord) fragment.categoryAdapter.getData().get(i)).text);
                    } else if (((ToggleRecord) fragment.categoryAdapter.getData().get(i)).selected) {
                        ((ToggleRecord) fragment.categoryAdapter.getData().get(i)).selected = false;
                        fragment.categoryAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Kind 23 is BillWalletFragment's wallet-list drag: TravelPlanCallback2's default takes the
     * order at drag start (the fragment's walletCards) and saves a changed order at drag end.
     */
    @Override
    public void onItemDragStart(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        // Each drag event builds a fresh TravelPlanCallback2, so nothing carries over in the
        // wrapper between start and end. The order taken at start has to live on the target.
        new TravelPlanCallback2(target, type).onItemDragStart(viewHolder, pos);
    }

    @Override
    public void onItemDragMoving(androidx.recyclerview.widget.RecyclerView.ViewHolder source, int from, androidx.recyclerview.widget.RecyclerView.ViewHolder to, int toPos) {
    }

    @Override
    public void onItemDragEnd(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        new TravelPlanCallback2(target, type).onItemDragEnd(viewHolder, pos);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.type) {
            case 13: {
                // If a search is pending, the keyboard is hidden first and ActionRunnable kind 12
                // runs 500 ms later with the same position and view. Otherwise the edit-class
                // popup opens at once.
                if (view.getId() == R.id.tv_name) {
                    SearchAppFragment fragment = (SearchAppFragment) target;
                    if (fragment.pendingSearch) {
                        fragment.hideKeyboard();
                        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, position, view, 12), 500L);
                    } else {
                        SearchAppFragment.showEditClassPop(fragment, position, view);
                    }
                } else if (view.getId() == R.id.iv_add) {
                    SearchAppFragment fragment = (SearchAppFragment) target;
                    // A null app list means loading has not finished or failed, so a toast is
                    // shown instead of the picker. A picked app returns through CallbackDispatcher
                    // kind 22 carrying the row position.
                    if (fragment.appList == null) {
                        AppDataUtils.showLongToast(fragment.requireContext(), "加载未完成/失败");
                    } else {
                        AppListPop pop = new AppListPop(((SearchAppFragment) target).requireContext(), ((SearchAppFragment) target).appList);
                        pop.listener = new CallbackDispatcher(this, position, 22);
                        pop.showPopupWindow();
                    }
                }
                break;
            }
            case 14: {
                final TodayBillFragment fragment = (TodayBillFragment) target;
                // Tapping a cover opens the image viewer at index 0, with a one-image list, only
                // when that bill has a non-empty image.
                if (view.getId() == R.id.iv_cover) {
                    if (!TextUtils.isEmpty(fragment.adapter.getData().get(position).getImage())) {
                        ImageListActivity.start(fragment.requireActivity(), new ArrayList<>(Collections.singletonList(fragment.adapter.getData().get(position).getImage())), 0);
                    }
                }
                break;
            }

            case 23: {
                final ContactMessageFragment fragment = (ContactMessageFragment) target;
                if (view.getId() == R.id.rcf_message) {
                    // Only a message whose type equals 10002 and whose data is a BillPayBean opens
                    // the bill detail popup, with its action buttons hidden so it is view-only.
                    if (((ContactMessageBean) fragment.adapter.getData().get(position)).getType() == 10002) {
                        if (((ContactMessageBean) fragment.adapter.getData().get(position)).getData() instanceof BillPayBean) {
                            final BillPayDetailPop pop = new BillPayDetailPop(fragment.requireActivity(), (BillPayBean) ((ContactMessageBean) fragment.adapter.getData().get(position)).getData());
                            pop.hideActionButtons();
                            pop.showPopupWindow();
                        }
                    }
                }
                break;
            }

            default: {
                final HabitCalendarFragment fragment = (HabitCalendarFragment) target;
                int indexInAdapter;
                // The bean comes from the adapter passed in; a null row ends handling.
                final HabitV2Bean hBean = (HabitV2Bean) adapter.getData().get(position);
                if (hBean == null) return;
                if (view.getId() == R.id.heat_map) {
                    fragment.getActivity();
                    // The builder is used only to get a PopupInfo that dismisses on outside touch
                    // or back press. The popup is given that config and shown directly.
                    final XPopup.Builder builder = new XPopup.Builder();
                    final PopupInfo config = builder.popupInfo;
                    config.isDismissOnTouchOutside = Boolean.TRUE;
                    config.isDismissOnBackPressed = true;
                    config.isDismissOnTouchOutside = Boolean.TRUE;
                    // The popup reads heatMapAdapter's item at the same position, so this relies
                    // on the tapped adapter and heatMapAdapter having matching rows.
                    final BasePopupView pop = new HabitMonthBottomPop(fragment.getActivity(), fragment.heatMapAdapter.getData().get(position));
                    pop.popupInfo = config;
                    pop.show();
                } else if (view.getId() == R.id.ll_count) {
                    // The count popup is skipped when there is nothing to show. For showType 3
                    // that means no dates in the current month; for showType 4 it means zero
                    // check-ins this week.
                    if (hBean.getShowType() == 3) {
                        HabitMonthBean month = null;
                        for (HabitMonthBean m : hBean.getMonths()) {
                            if (m.getYear() == fragment.year && m.getMonth() == fragment.month) {
                                month = m;
                                break;
                            }
                        }
                        if (month == null || month.getDates().isEmpty()) return;
                    } else if (hBean.getShowType() == 4 && fragment.countWeekCheckIns(hBean, fragment.getCurrentWeekDays()) <= 0) {
                        return;
                    }
                    fragment.getActivity();
                    final XPopup.Builder builder = new XPopup.Builder();
                    final PopupInfo config = builder.popupInfo;
                    config.isDismissOnTouchOutside = Boolean.TRUE;
                    config.isDismissOnBackPressed = true;
                    config.isDismissOnTouchOutside = Boolean.TRUE;
                    final BasePopupView pop = new HabitCountBottomPop(fragment.getActivity(), fragment.heatMapAdapter.getData().get(position));
                    pop.popupInfo = config;
                    pop.show();
                } else {
                    // The check and adjust buttons below respond only to habits that pass the
                    // user's filter.
                    if (!fragment.matchesUserFilter(hBean)) return;
                    if (view.getId() == R.id.fl_check) {
                        // Finds the record for the year and month the fragment is showing; later
                        // blocks repeat this same lookup.
                        HabitMonthBean month = null;
                        for (HabitMonthBean m : hBean.getMonths()) {
                            if (m.getYear() == fragment.year && m.getMonth() == fragment.month) {
                                month = m;
                                break;
                            }
                        }
                        boolean isRemoved = false;
                        if (month != null) {
                            // Toggles today's check-in. Going backwards lets removals avoid
                            // shifting entries not yet visited. With entries "D a", "D b" and "E
                            // c", where D is todayDay, both D entries are removed and nothing is
                            // added; the next tap adds one.
                            for (indexInAdapter = month.getDates().size() - 1; indexInAdapter >= 0; indexInAdapter--) {
                                if (month.getDates().get(indexInAdapter).startsWith(fragment.todayDay + " ")) {
                                    month.getDates().remove(indexInAdapter);
                                    isRemoved = true;
                                }
                            }
                            if (!isRemoved) {
                                month.getDates().add(AppUtils.currentDayTime());
                            }
                        } else {
                            // With no record for this month yet, a new one is created holding a
                            // single current check-in and attached to the habit.
                            month = new HabitMonthBean(hBean.getId(), fragment.year, fragment.month, AppUtils.currentDayTime());
                            hBean.getMonths().add(month);
                        }
                        // Every change is followed by the same sequence: reload the heat map for
                        // the month, refresh the row, recompute the total and post a
                        // refreshActivity request.
                        fragment.loadHeatMap(month);
                        adapter.notifyItemChanged(position);
                        fragment.updateTotalCheckCount(fragment.heatMapAdapter.getData());
                        EventBus.getDefault().post(new NavigationRequest("refreshActivity"));
                    } else if (view.getId() == R.id.iv_up) {
                        HabitMonthBean month = null;
                        for (HabitMonthBean m : hBean.getMonths()) {
                            if (m.getYear() == fragment.year && m.getMonth() == fragment.month) {
                                month = m;
                                break;
                            }
                        }
                        if (month != null) {
                            // The up button always adds another check-in at the current time, so
                            // one day can hold several entries.
                            month.getDates().add(AppUtils.currentDayTime());
                        } else {
                            month = new HabitMonthBean(hBean.getId(), fragment.year, fragment.month, AppUtils.currentDayTime());
                            hBean.getMonths().add(month);
                        }
                        fragment.loadHeatMap(month);
                        adapter.notifyItemChanged(position);
                        fragment.updateTotalCheckCount(fragment.heatMapAdapter.getData());
                        EventBus.getDefault().post(new NavigationRequest("refreshActivity"));
                    } else if (view.getId() == R.id.iv_down) {
                        HabitMonthBean month = null;
                        for (HabitMonthBean m : hBean.getMonths()) {
                            if (m.getYear() == fragment.year && m.getMonth() == fragment.month) {
                                month = m;
                                break;
                            }
                        }
                        if (month != null) {
                            ArrayList<String> todayDates = new ArrayList<>();
                            for (String dateStr : month.getDates()) {
                                if (dateStr.startsWith(fragment.todayDay + " ")) {
                                    todayDates.add(dateStr);
                                }
                            }
                            // With no check-ins today nothing happens, and a single one is removed
                            // directly. When there are several, the user picks which to delete.
                            if (todayDates.isEmpty()) {
                                return;
                            } else if (todayDates.size() == 1) {
                                month.getDates().remove(todayDates.get(0));
                                fragment.loadHeatMap(month);
                                adapter.notifyItemChanged(position);
                                fragment.updateTotalCheckCount(fragment.heatMapAdapter.getData());
                                EventBus.getDefault().post(new NavigationRequest("refreshActivity"));
                            } else {
                                // Strip the day prefix so only the time part is offered for deletion
                                ArrayList<String> names = new ArrayList<>();
                                for (String dateStr : todayDates) {
                                    // Entries of 3 characters or fewer are left out of the names
                                    // shown. TaskCallback kind 23 still receives the month, the
                                    // full todayDates list and the row position.
                                    if (dateStr.length() > 3) {
                                        names.add(dateStr.substring(3));
                                    }
                                }
                                GetStringAndDelPop stringAndDelPop = new GetStringAndDelPop(fragment.getActivity(), names, new TaskCallback(fragment, month, todayDates, position, 23), null, false);
                                stringAndDelPop.showPopupWindow();
                            }
                            // This break exits the switch only after a month was found; when the
                            // month is null the switch ends without further work anyway.
                            break;
                        }
                    }
                }
            }
        }
    }

}
