package com.quasavik.mylibrary.fragment.tododay;

import android.view.View;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.TaskListItem;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PositionListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.CalendarQueryCallback;
import com.quasavik.mylibrary.utils.RoleAssignCallback;
import com.quasavik.mylibrary.utils.UriCommandHandlers;

import app.sync.dispatch.TagCallback;

import org.greenrobot.eventbus.EventBus;

import callback.TaggedCallback;

import app.holder.MultiTaskCallback;

import app.net.AppUtils;

import travel.plan.BillCategoryClickListener;
import travel.plan.CallbackAdapter;
import travel.plan.MultiCallback;
import travel.plan.PlanInfoCategoryFragment;
import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelPlanInfoFragment;
import travel.plan.TravelTimelineFragment;

import app.dispatch.ProgressUpdate;

import app.reflection.CallbackDispatcher;

import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;

import app.data2.WeekResultCallback;

import app.work.ResultListener;

import app.work.ui.WorkTaskListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One instance satisfies six listener interfaces; which of their methods can run depends on type,
 * because a branch whose cast does not match the target throws ClassCastException.
 */
public final class TodoDayCallback implements TagCallback, TravelCallback, PositionListener, Resettable, ResultListener, WeekResultCallback {
    /**
     * Chooses the branch in every switch; a value a switch does not list takes that switch's
     * default branch, so one type can reach differently cast targets in different methods.
     */
    public int type = 0;
    /**
     * Every branch dereferences this without a null check, so it must be non-null and of the class
     * the type implies.
     */
    public final Object target;
    // The target under the name ProgressUpdate 21 reads.
    public final Object owner;

    /**
     * Stores the same object in target and owner, so both fields always refer to one instance.
     */
    public TodoDayCallback(Object target, int type) {
        this.type = type;
        this.target = target;
        this.owner = target;
    }

    /**
     * Reloads a travel fragment reached through a CallbackDispatcher: type 1 goes through
     * MultiTaskCallback.owner to the plan home, every other type through
     * BillCategoryClickListener.fragment to the plan info fragment. The Void argument is not read.
     */
    public final void onRefreshed(Void x) {
        switch (this.type) {
            case 1:
                TravelPlanHomeFragment travelPlanHomeFragment = (TravelPlanHomeFragment)
                        ((MultiTaskCallback) ((CallbackDispatcher) this.target).target).owner;
                int i = TravelPlanHomeFragment.BASE_FLAG;
                travelPlanHomeFragment.loadInfoAndEvents();
                break;
            default:
                // The refreshAll token is posted on the default EventBus before the plan info
                // reloads, so its subscribers are notified first.
                EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
                TravelPlanInfoFragment travelPlanInfoFragment = (TravelPlanInfoFragment)
                        ((BillCategoryClickListener) ((CallbackDispatcher) this.target).target).fragment;
                int i2 = TravelPlanInfoFragment.DEFAULT_FLAGS;
                travelPlanInfoFragment.loadTravelInfo();
                break;
        }
    }

    @Override
    public final void onPositionSelected(int position) {
        // The type is ignored here; the target must be a PlanInfoCategoryFragment.
        PlanInfoCategoryFragment target = (PlanInfoCategoryFragment) this.target;
        target.days = position;
        // Runs after days is assigned, so both the category rebuild and the filters see the new
        // position.
        target.refreshCategories();
        target.applyInfoFilters();
    }

    /**
     * Deselection needs no action.
     */
    @Override
    public final void onPositionDeselected(int i) {
    }

