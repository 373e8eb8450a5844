/*
 * Packs one of many deferred jobs into a Runnable: the constructor stores a type code and up to
 * five untyped arguments, and run() switches on the code, casts the arguments to the types that
 * branch expects and performs the job. Most branches build PostgREST-style filter maps ("eq.",
 * "and", "order", "limit") and enqueue a request through CloudRepository or SupabaseClients,
 * handing the reply to a callback object. One branch writes travel rows to a local SQLite database
 * inside a transaction. Several are join steps: each finished load bumps a shared counter, and
 * only the last one merges the results and updates a fragment or callback.
 */
package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.SwitchFunction;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.PlanLoadCallback;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.CardAdapter;
import app.bill.cloud.BillPayCallback;
import cloud.melsatia.CloudCallbackResult;
import cloud.melsatia.CloudSyncCallback;
import app.disposal.HabitUtils;
import app.family.FamilyScheduleFragment;
import app.family.FamilyScheduleMonthFragment;
import app.family.FamilyTodoDayFragment;
import app.habit.task.HabitMonthCallback;
import app.holder.TaggedCallback;
import app.holder.TaskCallback;
import app.network.ResultCallback;
import app.network.SupabaseClients;
import app.reflection.MonthBillFragment;
import app.reflection.ReflectionWeekFragment;
import app.store.ControllerRegistry;
import app.store.StringUtils;
import app.sync.CloudRepository;
import app.sync3.ApiResponseCallback;
import app.sync3.ResultListener;
import app.tagsync.CloudResponseCallback;
import app.task2.SwitchRunnable;
import app.task3.ListenerC;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import app.data2.WeekResultCallback;
import app.work.ApiErrorListener;
import app.work.CloudCallback;
import blogger.BloggerHomeFragment;
import calendar.TodayCalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Nothing checks argument types before the casts in run(), so a caller must pass first to fifth in
 * exactly the order and types its chosen branch reads; a mismatch surfaces only as a
 * ClassCastException when the task runs.
 */
