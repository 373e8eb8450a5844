package app.home;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NavigationRequest;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.pop.TodoDayTagSelectPop;
import com.quasavik.mylibrary.pop.TodoDayTempPop;
import com.quasavik.mylibrary.utils.ListPair;
import com.quasavik.mylibrary.utils.ListsAndFlag;
import com.quasavik.mylibrary.utils.PlanLoadCallback;
import com.quasavik.mylibrary.widget.HabitWidgetProvider;

import app.callbacks.MultiActionCallback;
import app.dispatch.UiHelper;
import app.family.CallbackDispatcher;
import app.family.CallbackDispatcher2;
import callback.TaggedCallback;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TagCallback;
import org.greenrobot.eventbus.EventBus;
import app.habit.task.ResultListener;
import notes.NoteResultCallback;
import app.reflection.ReflectionMonthFragment;
import app.todo.TodoItemTask;
import app.store.StringUtils;
import app.travel.async.TravelCallback;
import travel.plan.PlanInfoListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MultiCallback implements ResultListener, NoteResultCallback, TagCallback, TravelCallback, ActionHandler, PlanLoadCallback {
    /**
     * Selects the branch in both result methods; every value above 5 takes the default branch.
     */
    public final int type;
    public Object payload;
    public Object extra;
    /**
     * Cast per type at callback time, so a constructor call that mismatches the type fails with
     * ClassCastException only when the result arrives.
     */
    public Object owner;
    /**
     * Per type: the signed change to the done-habit count for 0; a number for submitNoteRecord for
     * 1; the total the counter must reach for 4; the current index for 5. In the default branch, a
     * positive value enables sample data.
     */
    public int count;

    /**
     * Sets only the type; the slots stay null and count stays 0.
     */
    public MultiCallback(int i) {
        this.type = i;
    }

    public MultiCallback(String selectedDate, String targetUserId, int count, int type, Object owner) {
        this.type = type;
        this.owner = owner;
        this.payload = selectedDate;
        this.extra = targetUserId;
        this.count = count;
    }

    /**
     * The view goes to owner, widgetClass to payload and byId to extra.
     */
    public MultiCallback(Object view, int count, Object widgetClass, Object byId, int type) {
        this.type = type;
        this.owner = view;
        this.payload = widgetClass;
        this.count = count;
        this.extra = byId;
    }

    /**
     * Unlike the other constructors, the user id string lands in owner, with selectedCell in
     * payload and the date in extra.
     */
    public MultiCallback(Object selectedCell, Serializable selectedDateStr, String targetUserId, int count, int type) {
        this.type = type;
        this.payload = selectedCell;
        this.extra = selectedDateStr;
        this.owner = targetUserId;
        this.count = count;
    }

    /**
     * Fixes type 8, which both switches send to their default branch; only payload is set.
     */
    public MultiCallback(List accountList) {
        this.type = 8;
        this.payload = accountList;
    }

    /**
     * Type 6 reaches the default branch, where the callback kept in owner gets either the merged
     * result or the forwarded error.
     */
    public MultiCallback(int count, String adapter, String successToast, PlanLoadCallback callback) {
        this.type = 6;
        this.count = count;
        this.payload = adapter;
        this.extra = successToast;
        this.owner = callback;
    }

    @Override
    public final void onError3(String msg) {
        switch (type) {
            case 0:
                TodoAggregationFragment fragment = ((TodoAggregationFragment) owner);
                // Returns early once the fragment is detached, so no toast is shown for a screen
                // that is gone.
                if (!fragment.isAdded()) return;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment.getAppContext(), msg);
                break;

            case 1:
                ReflectionMonthFragment reflectionFragment = (ReflectionMonthFragment) owner;
                if (!reflectionFragment.isAdded()) return;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(reflectionFragment.getContext(), msg);
                break;

            case 2:
                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment fragment1 = ((TodoDayClickListener) owner).fragment;
                if (fragment1.getContext() != null) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment1.getContext(), msg);
                }
                break;

            case 3:
                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment fragment2 = ((TodoDayClickListener) owner).fragment;
                if (fragment2.getContext() != null) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(fragment2.getContext(), msg);
                }
                break;

            case 4:
                // A failed item still counts toward the batch total, so the final toast and reload
                // happen even when some requests fail.
                tickAndRefresh();
                break;

            case 5:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TodoDayTempPop) owner).getContext(), msg);
                break;

            // Forwards the error text unchanged to the PlanLoadCallback held in owner.
            default:
                ((PlanLoadCallback) owner).onError3(msg);
                break;
        }
    }

    @Override
    public final void onSuccess(final Object msg) {
        switch (type) {
            case 0:
                HabitMonthBean result2 = (HabitMonthBean) msg;
                TodoAggregationFragment fragment = ((TodoAggregationFragment) owner);
                // The widget lists are told their data changed before the update broadcast, so
                // each HabitWidgetProvider widget reloads its list view.
                Context context = (Context) payload;
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                int[] widgetIds = UiHelper.getWidgetIds(context, HabitWidgetProvider.class, manager);
                for (int widgetId : widgetIds) {
                    manager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_view);
                }
                Intent intent = new Intent(context, HabitWidgetProvider.class);
                // Standard widget update action, with the ids under the "appWidgetIds" key that
                // AppWidgetManager.EXTRA_APPWIDGET_IDS names, so the provider redraws exactly
                // these widgets.
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                intent.putExtra("appWidgetIds", widgetIds);
                context.sendBroadcast(intent);
                // A positive count means the habit was checked. For example, habitDone 3 with
                // count 1 gives 4 and the selected icon; count -1 with habitDone 0 clamps to 0
                // through Math.max and shows the unselected icon.
                int delta = count;
                boolean toDone = delta > 0;
                fragment.habitDone = Math.max(0, fragment.habitDone + delta);
                TodoAggregationFragment.updateItemState(fragment, (HabitV2Bean) extra, "habit",
                        toDone ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3,
                        toDone);
                fragment.updateProgress(fragment.requestVersion);
                EventBus bus = EventBus.getDefault();
                // Posts a NavigationRequest with source "homeCenter" and action "refreshActivity"
                // on the default EventBus, for subscribers of that event type.
                NavigationRequest request = new NavigationRequest(0);
                request.source = "homeCenter";
                request.action = "refreshActivity";
                bus.post(request);
                break;

            case 1:
                // msg is the existing note or null; null leads to creating a new record.
                NoteBean note = (NoteBean) msg;
                ReflectionMonthFragment reflectionFragment = (ReflectionMonthFragment) owner;
                String generatedContent = (String) payload;
                if (note != null) {
                    // A null note body is treated as empty, so indexOf and substring below still
                    // work.
                    String content = note.content != null ? note.content : "";
                    String sectionContent = "# \u65e5\u7a0b";
                    // Looks for the fixed section heading. When it is found, only that section is
                    // replaced: from the heading up to and including the newline before the next
                    // "# " heading, or to the end of the text.
                    int idx = content.indexOf(sectionContent);
                    String updatedContent;
                    if (idx != -1) {
                        int start = idx;
                        int end = content.length();
                        int searchStart = start + sectionContent.length();
                        int nextIdx = content.indexOf("\n# ", searchStart);
                        if (nextIdx != -1) {
                            // The +1 keeps the newline, so the next heading stays on its own line.
                            // For example, with the heading at index 10 and the next "\n# " at 40,
                            // end is 41: characters 10 to 40 are replaced and everything from the
                            // next '#' on is kept.
                            end = nextIdx + 1;
                        }
                        updatedContent = content.substring(0, start) + generatedContent + content.substring(end);
                    } else {
                        // Without the section, the generated text is joined after the existing
                        // content using "\n\n" as the separator.
                        updatedContent = StringUtils.joinWithSeparator(content, "\n\n", generatedContent);
                    }
                    // An existing note is rewritten in place by its id.
                    reflectionFragment.reviewManager.updateNoteContent(note.id, updatedContent,
                            new app.reflection.CallbackDispatcher(reflectionFragment, 0));
                } else {
                    // With no note, a new record is submitted from extra, the generated text and
                    // count, answered by a TaggedCallback with tag 18.
                    reflectionFragment.reviewManager.submitNoteRecord(
                            (String) extra, generatedContent, count,
                            new TaggedCallback(reflectionFragment, 18));
                }
                break;

            case 2:
                // Only each pair's first value is offered as a choice in the tag picker.
                List<CountedPair> tagPlanBeans = (List<CountedPair>) msg;
                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment fragment1 = ((TodoDayClickListener) owner).fragment;
                if (fragment1.getContext() != null) {
                    ArrayList labels = new ArrayList<>();
                    for (CountedPair plan : tagPlanBeans) labels.add(plan.first);

                    TodoDayTagSelectPop tagSelectPop = new TodoDayTagSelectPop(
                            fragment1.getContext(),
                            labels,
                            com.quasavik.mylibrary.fragment.tododay.TodoDayFragment.splitTags(
                                    ((TodoDayBean) payload).getTags())
                    );

                    tagSelectPop.tagCallback = new MultiActionCallback(this, (TodoDayBean) payload, count, 16);
                    tagSelectPop.tagListener = new CallbackDispatcher2(this, 25);
                    tagSelectPop.setPopupGravity(Gravity.BOTTOM);
                    // Shown from the bottom, anchored to the View kept in extra.
                    tagSelectPop.showPopupWindow((View) extra);
                }
                break;

            case 3:
                CodeLabel bean = (CodeLabel) msg;
                com.quasavik.mylibrary.fragment.tododay.TodoDayFragment fragment2 = ((TodoDayClickListener) owner).fragment;
                String itemText = (String) payload;
                if (bean != null) {
                    fragment2.codeLabelStore.findByName(
                            new TodoItemTask(fragment2, (String) extra, itemText, count, bean.code, 5), itemText);
                } else {
                    fragment2.codeLabelStore.findByCategory(new CallbackDispatcher(this, 28), "\u65e5\u8bb0");
                }
                break;

            case 4:
                TravelPlanInfoBean result1 = (TravelPlanInfoBean) msg;
                // Success advances the same shared counter as failure does.
                tickAndRefresh();
                break;

            case 5:
                TodoDayBean response = (TodoDayBean) msg;
                // Continues a sequential chain by starting the update at index count + 1, passing
                // the completion Runnable from extra. For example, after item 0 finishes, item 1
                // starts.
                TodoDayTempPop.updateTodosSequentially(((TodoDayTempPop) owner),
                        ((List) payload), count + 1, (Runnable) extra);
                break;

            default:
                // pair.left holds the loaded schedule entries and pair.right the stored roles.
                ListPair pair = (ListPair) msg;

                // Copied so sample entries can be appended without touching pair.left, whose
                // emptiness is reported at the end.
                ArrayList flatList = new ArrayList<>(pair.left);

                // A positive count turns on sample data; every sample is placed on the weekday
                // index derived from the date string in payload.
                if (count > 0) {
                    int dayIndex = com.quasavik.mylibrary.utils.ScheduleUtils.getWeekdayIndex((String) payload);
                    String userId = (String) extra;
                    ArrayList beans = new ArrayList<>();

                    // Sample entries need a user id; an empty id adds no entries, but the roles
                    // below are still added.
                    if (!TextUtils.isEmpty(userId)) {
                        // count 4 builds 29 entries for the user and three others named friendA to
                        // friendC. count 2 builds 12 entries for the user and "partner". Any other
                        // positive count adds no entries.
                        if (count == 4) {
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(7.5, 0.5, dayIndex, userId, "早餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(9, 1, dayIndex, userId, "晨会", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(12, 1, dayIndex, userId, "午餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(14, 1.5, dayIndex, userId, "健身", "运动"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(17, 1, dayIndex, userId, "开会", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(19, 2, dayIndex, userId, "聚餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(22, 1, dayIndex, userId, "睡前阅读", "阅读"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(8, 2, dayIndex, "friendA", "学习", "学习"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(10.5, 0.5, dayIndex, "friendA", "休息", "游戏"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(12, 1, dayIndex, "friendA", "午餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(15, 2, dayIndex, "friendA", "游戏", "游戏"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(18, 1, dayIndex, "friendA", "散步", "运动"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(19, 2, dayIndex, "friendA", "聚餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(21.5, 1, dayIndex, "friendA", "追剧", "游戏"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(9, 2, dayIndex, "friendB", "工作", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(11, 1, dayIndex, "friendB", "会议", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(13, 1.5, dayIndex, "friendB", "阅读", "阅读"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(16, 1, dayIndex, "friendB", "工作", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(18, 1, dayIndex, "friendB", "运动", "运动"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(19, 2, dayIndex, "friendB", "聚餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(21.5, 1, dayIndex, "friendB", "游戏", "游戏"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(7, 1, dayIndex, "friendC", "跑步", "运动"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(9, 1.5, dayIndex, "friendC", "旅行计划", "旅行"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(11, 1, dayIndex, "friendC", "工作", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(13, 1, dayIndex, "friendC", "午餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(15, 2, dayIndex, "friendC", "学习", "学习"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(18, 1, dayIndex, "friendC", "运动", "运动"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(19, 2, dayIndex, "friendC", "聚餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(21.5, 1.5, dayIndex, "friendC", "电影", "游戏"));
                        } else if (count == 2) {
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(7.5, 0.5, dayIndex, userId, "早餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(9, 1, dayIndex, userId, "晨会", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(12, 1, dayIndex, userId, "午餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(14, 1.5, dayIndex, userId, "健身", "运动"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(19, 2, dayIndex, userId, "约会", "约会"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(22, 1, dayIndex, userId, "睡前阅读", "阅读"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(8, 1, dayIndex, "partner", "瑜伽", "运动"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(10, 2, dayIndex, "partner", "工作", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(13, 1, dayIndex, "partner", "午餐", "聚餐"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(15, 1.5, dayIndex, "partner", "工作", "工作"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(19, 2, dayIndex, "partner", "约会", "约会"));
                            beans.add(com.quasavik.mylibrary.utils.ScheduleUtils.createWeekBean(21.5, 1, dayIndex, "partner", "追剧", "游戏"));
                        }
                    }
                    // Sample entries follow the loaded ones in the flat list.
                    flatList.addAll(beans);
                }

// 构建角色字典 ====================
                ArrayList<CalendarRoleBean> roleList = new ArrayList<>(pair.right);

                // Roles use the same count > 0 gate. After this, the entries are grouped by the
                // user id in extra and passed on with the roles. The flag reports whether anything
                // was loaded from storage (pair.left non-empty), so sample entries alone still
                // give false.
                if (count > 0) {
                    // Each row is a role name and a six-digit hex color string without '#'.
                    String[][] roleData = {
                            {"\u5de5\u4f5c", "4285F4"},
                            {"\u5b66\u4e60", "34A853"},
                            {"\u8fd0\u52a8", "FBBC05"},
                            {"\u9605\u8bfb", "EA4335"},
                            {"\u7ea6\u4f1a", "FF69B4"},
                            {"\u805a\u9910", "9AA0A6"},
                            {"\u6e38\u620f", "8AB4F8"},
                            {"\u65c5\u884c", "F28B82"},
                    };
                    // A linear name check per row. For example, if a stored role already has the
                    // first row's name, that row is skipped and the stored color kept.
                    for (String[] rd : roleData) {
                        boolean exists = false;
                        for (CalendarRoleBean rb : roleList) {
                            if (rd[0].equals(rb.getName())) { exists = true; break; }
                        }
                        // Missing roles are added with false as the third constructor argument.
                        if (!exists) roleList.add(new CalendarRoleBean(rd[0], rd[1], false));
                    }
                }

                // 按用户分组 ====================
                ArrayList groups = com.quasavik.mylibrary.utils.ScheduleUtils.groupByUser((String) extra, flatList);
                ((PlanLoadCallback) owner).onSuccess(
                        new ListsAndFlag(groups, roleList, !pair.left.isEmpty()));
                break;
        }
    }

    /**
     * 计数达到总数时提示用户并刷新计划列表。
     * 成功分支和失败分支共用。
     */
    public final void tickAndRefresh() {
        // payload is a one-element int array shared by every callback in the batch, so they all
        // increment the same counter. With count 3, the third finished request, whether it
        // succeeded or failed, shows the toast text from extra and reloads the list.
        int[] remaining = (int[]) payload;
        remaining[0]++;
        // Uses >= rather than ==, so any call past the total fires the refresh again.
        if (remaining[0] >= count) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((PlanInfoListFragment) this.owner).context, (String) this.extra);
            // Subscribers receive a TokenHolder "refreshInfo" event before the list reloads its
            // events.
            EventBus.getDefault().post(new model.TokenHolder("refreshInfo"));
            ((PlanInfoListFragment) this.owner).loadEvents();
        }
    }

}
