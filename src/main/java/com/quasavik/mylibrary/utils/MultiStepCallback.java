/*
 * One callback class serves five asynchronous steps: the constructor used fixes kind, and the six
 * Object fields are cast differently for each kind. Kinds 0 and 1 receive lists through onSuccess
 * and then handleList. Kind 0 finds a habit by title and loads its month; kind 1 finds a drink
 * template by name, records its type and runs a continuation. Kind 2 checks that a role exists,
 * processes any previously saved calendar entry, then saves a new start. Kind 3 starts a travel
 * plan thread with or without a loaded plan. Kind 4 calls moveFiles again on either outcome and
 * counts the errors. Kinds 0 to 2 report failures through payload[0] and the latch.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.data.SyncListener;
import com.quasavik.mylibrary.pop.ContactLookupCallback;

import app.data2.AppDataUtils;
import app.data2.OperationCallback;
import app.network.ResultCallback;
import app.sync.CloudRepository;
import app.habit.task.ResultListener;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/** Callback shared by several asynchronous steps; {@code kind} selects the step it serves. */
public final class MultiStepCallback implements ResultListener, SyncListener, OperationCallback, TravelCallback, ResultCallback {
    /**
     * Set only by the constructor chosen; every method switches on it to decide how to cast the
     * fields below, so reading a field under the wrong kind throws ClassCastException.
     */
    public final int kind;
    /**
     * These fields change meaning per kind: for example, payload is the ActionResult[] for kinds 0
     * to 2, the Uri for kind 3 and the file list for kind 4.
     */
    public final Object context;
    public final Object target;
    public final String tag;
    public final Object data;
    public final Object payload;
    public final Object latch;

    /**
     * Kind 0: tag is the habit title to match, data is the tag put into results, target is the
     * date whose year, month and day are used, and context supplies the application context.
     */
    public MultiStepCallback(String arg1, ActionResult[] arg2, String arg3, CountDownLatch arg4, LocalDate arg5, Context arg6) {
        kind = 0;
        tag = arg1;
        payload = arg2;
        data = arg3;
        latch = arg4;
        target = arg5;
        context = arg6;
    }

    /**
     * Kind 1: tag is the template name to match, target is an int[] that receives its type,
     * context is the Runnable run after the search, and data is the result tag.
     */
    public MultiStepCallback(String arg1, int[] arg2, Runnable arg3, ActionResult[] arg4, String arg5, CountDownLatch arg6) {
        kind = 1;
        tag = arg1;
        target = arg2;
        context = arg3;
        payload = arg4;
        data = arg5;
        latch = arg6;
    }

    /**
     * Kind 2: tag is put into results, data is the role name and target is the task name.
     */
    public MultiStepCallback(ActionResult[] arg1, String arg2, String arg3, CountDownLatch arg4, Context arg5, String arg6) {
        kind = 2;
        payload = arg1;
        tag = arg2;
        data = arg3;
        latch = arg4;
        context = arg5;
        target = arg6;
    }

    /**
     * Kind 3: latch holds the Handler, target holds the downstream TravelCallback, and tag is the
     * name passed to TravelPlanTask.
     */
    public MultiStepCallback(Context arg1, TravelRepository arg2, String arg3, Uri arg4, Handler arg5, TravelCallback arg6) {
        kind = 3;
        context = arg1;
        data = arg2;
        tag = arg3;
        payload = arg4;
        latch = arg5;
        target = arg6;
    }

    /**
     * Kind 4: latch holds the int[] counter shared across calls, and target holds the
     * ResultCallback passed on to moveFiles.
     */
    public MultiStepCallback(CloudRepository arg1, List arg2, String arg3, String arg4, int[] arg5, ResultCallback arg6) {
        kind = 4;
        context = arg1;
        payload = arg2;
        tag = arg3;
        data = arg4;
        latch = arg5;
        target = arg6;
    }

    /**
     * Delegates so both error interfaces share one dispatch on kind.
     */
    @Override
    public final void onError3(String errorMessage) {
        onError(errorMessage);
    }

