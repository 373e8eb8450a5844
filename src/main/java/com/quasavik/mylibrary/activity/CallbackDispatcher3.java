package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.DayTabAdapter;
import app.adapter.TitledDrawable;
import app.data2.OperationCallback;
import app.dispatch.UiHelper;
import app.store.StringUtils;
import app.localdata.LocalDataUtils;
import app.search.TravelPlanPreviewFragment;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TagCallback;
import com.quasavik.mylibrary.utils.AppUtils;
import todo.data.DataCallback;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import app.work.ResultListener;
import app.work.ui.WorkProjectFragment;
import app.work.ui.WorkTaskListFragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanAIEventBean;
import com.quasavik.mylibrary.bean.TravelPlanAIInfoBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.pop.TodoDetailPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several callback interfaces at once, and the branch that runs depends only on type. A
 * dispatcher must therefore be built with the type whose branch suits the method that will call
 * it, with target and data holding the classes that branch casts them to, or a ClassCastException
 * follows.
 */
public final class CallbackDispatcher3 implements DataCallback, Resettable, ActionHandler, TagCallback, TravelCallback, StringValidator, TextSelectCallback, OperationCallback, ResultListener {
    /**
     * Payload read by the selected branch, and its class differs per type: a String for types 1
     * and 2, an int[] counter for 6, a Runnable for 7, a TravelRepository for 14, 18 and 21, and
     * the Activity for 8.
     */
    public Object data;
    /**
     * Branch selector read by every method. It defaults to 13, which no case names, so a
     * dispatcher left at 13 falls into each method's default branch.
     */
    public int type = 13;
    /**
     * Object the branch reports back to: an activity, a listener holding one, or the
     * CallbackDispatcher3 earlier in a chain, which later steps unwrap to reach the activity.
     */
    public Object target;
    
    public CallbackDispatcher3() {
    }
    
    /**
     * The int argument is ignored, so the result matches the no-argument constructor: type 13 with
     * null target and data.
     */
    public CallbackDispatcher3(int unused) {
        this();
    }
    
    /**
     * General form used by every chained step in this class; for example, new
     * CallbackDispatcher3(this, list, 17) makes this dispatcher the parent of the next step and
     * hands it the list just received.
     */
    public CallbackDispatcher3(Object target, Object data, int type) {
        this.type = type;
        
        this.target = target;
        this.data = data;
    }
    
    /**
     * Fixes type 8 for the membership gate in onListLoaded. The Activity goes into data and the
     * Runnable into target, the reverse of the general constructor's argument order.
     */
    public CallbackDispatcher3(Activity activity, Runnable runnable) {
        this.type = 8;
        this.data = activity;
        this.target = runnable;
    }
    