public final class SwitchTask implements Runnable {
    /**
     * Selects the branch in run(); any value outside 4 to 21, including values below 4, falls to
     * the default branch and is treated as a file move.
     */
    public final int taskType;
    /**
     * Positional argument whose meaning depends on taskType; in most branches it is the
     * CloudRepository or the fragment being updated.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * The type code comes last, after the five positional arguments; unused slots may be passed as
     * null since each branch reads only the slots it needs.
     */
    public SwitchTask(Object first, Object second, Object third, Object fourth, Object fifth, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 4: {
                // The one-element int array is a counter shared by several tasks; each run uses
                // one slot of it.
                int[] pending = (int[]) this.second;
                Consumer consumer = (Consumer) this.third;
                List pages = (List) this.fourth;
                Map map = (Map) this.fifth;
                // Only the run that brings the counter exactly to zero builds the pages. Three
                // pending parts give 3, 2, 1, 0, so the third run calls the consumer, and any
                // extra run drives the count negative and does nothing.
                if (--pending[0] == 0) {
                    consumer.accept(ContactDetailActivity.buildAvailablePages(pages, map));
                }
                return;
            }
            case 5: {
                CloudRepository repository = (CloudRepository) this.first;
                String book = (String) this.second;
                String startDate = (String) this.third;
                String endDate = (String) this.fourth;
                BillPayCallback callback = (BillPayCallback) this.fifth;
                // The filter map comes from StringUtils.newParamMap with the repository, so
                // entries added below extend whatever that helper starts with.
                LinkedHashMap params = StringUtils.newParamMap(repository);
                params.put("user_id", "eq." + repository.getUserId());
                // An empty or null book leaves out the book filter, so bills from every book for
                // this user are returned.
                if (!TextUtils.isEmpty(book)) {
                    StringUtils.putPrefixed("eq.", book, params, "book");
                }
                // Quoting both dates gives an inclusive range; with dates A and B the value is
                // (date.gte."A",date.lte."B"), and the order entry sorts newest first.
                params.put("and", ("(date.gte.\"" + startDate + "\",date.lte.\"" + endDate + "\")"));
                params.put("order", "date.desc");
                repository.fetchBillPay(params, callback);
                return;
            }
            case 6: {
                CloudRepository repository = (CloudRepository) this.first;
                String category = (String) this.second;
                List tags = (List) this.third;
                CloudCallbackResult callback = (CloudCallbackResult) this.fourth;
                Map map = (Map) this.fifth;
                // Deletes every blogger tag row for this user in the given category; tags and map
                // are not used to build the request.
                HashMap params = new HashMap<>();
                params.put("user_id", "eq." + repository.getUserId());
                params.put("category", "eq." + category);
                // The reply, and any further work with the tags, category and map, is handled
                // inside CloudSyncCallback, so the caller's callback is reached only through it.
                repository.getApi().deleteBloggerTag(repository.getApiKey(), repository.getAuthHeader(), params).enqueue(new CloudSyncCallback(repository, tags, callback, category, map, 0));
                return;
            }
            case 7: {
                CloudRepository repository = (CloudRepository) this.first;
                String taskName = (String) this.second;
                String roleName = (String) this.third;
                String date = (String) this.fourth;
                WeekResultCallback callback = (WeekResultCallback) this.fifth;
                HashMap params = StringUtils.newParamMap(repository);
                // putUserId is given params, the "user_id" key and the "eq." prefix, and returns
                // the StringBuilder started as "eq."; the task name is appended to it to form the
                // task_name filter.
                params.put("task_name",
                        StringUtils.putUserId(repository, new StringBuilder("eq."), params, "user_id", "eq.").append(taskName).toString());
                params.put("role_name", "eq." + roleName);
                params.put("date", "eq." + date);
                // limit 1 asks for at most one calendar week row matching user, task, role and
                // date.
                params.put("limit", "1");
                SupabaseClients.getApi(repository.currentAccountToken()).getCalendarWeek(repository.getUserId2(), repository.getAuthHeader(), params).enqueue(new app.data2.CloudResponseCallback(2, repository, callback));
                return;
            }
            case 8: {
                CloudRepository repository = (CloudRepository) this.first;
                String messageId = (String) this.second;
                ResultListener listener = (ResultListener) this.third;
                String link = (String) this.fourth;
                String content = (String) this.fifth;
                // An empty or null message id ends here with the fixed message sent through
                // postValidatedEvent, so no update goes out with a bare "eq." id filter.
                if (TextUtils.isEmpty(messageId)) {
                    repository.postValidatedEvent(listener, "更新失败: 消息 id 为空");
                    return;
                }
                HashMap params = new HashMap();
                params.put("id", "eq." + messageId);
                // Only link and content are sent in the update body; other columns of the message
                // row are left as they are.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("link", link);
                jsonObject.addProperty("content", content);
                SupabaseClients.getApi(repository.currentAccountToken()).updateFamilyMessage(repository.getUserId2(), repository.getAuthHeader(), params, jsonObject).enqueue(new ApiResponseCallback(2, repository, listener));
                return;
            }
            case 9: {
                CloudRepository repository = (CloudRepository) this.first;
                String startMonth = (String) this.second;
                String endMonth = (String) this.third;
                String habitId = (String) this.fourth;
                app.habit.task.ResultListener listener = (app.habit.task.ResultListener) this.fifth;
                // Both months must read as year-month separated by "-". A string without a second
                // part throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
                // NumberFormatException, out of run().
                String[] startParts = startMonth.split("-");
                String[] endParts = endMonth.split("-");
                int startYear = Integer.parseInt(startParts[0]);
                int startMonthNumber = Integer.parseInt(startParts[1]);
                int endYear = Integer.parseInt(endParts[0]);
                int endMonthNumber = Integer.parseInt(endParts[1]);
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id", "eq." + repository.getUserId());
                params.put("habit_id", "eq." + habitId);
                // Keeps rows with (year > startYear or (year = startYear and month >= startMonth))
                // and (year < endYear or (year = endYear and month <= endMonth)). With start Y-11
                // and end (Y+1)-2, that selects months 11 and 12 of Y and months 1 and 2 of Y+1.
                params.put("and", "(or(year.gt." + startYear + ",and(year.eq." + startYear + ",month.gte." + startMonthNumber + ")),or(year.lt." + endYear + ",and(year.eq." + endYear + ",month.lte." + endMonthNumber + ")))");
                SupabaseClients.getApi(repository.currentAccountToken()).getHabitMonth(repository.getUserId2(), repository.getAuthHeader(), params).enqueue(new HabitMonthCallback(repository, listener, 2));
                return;
            }
            case 10: {
                CloudRepository repository = (CloudRepository) this.first;
                String function = (String) this.second;
                String oldName = (String) this.third;
                String newName = (String) this.fourth;
                app.tagsync.ResultCallback callback = (app.tagsync.ResultCallback) this.fifth;
                // Renames a tag: every row matching function, old name and user id gets the new
                // name, so duplicate rows are all renamed together.
                HashMap params = StringUtils.newParamMap(repository);
                params.put("function", "eq." + function);
                params.put("name", "eq." + oldName);
                params.put("user_id", "eq." + repository.getUserId());
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", newName);
                SupabaseClients.getApi(repository.currentAccountToken()).updateTag(repository.getUserId2(), repository.getAuthHeader(), params, jsonObject).enqueue(new CloudResponseCallback(repository, callback, 2));
                return;
            }
            case 11: {
                CloudRepository repository = (CloudRepository) this.first;
                List infoList = (List) this.second;
                String parentId = (String) this.third;
                List eventList = (List) this.fourth;
                TravelCallback callback = (TravelCallback) this.fifth;
                Context context = repository.context;
                // A helper is opened for this task alone and closed in finally, so no database
                // handle outlives the run.
                SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(context);
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                // Both loops run in one transaction; a thrown exception in either loop skips
                // setTransactionSuccessful, so endTransaction rolls back every row inserted before
                // it.
                writableDatabase.beginTransaction();
                try {
                    Iterator infoIterator = infoList.iterator();
                    while (infoIterator.hasNext()) {
                        TravelPlanInfoBean travelPlanInfoBean = (TravelPlanInfoBean) infoIterator.next();
                        // A missing id is filled with a random UUID with its dashes removed (32
                        // hex characters). The id is set on the caller's bean, so the caller sees
                        // the generated id afterwards.
                        if (TextUtils.isEmpty(travelPlanInfoBean.getId())) {
                            travelPlanInfoBean.setId(UUID.randomUUID().toString().replace("-", ""));
                        }
                        // Every info row is tied to parentId, overwriting any parent the bean held
                        // before.
                        travelPlanInfoBean.setParentId(parentId);
                        ContentValues travelPlanInfoValues = CloudRepository.travelPlanInfoValues(travelPlanInfoBean);
                        // The id is put after the values are built, so the row is stored under the
                        // bean's id as fixed above.
                        travelPlanInfoValues.put("id", travelPlanInfoBean.getId());
                        writableDatabase.insert("travel_plan_info", null, travelPlanInfoValues);
                    }
                    Iterator eventIterator = eventList.iterator();
                    while (eventIterator.hasNext()) {
                        TravelEventBean travelEventBean = (TravelEventBean) eventIterator.next();
                        // Same id rule as the info rows: empty ids get a dashless UUID written
                        // back onto the bean.
                        if (TextUtils.isEmpty(travelEventBean.getId())) {
                            travelEventBean.setId(UUID.randomUUID().toString().replace("-", ""));
                        }
                        travelEventBean.setParentId(parentId);
                        ContentValues travelEventValues = CloudRepository.travelEventValues(travelEventBean);
                        travelEventValues.put("id", travelEventBean.getId());
                        writableDatabase.insert("travel_plan_event", null, travelEventValues);
                    }
                    // Success is posted before finally runs, so the callback is dispatched before
                    // endTransaction actually commits.
                    writableDatabase.setTransactionSuccessful();
                    repository.postResultMainS(callback, null);
                    return;
                } catch (Exception error) {
                    // On failure only the exception message reaches the callback, and that message
                    // may be null.
                    repository.dispatchStatus(callback, error.getMessage());
                    return;
                } finally {
                    writableDatabase.endTransaction();
                    appDatabaseHelper.close();
                }
            }
            case 12: {
                CloudRepository repository = (CloudRepository) this.first;
                String table = (String) this.second;
                Map query = (Map) this.third;
                app.work.ResultListener listener = (app.work.ResultListener) this.fourth;
                ApiErrorListener errorListener = (ApiErrorListener) this.fifth;
                // Generic read of any table named by the caller with a caller-built query;
                // CloudCallback receives both the result listener and the error listener.
                repository.createApi().getTable(repository.getUserId2(), repository.getAuthHeader(), table, query).enqueue(new CloudCallback(repository, listener, errorListener, 0));
                return;
            }
            case 13: {
                BloggerHomeFragment fragment = (BloggerHomeFragment) this.first;
                List visits = (List) this.second;
                List categories = (List) this.third;
                List cardNotes = (List) this.fourth;
                Map avatarUrls = (Map) this.fifth;
                // The whole update is skipped when the fragment is not attached, so late results
                // do not touch its views or adapters.
                if (fragment.isAdded()) {
                    // An empty visit list hides the top list without resetting its adapter, so the
                    // adapter keeps its previous items.
                    if (visits.isEmpty()) {
                        fragment.visitTopList.setVisibility(View.GONE);
                    } else {
                        fragment.visitTopList.setVisibility(View.VISIBLE);
                        fragment.visitAdapter.setList(visits);
                    }
                    fragment.categoryAdapter.setList(categories);
                    if (cardNotes != null) {
                        CardAdapter cardAdapter = fragment.cardNoteAdapter;
                        // The avatar map is assigned before setList so the rows bound by the new
                        // list can use it; on the null branch the old map stays on the adapter.
                        cardAdapter.avatarUrls = avatarUrls;
                        cardAdapter.setList(cardNotes);
                    } else {
                        fragment.cardNoteAdapter.setList(null);
                    }
                }
                return;
            }
            case 14: {
                TodayCalendarFragment fragment = (TodayCalendarFragment) this.first;
                CalendarWeekBean oldWeek = (CalendarWeekBean) this.second;
                CalendarWeekBean updatedWeek = (CalendarWeekBean) this.third;
                CalendarWeekBean targetWeek = (CalendarWeekBean) this.fourth;
                CalendarWeekBean targetUpdate = (CalendarWeekBean) this.fifth;
                // The two weeks are compared by reference, not equals. Null oldWeek goes straight
                // to updateWeek on the target; a different object first updates the old week and
                // chains the target through TaggedCallback; the same object does one update with
                // TravelPlanCallback2.
                if (oldWeek == null || oldWeek != targetWeek) {
                    if (oldWeek == null) {
                        fragment.updateWeek(targetWeek, targetUpdate);
                        return;
                    } else {
                        fragment.taskRepository.updateWeek(oldWeek, updatedWeek, new TaggedCallback(fragment, targetWeek, targetUpdate, 7));
                        return;
                    }
                }
                fragment.taskRepository.updateWeek(oldWeek, updatedWeek, new TravelPlanCallback2(fragment, 26));
                return;
            }
            case 15: {
                FamilyScheduleFragment fragment = (FamilyScheduleFragment) this.first;
                AtomicInteger finishedCount = (AtomicInteger) this.second;
                String[] errorMessage = (String[]) this.third;
                List remoteSchedules = (List) this.fourth;
                List localSchedules = (List) this.fifth;
                // Two loads, remote and local, each run this task once; only the second run
                // reaches the merge, because incrementAndGet returns 2 only once.
                if (finishedCount.incrementAndGet() == 2) {
                    // Unlike the month view, a detached fragment still gets postRefresh instead of
                    // silently dropping the result.
                    if (!fragment.isAdded()) {
                        fragment.postRefresh();
                        return;
                    }
                    String message = errorMessage[0];
                    // An error is logged and shown, but the merge still continues with whatever
                    // lists were loaded.
                    if (message != null) {
                        HabitUtils.logError(message);
                        AppDataUtils.showLongToast(fragment.requireContext(), errorMessage[0]);
                    }
                    ArrayList schedules = new ArrayList();
                    // Local rows replace the current user's remote rows. With remote rows for
                    // users a and b, current user a and two local rows, the result is b's remote
                    // rows followed by both local rows stamped with a. With no current user, every
                    // remote row is kept and local rows are added unchanged.
                    if (TextUtils.isEmpty(fragment.currentUserId)) {
                        schedules.addAll(remoteSchedules);
                    } else {
                        Iterator remoteIterator = remoteSchedules.iterator();
                        while (remoteIterator.hasNext()) {
                            CalendarWeekBean calendarWeekBean = (CalendarWeekBean) remoteIterator.next();
                            if (!fragment.currentUserId.equals(calendarWeekBean.getUserId())) {
                                schedules.add(calendarWeekBean);
                            }
                        }
                    }
                    Iterator localIterator = localSchedules.iterator();
                    while (localIterator.hasNext()) {
                        CalendarWeekBean calendarWeekBean = (CalendarWeekBean) localIterator.next();
                        // Local rows are stamped with the current user id so the merged list
                        // attributes them to this user.
                        if (!TextUtils.isEmpty(fragment.currentUserId)) {
                            calendarWeekBean.setUserId(fragment.currentUserId);
                        }
                        schedules.add(calendarWeekBean);
                    }
                    fragment.rawSchedules = schedules;
                    fragment.loadData();
                    return;
                }
                return;
            }
            case 16: {
                FamilyScheduleMonthFragment fragment = (FamilyScheduleMonthFragment) this.first;
                AtomicInteger finishedCount = (AtomicInteger) this.second;
                String[] errorMessage = (String[]) this.third;
                List remoteSchedules = (List) this.fourth;
                List localSchedules = (List) this.fifth;
                // The merge only happens on the second completion and when the fragment is
                // attached; a detached fragment drops the result.
                if (finishedCount.incrementAndGet() == 2 && fragment.isAdded()) {
                    String message = errorMessage[0];
                    if (message != null) {
                        HabitUtils.logError(message);
                        AppDataUtils.showLongToast(fragment.requireContext(), errorMessage[0]);
                    }
                    ArrayList schedules = new ArrayList();
                    // Same merge rule as the schedule view: drop the current user's remote rows,
                    // then add local rows stamped with userId.
                    if (TextUtils.isEmpty(fragment.userId)) {
                        schedules.addAll(remoteSchedules);
                    } else {
                        Iterator remoteIterator = remoteSchedules.iterator();
                        while (remoteIterator.hasNext()) {
                            CalendarWeekBean calendarWeekBean = (CalendarWeekBean) remoteIterator.next();
                            if (!fragment.userId.equals(calendarWeekBean.getUserId())) {
                                schedules.add(calendarWeekBean);
                            }
                        }
                    }
                    Iterator localIterator = localSchedules.iterator();
                    while (localIterator.hasNext()) {
                        CalendarWeekBean calendarWeekBean = (CalendarWeekBean) localIterator.next();
                        if (!TextUtils.isEmpty(fragment.userId)) {
                            calendarWeekBean.setUserId(fragment.userId);
                        }
                        schedules.add(calendarWeekBean);
                    }
                    // The merged list is stored before reloadData is called, so the reload reads
                    // the new rows.
                    fragment.allUsers = schedules;
                    fragment.reloadData();
                    return;
                }
                return;
            }
            case 17: {
                FamilyTodoDayFragment fragment = (FamilyTodoDayFragment) this.first;
                AtomicInteger finishedCount = (AtomicInteger) this.second;
                List remoteTodos = (List) this.third;
                List localTodos = (List) this.fourth;
                String[] errorMessage = (String[]) this.fifth;
                if (finishedCount.incrementAndGet() == 2 && fragment.isAdded()) {
                    // The error is shown, and the list left untouched, only when both lists are
                    // empty. If either list has rows, the error is ignored and the rows are shown.
                    if (remoteTodos.isEmpty() && localTodos.isEmpty()) {
                        String message = errorMessage[0];
                        if (message != null) {
                            fragment.showMessage(message);
                            return;
                        }
                    }
                    ArrayList todos = new ArrayList();
                    if (TextUtils.isEmpty(fragment.currentUserId)) {
                        Iterator remoteIterator = remoteTodos.iterator();
                        while (remoteIterator.hasNext()) {
                            TodoDayBean todoDayBean = (TodoDayBean) remoteIterator.next();
                            todos.add(FamilyTodoDayFragment.todoToJson(todoDayBean, todoDayBean.getUserId()));
                        }
                    } else {
                        Iterator remoteIterator = remoteTodos.iterator();
                        while (remoteIterator.hasNext()) {
                            TodoDayBean todoDayBean = (TodoDayBean) remoteIterator.next();
                            if (!fragment.currentUserId.equals(todoDayBean.getUserId())) {
                                todos.add(FamilyTodoDayFragment.todoToJson(todoDayBean, todoDayBean.getUserId()));
                            }
                        }
                    }
                    Iterator localIterator = localTodos.iterator();
                    while (localIterator.hasNext()) {
                        todos.add(FamilyTodoDayFragment.todoToJson((TodoDayBean) localIterator.next(), fragment.currentUserId));
                    }
                    // The fragment's existing list is cleared and refilled in place, so anything
                    // holding a reference to pendingRows sees the new rows.
                    ArrayList todoItems = fragment.pendingRows;
                    todoItems.clear();
                    todoItems.addAll(todos);
                    fragment.loadTodoList();
                    return;
                }
                return;
            }
            case 18: {
                MonthBillFragment fragment = (MonthBillFragment) this.first;
                AtomicInteger finishedCount = (AtomicInteger) this.second;
                String[] errorMessage = (String[]) this.third;
                // Each one-element array is an out-slot filled by one of the two loads; a load
                // that failed may leave its slot null.
                List[] currentBills = (List[]) this.fourth;
                List[] previousBills = (List[]) this.fifth;
                if (finishedCount.incrementAndGet() == 2 && fragment.isAdded()) {
                    if (errorMessage[0] != null) {
                        AppDataUtils.showLongToast(fragment.requireContext(), errorMessage[0]);
                    }
                    List current = currentBills[0];
                    // A null slot becomes an empty list, so renderStats still runs and shows zero
                    // for that month rather than throwing.
                    if (current == null) {
                        current = new ArrayList<>();
                    }
                    List previous = previousBills[0];
                    if (previous == null) {
                        previous = new ArrayList<>();
                    }
                    // Both months go through filterCalculated before rendering, so the current and
                    // previous stats are compared on the same subset.
                    fragment.renderStats(MonthBillFragment.filterCalculated(current), MonthBillFragment.filterCalculated(previous));
                    return;
                }
                return;
            }
            case 19: {
                ReflectionWeekFragment reflectionWeekFragment = (ReflectionWeekFragment) this.first;
                AtomicInteger finishedCount = (AtomicInteger) this.second;
                int[][] months = (int[][]) this.third;
                List habitMonths = (List) this.fourth;
                List habits = (List) this.fifth;
                // One run per requested month; only the run that brings the counter to
                // months.length renders. With three months, the third completion draws the grid.
                if (finishedCount.incrementAndGet() == months.length && reflectionWeekFragment.isAdded()) {
                    ArrayList habitMonthCopy;
                    // The list is copied under its own monitor so the loops below read a fixed
                    // snapshot; this only orders against writers that also synchronize on this
                    // list.
                    synchronized (habitMonths) {
                        habitMonthCopy = new ArrayList(habitMonths);
                    }
                    Calendar instance = Calendar.getInstance();
                    // Monday is set as the first day of the week before moving to Monday, so the
                    // calendar lands on this week's Monday even on a Sunday.
                    instance.setFirstDayOfWeek(2);
                    instance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    // Index of today within the week, counted from Monday.
                    int todayIndex = (Calendar.getInstance().get(7) + 5) % 7 + 1;
                    ArrayList weekDays = new ArrayList();
                    Calendar calendar = (Calendar) instance.clone();
                    for (int day = 0; day < 7; day++) {
                        // Keys are year-month-day with a 1-based month and no zero padding. Habit
                        // records are matched against these exact strings.
                        weekDays.add(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    // The set gives constant-time lookups of the seven week keys when scanning
                    // every recorded day.
                    HashSet weekDaySet = new HashSet(weekDays);
                    HashMap doneDaysByHabit = new HashMap();
                    Iterator habitMonthIterator = habitMonthCopy.iterator();
                    while (habitMonthIterator.hasNext()) {
                        HabitMonthBean habitMonthBean = (HabitMonthBean) habitMonthIterator.next();
                        if (habitMonthBean != null && habitMonthBean.getHabitId() != null) {
                            // Each recorded day is parsed as an integer so a padded day such as
                            // "05" becomes 5 and matches the unpadded week key; the month part is
                            // used as getMonth returns it.
                            for (String dayText : habitMonthBean.getDay()) {
                                try {
                                    String dateKey = habitMonthBean.getYear() + "-" + habitMonthBean.getMonth() + "-" + Integer.parseInt(dayText);
                                    if (weekDaySet.contains(dateKey)) {
                                        ((Set) doneDaysByHabit.computeIfAbsent(habitMonthBean.getHabitId(), new SwitchFunction(17))).add(dateKey);
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                    ArrayList blocks = new ArrayList();
                    Calendar calendar2 = (Calendar) instance.clone();
                    for (int day = 0; day < 7; day++) {
                        // day is 0-based while todayIndex is 1-based, so the flag is true only for
                        // days after today. On a Wednesday todayIndex is 3, so day 3 to 6,
                        // Thursday to Sunday, are flagged.
                        ScheduleBlock scheduleBlock = new ScheduleBlock(calendar2.get(Calendar.DAY_OF_MONTH), 0, day >= todayIndex);
                        String dateKey = (String) weekDays.get(day);
                        // Every habit done on this date adds its color to the block, so one day
                        // can carry several colors in habit list order.
                        for (HabitV2Bean habitV2Bean : (List<HabitV2Bean>) habits) {
                            Set doneDays = (Set) doneDaysByHabit.get(habitV2Bean.getId());
                            if (doneDays != null && doneDays.contains(dateKey)) {
                                try {
                                    // A habit whose color string Color.parseColor rejects is
                                    // logged and left out of that day's block; the other habits
                                    // are still added.
                                    scheduleBlock.reminders.add(Integer.valueOf(Color.parseColor(habitV2Bean.getColor())));
                                } catch (Exception error) {
                                    error.printStackTrace();
                                }
                            }
                        }
                        blocks.add(scheduleBlock);
                        calendar2.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    RecyclerView recyclerView = reflectionWeekFragment.binding.recyclerView;
                    reflectionWeekFragment.requireContext();
                    // Seven columns make the seven blocks a single row, Monday first.
                    recyclerView.setLayoutManager(new GridLayoutManager(reflectionWeekFragment.requireContext(), 7));
                    MultiTypeItemAdapter multiTypeItemAdapter = new MultiTypeItemAdapter(8);
                    reflectionWeekFragment.binding.recyclerView.setAdapter(multiTypeItemAdapter);
                    multiTypeItemAdapter.setList(blocks);
                    // The habit container is only made visible after its adapter has data.
                    reflectionWeekFragment.binding.rcfHabit.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            case 20: {
                AtomicInteger finishedCount = (AtomicInteger) this.first;
                String userId = (String) this.second;
                List remoteSchedules = (List) this.third;
                List localSchedules = (List) this.fourth;
                PlanLoadCallback planLoadCallback = (PlanLoadCallback) this.fifth;
                // Same two-way join as the fragment views, but with no fragment check; the merged
                // list goes straight to the callback.
                if (finishedCount.incrementAndGet() == 2) {
                    ArrayList schedules = new ArrayList();
                    // Local rows replace the current user's remote rows. An empty userId keeps
                    // every remote row and leaves local rows unstamped.
                    if (TextUtils.isEmpty(userId)) {
                        schedules.addAll(remoteSchedules);
                    } else {
                        Iterator remoteIterator = remoteSchedules.iterator();
                        while (remoteIterator.hasNext()) {
                            CalendarWeekBean calendarWeekBean = (CalendarWeekBean) remoteIterator.next();
                            if (!userId.equals(calendarWeekBean.getUserId())) {
                                schedules.add(calendarWeekBean);
                            }
                        }
                    }
                    Iterator localIterator = localSchedules.iterator();
                    while (localIterator.hasNext()) {
                        CalendarWeekBean calendarWeekBean = (CalendarWeekBean) localIterator.next();
                        if (!TextUtils.isEmpty(userId)) {
                            calendarWeekBean.setUserId(userId);
                        }
                        schedules.add(calendarWeekBean);
                    }
                    planLoadCallback.onSuccess(schedules);
                    return;
                }
                return;
            }
            case 21: {
                TravelRepository travelRepository = (TravelRepository) this.first;
                String planId = (String) this.second;
                TravelPlanBean travelPlanBean = (TravelPlanBean) this.third;
                ListenerC planLists = (ListenerC) this.fourth;
                TravelCallback callback = (TravelCallback) this.fifth;
                // The info and event lists are taken out of the holder so uploadAll gets them as
                // separate arguments, while TaskCallback receives the holder itself for the
                // follow-up.
                List firstList = (List) planLists.infos;
                List secondList = (List) planLists.events;
                travelRepository.uploadAll(new TaskCallback(travelRepository, planId, travelPlanBean, planLists, callback, 4), planId, firstList, secondList);
                return;
            }
            default: {
                CloudRepository repository = (CloudRepository) this.first;
                List files = (List) this.second;
                String source = (String) this.third;
                String target = (String) this.fourth;
                ResultCallback resultCallback = (ResultCallback) this.fifth;
                // The file list is copied into a new ArrayList, so later changes to the caller's
                // list do not affect the move, and each run starts with a fresh zeroed int[]
                // counter for moveFiles to use.
                repository.moveFiles(new ArrayList(files), source, target, new int[]{0}, resultCallback);
                return;
            }
        }
    }
}
