/*
 * Routes the results of many unrelated asynchronous loads to their fragments through one class.
 * The integer kind, fixed at construction, picks a branch in each callback method. Depending on
 * the kind, target and payload are cast to a host fragment, an enclosing callback or a captured
 * list. Successes enter onSuccess, which hands lists to dispatchList and Void completions to
 * handleVoid, and failures enter onError3. Some kinds chain by building new instances that keep
 * the current one as target: 7 starts 6, 6 starts 5, 5 starts 4, 18 starts 17, and 27 goes on to
 * 26 or 28.
 */
package com.quasavik.mylibrary.fragment.health;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.app.SupplementCancelledTask;
import androidx.appcompat.widget.ChainStep;
import androidx.media3.session.DataReadyStep;
import androidx.media3.session.TodoAggregationSupplementCallback;

import app.adapter.AmountEntry;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.task.SwitchTask;
import app.sync.CloudRepository;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import app.family.CallbackDispatcher2;
import app.family.DispatchTask;
import app.family.SortComparator;
import app.reflection.ReflectionMonthHomeFragment;
import app.habit.task.ResultListener;
import app.holder.MultiTaskCallback;
import app.home.QuickActionHandler;
import app.home.TodoAggregationFragment;
import model.FlagState;
import app.ui.callback.MoodDetailFragment;
import app.reflection.CallbackDispatcher;
import app.reflection.DoubleMapMerger;
import app.reflection.MonthHabitFragment;
import app.reflection.ReflectionMonthFragment;
import app.reflection.ReflectionWeekFragment;
import app.reflection.ReflectionYearFragment;
import app.reflection.YearScheduleFragment;
import androidx.core.content.ContextCompat;
import app.cloud2.ResultCallback;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.supplement.SupplementNavigator;
import app.sync.dispatch.ActionHandler;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallExchange;
import com.quasavik.mylibrary.activity.DefaultValueSupplier;
import com.quasavik.mylibrary.activity.IdFilterPredicate;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.ListItem;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.StatItemBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActions;
import com.quasavik.mylibrary.pop.PopRefreshCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.HabitTouchPoint;
import com.quasavik.mylibrary.widget.HeatMapView4;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared callback that dispatches on a {@code kind} tag; each kind uses the captured
 * {@code target} and {@code payload} in its own way.
 */