    /**
     * Failure path for all types. Most branches show a long toast on the Activity reached through
     * target, while types 6, 7, 10 and 22 keep the flow going so that whatever waits on the step
     * still proceeds.
     */
    @Override
    public void onError3(String message) {
        switch (type) {
            case 0: {
                AppDataUtils.showLongToast(((TodoActivity) target).getApplicationContext(), message);
                break;
            }
            case 2: {
                AppDataUtils.showLongToast(((TodoDayActivity) target).getApplicationContext(), message);
                break;
            }
            case 3: {
                // Target is the case 4 step that created this one, so the StepValues is one level further
                // up.
                androidx.appcompat.widget.StepValues s2 = (androidx.appcompat.widget.StepValues) ((CallbackDispatcher3) target).target;
                AppDataUtils.showLongToast(((TodoDayActivity) s2.g).getApplicationContext(), message);
                break;
            }
            case 4: {
                androidx.appcompat.widget.StepValues s2 = (androidx.appcompat.widget.StepValues) target;
                AppDataUtils.showLongToast(((TodoDayActivity) s2.g).getApplicationContext(), message);
                break;
            }
            case 5: {
                AppDataUtils.showLongToast(((TodoDayTagEditActivity) target).getApplicationContext(), message);
                break;
            }
            // Counts a failed upload the same way onComplete counts a successful one. The Runnable
            // held by the parent type 7 dispatcher still runs once the last day reports. For
            // example, with three days and one failure the counter goes 3, 2, 1, 0, and the
            // Runnable then runs.
            case 6: {
                int[] counter = (int[]) data;
                counter[0]--;
                if (counter[0] == 0) {
                    CallbackDispatcher3 outerCallback = (CallbackDispatcher3) target;
                    ((Runnable) outerCallback.data).run();
                }
                break;
            }
            // When the tips map cannot be loaded, no uploads start and the waiting Runnable runs
            // directly, as it does when onMapLoaded finds no places.
            case 7: {
                ((Runnable) data).run();
                break;
            }
            // Type 8 failures prefix the message with a fixed text and toast on the Activity kept
            // in data, not in target.
            case 8: {
                AppDataUtils.showLongToast(((Activity) data), "读取旅游计划失败: " + message);
                break;
            }
            // Renders the plan even though the tips map failed, using the lists already gathered
            // by this step and its type 11 parent. cacheMap is left untouched here, unlike
            // onMapLoaded, which clears and refills it.
            case 10: {
                CallbackDispatcher3 outer = (CallbackDispatcher3) target;
                TravelPlanBrowseActivity act = (TravelPlanBrowseActivity) ((CallbackDispatcher6) outer.target).target;
                act.infoList = (List<TravelPlanInfoBean>) this.data;
                act.eventList = (List<TravelEventBean>) outer.data;
                TravelPlanBrowseActivity.renderPlan(act);
                break;
            }
            case 11: {
                AppDataUtils.showLongToast(((TravelPlanBrowseActivity) ((CallbackDispatcher6) target).target).getApplicationContext(), "加载失败");
                break;
            }
            // Shows the message stored in data at construction instead of the one passed in.
            case 12: {
                AppDataUtils.showLongToast(((TravelPlanBrowseActivity) target).getApplicationContext(), (String) data);
                break;
            }
            case 14: {
                AppDataUtils.showLongToast(((TravelPlanExportImageActivity) target).getApplicationContext(), "加载失败");
                break;
            }
            // Preview-chain failures: type 17 reaches the activity through its type 18 parent,
            // while type 18 holds the activity directly.
            case 17: {
                AppDataUtils.showLongToast(  ((TravelPlanPreviewActivity) ((CallbackDispatcher3) target).target).getApplicationContext(), "加载失败");
                break;
            }
            case 18: {
                AppDataUtils.showLongToast(((TravelPlanPreviewActivity) target).getApplicationContext(), "加载失败");
                break;
            }
            // Share-chain failures unwrap as many parents as the step is deep: two for type 19,
            // one for type 20 and none for type 21.
            case 19: {
                AppDataUtils.showLongToast(((TravelPlanShareActivity) ((CallbackDispatcher3) ((CallbackDispatcher3) target).target).target).getApplicationContext(), "加载失败");
                break;
            }
            case 20: {
                AppDataUtils.showLongToast(((TravelPlanShareActivity) ((CallbackDispatcher3) target).target).getApplicationContext(), "加载失败");
                break;
            }
            case 21: {
                AppDataUtils.showLongToast(((TravelPlanShareActivity) target).getApplicationContext(), "加载失败");
                break;
            }
            // Binds the stats with an empty calendar list and a zero calendar count, so the screen
            // still shows the holder's other values, then reports the error.
            case 22: {
                UndoneStats holder = (UndoneStats) data;
                holder.calendarList = new ArrayList<>();
                holder.calendarCount = 0;
                UndoneStatsActivity act = (UndoneStatsActivity) target;
                act.stats = holder;
                UndoneStatsActivity.bindStats(act, holder);
                AppDataUtils.showLongToast(((UndoneStatsActivity) target).getApplicationContext(), message);
                break;
                
            }
            case 24: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkActivity) target).getApplicationContext(), "读取项目失败: " + message);
                break;
            }
            // Reached by type 13 and by any type without its own case; target must then be a
            // WorkCallback.
            default: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkCallback) target).activity.getApplicationContext(), "读取阶段失败: " + message);
                break;
            }
        }
    }
    
    @Override
    public final void execute() {
        switch (this.type) {
            case 1: {
                AppDatabaseHelper helper = new AppDatabaseHelper(((TodoClassChangeActivity) target).getApplicationContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues tagValues = new ContentValues();
                tagValues.put("name", ((String) this.data));
                db.update("tag", tagValues, "function = ? AND name = ?", new String[] { "Todo", ((TodoClassChangeActivity) target).selectedClass });
                ContentValues todoValues = new ContentValues();
                todoValues.put("label", ((String) this.data));
                db.update("todo", todoValues, "label = ?", new String[] { ((TodoClassChangeActivity) target).selectedClass });
                // The helper is closed before RefreshRequest is posted, so subscribers that reload
                // read the renamed rows. The activity finishes last, after the toast.
                helper.close();
                EventBus.getDefault().post(new RefreshRequest());
                UiHelper.postFlagState(EventBus.getDefault());
                AppDataUtils.showLongToast(((TodoClassChangeActivity) target).getApplicationContext(), "修改成功");
                ((TodoClassChangeActivity) target).finish();
                break;
            }
            default: {
                // Removes the entry equal to the drawable's title, trimming each entry and
                // dropping blanks. For example, "a, b ,,c" with title "b" becomes "a,c".
                final TitledDrawable app = (TitledDrawable) this.data;
                final TravelPlanInfoAddActivity activity = ((TravelPlanInfoAddListener) target).activity;
                final String name = app.title;
                
                // When either the list or the title is empty there is nothing to remove, and
                // refreshApps is skipped as well.
                if (TextUtils.isEmpty(activity.appPackageNames) || TextUtils.isEmpty(name)) {
                    return;
                }
                String[] packages = activity.appPackageNames.split(",");
                StringBuilder filtered = new StringBuilder();
                for (String pkg : packages) {
                    pkg = pkg.trim();
                    if (TextUtils.isEmpty(pkg) || pkg.equals(name)) {
                        continue;
                    }
                    // Commas go only between kept entries, so no leading or trailing comma appears
                    // even when the first or last entry is removed.
                    if (filtered.length() > 0) {
                        filtered.append(",");
                    }
                    filtered.append(pkg);
                }
                activity.appPackageNames = filtered.toString();
                activity.refreshApps();
                break;
            }
        }
    }
    
    /**
     * Returns false only when the subclass text is rejected, and each rejection shows a toast.
     * Type 9 saves synchronously, while the default branch hands the save to an asynchronous load
     * and returns true without waiting for it.
     */
    @Override
    public final boolean validate(String text) {
        boolean valid = true;
        
        switch (this.type) {
            case 9: {
                // The hyphen check runs before the duplicate lookup, so the database is not
                // queried for such text.
                if (text.contains("-")) {
                    AppDataUtils.showLongToast(((TravelPlanBillSettingListener) target).activity.getApplicationContext(), "小类不能包含「-」");
                    return false;
                } else if (kotlin.reflect.w_2.hasBillClass(((TravelPlanBillSettingListener) target).activity.getApplicationContext(), (String) this.data, text, "0")) {
                    AppDataUtils.showLongToast(((TravelPlanBillSettingListener) target).activity.getApplicationContext(), "该小类已经存在");
                    return false;
                } else {
                    // Inserts a bill_class row with the big class from data, the new subclass and
                    // type "0", the same type string passed to the duplicate check. saveBillClass
                    // then updates the activity with the listener's category and type.
                    AppDatabaseHelper helper = new AppDatabaseHelper(((TravelPlanBillSettingListener) target).activity.getApplicationContext());
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("class", (String) this.data);
                    values.put("subclass", text);
                    values.put("type", "0");
                    db.insert("bill_class", null, values);
                    helper.close();
                    TravelPlanBillSettingListener listener = (TravelPlanBillSettingListener) target;
                    TravelPlanBillSettingActivity activity = listener.activity;
                    String bigClass = (String) this.data;
                    activity.saveBillClass(listener.category, listener.type, bigClass, text);
                }
                break;
            }
            default: {
                // Applies the same hyphen rule as type 9. Here target is an AdapterItemListener
                // whose own target is a WaterSettingCallback holding the activity.
                if (text.contains("-")) {
                    AppDataUtils.showLongToast(((WaterSettingCallback) ((AdapterItemListener) target).target).activity.getApplicationContext(), "小类不能包含「-」");
                    return false;
                } else {
                    Context context = ((WaterSettingCallback) ((AdapterItemListener) target).target).activity;
                    String bigClass1 = (String) this.data;
                    String subclass = text;
                    // The result arrives later through a RecordingController of type 27 that
                    // carries the context, big class and subclass; validate has already returned
                    // true by then.
                    LocalDataUtils.loadPairAsync(
                        context.getApplicationContext(),
                        bigClass1,
                        subclass,
                        new RecordingController(context, 27, bigClass1, subclass)
                    );
                }
            }
        }
        return valid;
    }
    
    /**
     * Applies the first scene whose name equals the chosen text: it stores that scene's id, clears
     * appPackageNames and refreshes both the scene label and the app list. Text that matches no
     * scene leaves the activity unchanged.
     */
    @Override
    public final void onText(String text) {
        for (AppSceneCategoryBean scene : (List<AppSceneCategoryBean>) this.data) {
            if (scene.getName().equals(text)) {
                ((TravelPlanInfoAddActivity) target).sceneId = scene.getId();
                ((TravelPlanInfoAddActivity) target).appPackageNames = "";
                ((TravelPlanInfoAddActivity) target).refreshSceneText();
                ((TravelPlanInfoAddActivity) target).refreshApps();
                break;
            }
        }
    }
    
    /**
     * Handles a loaded list per type. For the travel types it usually starts the next query with a
     * new dispatcher whose target is this one and whose data is the list just received, so the
     * final step can reach every earlier list.
     */
    public final void onListLoaded(List todoList) {
        switch (type) {
            case 0: {
                for (TodoBean todo : (List<TodoBean>) todoList) {
                    String targetId = ((RefreshRequest) this.data).token;
                    if (targetId.equals(todo.getId())) {
                        new TodoDetailPop(((TodoActivity) target).getApplicationContext(), todo, new ActivityTaskRunnable(this, 22)).showPopupWindow();
                    }
                }
                return;
            }
            case 4: {
                // Collects the ids of those items so the source list can be filtered with removeIf
                // and IdFilterPredicate before renumbering.
                ArrayList<String> existIds = new ArrayList<>();
                for (TodoDayBean existing : (List<TodoDayBean>) ((androidx.appcompat.widget.StepValues) target).d) {
                    existIds.add(existing.getId());
                }
                ((List<TodoDayBean>) this.data).removeIf(new IdFilterPredicate(0, existIds));
                
                androidx.appcompat.widget.StepValues s2 = (androidx.appcompat.widget.StepValues) target;
                List<TodoDayBean> allItems = (List<TodoDayBean>) todoList;
                int dropMode = s2.b;
                // firstPriority is the index of the first item with priority 1, or the list size
                // if no item has it. For example, priorities [0, 0, 1] give 2. It is computed
                // before any insertion.
                int firstPriority = allItems.size();
                for (int i = 0; i < allItems.size(); i++) {
                    if (allItems.get(i).getPriority() == 1) {
                        firstPriority = i;
                        break;
                    }
                }
                // Where the dropped items go depends on the drop mode
                int computed;
                switch (dropMode) {
                    case 0: computed = 0; break;
                    // Mode 1 places the items before the first item with status 0, or at the end
                    // when every item has another status. For example, statuses [1, 0, 0] give
                    // index 1.
                    case 1: {
                        boolean done = true;
                        computed = allItems.size();
                        for (int i = 0; i < allItems.size(); i++) {
                            if (allItems.get(i).getStatus() != 0) {
                                continue;
                            }
                            done = false;
                            computed = i;
                            break;
                        }
                        if (done) {
                            computed = allItems.size();
                        }
                        break;
                    }
                    case 2: computed = firstPriority; break;
                    case 3: computed = allItems.size(); break;
                    default: computed = allItems.size(); break;
                }
                // The clamp keeps the index within 0 to size, as add requires. insertPos grows
                // after each add so the items keep their order; for example, two items inserted at
                // index 1 land at 1 and 2.
                int insertPos = Math.max(0, Math.min(computed, allItems.size()));
                for (TodoDayBean dropped : (List<TodoDayBean>) s2.d) {
                    // Each moved item is stamped with the date string in the c field, the same
                    // value the type 3 step later uses to save this destination list.
                    dropped.setCreateTime((String) s2.c);
                    allItems.add(insertPos, dropped);
                    insertPos++;
                }
                // Both lists are renumbered before saving. The source list is saved first under
                // the e date, and the type 3 step created here saves allItems once that save
                // completes.
                TodoDayActivity.reorderPriorities((TodoDayActivity) s2.g, (List<TodoDayBean>) this.data);
                TodoDayActivity.reorderPriorities((TodoDayActivity) s2.g, allItems);
                androidx.appcompat.widget.StepValues s3 = (androidx.appcompat.widget.StepValues) target;
                ((TodoDayActivity) s3.g).todoRepository.replaceTodoDaysByCreateTime((String) s3.e, (List<TodoDayBean>) this.data, new CallbackDispatcher3(this, allItems, 3));
                break;
            }
            // Runs the Runnable unless the list has three or more entries and the user is not a
            // member, in which case the upgrade popup shows instead. A null list also runs it. For
            // example, two entries run it, while three entries show the popup for a non-member.
            case 8: {
                if (todoList != null && (todoList.size() >= 3 && !AppPreferences.isMember((Activity) data))) {
                    new ProPop((Activity) data).showPopupWindow();
                } else {
                    ((Runnable) target).run();
                }
                break;
            }
            // Keeps the loaded list in a type 10 step and asks the repository for the plan's
            // events, so rendering waits for both results.
            case 11: {
                TravelPlanBrowseActivity act = (TravelPlanBrowseActivity) ((CallbackDispatcher6) target).target;
                TravelRepository repo = act.presenter;
                String planId = act.plan.getId();
                repo.deleteEvents(new CallbackDispatcher3(this, todoList, 10), planId);
                break;
            }
            // Stores the list on the activity before the next query, so the TravelPlanCallback2
            // step can use it.
            case 14: {
                TravelPlanExportImageActivity act = (TravelPlanExportImageActivity) target;
                act.timelineItems = todoList;
                TravelRepository repo = (TravelRepository) this.data;
                String planId = act.plan.getId();
                repo.deleteEvents(new TravelPlanCallback2(this, 6), planId);
                break;
            }
            case 17: {
                List<TravelPlanInfoBean> infos = (List<TravelPlanInfoBean>) todoList;
                TravelPlanPreviewActivity act = ((TravelPlanPreviewActivity) ((CallbackDispatcher3) target).target);
                List<TravelEventBean> events = (List<TravelEventBean>) this.data;
                for (TravelEventBean evt : events) {
                    // Copies the type, and the name only when the event has none, from the first
                    // info whose id matches; the inner break stops at that match.
                    for (TravelPlanInfoBean info : infos) {
                        if (!evt.getInfoId().equals(info.getId())) {
                            continue;
                        }
                        if (TextUtils.isEmpty(evt.getName())) {
                            evt.setName(info.getName());
                        }
                        evt.setType(info.getType());
                        break;
                    }
                    // Runs after the copy, so an event whose matching info supplied a name is not
                    // flagged pending.
                    if (!evt.isPending() && TextUtils.isEmpty(evt.getInfoId()) && TextUtils.isEmpty(evt.getName())) {
                        evt.setPending(true);
                    }
                }
                // Events are sorted before being split by day, so each day's list keeps the
                // SortComparator order.
                Collections.sort(events, new SortComparator(3));
                // The activity's tab lists are cleared first, so reloading does not append
                // duplicate pages.
                ArrayList<List<TravelEventBean>> dayEventList = act.dayTabs;
                dayEventList.clear();
                ArrayList<Fragment> eventFragments = act.dayPages;
                eventFragments.clear();
                ArrayList<TravelPlanInfoBean> sortedInfos = new ArrayList<>(infos);
                // Builds one event list and one preview fragment for each day from 1 to totalDays.
                // Days without events still get an empty page, and events whose day lies outside
                // that range appear on no page.
                for (int day = 1; day <= act.totalDays; day++) {
                    ArrayList<TravelEventBean> dayEvents = new ArrayList<>();
                    for (TravelEventBean evt : events) {
                        if (evt.getDay() == day) {
                            dayEvents.add(evt);
                        }
                    }
                    dayEventList.add(dayEvents);
                    Fragment frag = new TravelPlanPreviewFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("events", dayEvents);
                    args.putSerializable("infoBeans", sortedInfos);
                    frag.setArguments(args);
                    eventFragments.add(frag);
                }
                ((RecyclerView) ((TravelPlanPreviewActivity) ((CallbackDispatcher3) target).target).binding.d)
                    .setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false));
                ((TravelPlanPreviewActivity) ((CallbackDispatcher3) target).target).dayTabAdapter = new DayTabAdapter();
                ((TravelPlanPreviewActivity) ((CallbackDispatcher3) target).target).dayTabAdapter.session = new ActionDispatcher2(act, 19);
                // Labels take one of three forms: a day-number label when showTabs is set;
                // otherwise a month, day and weekday counted from planStartDate, with the year
                // added when spansYears is set; or an empty string when there is no start date.
                ArrayList<String> dayLabels = new ArrayList<>();
                for (int day = 1; day <= act.totalDays; day++) {
                    String label;
                     if (act.showTabs) {
                        label = StringUtils.formatDay("第 ", day, " 天");
                     } else if (act.planStartDate != null && day > 0) {
                        // Calendar.add rolls over month and year ends. For example, starting on
                        // the 30th of a 31-day month, day 3 gives the 1st of the next month.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(act.planStartDate);
                        cal.add(Calendar.DAY_OF_MONTH, day - 1);
                        int month = cal.get(Calendar.MONTH) + 1;
                        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                        String[] days = {"日", "一", "二", "三", "四", "五", "六"};
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
                        // indexes the table from its Sunday entry.
                        String weekDay = "周" + days[cal.get(Calendar.DAY_OF_WEEK) - 1];
                        if (act.spansYears) {
                            int year = cal.get(Calendar.YEAR);
                            label = StringUtils.formatDate(new StringBuilder().append(year).append("年").append(month)
                                    .append("月").append(dayOfMonth), "日 ", weekDay);
                        } else {
                            label = (month + "月" + dayOfMonth + "日 " + weekDay);
                        }
                    } else {
                        label = "";
                    }
                    dayLabels.add(label);
                }
                ArrayList<String> tabLabels = dayLabels;
                DayTabAdapter adapter = act.dayTabAdapter;
                adapter.items.clear();
                adapter.items.addAll(tabLabels);
                adapter.notifyDataSetChanged();
                ((RecyclerView) ((TravelPlanPreviewActivity) ((CallbackDispatcher3) target).target)
                    .binding.d).setAdapter(act.dayTabAdapter);
                act = (TravelPlanPreviewActivity) ((CallbackDispatcher3) target).target;
                ArrayList<Fragment> fragments = act.dayPages;
                TabPagerAdapter pagerAdapter = new TabPagerAdapter(act, fragments, 1);
                
                ((ViewPager2) act.binding.g).setAdapter(pagerAdapter);
                // The ViewPager2's first child is its inner RecyclerView; the instanceof check
                // guards the cast before overscroll is turned off.
                View recyclerView = ((ViewPager2) act.binding.g).getChildAt(0);
                if (recyclerView instanceof RecyclerView) {
                    ((RecyclerView) recyclerView).setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                // currentDay is 1-based and maps to page currentDay - 1, so day 3 opens page 2.
                // Zero or less opens the first page.
                int targetPos = act.currentDay > 0 ? act.currentDay - 1 : 0;
                ((ViewPager2) act.binding.g).setCurrentItem(targetPos, false);
                DayTabAdapter tabAdapter = act.dayTabAdapter;
                // Both the previously selected row and the new one are redrawn so the highlight
                // moves to the opened page.
                int previousIndex = tabAdapter.selectedIndex;
                tabAdapter.selectedIndex = targetPos;
                tabAdapter.notifyItemChanged(previousIndex);
                tabAdapter.notifyItemChanged(tabAdapter.selectedIndex);
                ((ViewPager2) act.binding.g).registerOnPageChangeCallback(new androidx.viewpager2.adapter.b_2(act, 12));
                break;
            }
            // First preview step. It keeps the loaded event list in a type 17 child, and the list
            // that removeInfos delivers to that child is treated there as the plan infos.
            case 18: {
                TravelRepository repo = (TravelRepository) this.data;
                String planId = ((TravelPlanPreviewActivity) target).plan.getId();
                repo.removeInfos(new CallbackDispatcher3(this, todoList, 17), planId);
                break;
            }
            // Middle share step. The repository comes from the type 21 parent's data, and the list
            // just received becomes the data of the type 19 child.
            case 20: {
                TravelRepository repo = (TravelRepository) ((CallbackDispatcher3) target).data;
                String planId = ((TravelPlanShareActivity) ((CallbackDispatcher3) target).target).plan.getId();
                repo.deleteEvents(new CallbackDispatcher3(this, todoList, 19), planId);
                break;
            }
            // First share step. Its list becomes the share activity's imageList once the chain
            // reaches onMapLoaded.
            case 21: {
                TravelRepository repo = (TravelRepository) data;
                String planId = ((TravelPlanShareActivity) target).plan.getId();
                repo.deleteDayPlaces(new CallbackDispatcher3(this, todoList, 20), planId);
                break;
            }
            // Handles type 22 as forwarded by onSuccess. It maps each calendar role name to its
            // color, with later roles overwriting earlier ones of the same name, then loads
            // upcoming weeks from the week start date.
            default: {
                HashMap<String, String> colorMap = new HashMap<>();
                for (CalendarRoleBean role : (List<CalendarRoleBean>) todoList) {
                    colorMap.put(role.getName(), role.getColor());
                }
                String mondayStr = AppUtils.weekStartDate();
                ((UndoneStatsActivity) target).settings.getUpcomingWeeks(new RecordingController(this, 26, mondayStr, colorMap), mondayStr);
                break;
            }
        }
    }
    
    /**
     * Entry point for successful results. Most types forward to the handler matching the result's
     * shape, types 2, 24 and the default handle the result here, and type 12 ignores it.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.type) {
            case 0: {
                onListLoaded((List) result);
                return;
            }
            case 2: {
                // Broadcasts refresh events, updates widgets and clears the search keyword after a
                // save; the bean itself is not read.
                TodoDayBean bean = (TodoDayBean) result;
                EventBus.getDefault().post(new TodoDayFragmentEventBean((String) this.data));
                EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                UiHelper.postFlagState(EventBus.getDefault());
                TodoDayActivity act = (TodoDayActivity) target;
                TodoDayActivity.updateWidgets(act.getApplicationContext());
                EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
                UiHelper.postFlagState(EventBus.getDefault());
                TodoDayActivity.updateWidgets(((TodoDayActivity) target).getApplicationContext());
                ((TodoDayActivity) target).searchKeyword = "";
                return;
            }
            case 3: {
                onComplete((Void) result);
                return;
            }
            case 4: {
                onListLoaded((List) result);
                return;
            }
            case 5: {
                onComplete((Void) result);
                return;
            }
            case 6: {
                onComplete((Void) result);
                return;
            }
            case 7: {
                onMapLoaded((HashMap<Integer, ArrayList<String>>) result);
                return;
            }
            case 8: {
                onListLoaded((List) result);
                return;
            }
            case 10: {
                onMapLoaded((HashMap<Integer, ArrayList<String>>) result);
                return;
            }
            case 11: {
                onListLoaded((List) result);
                return;
            }
            case 12: {
                return;
            }
            case 14: {
                onListLoaded((List) result);
                return;
            }
            case 17: {
                onListLoaded((List) result);
                return;
            }
            case 18: {
                onListLoaded((List) result);
                return;
            }
            case 19: {
                onMapLoaded((HashMap<Integer, ArrayList<String>>) result);
                return;
            }
            case 20: {
                onListLoaded((List) result);
                return;
            }
            case 21: {
                onListLoaded((List) result);
                return;
            }
            case 22: {
                onListLoaded((List) result);
                return;
            }
            case 24: {
                WorkGroupBean projectData = (WorkGroupBean) result;
                // Checks for a finishing or destroyed activity first, since committing a fragment
                // transaction then can throw IllegalStateException. A null project leaves the
                // screen as it was.
                if (!((WorkActivity) target).isFinishing() && !((WorkActivity) target).isDestroyed()) {
                    if (projectData != null) {
                        ((FrameLayout) ((WorkActivity) target).binding.c).setVisibility(View.VISIBLE);
                        ((ImageView) ((WorkActivity) target).binding.f).setVisibility(View.VISIBLE);
                        ((ImageView) ((WorkActivity) target).binding.g).setVisibility(View.GONE);
                        ((RecyclerView) ((WorkActivity) target).binding.h).setVisibility(View.VISIBLE);
                        ((WorkActivity) target).items.clear();
                        ((WorkActivity) target).items.add(new StringPair("project", projectData.getName()));
                        ((WorkActivity) target).adapter.setList(new ArrayList(((WorkActivity) target).items));
                        // data holds the project id, which the fragment receives under project_id.
                        String projectId = (String) data;
                        Fragment fragment = new WorkProjectFragment();
                        Bundle args = new Bundle();
                        args.putString("project_id", projectId);
                        fragment.setArguments(args);
                        FragmentManager fragmentManager = ((WorkActivity) target).getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.fl_center, fragment);
                        ft.commit();
                    }
                }
                return;
            }
            default: {
                // Shows a stage page under the project in data. A null stage falls back to the
                // default stage label, and the breadcrumb list gets two entries: project, then
                // stage.
                WorkStageBean stageData = (WorkStageBean) result;
                if (!((WorkCallback) target).activity.isFinishing() && !((WorkCallback) target).activity.isDestroyed()) {
                    String stageName = (stageData != null) ? stageData.getName() : "阶段";
                    ((RecyclerView) ((WorkCallback) target).activity.binding.h).setVisibility(View.VISIBLE);
                    ((FrameLayout) ((WorkCallback) target).activity.binding.c).setVisibility(View.GONE);
                    ((ImageView) ((WorkCallback) target).activity.binding.f).setVisibility(View.GONE);
                    ((ImageView) ((WorkCallback) target).activity.binding.g).setVisibility(View.GONE);
                    ((WorkCallback) target).activity.items.clear();
                    ((WorkCallback) target).activity.items.add(new StringPair("project", ((WorkGroupBean) this.data).getName()));
                    ((WorkCallback) target).activity.items.add(new StringPair("stage", stageName));
                    ((WorkCallback) target).activity.adapter.setList(new ArrayList(((WorkCallback) target).activity.items));
                    // The adapter receives a copy of items, so clearing items later does not
                    // change the list it shows.
                    WorkCallback callback = (WorkCallback) target;
                    WorkTaskListFragment taskFragment = WorkTaskListFragment.newInstance(callback.status, callback.filter, null);
                    FragmentManager fragmentManager = ((WorkCallback) target).activity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.fl_center, (Fragment) taskFragment);
                    ft.commit();
                }
                return;
            }
        }
    }
    
    /**
     * Receives a map from day to strings. Type 7 uploads merged tags per day, type 10 caches the
     * map and renders the browse screen, and other types build the share page HTML.
     */
    public final void onMapLoaded(HashMap<Integer, ArrayList<String>> tipsMap) {
        switch (type) {
            case 7: {
                HashMap<Integer, List<String>> metadataMap = new HashMap<>();
                // Collects place names per day from non-pending prompts whose infoIndex points
                // inside the events list. Prompts with an out-of-range index or an empty place
                // name are skipped, and a name already collected for that day is not added again.
                for (TravelPlanAIEventBean event : ((TravelPlanAIActivity) target).prompts) {
                    if (event.isPending()) {
                        continue;
                    }
                    int infoIndex = event.getInfoIndex();
                    if (infoIndex < 0 || infoIndex >= ((TravelPlanAIActivity) target).events.size()) {
                        continue;
                    }
                    TravelPlanAIInfoBean infoBean = ((TravelPlanAIActivity) target).events.get(infoIndex);
                    if (infoBean.getPlaceName().isEmpty()) {
                        continue;
                    }
                    int day = event.getDay();
                    ArrayList<String> names = AppUtils.splitToDistinctList(infoBean.getPlaceName());
                    List<String> existing = metadataMap.get(day);
                    if (existing == null) {
                        existing = new ArrayList<>();
                        metadataMap.put(day, existing);
                    }
                    for (String name : names) {
                        if (!existing.contains(name)) {
                            existing.add(name);
                        }
                    }
                }
                // With nothing to upload, the Runnable runs at once, since no child exists to
                // bring a counter to zero.
                if (metadataMap.isEmpty()) {
                    ((Runnable) data).run();
                } else {
                    // Counts down the pending uploads, one per day
                    int[] counter = {metadataMap.size()};
                    for (Map.Entry<Integer, List<String>> entry : metadataMap.entrySet()) {
                        int day = entry.getKey();
                        // A day's tags start with the collected names, then add the map's entries
                        // not yet present. For example, names [A, B] and map entries [B, C] give
                        // [A, B, C].
                        ArrayList<String> tags = new ArrayList<>((Collection<String>) entry.getValue());
                        List<String> existing = tipsMap.get(day);
                        if (existing != null) {
                            for (String tag : existing) {
                                if (!tags.contains(tag)) {
                                    tags.add(tag);
                                }
                            }
                        }
                        TravelPlanAIActivity aiAct = ((TravelPlanAIActivity) target);
                        TravelRepository repo = aiAct.database;
                        String tempId = aiAct.parentId;
                        // Every upload shares the same int[] counter, so the type 6 children
                        // decrement one value, and only the child that reaches zero runs this
                        // dispatcher's Runnable.
                        repo.uploadPlanDays(day, new CallbackDispatcher3(this, counter, 6), tempId, tags);
                    }
                }
                break;
            }
            case 10: {
                // Second browse step. Target is the type 11 parent, whose target is a
                // CallbackDispatcher6 holding the activity. cacheMap is cleared even when the map
                // is null.
                TravelPlanBrowseActivity act = (TravelPlanBrowseActivity) ((CallbackDispatcher6) ((CallbackDispatcher3) target).target).target;
                act.cacheMap.clear();
                if (tipsMap != null) {
                    ((TravelPlanBrowseActivity) ((CallbackDispatcher6) ((CallbackDispatcher3) target).target).target).cacheMap.putAll(tipsMap);
                }
                CallbackDispatcher3 outer = (CallbackDispatcher3) target;
                TravelPlanBrowseActivity act2 = (TravelPlanBrowseActivity) ((CallbackDispatcher6) outer.target).target;
                act2.infoList = (List<TravelPlanInfoBean>) this.data;
                act2.eventList = (List<TravelEventBean>) outer.data;
                TravelPlanBrowseActivity.renderPlan(act2);
                break;
            }
            default: {
                // Last share step, type 19. It walks two parents up to the share activity, stores
                // the three loaded results on it, builds the HTML from them and loads it into the
                // WebView with no base URL.
                CallbackDispatcher3 outer = (CallbackDispatcher3) target;
                TravelPlanShareActivity act = (TravelPlanShareActivity) ((CallbackDispatcher3) outer.target).target;
                act.imageList = (List<TodoBean>) ((CallbackDispatcher3) target).data;
                act.itemList = (List<TravelPlanInfoBean>) this.data;
                act.extras = tipsMap;
                act.shareText = AppUtils.buildPlanHtml(act, act.plan, act.imageList, act.itemList, tipsMap, true, new ActionDispatcher2(this, 20));
                TravelPlanShareActivity act2 = (TravelPlanShareActivity) ((CallbackDispatcher3) outer.target).target;
                ((WebView) act2.viewBinding.f).loadDataWithBaseURL(null, act.shareText, "text/html", "UTF-8", null);
                break;
            }
        }
    }
    
    public final void onComplete(Void ignored) {
        switch (type) {
            case 3: {
                // The StepValues sits on the type 4 parent. Its c field is the date the moved
                // items were stamped with, so this save writes the destination list under that
                // date.
                androidx.appcompat.widget.StepValues dragItem = (androidx.appcompat.widget.StepValues) ((CallbackDispatcher3) target).target;
                TodoDayActivity act2 = (TodoDayActivity) dragItem.g;
                CallbackDispatcher6 taskCallback = new CallbackDispatcher6(this, 11);
                String dateStr = (String) dragItem.c;
                act2.todoRepository.replaceTodoDaysByCreateTime(dateStr, (List<TodoDayBean>) this.data, taskCallback);
                break;
            }
            case 5: {
                TodoDayTagEditActivity tagActivity = (TodoDayTagEditActivity) target;
                DelayedRunnable tagCallback = new DelayedRunnable(this, 18);
                String selectedTag = (String) this.data;
                // Reloads through a fresh data source, passing the tag from data and a type 18
                // DelayedRunnable to a RecordingController of type 23.
                com.quasavik.mylibrary.data.AppDataUtils.createDataSource(tagActivity, false).queryTodoDayList(new RecordingController(tagActivity, 23, selectedTag, tagCallback), "0001-01-01");
                break;
            }
            default: {
                // Type 6 success uses the same countdown as the error path in onError3, so each
                // day counts once whether its upload succeeded or failed.
                int[] counter = (int[]) data;
                counter[0]--;
                if (counter[0] == 0) {
                    CallbackDispatcher3 outerCallback = (CallbackDispatcher3) target;
                    ((Runnable) outerCallback.data).run();
                }
                break;
            }
        }
    }
}