    /**
     * Forwards to onError so both error entry points share the per-type handling.
     */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    public final void onError(String str) {
        Object target = this.target;
        int i = this.type;
        switch (i) {
            case 0:
                // Type 0 shows the message only while the fragment has a context, so an error
                // arriving after detachment is dropped.
                TodoDayWeekFragment fragment = (TodoDayWeekFragment) target;
                if (fragment.getContext() != null) {
                    AppDataUtils.showLongToast(fragment.getContext(), str);
                    break;
                }
                break;
            case 1:
                TravelPlanHomeFragment travelPlanHomeFragment = (TravelPlanHomeFragment)
                        ((MultiTaskCallback) ((CallbackDispatcher) target).target).owner;
                // Type 1 shows a fixed message instead of the received one; requireContext throws
                // if the fragment is no longer attached.
                AppDataUtils.showLongToast(travelPlanHomeFragment.requireContext(), "删除失败");
                break;
            case 2:
            case 3:
            case 5:
            default:
                // Types 2, 3, 5 and unlisted types show the message and then call
                // sendContactsRecursively with the same arguments except index raised by one, so a
                // failure at index 2 is followed by a call with index 3.
                RoleAssignCallback roleAssignCallback = (RoleAssignCallback) target;
                AppDataUtils.showLongToast(roleAssignCallback.context, str);
                AppUtils.sendContactsRecursively(roleAssignCallback.context,
                        roleAssignCallback.callback,
                        roleAssignCallback.nextStep,
                        roleAssignCallback.roleBean,
                        roleAssignCallback.list,
                        roleAssignCallback.index + 1,
                        roleAssignCallback.pop);
                break;
            case 4:
                TravelPlanInfoFragment travelPlanInfoFragment = (TravelPlanInfoFragment)
                        ((BillCategoryClickListener) ((CallbackDispatcher) target).target).fragment;
                // Type 4 prefixes the received message with a fixed failure text.
                AppDataUtils.showLongToast(travelPlanInfoFragment.requireContext(), "删除失败: " + str);
                break;
            case 6:
                TravelTimelineFragment travelTimelineFragment = (TravelTimelineFragment)
                        ((MultiCallback) target).target;
                // Type 6 shows a fixed text and discards the received message.
                AppDataUtils.showLongToast(travelTimelineFragment.requireContext(), "加载失败");
                break;
            case 7:
                WorkTaskListFragment workTaskListFragment = (WorkTaskListFragment) target;
                // Type 7 checks isAdded rather than the context before showing the prefixed
                // message.
                if (workTaskListFragment.isAdded()) {
                    AppDataUtils.showLongToast(workTaskListFragment.getContext(), "读取任务失败: " + str);
                    break;
                }
                break;
            case 8:
                ((CalendarQueryCallback) target).listener.onError("更新日程失败：" + str);
                break;
        }
    }

    @Override
    public final void onSuccess(Object receivedValue) {
        // The received value is cast by type: a List for types 0 and 7, a HashMap for type 6, a
        // Void for types 1 and 4, and a CalendarWeekBean for type 8 and unlisted types.
        switch (this.type) {
            case 0:
                updateList((List) receivedValue);
                break;
            case 1:
                onRefreshed((Void) receivedValue);
                break;
            case 4:
                onRefreshed((Void) receivedValue);
                break;
            case 6:
                HashMap hashMap = (HashMap) receivedValue;
                MultiCallback multiCallback = (MultiCallback) this.target;
                ((TravelTimelineFragment) multiCallback.target).dayPlaces.clear();
                ((TravelTimelineFragment) multiCallback.target).dayPlaces.putAll(hashMap);
                // The extra must be a Runnable or null; when present it runs after the map is
                // replaced, so it sees the new places.
                Runnable runnable = (Runnable) multiCallback.extra;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            case 7:
                updateList((List) receivedValue);
                break;
            case 8:
            default:
                // The cast only checks the value's class; the bean is not read, and reloadWeekData
                // advances the sequence.
                CalendarWeekBean calendarWeekBean = (CalendarWeekBean) receivedValue;
                reloadWeekData();
                break;
        }
    }

    /**
     * Type 3 removes the events of the plan info. Every other type expects a StepValues target and
     * removes the plans of the timeline event.
     */
    @Override
    public final void execute() {
        Object target = this.target;
        switch (this.type) {
            case 3:
                BillCategoryClickListener billCategoryClickListener = (BillCategoryClickListener)
                        target;
                PlanInfoCategoryFragment planInfoCategoryFragment = (PlanInfoCategoryFragment)
                        billCategoryClickListener.fragment;
                TravelRepository travelRepository = planInfoCategoryFragment.service;
                String id = ((TravelPlanInfoBean) billCategoryClickListener.listHost).getId();
                // The removal result comes back through a TaggedCallback wrapping this instance.
                TaggedCallback callback = new TaggedCallback(this, 28);
                travelRepository.removeEvents(callback, id);
                break;
            default:
                androidx.appcompat.widget.StepValues holder = (androidx.appcompat.widget.StepValues) target;
                TravelTimelineFragment travelTimelineFragment = (TravelTimelineFragment)
                        holder.g;
                TravelRepository travelRepository2 = travelTimelineFragment.repository;
                String id2 = ((TravelEventBean) holder.c).getId();
                // The result of removePlans returns through a CallbackAdapter wrapping this
                // instance.
                CallbackAdapter callbackAdapter = new CallbackAdapter(this, 0);
                travelRepository2.removePlans(callbackAdapter, id2);
                break;
        }
    }