public final class TaggedCallback implements SupplementCallback, ResultListener, DataCallback,
        OperationCallback, ActionHandler, PopRefreshCallback, ResultCallback, WeekResultCallback,
        PopActions {
    public final int kind;
    /**
     * First captured object. Depending on kind it is a fragment, a MultiTaskCallback, a ChainStep,
     * a CallExchange, or another TaggedCallback whose own target leads back to the fragment.
     */
    public final Object target;
    /**
     * Second captured object. It is usually data a later step needs, such as a list, a month
     * string or a Runnable to run on completion, or a service such as SupplementNavigator or
     * CloudRepository.
     */
    public final Object payload;
    // The target under the name MonthBillFragment reads (kind 15: the amounts).
    public final Object data;
    // The payload under the name app.family.CallbackDispatcher reads (kind 14: the mood detail's root view).
    public final Object rootView;

    /**
     * Stores the pair under both naming schemes, so data always equals target and rootView always
     * equals payload.
     */
    public TaggedCallback(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.data = target;
        this.rootView = payload;
    }

    /**
     * Fixes kind to 15 and stores amounts as target and keywords as payload, with the same
     * aliasing as the general constructor.
     */
    public TaggedCallback(String[] keywords, double[] amounts) {
        this.kind = 15;
        this.payload = keywords;
        this.target = amounts;
        this.data = amounts;
        this.rootView = keywords;
    }

    /**
     * Most kinds expect a List and forward it to dispatchList, and kinds 26 and 28 expect Void and
     * go to handleVoid. Kinds 8, 13 and 19 act here directly. The default also forwards to
     * dispatchList, so any kind not listed must receive a List.
     */
    @Override
    public void onSuccess(Object t) {
        Object v0 = target;
        Object v1 = payload;
        switch (kind) {
            case 0:
                dispatchList((List) t);
                return;
            case 1:
                dispatchList((List) t);
                return;
            case 2:
                dispatchList((List) t);
                return;
            case 3:
                dispatchList((List) t);
                return;
            case 4:
                dispatchList((List) t);
                return;
            case 5:
                dispatchList((List) t);
                return;
            case 6:
                dispatchList((List) t);
                return;
            case 7:
                dispatchList((List) t);
                return;
            case 8: {
                // Kind 8: target is a MultiTaskCallback whose third is the GoodsBean to change and
                // whose owner is the QuickActionHandler. The payload GoodsCountBean supplies the
                // new count.
                MultiTaskCallback outer = (MultiTaskCallback) v0;
                ((GoodsBean) outer.third).setCount(((GoodsCountBean) v1).getCount());
                // The update uses the app context of the handler's host and reports to a
                // callback.TaggedCallback of kind 12 that wraps this instance.
                org.slf4j.helpers.g_2.updateGoods(((QuickActionHandler) outer.owner).host.getAppContext(), (GoodsBean) outer.third, new callback.TaggedCallback(this, 12));
                return;
            }
            case 9:
                dispatchList((List) t);
                return;
            case 10:
                dispatchList((List) t);
                return;
            case 11:
                dispatchList((List) t);
                return;
            case 12:
                dispatchList((List) t);
                return;
            case 13: {
                boolean done = ((TodoDayBean) v1).getStatus() == 1;
                TodoAggregationFragment host = (TodoAggregationFragment) v0;
                TodoAggregationFragment.updateItem(host, (TodoDayBean) v1, "todo_day", done ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3, done);
                // The done count moves by one and is clamped at zero. For example, a count of 0
                // with an undone item stays 0 instead of becoming -1.
                host.todoDayDone = Math.max(0, host.todoDayDone + (done ? 1 : -1));
                // Progress is redrawn for the host's current requestVersion. Then two events are
                // posted on the default EventBus and the activity's widgets are updated.
                host.updateProgress(host.requestVersion);
                EventBus.getDefault().post(new TodoDayActivityEventBean("homeCenter"));
                EventBus.getDefault().post(new FlagState());
                TodoDayActivity.updateWidgets(host.getActivity());
                return;
            }
            case 16:
                dispatchList((List) t);
                return;
            case 17:
                dispatchList((List) t);
                return;
            case 18:
                dispatchList((List) t);
                return;
            case 19: {
                NoteBean note = (NoteBean) t;
                // Kind 19: the bulleted lines under the marker heading in the note's content
                // become the host's pendingItems. The payload Runnable runs in finally, so the
                // caller's completion step happens whether the parse succeeds, throws or is
                // skipped.
                try {
                    ReflectionMonthFragment host = (ReflectionMonthFragment) v0;
                    if (host.isAdded() && note != null && !TextUtils.isEmpty(note.content)) {
                        String content = note.content;
                        String marker = "# 日程";
                        // Nothing changes if the note is null or empty, the fragment is detached,
                        // or the marker is absent; pendingItems then keeps its earlier contents.
                        int mStart = content.indexOf(marker);
                        if (mStart != -1) {
                            int start = mStart + marker.length();
                            int end = content.length();
                            // The section ends at the next line starting with "# ", and end
                            // includes that newline, which trim removes. Without another heading,
                            // the section runs to the end of the content.
                            int nextHeadline = content.indexOf("\n# ", start);
                            if (nextHeadline != -1) {
                                end = nextHeadline + 1;
                            }
                            String sec = content.substring(start, end).trim();
                            host.pendingItems.clear();
                            // Example: a section "\n- A\n- B\ntext" yields pendingItems A and B.
                            // Lines without the "- " prefix are ignored.
                            for (String line : sec.split("\n")) {
                                line = line.trim();
                                if (line.startsWith("- ")) {
                                    host.pendingItems.add(line.substring(2).trim());
                                }
                            }
                        }
                    }
                } finally {
                    ((Runnable) v1).run();
                }
                return;
            }
            case 20:
                dispatchList((List) t);
                return;
            case 21:
                dispatchList((List) t);
                return;
            case 22:
                dispatchList((List) t);
                return;
            case 24:
                dispatchList((List) t);
                return;
            case 26:
                handleVoid((Void) t);
                return;
            case 27:
                dispatchList((List) t);
                return;
            case 28:
                handleVoid((Void) t);
                return;
            default:
                dispatchList((List) t);
                return;
        }
    }

    /**
     * Both error interfaces share one switch by forwarding here.
     */
    @Override
    public void onError(String msg) {
        onError3(msg);
    }

    /**
     * Most kinds show msg as a long toast, guarded by isAdded where a fragment is involved.
     * Several also draw a fallback, such as empty data, "0%", or items without the failed part.
     */
    @Override
    public void onError3(String msg) {
        Object v0 = target;
        Object v1 = payload;
        switch (kind) {
            case 0: {
                // Kind 0: after the toast, workout items are still built from outer.second. That
                // list simply lacks the supplement log rows the success path would have appended.
                MultiTaskCallback outer = (MultiTaskCallback) v0;
                HealthHomeFragment host = (HealthHomeFragment) outer.owner;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.requireContext(), msg);
                }
                HealthHomeFragment.buildWorkoutItems((HealthHomeFragment) outer.owner, (String) outer.third, (List) outer.second);
                return;
            }
            case 1: {
                MultiTaskCallback outer = (MultiTaskCallback) v0;
                HealthHomeFragment host = (HealthHomeFragment) outer.owner;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.requireContext(), msg);
                }
                return;
            }
            case 2: {
                SupplementDetailFragment host = (SupplementDetailFragment) v0;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.requireContext(), msg);
                }
                return;
            }
            // Kind 3 fails silently, and the habit picker is not shown.
            case 3:
                return;
            case 4: {
                // Kinds 4 to 6 walk back through the enclosing callbacks to the
                // SupplementHomeFragment held by the kind 7 instance. The number of target hops
                // equals the number of fetches that came before the failing one.
                TaggedCallback inner = (TaggedCallback) ((TaggedCallback) ((TaggedCallback) v0).target).target;
                SupplementHomeFragment host = (SupplementHomeFragment) inner.target;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.requireContext(), msg);
                }
                return;
            }
            case 5: {
                SupplementHomeFragment host = (SupplementHomeFragment) ((TaggedCallback) ((TaggedCallback) v0).target).target;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.requireContext(), msg);
                }
                return;
            }
            case 6: {
                SupplementHomeFragment host = (SupplementHomeFragment) ((TaggedCallback) v0).target;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.requireContext(), msg);
                }
                return;
            }
            case 7: {
                SupplementHomeFragment host = (SupplementHomeFragment) v0;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.requireContext(), msg);
                }
                return;
            }
            case 8: {
                // Kind 8 toasts on the handler host's app context, with no isAdded check.
                AppDataUtils.showLongToast(((QuickActionHandler) ((MultiTaskCallback) v0).owner).host.getAppContext(), msg);
                return;
            }
            case 9: {
                // Kind 9 reaches the host fragment through the QuickActionHandler in the
                // ChainStep's f_3.
                ChainStep outer = (ChainStep) v0;
                if (((QuickActionHandler) outer.f_3).host.isAdded()) {
                    AppDataUtils.showLongToast(((QuickActionHandler) outer.f_3).host.requireContext(), msg);
                }
                return;
            }
            case 10: {
                TodoAggregationFragment host = (TodoAggregationFragment) v0;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.appContext(), msg);
                    // Kind 10 also clears the saved calendar time data, the same as when no role
                    // matches on success.
                    AppPreferences.saveCalendarTimeData(host.appContext(), "");
                }
                return;
            }
            case 11: {
                TodoAggregationFragment host = (TodoAggregationFragment) v0;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.appContext(), msg);
                    // Kind 11 toggles the role even on failure. This matches the success path,
                    // where toggleRole runs whether or not a role matched.
                    host.toggleRole();
                }
                return;
            }
            case 12: {
                TodoAggregationSupplementCallback outer = (TodoAggregationSupplementCallback) v0;
                TodoAggregationFragment host = (TodoAggregationFragment) outer.f;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(((TodoAggregationFragment) outer.f).requireContext(), msg);
                }
                // Kind 12: if the view binding still exists, the items already in c are applied
                // without any supplement rows, so the aggregated list still appears.
                TodoAggregationFragment owner = (TodoAggregationFragment) outer.f;
                if (owner.binding != null) {
                    TodoAggregationFragment.applyItems(owner, outer.c, outer.a);
                }
                return;
            }
            case 13: {
                TodoAggregationFragment host = (TodoAggregationFragment) v0;
                if (host.isAdded()) {
                    AppDataUtils.showLongToast(host.appContext(), msg);
                }
                return;
            }
            case 16: {
                MonthHabitFragment host = (MonthHabitFragment) v0;
                if (host.isAdded()) {
                    // Kind 16 binds empty habit and day lists, so the month view is redrawn empty.
                    host.bindMonthData(new ArrayList<>(), new ArrayList<>());
                }
                return;
            }
            case 17: {
                // Kind 17 is created by kind 18, so its fragment sits one target level down. Both
                // kinds show 0% on failure.
                ReflectionMonthHomeFragment host = (ReflectionMonthHomeFragment) ((TaggedCallback) v0).target;
                if (host.isAdded() && host.getView() != null) {
                    host.setCountText(R.id.tv_habit_count, "0%");
                }
                return;
            }
            case 18: {
                ReflectionMonthHomeFragment host = (ReflectionMonthHomeFragment) v0;
                if (host.isAdded() && host.getView() != null) {
                    host.setCountText(R.id.tv_habit_count, "0%");
                }
                return;
            }
            case 19:
                // Kind 19: the toast is guarded by isAdded, and the finally block still runs the
                // payload Runnable after the return, just as on success.
                try {
                    ReflectionMonthFragment host = (ReflectionMonthFragment) v0;
                    if (host.isAdded()) {
                        AppDataUtils.showLongToast(host.getContext(), msg);
                    }
                    return;
                } finally {
                    ((Runnable) v1).run();
                }
            case 20:
                return;
            case 21: {
                ReflectionWeekFragment host = (ReflectionWeekFragment) v0;
                // Kind 21 resets items before the isAdded check, so even a detached fragment is
                // cleared. An attached one then goes on to load upcoming weeks for the month
                // string in payload.
                host.items = new ArrayList<>();
                // A fragment that has left the screen loads nothing more.
                if (!host.isAdded()) return;
                AppDataUtils.showLongToast(host.requireContext(), msg);
                String monStr = (String) v1;
                host.repository.getUpcomingWeeks(new CallbackDispatcher(host, 1), monStr);
                return;
            }
            case 22: {
                AppDataUtils.showLongToast(((ReflectionWeekFragment) ((callback.TaggedCallback) v0).target).requireContext(), msg);
                return;
            }
            case 24: {
                callback.TaggedCallback outer = (callback.TaggedCallback) v0;
                AppDataUtils.showLongToast(((YearScheduleFragment) outer.target).getContext(), msg);
                YearScheduleFragment h2 = (YearScheduleFragment) outer.target;
                // Kind 24 still shows the year, using the initial list from payload and an empty
                // second list.
                h2.showYearData((List) v1, new ArrayList<>());
                return;
            }
            case 26: {
                // Kinds 26, 27 and 28 all end in showToastAndRefresh. Kind 26 finds the fragment
                // through the CallExchange of the kind 27 instance in its target.
                CallExchange outer = (CallExchange) ((TaggedCallback) v0).target;
                TodoDayFragment.showToastAndRefresh((TodoDayFragment) outer.owner, msg);
                return;
            }
            case 27: {
                CallExchange outer = (CallExchange) v0;
                TodoDayFragment.showToastAndRefresh((TodoDayFragment) outer.owner, msg);
                return;
            }
            case 28:
                TodoDayFragment.showToastAndRefresh((TodoDayFragment) v0, msg);
                return;
            default: {
                // Default: the refresh indicator is stopped even on failure. The toast needs a
                // context, so a fragment without one only has its refresh finished.
                TodoDayFragment host = (TodoDayFragment) v0;
                SmartRefreshLayout refresh = host.refreshLayout;
                if (refresh != null) {
                    refresh.finishRefresh();
                }
                if (host.getContext() != null) {
                    AppDataUtils.showLongToast(host.getContext(), msg);
                }
                return;
            }
        }
    }

    public void handleVoid(Void unused) {
        Object v0 = target;
        Object v1 = payload;
        switch (kind) {
            case 26: {
                // v0 is the kind 27 instance. Its CallExchange holds the host, the date string in
                // tag and the final Runnable in extra, and payload here is the list that kind 27
                // modified.
                CallExchange outer = (CallExchange) ((TaggedCallback) v0).target;
                TodoDayFragment host = (TodoDayFragment) outer.owner;
                String dateStr = (String) outer.tag;
                List expandedList = (List) v1;
                Runnable done = (Runnable) outer.extra;
                // The second replace writes that list under the tag date and hands done to kind
                // 28, which runs it on success or toasts on failure.
                host.getTodoService().replaceTodoDaysByCreateTime(dateStr, expandedList, new TaggedCallback(host, done, 28));
                return;
            }
            default:
                ((Runnable) v1).run();
                return;
        }
    }

    /**
     * Reloads the ReflectionYearFragment in target whatever the kind; onReset does the same.
     */
    @Override
    public void execute() {
        ((ReflectionYearFragment) target).loadData();
    }

    /**
     * Shows a confirmation popup with a fixed message over the MoodDetailFragment in target. Its
     * OK action goes to an app.contact.CallbackDispatcher of kind 25 that wraps this instance.
     */
    @Override
    public void onRefresh() {
        OkOrCancelPop pop = new OkOrCancelPop(((MoodDetailFragment) target).requireContext(), "确定删除该标签？(包含的情绪及改进数据也会被同步删除)");
        pop.setOkCallback(new app.contact.CallbackDispatcher(this, 25));
        pop.showPopupWindow();
    }

    @Override
    public void onReset() {
        ((ReflectionYearFragment) target).loadData();
    }

    /**
     * Deletes the MovieBean in payload by id through the year fragment's movieSource, reporting to
     * a CallbackDispatcher2 of kind 23.
     */
    @Override
    public void onDismiss() {
        ReflectionYearFragment host = (ReflectionYearFragment) target;
        MovieBean movie = (MovieBean) payload;
        host.movieSource.deleteMovie(new CallbackDispatcher2(this, 23), movie.getId());
    }

    /**
     * Opens a text input popup prefilled with the fragment's tag. The entered text goes to an
     * app.family.CallbackDispatcher of kind 16.
     */
    @Override
    public void onLoadMore() {
        MoodDetailFragment outer = (MoodDetailFragment) target;
        GetTextPop pop = new GetTextPop(outer.requireContext(), "标签名称", outer.tag);
        pop.setOkListener(new app.family.CallbackDispatcher(this, 16));
        pop.showPopupWindow();
    }

    /**
     * Each kind casts the loaded list to its own bean type. Kinds 5 to 7, 16, 18, 20 and 21 start
     * further loads instead of finishing the display themselves.
     */
    public void dispatchList(List data) {
        Object v0 = target;
        Object v1 = payload;
        switch (kind) {
            case 0: {
                // Kind 0: data is the supplement definitions and payload the intake logs. A map by
                // id lets each log find its supplement in one lookup.
                List<SupplementItemBean> supList = (List<SupplementItemBean>) data;
                List<SupplementIntakeLogBean> logs = (List<SupplementIntakeLogBean>) v1;
                Map<Object, SupplementItemBean> supMap = new HashMap<>();
                for (SupplementItemBean s : supList) {
                    supMap.put(s.getId(), s);
                }
                MultiTaskCallback outer = (MultiTaskCallback) v0;
                for (SupplementIntakeLogBean log : logs) {
                    SupplementItemBean supObj = supMap.get(log.getSupplementId());
                    // A log whose supplement is missing still gets a row, with an empty name and
                    // unit.
                    String name = supObj != null ? supObj.getName() : "";
                    String unit = supObj != null ? supObj.getUnit() : "";
                    double val = log.getActualDose();
                    // Whole doses drop the decimal: 2.0 shows as "2" and 2.5 as "2.5". With unit
                    // "mg" they become "2mg" and "2.5mg".
                    String displayVal = val == (int) val ? String.valueOf((int) val) : String.valueOf(val);
                    if (!unit.isEmpty()) {
                        displayVal = StringUtils.concat(displayVal, unit);
                    }
                    // A null date, or one shorter than 16 characters, gives an empty time text.
                    String logDate = log.getDate();
                    // keep only the HH:mm part of the log time
                    String timeText = logDate != null && logDate.length() >= 16 ? logDate.substring(11, 16) : "";
                    // Rows use type 3 and are appended to outer.second, the same list the workout
                    // builder reads next.
                    StatItemBean item = new StatItemBean(timeText, name, displayVal, 3);
                    item.id = String.valueOf(log.getId());
                    item.date = log.getDate();
                    ((List) outer.second).add(item);
                }
                HealthHomeFragment.buildWorkoutItems((HealthHomeFragment) outer.owner, (String) outer.third, (List) outer.second);
                return;
            }
            case 1: {
                MultiTaskCallback outer2 = (MultiTaskCallback) v0;
                // Kind 1 draws nothing once the fragment's binding is gone. A supplement counts as
                // done when any log in data carries its id, however many logs there are.
                if (((HealthHomeFragment) outer2.owner).binding != null) {
                    List<SupplementIntakeLogBean> logs2 = (List<SupplementIntakeLogBean>) data;
                    Set<Object> loggedIds = new HashSet<>();
                    for (SupplementIntakeLogBean la : logs2) {
                        loggedIds.add(la.getSupplementId());
                    }
                    List<SupplementItemBean> supList2 = (List<SupplementItemBean>) v1;
                    int done = 0;
                    for (SupplementItemBean s : supList2) {
                        if (loggedIds.contains(s.getId())) {
                            done++;
                        }
                    }
                    // With no done supplements, the background is set to the translucent color.
                    if (done == 0) {
                        int color2 = ContextCompat.getColor((Context) outer2.first, R.color.color_translate);
                        ((RoundedCornerFrameLayout) outer2.second).setBackgroundColor(color2);
                    } else {
                        // The fill ratio is done over all supplements, capped at 1: 3 of 4 gives
                        // 0.75 green over gray. A done count above zero means the list is
                        // non-empty, so the division is by at least one.
                        float ratio = Math.min((float) done / supList2.size(), 1.0f);
                        int fillColor = ContextCompat.getColor((Context) outer2.first, R.color.color_green);
                        ((RoundedCornerFrameLayout) outer2.second).setGradientBackground(new int[]{fillColor}, new float[]{ratio}, ContextCompat.getColor((Context) outer2.first, R.color.color_gray));
                    }
                }
                return;
            }
            case 2: {
                SupplementDetailFragment host2 = (SupplementDetailFragment) v0;
                // Kind 2: each log date is cut to at most ten characters before the heat map marks
                // the month given in payload. The supplement's frequency becomes the map's maximum
                // count.
                if (host2.isAdded() && host2.supplement != null) {
                    List<SupplementIntakeLogBean> logsComplete = (List<SupplementIntakeLogBean>) data;
                    ArrayList<String> completeDates = new ArrayList<>();
                    for (SupplementIntakeLogBean log : logsComplete) {
                        String dateStr = log.getDate();
                        completeDates.add(dateStr.length() >= 10 ? dateStr.substring(0, 10) : dateStr);
                    }
                    ((HeatMapView4) host2.binding.context).setCurrentMonth((String) v1, completeDates);
                    ((HeatMapView4) host2.binding.context).setMode(true);
                    ((HeatMapView4) host2.binding.context).setMaxCount(host2.supplement.getFrequency());
                }
                return;
            }
            case 3: {
                List<HabitV2Bean> list3 = (List<HabitV2Bean>) data;
                // Kind 3: an empty habit list shows nothing. Otherwise the titles feed a list
                // popup over the Context in payload, opened at gravity 80 (Gravity.BOTTOM).
                if (!list3.isEmpty()) {
                    ArrayList<String> titles2 = new ArrayList<>();
                    for (HabitV2Bean hc : list3) {
                        titles2.add(hc.getTitle());
                    }
                    GetListPop pop2 = new GetListPop((Context) v1, titles2, 0);
                    // Selections go to an ActionDispatcher of kind 15 that also holds the full
                    // habit list.
                    pop2.itemListener = new ActionDispatcher(this, data, 15);
                    pop2.setPopupGravity(80);
                    pop2.showPopupWindow();
                }
                return;
            }
            case 4: {
                // Kind 4 is the last step of the 7, 6, 5 chain. Here data is the supplement
                // definitions and payload the requirements. The nutrients come from the kind 5
                // instance's payload and the logs from the kind 6 instance's payload.
                TaggedCallback outerCb = (TaggedCallback) v0;
                TaggedCallback logsCb = (TaggedCallback) outerCb.target;
                if (((SupplementHomeFragment) ((TaggedCallback) logsCb.target).target).isAdded()) {
                    SupplementHomeFragment host2 = (SupplementHomeFragment) ((TaggedCallback) logsCb.target).target;
                    List<SupplementIntakeLogBean> logs2 = (List<SupplementIntakeLogBean>) logsCb.payload;
                    List<SupplementNutrientBean> nutrients = (List<SupplementNutrientBean>) outerCb.payload;
                    List<SupplementRequirementBean> requirements = (List<SupplementRequirementBean>) v1;
                    List<SupplementItemBean> supList2 = (List<SupplementItemBean>) data;

                    // Nutrients are grouped by supplement id and definitions are indexed by id, so
                    // each log needs only two lookups.
                    Map<Object, List<SupplementNutrientBean>> nMap = new HashMap<>();
                    for (SupplementNutrientBean n : nutrients) {
                        List<SupplementNutrientBean> list2 = nMap.getOrDefault(n.getSupplementId(), new ArrayList<>());
                        list2.add(n);
                        nMap.put(n.getSupplementId(), list2);
                    }
                    Map<Object, SupplementItemBean> sMap = new HashMap<>();
                    for (SupplementItemBean s : supList2) {
                        sMap.put(s.getId(), s);
                    }

                    // nutrient totals, scaled by the taken dose relative to the daily dose
                    Map<String, Double> totalMap = new HashMap<>();
                    for (SupplementIntakeLogBean log : logs2) {
                        SupplementItemBean supDef = sMap.get(log.getSupplementId());
                        // Logs without a definition, or whose daily dose is not positive, are
                        // skipped; this also keeps the ratio from dividing by zero.
                        if (supDef == null || supDef.getMyDailyDose() <= 0) {
                            continue;
                        }
                        // Example: 500 taken of a 1000 daily dose gives ratio 0.5, so a nutrient
                        // listed at 200 adds 100 to its total.
                        double ratio = log.getActualDose() / supDef.getMyDailyDose();
                        List<SupplementNutrientBean> targetNutrients = nMap.get(log.getSupplementId());
                        if (targetNutrients != null) {
                            for (SupplementNutrientBean n : targetNutrients) {
                                totalMap.put(n.getNutrientName(), totalMap.getOrDefault(n.getNutrientName(), 0.0) + n.getAmount() * ratio);
                            }
                        }
                    }

                    // Requirements scale with the period. Period 1 means 7 days and period 2 the
                    // length of the selected month, e.g. 30, since field 5 is
                    // Calendar.DAY_OF_MONTH. Any other value means one day.
                    int days = 1;
                    if (host2.period == 1) {
                        days = 7;
                    } else if (host2.period == 2) {
                        days = host2.getSelectedCalendar().getActualMaximum(5);
                    }

                    ArrayList<AmountEntry> displayNutris = new ArrayList<>();
                    for (SupplementRequirementBean r : requirements) {
                        String name = r.getNutrientName();
                        double consumed = totalMap.getOrDefault(name, 0.0);
                        double daily = r.getDailyAmount() * days;
                        // amount holds a fraction, not a percent: 100 consumed against 50 per day
                        // over 7 days gives 100/350, about 0.29. A non-positive requirement gives
                        // 0. checked flags a total above the safe maximum times days, but only
                        // when a maximum is set.
                        double percent = daily > 0 ? (consumed / daily) : 0;
                        boolean overDose = r.getMaxSafeAmount() > 0 && consumed > r.getMaxSafeAmount() * days;

                        AmountEntry item = new AmountEntry();
                        item.name = name;
                        item.amount = percent;
                        item.checked = overDose;
                        displayNutris.add(item);
                    }
                    host2.dayBarAdapter.setNewInstance(displayNutris);
                }
                return;
            }
            case 5: {
                // Kind 5: the kind 7 instance two levels up holds the fragment and the
                // SupplementNavigator. The loaded requirements travel on as the payload of kind 4.
                TaggedCallback innerCb2 = (TaggedCallback) ((TaggedCallback) v0).target;
                if (((SupplementHomeFragment) innerCb2.target).isAdded()) {
                    ((SupplementNavigator) innerCb2.payload).fetchSupplementItems(new TaggedCallback(this, data, 4));
                }
                return;
            }
            case 6: {
                // Kind 6 fetches requirements and passes the loaded nutrients on as the payload of
                // kind 5.
                TaggedCallback outerCb3 = (TaggedCallback) v0;
                if (((SupplementHomeFragment) outerCb3.target).isAdded()) {
                    ((SupplementNavigator) outerCb3.payload).fetchSupplementRequirements(new TaggedCallback(this, data, 5));
                }
                return;
            }
            case 7: {
                // Kind 7 starts the chain, and the intake logs in data are carried forward as the
                // payload of kind 6. Each step checks isAdded before fetching, so a detached
                // fragment stops the chain.
                SupplementHomeFragment host3 = (SupplementHomeFragment) v0;
                if (host3.isAdded()) {
                    ((SupplementNavigator) v1).fetchSupplementNutrients(new TaggedCallback(this, data, 6));
                }
                return;
            }
            case 9: {
                ChainStep outer3 = (ChainStep) v0;
                // Kind 9: when data already has logs, a ChainStep e of "cancel" records through
                // recordSupplementsSequentially from index 0; otherwise a toast is shown. An empty
                // list saves one new log for b at the current time, using the payload bean's daily
                // dose and slot 0.
                List<SupplementIntakeLogBean> todayLogs = (List<SupplementIntakeLogBean>) data;
                if (!todayLogs.isEmpty()) {
                    if ("cancel".equals((String) outer3.e)) {
                        QuickActionHandler.recordSupplementsSequentially((QuickActionHandler) outer3.f_3, (SupplementNavigator) outer3.d, data, 0, new SupplementCancelledTask((Context) outer3.c, 1));
                    } else {
                        AppDataUtils.showLongToast((Context) outer3.c, "今日已服用");
                    }
                } else {
                    SupplementIntakeLogBean newLog = new SupplementIntakeLogBean();
                    newLog.setSupplementId(outer3.b);
                    newLog.setDate(AppUtils.now());
                    newLog.setActualDose(((SupplementItemBean) v1).getMyDailyDose());
                    newLog.setSlotIndex(0);
                    ((SupplementNavigator) outer3.d).saveIntakeLog(newLog, new callback.TaggedCallback(this, 13));
                }
                return;
            }
            case 10: {
                List<CalendarRoleBean> calList = (List<CalendarRoleBean>) data;
                TodoAggregationFragment host4 = (TodoAggregationFragment) v0;
                if (host4.isAdded()) {
                    Iterator<CalendarRoleBean> calItr = calList.iterator();
                    while (calItr.hasNext()) {
                        CalendarRoleBean itemCal = calItr.next();
                        // Kind 10: payload is a two-element array, the role name to match and a
                        // display name. The first role with that name sets the host's role fields,
                        // activates the role and returns at once.
                        String[] map = (String[]) v1;
                        if (map[0].equals(itemCal.getName())) {
                            host4.roleId = map[0];
                            host4.roleName = map[1];
                            // The stored color is prefixed with # to form a string
                            // Color.parseColor accepts.
                            host4.roleIndex = Color.parseColor("#" + itemCal.getColor());
                            host4.roleActive = true;
                            return;
                        }
                    }
                    // Reached only when no role matched: a toast is shown and the saved calendar
                    // time data is cleared.
                    AppDataUtils.showLongToast(host4.appContext(), "未找到对应角色");
                    AppPreferences.saveCalendarTimeData(host4.appContext(), "");
                }
                return;
            }
            case 11: {
                List<CalendarRoleBean> roleList = (List<CalendarRoleBean>) data;
                TodoAggregationFragment host5 = (TodoAggregationFragment) v0;
                if (host5.isAdded()) {
                    for (CalendarRoleBean cra : roleList) {
                        // Kind 11: the first role whose name equals the payload week's role sets
                        // the id, name and color. toggleRole runs even when nothing matched.
                        if (((CalendarWeekBean) v1).getRole().equals(cra.getName())) {
                            host5.roleId = ((CalendarWeekBean) v1).getRole();
                            host5.roleName = ((CalendarWeekBean) v1).getName();
                            host5.roleIndex = Color.parseColor("#" + cra.getColor());
                            break;
                        }
                    }
                    host5.toggleRole();
                }
                return;
            }
            case 12: {
                TodoAggregationSupplementCallback outer5 = (TodoAggregationSupplementCallback) v0;
                if (((TodoAggregationFragment) outer5.f).binding != null) {
                    List<SupplementIntakeLogBean> allLogs = (List<SupplementIntakeLogBean>) data;
                    Map<String, SupplementIntakeLogBean> logsMap = new HashMap<>();
                    for (SupplementIntakeLogBean l : allLogs) {
                        // Logs are keyed as supplementId_slotIndex, e.g. 7_0 and 7_1 for two slots
                        // of supplement 7, so each slot is checked separately.
                        logsMap.put(l.getSupplementId() + "_" + l.getSlotIndex(), l);
                    }

                    int supColor = Color.parseColor("#9B59B6");
                    List<ListItem> nextSupItems = new ArrayList<>();
                    List<SupplementItemBean> supplements = (List<SupplementItemBean>) v1;
                    for (SupplementItemBean s : supplements) {
                        // A supplement without timeSlots gets one default slot. slotCount is
                        // capped by frequency: frequency 3 with slots "a,b" gives 2, which checks
                        // the keys id_0 and id_1.
                        String[] slots = (s.getTimeSlots() != null && !s.getTimeSlots().isEmpty()) ? s.getTimeSlots().split(",") : new String[]{"早上"};
                        int slotCount = Math.min(s.getFrequency(), slots.length);
                        int supTakeCount = 0;
                        for (int i = 0; i < slotCount; i++) {
                            if (logsMap.containsKey(s.getId() + "_" + i)) supTakeCount++;
                        }

                        TodoAggregationFragment owner = (TodoAggregationFragment) outer5.f;
                        // The host's totals grow only when a equals the host's current
                        // requestVersion.
                        if (outer5.a == owner.requestVersion) {
                            owner.supplementTotal += slotCount;
                            owner.supplementDone += supTakeCount;
                        }

                        boolean isSupDone = supTakeCount == slotCount;
                        // When b is set, a supplement with every slot logged is left out of the
                        // list, though it was already counted above. A frequency of 0 gives zero
                        // slots, which counts as done.
                        if (outer5.b && isSupDone) continue;

                        ListItem supItem;
                        // A single slot shows a check icon and keeps the bean in payload. Several
                        // slots show progress text such as "1/2" and no icon.
                        if (slotCount == 1) {
                            int supIcon = supTakeCount == 1 ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3;
                            supItem = ListItem.createLinked("supplement", 0, s.getName(), supIcon, "");
                            supItem.payload = s;
                            supItem.checked = supTakeCount == 1;
                        } else {
                            supItem = ListItem.createLinked("supplement", 0, s.getName(), 0, supTakeCount + "/" + slotCount);
                        }
                        nextSupItems.add(supItem);
                    }

                    // The header row, in its fixed color, is added only when at least one
                    // supplement row follows. All rows are then appended to c and applied
                    // together.
                    if (!nextSupItems.isEmpty()) {
                        outer5.c.add(ListItem.createSimple(R.drawable.icon_med, "supplement", supColor, "保健品"));
                        outer5.c.addAll(nextSupItems);
                    }

                    TodoAggregationFragment.applyItems((TodoAggregationFragment) outer5.f, outer5.c, outer5.a);
                }
                return;
            }
            case 16: {
                // Kind 16: null and archived habits are dropped. If none are left, the month is
                // bound with an empty day list and no records are fetched.
                List<HabitV2Bean> rawHabits = (List<HabitV2Bean>) data;
                MonthHabitFragment host7 = (MonthHabitFragment) v0;
                if (host7.isAdded()) {
                    ArrayList<HabitV2Bean> filteredHabits = new ArrayList<>();
                    if (rawHabits != null) {
                        for (HabitV2Bean habit : rawHabits) {
                            if (habit != null && !habit.isArchived()) {
                                filteredHabits.add(habit);
                            }
                        }
                    }
                    if (filteredHabits.isEmpty()) {
                        ArrayList emptyDays = new ArrayList<>();
                        host7.bindMonthData(filteredHabits, emptyDays);
                    } else {
                        CloudRepository repo = (CloudRepository) v1;

                        // the six months ending at the shown month
                        int[][] keys = new int[6][2];
                        Calendar sc = Calendar.getInstance();
                        // calcStartYearMonth gives the first of the six months. The Calendar is
                        // set to day 1 of that month, with the month made 0-based, and stepped one
                        // month at a time across year ends. For example, a November start yields
                        // November through April.
                        int[] startYm = HabitUtils.calcStartYearMonth(host7.year, host7.month, 6);
                        sc.set(startYm[0], startYm[1] - 1, 1);
                        for (int dMonth = 0; dMonth < 6; dMonth++) {
                            keys[dMonth][0] = sc.get(Calendar.YEAR);
                            // Keys store the month 1-based again.
                            keys[dMonth][1] = sc.get(Calendar.MONTH) + 1;
                            sc.add(Calendar.MONTH, 1);
                        }

                        ArrayList monthDays = new ArrayList<>();
                        // All six loads share monthDays, the remain counter and one DataReadyStep,
                        // each through its own app.holder.TaggedCallback of kind 17.
                        AtomicInteger remain = new AtomicInteger(0);
                        DataReadyStep collector = new DataReadyStep(host7, remain, host7.year, host7.month, monthDays, filteredHabits, 2);
                        for (int[] key : keys) {
                            app.holder.TaggedCallback mcb = new app.holder.TaggedCallback(host7, monthDays, collector, 17);
                            repo.loadMonthRecords(key[0], key[1], mcb);
                        }
                    }
                }
                return;
            }
            case 17: {
                // Kind 17: payload is the habit list from kind 18 and data the month records. The
                // score is the rounded mean of each week's touchX: 50, 75 and 100 give "75%", and
                // no weeks give "0%".
                ReflectionMonthHomeFragment h4 = (ReflectionMonthHomeFragment) ((TaggedCallback) v0).target;
                if (h4.isAdded() && h4.getView() != null) {
                    List daysList = (List) v1;
                    ArrayList<HabitTouchPoint> weeks = HabitUtils.buildHabitStats(h4.year, h4.month, daysList, data);
                    float sumP = 0;
                    for (HabitTouchPoint w : weeks) {
                        sumP += w.touchX;
                    }
                    int result = weeks.isEmpty() ? 0 : Math.round(sumP / weeks.size());
                    h4.setCountText(R.id.tv_habit_count, result + "%");
                }
                return;
            }
            case 18: {
                List<HabitV2Bean> allData = (List<HabitV2Bean>) data;
                ReflectionMonthHomeFragment h5 = (ReflectionMonthHomeFragment) v0;
                // Kind 18 also requires a view and a context. Without habits it shows 0%;
                // otherwise it loads the shown month's records into a kind 17 instance that
                // carries the habits.
                if (h5.isAdded() && h5.getView() != null && h5.getContext() != null) {
                    ArrayList<HabitV2Bean> filteredHabits = new ArrayList<>();
                    if (allData != null) {
                        for (HabitV2Bean habit : allData) {
                            if (habit != null && !habit.isArchived()) {
                                filteredHabits.add(habit);
                            }
                        }
                    }
                    if (filteredHabits.isEmpty()) {
                        h5.setCountText(R.id.tv_habit_count, "0%");
                    } else {
                        CloudRepository repoCompletion = (CloudRepository) v1;
                        TaggedCallback finalCb = new TaggedCallback(this, filteredHabits, 17);
                        repoCompletion.loadMonthRecords(h5.year, h5.month, finalCb);
                    }
                }
                return;
            }
            case 20: {
                // Kind 20: if no active habits remain, nothing is loaded and the fragment is left
                // as it is.
                List<HabitV2Bean> rawHabits = (List<HabitV2Bean>) data;
                ReflectionWeekFragment host8 = (ReflectionWeekFragment) v0;
                if (host8.isAdded()) {
                    ArrayList<HabitV2Bean> filteredHabits = new ArrayList<>();
                    if (rawHabits != null) {
                        for (HabitV2Bean habit : rawHabits) {
                            if (habit != null && !habit.isArchived()) {
                                filteredHabits.add(habit);
                            }
                        }
                    }
                    if (!filteredHabits.isEmpty()) {
                        CloudRepository repoHash = (CloudRepository) v1;

                        // the current week may start in the previous month
                        Calendar weekStart = Calendar.getInstance();
                        // Weeks start on Monday (2), and setting DAY_OF_WEEK moves the Calendar to
                        // this week's Monday. If today is Wednesday the 2nd, that Monday falls in
                        // the previous month, so both months are loaded.
                        weekStart.setFirstDayOfWeek(2);
                        weekStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        Calendar today = Calendar.getInstance();
                        int[][] months;
                        if (weekStart.get(Calendar.YEAR) == today.get(Calendar.YEAR) && weekStart.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                            months = new int[][]{{today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1}};
                        } else {
                            months = new int[][]{{weekStart.get(Calendar.YEAR), weekStart.get(Calendar.MONTH) + 1},
                                    {today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1}};
                        }

                        ArrayList fetchedWeeks = new ArrayList<>();
                        AtomicInteger remain = new AtomicInteger(0);
                        // Each month's load uses its own kind 20 app.holder.TaggedCallback, all
                        // sharing fetchedWeeks, remain and the SwitchTask.
                        SwitchTask onAllLogsFetched = new SwitchTask(host8, remain, months, fetchedWeeks, filteredHabits, 19);
                        for (int[] ym : months) {
                            app.holder.TaggedCallback callback = new app.holder.TaggedCallback(host8, fetchedWeeks, onAllLogsFetched, 20);
                            repoHash.loadMonthRecords(ym[0], ym[1], callback);
                        }
                    }
                }
                return;
            }
            case 21: {
                // Kind 21: items is replaced by a copy of data before the isAdded check. Upcoming
                // weeks for the month string in payload are then requested through a
                // CallbackDispatcher of kind 1.
                ReflectionWeekFragment host9 = (ReflectionWeekFragment) v0;
                host9.items = new ArrayList<>(data);
                if (!host9.isAdded()) return;
                String monStr = (String) v1;
                host9.repository.getUpcomingWeeks(new CallbackDispatcher(host9, 1), monStr);
                return;
            }
            case 22: {
                // Kind 22: v0 is a callback.TaggedCallback whose target is the week fragment.
                // Payload holds the week entries and data the stored roles.
                ReflectionWeekFragment host10 = (ReflectionWeekFragment) ((callback.TaggedCallback) v0).target;
                List<CalendarWeekBean> calWeekList = (List<CalendarWeekBean>) v1;
                Map<String, Double> roleMap = new HashMap<>();
                for (CalendarWeekBean cw : calWeekList) {
                    // Each week's positions are summed through ProportionFieldGetter(17). The sum
                    // is stored as that week's total hours and added to its role's running sum.
                    double sum8 = cw.getPositions().stream().mapToDouble(new ProportionFieldGetter(17)).sum();
                    cw.setTotalHour(sum8);
                    roleMap.put(cw.getRole(), roleMap.getOrDefault(cw.getRole(), 0.0) + sum8);
                }
                // Role sums are sorted with SortComparator(19) and collected into a new map. The
                // value of the map's first entry becomes maxHour for every role, so all bars share
                // that scale.
                Map sorted = (Map) roleMap.entrySet().stream().sorted(new SortComparator(19))
                        .collect(new DefaultValueSupplier(10), new DoubleMapMerger(0), new DoubleMapMerger(1));
                if (!sorted.isEmpty()) {
                    double maxHour = (Double) ((Map.Entry) sorted.entrySet().iterator().next()).getValue();
                    ArrayList<CalendarRoleBean> finalRoles = new ArrayList<>();
                    // Roles are emitted in map order, each matched by name to a stored
                    // CalendarRoleBean, and a role with no stored match is dropped. With no week
                    // entries the adapter is not updated.
                    for (Map.Entry me : (Set<Map.Entry>) sorted.entrySet()) {
                        for (CalendarRoleBean dbR : (List<CalendarRoleBean>) data) {
                            if (((String) me.getKey()).equals(dbR.getName())) {
                                dbR.setTotalHour((Double) me.getValue());
                                dbR.setMaxHour(maxHour);
                                finalRoles.add(dbR);
                                break;
                            }
                        }
                    }
                    host10.weekAdapter.setList(finalRoles);
                }
                return;
            }
            case 24: {
                // Kind 24 shows the year using the initial list from payload and the loaded data.
                YearScheduleFragment host11 = (YearScheduleFragment) ((callback.TaggedCallback) v0).target;
                List initialMovies = (List) v1;
                host11.showYearData(initialMovies, data);
                return;
            }
            case 27: {
                // Kind 27: data is the target list and payload the source list. With flag set,
                // entries matched by IdFilterPredicate(2, payload) are removed from the source,
                // and every bean in target gets tag as its create time.
                CallExchange outer21 = (CallExchange) v0;
                List<TodoDayBean> targetList = (List<TodoDayBean>) data;
                if (outer21.flag) {
                    Collection activeList = (List) v1;
                    activeList.removeIf(new IdFilterPredicate(2, (List) outer21.payload));
                    for (TodoDayBean df : (List<TodoDayBean>) outer21.target) {
                        df.setCreateTime((String) outer21.tag);
                    }
                }
                // With flag set, the same beans are reused. Without it, fresh beans are created
                // that copy name and priority and use tag.
                ArrayList<TodoDayBean> mapped = new ArrayList<>();
                if (outer21.flag) {
                    mapped.addAll((List<TodoDayBean>) outer21.target);
                } else {
                    for (TodoDayBean df : (List<TodoDayBean>) outer21.target) {
                        mapped.add(TodoDayFragment.createTodoBean(0, df.getName(), df.getPriority(), (String) outer21.tag));
                    }
                }
                TodoDayFragment host13 = (TodoDayFragment) outer21.owner;
                boolean hssc = outer21.marked;
                if (!mapped.isEmpty()) {
                    ArrayList<TodoDayBean> normalItems = new ArrayList<>();
                    ArrayList<TodoDayBean> priorityItems = new ArrayList<>();
                    // Priority 1 beans and all others are inserted separately.
                    for (TodoDayBean bean : mapped) {
                        if (bean.getPriority() == 1) {
                            priorityItems.add(bean);
                            continue;
                        }
                        normalItems.add(bean);
                    }
                    // size becomes the index of the first priority 1 entry in the target list, or
                    // the list's length if there is none. Entries from that index on count as the
                    // priority block.
                    int size = targetList.size();
                    for (int i = 0; i < targetList.size(); i++) {
                        if (targetList.get(i).getPriority() == 1) {
                            size = i;
                            break;
                        }
                    }
                    // Each group goes before its finished items when those form a trailing block
                    int insertAt = size;
                    // With marked set, a block with statuses [0, 0, 1, 1] gives insertAt 2. A
                    // mixed block such as [0, 1, 0] keeps insertAt at the block end, 3. Without
                    // marked, new items always go to the block end.
                    if (hssc) {
                        boolean seenDone = false;
                        boolean mixed = false;
                        for (int i = 0; i < size; i++) {
                            if (targetList.get(i).getStatus() == 1) {
                                seenDone = true;
                            } else if (seenDone) {
                                mixed = true;
                                break;
                            }
                        }
                        if (!mixed) {
                            for (int i = 0; i < size; i++) {
                                if (targetList.get(i).getStatus() == 1) {
                                    insertAt = i;
                                    break;
                                }
                            }
                        }
                    }
                    targetList.addAll(insertAt, normalItems);
                    // The priority block now starts after the original normal block plus the
                    // inserted normal items. The same trailing-done rule picks where the priority
                    // items go within it, defaulting to the list end.
                    int priorityStart = normalItems.size() + size;
                    int priorityInsertAt = targetList.size();
                    if (hssc) {
                        boolean seenDone = false;
                        boolean mixed = false;
                        int total = targetList.size();
                        for (int i = priorityStart; i < total; i++) {
                            if (targetList.get(i).getStatus() == 1) {
                                seenDone = true;
                            } else if (seenDone) {
                                mixed = true;
                                break;
                            }
                        }
                        if (!mixed) {
                            for (int i = priorityStart; i < targetList.size(); i++) {
                                if (targetList.get(i).getStatus() == 1) {
                                    priorityInsertAt = i;
                                    break;
                                }
                            }
                        }
                    }
                    targetList.addAll(priorityInsertAt, priorityItems);
                }
                // Section priorities are reapplied to both lists before saving.
                TodoDayFragment.applySectionPriorities(host13, (List) v1);
                TodoDayFragment.applySectionPriorities(host13, data);
                // With flag set, the source list is saved under the host's date first, and kind 26
                // then saves the target list. Without it, only the target list is saved under tag,
                // and kind 28 runs extra when done.
                if (outer21.flag) {
                    host13.getTodoService().replaceTodoDaysByCreateTime(host13.date, (List) v1, new TaggedCallback(this, data, 26));
                } else {
                    host13.getTodoService().replaceTodoDaysByCreateTime((String) outer21.tag, data, new TaggedCallback(host13, (Runnable) outer21.extra, 28));
                }
                return;
            }
            default: {
                TodoDayFragment host15 = (TodoDayFragment) v0;
                // Default: in select mode, each bean's selected state is set from the id set in
                // payload, so the reloaded list keeps the selection.
                if (host15.selectMode) {
                    List<TodoDayBean> selList = (List<TodoDayBean>) data;
                    Set<String> keysSet = (Set<String>) v1;
                    for (TodoDayBean b : selList) {
                        b.setSelected(keysSet.contains(b.getId()));
                    }
                }
                // The list is handed to a DispatchTask of kind 15 through runOnLayout. Then the
                // pull-to-refresh indicator, if present, is finished.
                host15.runOnLayout(new DispatchTask(this, data, 15));
                SmartRefreshLayout rf2 = host15.refreshLayout;
                if (rf2 != null) {
                    rf2.finishRefresh();
                }
                return;
            }
        }
    }
}