    @Override
    public final void onError(String errorMessage) {
        switch (kind) {
            case 0: {
                ActionResult[] results = (ActionResult[]) payload;
                String message = "查询习惯失败：" + errorMessage;
                results[0] = ActionResult.createFailure("habit", "habit_record", (String) data, message);
                ((CountDownLatch) latch).countDown();
                return;
            }
            case 1: {
                ActionResult[] results = (ActionResult[]) payload;
                String message = "查询饮水模板失败：" + errorMessage;
                results[0] = ActionResult.createFailure("water", "water_add", (String) data, message);
                ((CountDownLatch) latch).countDown();
                return;
            }
            case 2: {
                ActionResult[] results = (ActionResult[]) payload;
                String message = StringUtils.concat("校验角色失败：", errorMessage);
                // Unlike kinds 0 and 1, kind 2 keeps its result tag in tag, while data holds the
                // role.
                results[0] = ActionResult.createFailure("calendar", "calendar_week_start", tag, message);
                ((CountDownLatch) latch).countDown();
                return;
            }
            case 3: {
                Context ctx = (Context) context;
                TravelRepository repository = (TravelRepository) data;
                String name = tag;
                Uri uri = (Uri) payload;
                Handler handler = (Handler) latch;
                TravelCallback callback = (TravelCallback) target;
                // touches CellText so its static state is initialized
                String[] columnHeaders = CellText.columnHeaders;
                // An error still starts the task, with a null plan; the task runs on a new thread
                // rather than the callback's thread.
                new Thread(new TravelPlanTask(ctx, uri, handler, null, callback, repository, name)).start();
                return;
            }
            default: {
                // Counts this failure in the shared int[] before asking the repository to move the
                // same files again with the same arguments.
                int[] counters = (int[]) latch;
                counters[0]++;
                ((CloudRepository) context).moveFiles((List) payload, tag, (String) data, counters, (ResultCallback) target);
            }
        }
    }