    /**
     * Advances a recursive sequence by calling the same helper with its counter raised by one:
     * type 8 calls runSequentially with count + 1, any other type calls sendContactsRecursively
     * with index + 1. All other arguments are passed through unchanged from the target.
     */
    public final void reloadWeekData() {
        Object target = this.target;
        switch (this.type) {
            case 8:
                CalendarQueryCallback calendarQueryCallback = (CalendarQueryCallback)
                        target;
                UriCommandHandlers.runSequentially(calendarQueryCallback.context,
                        calendarQueryCallback.api,
                        calendarQueryCallback.role,
                        calendarQueryCallback.name,
                        calendarQueryCallback.positions,
                        calendarQueryCallback.count + 1,
                        calendarQueryCallback.listener);
                break;
            default:
                RoleAssignCallback roleAssignCallback = (RoleAssignCallback) target;
                AppUtils.sendContactsRecursively(roleAssignCallback.context,
                        roleAssignCallback.callback,
                        roleAssignCallback.nextStep,
                        roleAssignCallback.roleBean,
                        roleAssignCallback.list,
                        roleAssignCallback.index + 1,
                        roleAssignCallback.pop);
                break;
        }
    }

    public final void updateList(List list) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                // Type 0 turns the pairs into a map; a later pair with the same first value
                // overwrites an earlier one.
                HashMap hashMap = new HashMap();
                for (CountedPair countedPair : (List<CountedPair>) list) {
                    hashMap.put(countedPair.first, countedPair.second);
                }
                TodoDayWeekFragment fragment = (TodoDayWeekFragment) target;
                int i = TodoDayWeekFragment.PLACEHOLDER;
                // Always passes true for showDetail, so the loaded tags become visible even though
                // resetToCurrentWeek first applied an empty map.
                fragment.updateAdapters(hashMap, true);
                break;
            default:
                // Type 7 rebuilds the task list only while the fragment is added.
                WorkTaskListFragment workTaskListFragment = (WorkTaskListFragment) target;
                if (workTaskListFragment.isAdded()) {
                    String[][] statusLabels = WorkTaskListFragment.STATUS_LABELS;
                    if (workTaskListFragment.isAdded()) {
                        // A LinkedHashMap keyed by the first column of the first seven
                        // STATUS_LABELS rows keeps the buckets in label order; STATUS_LABELS needs
                        // at least seven rows of at least two entries.
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        String[][] labels = WorkTaskListFragment.STATUS_LABELS;
                        for (int statusIndex = 0; statusIndex < 7; statusIndex++) {
                            linkedHashMap.put(labels[statusIndex][0], new ArrayList());
                        }
                        Iterator it = ((List<Object>) list)
                                .iterator();
                        while (it.hasNext()) {
                            WorkTaskBean workTaskBean = (WorkTaskBean)
                                    it.next();
                            String state = workTaskBean.getState();
                            // Tasks whose state matches none of the seven keys are left out of the
                            // list.
                            if (linkedHashMap.containsKey(state)) {
                                ((List) linkedHashMap.get(state)).add(workTaskBean);
                            }
                        }
                        ArrayList arrayList = new ArrayList();
                        for (int statusIndex = 0; statusIndex < 7; statusIndex++) {
                            String[] label = labels[statusIndex];
                            List list2 = (List) linkedHashMap.get(label[0]);
                            // Each non-empty bucket adds a header row built from the label's
                            // second and first columns, followed by its tasks; empty buckets add
                            // nothing. With two tasks in the first status, none in the second and
                            // one in the third, the rows are header, two tasks, header, one task.
                            if (!list2.isEmpty()) {
                                arrayList.add(new TaskListItem(label[1], label[0]));
                                Iterator it2 = list2.iterator();
                                while (it2.hasNext()) {
                                    arrayList.add(new TaskListItem((WorkTaskBean) it2.next()));
                                }
                            }
                        }
                        // The adapter gets the new rows before the empty view is toggled and
                        // before the scroll search, which reads rows back from the adapter.
                        workTaskListFragment.adapter.setNewInstance(arrayList);
                        // The empty view is visible only when there are no rows, and gone
                        // otherwise.
                        workTaskListFragment.emptyView.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                        String scrollToStatus = workTaskListFragment.scrollToStatus;
                        // A pending status is matched against the first row with itemType 0 whose
                        // note equals it; the scroll is posted to the list so it runs after this
                        // call returns.
                        if (scrollToStatus != null) {
                            int i4 = 0;
                            while (true) {
                                if (i4 >= workTaskListFragment.adapter.getItemCount()) {
                                    break;
                                } else {
                                    TaskListItem taskListItem =
                                            (TaskListItem) workTaskListFragment.adapter.getData().get(i4);
                                    if (taskListItem.itemType == 0 &&
                                            scrollToStatus.equals(taskListItem.note)) {
                                        workTaskListFragment.taskList.post(
                                                new ProgressUpdate(
                                                        workTaskListFragment, i4, 24));
                                        break;
                                    } else {
                                        i4++;
                                    }
                                }
                            }
                            // Cleared whether or not a row matched, so a scroll request applies to
                            // one load only.
                            workTaskListFragment.scrollToStatus = null;
                            break;
                        }
                    }
                }
                break;
        }
    }

}