    /**
     * Reached from onSuccess for kinds 0 and 1; the default branch serves kind 1.
     */
    public final void handleList(List arg3) {
        switch (kind) {
            case 0: {
                HabitV2Bean target = null;
                // Takes the first habit whose title equals tag exactly; calling equals on tag
                // tolerates a null title.
                for (HabitV2Bean item : (List<HabitV2Bean>) arg3) {
                    if (tag.equals(item.getTitle())) {
                        target = item;
                        break;
                    }
                }

                // Without a match, the failure is reported and the latch released here. Otherwise
                // this method leaves the latch alone and hands this object to a DispatchListener,
                // together with the day, the habit, the year and the month.
                if (target == null) {
                    ((ActionResult[]) payload)[0] = ActionResult.createFailure("habit", "habit_record", (String) data, CommonHelper.concatThree("未找到习惯 \"", tag, "\"，请先通过 habit_add 添加"));
                    ((CountDownLatch) latch).countDown();
                } else {
                    int year = ((LocalDate) this.target).getYear();
                    int month = ((LocalDate) this.target).getMonthValue();
                    // The day is zero-padded to two digits, so the 5th becomes "05", while year
                    // and month stay ints.
                    String day = String.format(Locale.getDefault(), "%02d", ((LocalDate) this.target).getDayOfMonth());
                    com.bumptech.glide.c_2.t(((Context) context).getApplicationContext()).loadHabitMonth(target.getId(), year, month, new DispatchListener(this, day, target, year, month, 6));
                }

                return;
            }
            default: {
                // The first template whose name equals tag wins. If none matches, target[0] keeps
                // its prior value, and the Runnable runs in both cases.
                for (WaterTempBean item : (List<WaterTempBean>) arg3) {
                    if (tag.equals(item.getName())) {
                        ((int[]) target)[0] = item.getType();
                        break;
                    }
                }

                ((Runnable) context).run();
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                handleList((List) result);
                return;
            }
            case 1: {
                handleList((List) result);
                return;
            }
            case 2: {
                // result is the Boolean answer to whether the role exists; false reports a failure
                // and releases the latch without saving anything.
                if (!(boolean) result) {
                    ((ActionResult[]) payload)[0] = ActionResult.createFailure("calendar", "calendar_week_start", tag, StringUtils.appendAndBuild(new StringBuilder("角色 \""), (String) data, "\" 不存在，请先通过 calendar_role 查询已有角色"));
                    ((CountDownLatch) latch).countDown();
                } else {
                    Context ctx = (Context) context;
                    String calendarEx = AppPreferences.getCalendarTimeData(ctx);
                    // Only a non-empty stored entry containing "@" is parsed; if parsing returns
                    // null, the stored value is cleared.
                    if (!TextUtils.isEmpty(calendarEx) && calendarEx.contains("@")) {
                        String calendarData = AppPreferences.getCalendarTimeData(ctx);
                        CalendarRoleInfo parsed = AppDataUtils.parseAtDelimitedInfo(calendarData);
                        if (parsed == null) {
                            if (!TextUtils.isEmpty(calendarData)) {
                                AppPreferences.saveCalendarTimeData(ctx, "");
                            }
                        } else {
                            // These locals shadow the fields tag and data only inside this block.
                            String tag = parsed.role;
                            String data = parsed.name;
                            ArrayList slots = AppDataUtils.buildTimeSlots(parsed);
                            // This fresh local latch shadows the field and is handed only to the
                            // ContactLookupCallback. The thread blocks until it is counted down,
                            // so the earlier entry is handled before the new one is saved.
                            CountDownLatch latch = new CountDownLatch(1);
                            UriCommandHandlers.runSequentially(ctx, LocalDataUtils.createRemoteClient(ctx, false), tag, data, slots, 0, new ContactLookupCallback(ctx, latch, 17, 0));

                            try {
                                latch.await();
                            } catch (InterruptedException exception) {
                                // Restores the interrupt flag and continues on to save the new
                                // entry anyway.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                    // The start time is taken after any earlier entry was handled, and the same
                    // string is saved, returned in the JSON and shown in the message.
                    String startTime = AppDataUtils.getCurrentRoundedTime();
                    // Saving the key built from role, name and start time replaces whatever entry
                    // was stored before.
                    AppPreferences.saveCalendarTimeData(ctx, AppDataUtils.buildKey((String) data, (String) target, startTime));
                    // This JSONObject shadows the field data, which is why the role is read
                    // through this.data from here on.
                    JSONObject data = new JSONObject();
                    UriCommandHandlers.putJson(data, "role", (String) this.data);
                    UriCommandHandlers.putJson(data, "name", (String) target);
                    UriCommandHandlers.putJson(data, "start_time", startTime);
                    String message = "已开始任务：" + target + "（" + this.data + "），开始时间 " + startTime;
                    ((ActionResult[]) payload)[0] = ActionResult.createSuccess("calendar", "calendar_week_start", tag, message, "", data);
                    ((CountDownLatch) latch).countDown();
                }

                return;
            }
            // Same as the error path, but passes the loaded plan to the task.
            case 3: {
                TravelPlanBean plan = (TravelPlanBean) result;
                Context ctx = (Context) context;
                TravelRepository repository = (TravelRepository) data;
                String name = tag;
                Uri uri = (Uri) payload;
                Handler handler = (Handler) latch;
                TravelCallback callback = (TravelCallback) target;
                // touches CellText so its static state is initialized
                String[] columnHeaders = CellText.columnHeaders;
                new Thread(new TravelPlanTask(ctx, uri, handler, plan, callback, repository, name)).start();
                return;
            }
            default: {
                // Kind 4 success carries no value; moveFiles is called again with the same
                // arguments and the counter unchanged.
                Void ignored = (Void) result;
                ((CloudRepository) context).moveFiles((List) payload, tag, (String) data, (int[]) latch, (ResultCallback) target);
            }
        }
    }
}
