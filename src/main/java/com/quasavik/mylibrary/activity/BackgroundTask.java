/*
 * Runs one of several jobs off a single Runnable, chosen by mode, with a target object and five
 * untyped argument slots whose meaning changes per mode. Modes 0 and 1 fill overview cards on a
 * screen, modes 2, 4, 5 and 6 build query parameters or bodies and pass them to CloudRepository
 * requests, mode 3 writes a travel plan with its children to local SQLite, mode 7 scrolls a week
 * schedule, mode 8 resolves an avatar or photo and posts it to the main thread, and any other mode
 * hands a travel plan to HabitUtils. Each case casts the slots to fixed types, so a caller must
 * pass exactly those types or run() throws ClassCastException. Mode 8 can block its thread for up
 * to 15 seconds while waiting on a lookup.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.adapter.CardNoteActionHandler;
import app.data2.WeekResultCallback;
import app.disposal.HabitUtils;
import app.net.AppUtils;
import app.storage.WaterSyncCallback;
import app.store.StringUtils;
import app.sync.CloudRepository;
import app.travel.async.TravelCallback;
import app.work.ApiErrorListener;
import app.work.CloudCallback;
import app.work.ResultListener;
import app.work.TaskDeserializer;
import calendar.DispatchRunnable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.pop.FamilyWeekSchedulePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.ImageSpanLoader;
import com.quasavik.mylibrary.utils.TimestampedText;
import com.quasavik.mylibrary.utils.WeekScheduleState;
import com.quasavik.mylibrary.widget.CircleInitialSpan;
import travel.plan.TaskCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Runnable
{
    /**
     * Argument slots read by run(); the slot order is not the order of meaning, for example mode 4
     * keeps its type in fourth and its dates in second and third.
     */
    public final Object fifth, target, first, third, fourth, second;
    /**
     * Selects the switch branch: 0 to 8 have their own case, every other value takes the default
     * travel plan save.
     */
    public final int mode;

    @Override
    public final void run()
    {
        int mode = this.mode;
        // Fallback text for a card whose title value is null; img starts empty and mode 8 only
        // replaces it when a non-null URL is found.
        String noData = "无数据";
        String img = "";
        
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (mode)
        {
            case 0:
            {
                MainActivity mainActivity = (MainActivity) target;
                String item = (String) first;
                String itemNum = (String) second;
                String day = (String) third;
                String dayNum = (String) fourth;
                String bookName = (String) fifth;
                // Mode 0 does nothing at all while the side menu is hidden, so no card visibility
                // or text changes.
                if (!mainActivity.isSideMenuVisible())
                    return;
                mainActivity.binding.llOverview.setVisibility(View.VISIBLE);
                mainActivity.binding.llItemWarning.setVisibility(View.VISIBLE);
                // A null item switches to the default title with the fallback text; itemNum is
                // only shown when item is non-null, and a null itemNum there leaves the content
                // blank, since TextView shows null as empty text.
                if (item == null)
                {
                    mainActivity.binding.tvItemWarningTitle.setText("物品预警");
                    mainActivity.binding.tvItemWarningContent.setText(noData);
                }
                else
                {
                    mainActivity.binding.tvItemWarningTitle.setText(item);
                    mainActivity.binding.tvItemWarningContent.setText(itemNum);
                }
                mainActivity.binding.llCountdown.setVisibility(View.VISIBLE);
                if (day == null)
                {
                    mainActivity.binding.tvCountdownTitle.setText("倒数日");
                    mainActivity.binding.tvCountdownContent.setText(noData);
                }
                else
                {
                    mainActivity.binding.tvCountdownTitle.setText(day);
                    mainActivity.binding.tvCountdownContent.setText(dayNum);
                }
                mainActivity.binding.llBook.setVisibility(View.VISIBLE);
                // The book card has no separate title, only its content falls back to the no-data
                // text.
                mainActivity.binding.tvBookContent.setText(bookName != null ? bookName : noData);
                break;
            }
            // Same card logic as mode 0 on TodayOverviewActivity, but with no side-menu check, so
            // it always shows the cards.
            case 1:
            {
                final TodayOverviewActivity act = (TodayOverviewActivity) target;
                String item = (String) first;
                String itemNum = (String) second;
                String day = (String) third;
                String dayNum = (String) fourth;
                String bookName = (String) fifth;
                act.binding.llInfo.setVisibility(View.VISIBLE);
                act.binding.llInfoGoods.setVisibility(View.VISIBLE);
                if (item == null)
                {
                    act.binding.tvInfoGoodsName.setText("物品预警");
                    act.binding.tvInfoGoodsDays.setText(noData);
                }
                else
                {
                    act.binding.tvInfoGoodsName.setText(item);
                    act.binding.tvInfoGoodsDays.setText(itemNum);
                }
                act.binding.llInfoCountdown.setVisibility(View.VISIBLE);
                if (day == null)
                {
                    act.binding.tvInfoCountdownName.setText("倒数日");
                    act.binding.tvInfoCountdownDays.setText(noData);
                }
                else
                {
                    act.binding.tvInfoCountdownName.setText(day);
                    act.binding.tvInfoCountdownDays.setText(dayNum);
                }
                act.binding.llInfoDiary.setVisibility(View.VISIBLE);
                act.binding.tvInfoDiaryStatus.setText(bookName != null ? bookName : noData);
                break;
            }
            case 2:
            {
                CloudRepository repository = (CloudRepository) target;
                String roleName = (String) first;
                String taskName = (String) second;
                String startDate = (String) third;
                String endDate = (String) fourth;
                WeekResultCallback callback = (WeekResultCallback) fifth;
                // The filter keeps rows whose date is between startDate and endDate inclusive,
                // sorted ascending, and at most 100 rows are requested; e.g. dates S and E add
                // ",date.gte.S,date.lte.E" inside the parentheses.
                LinkedHashMap<String, String> para = StringUtils.buildParams(repository);
                // roleName and taskName are double-quoted so a ',' or ')' inside them stays part
                // of the value. The dates are inserted as they are.
                para.put("and", new StringBuilder()
                    .append("(role_name.eq.").append(repository.quoteString(roleName)).append(",task_name.eq.").append(repository.quoteString(taskName)).append(",date.gte.").append(startDate).append(",date.lte.").append(endDate).append(")").toString());
                para.put("order", "date.asc");
                para.put("limit", "100");
                // The fetched week is delivered through callback by fetchCalendarWeek.
                repository.fetchCalendarWeek(para, callback);
                break;
            }
            case 3:
            {
                CloudRepository safeAdd = (CloudRepository) target;
                TravelPlanBean all = (TravelPlanBean) first;
                List infos = (List) second;
                List<TravelEventBean> allE = (List) third;
                HashMap<Integer, String> dayPlaces = (HashMap) fourth;
                TravelCallback bean = (TravelCallback) fifth;
                // A new helper is opened for this save and closed in the finally block on every
                // path.
                SQLiteOpenHelper helper = new AppDatabaseHelper(safeAdd.context);
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                // the plan, its infos, events and day places are stored in one transaction
                writableDatabase.beginTransaction();
                try
                {
                    // A missing id is filled with a 32-character UUID without dashes; the beans
                    // are changed in place, so the caller's objects carry the generated ids
                    // afterwards.
                    if (TextUtils.isEmpty(all.getId()))
                    {
                        all.setId(UUID.randomUUID().toString().replace("-", ""));
                    }
                    ContentValues values = CloudRepository.travelPlanValues(all);
                    values.put("id", all.getId());
                    writableDatabase.insert("travel_plan", null, values);
                    for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) infos)
                    {
                        if (TextUtils.isEmpty(info.getId()))
                        {
                            info.setId(UUID.randomUUID().toString().replace("-", ""));
                        }
                        // Each info and event is tied to the plan by its id, which is why the plan
                        // id is settled before the loops.
                        info.setParentId(all.getId());
                        ContentValues dayValues = CloudRepository.travelPlanInfoValues(info);
                        dayValues.put("id", info.getId());
                        writableDatabase.insert("travel_plan_info", null, dayValues);
                    }
                    for (TravelEventBean event : allE)
                    {
                        if (TextUtils.isEmpty(event.getId()))
                        {
                            event.setId(UUID.randomUUID().toString().replace("-", ""));
                        }
                        event.setParentId(all.getId());
                        ContentValues eventValues = CloudRepository.travelEventValues(event);
                        eventValues.put("id", event.getId());
                        writableDatabase.insert("travel_plan_event", null, eventValues);
                    }
                    // dayPlaces may be null; entries with a null day or empty place names are
                    // skipped, and every stored entry gets its own new id.
                    if (dayPlaces != null)
                    {
                        for (Map.Entry<Integer, String> entry : dayPlaces.entrySet())
                        {
                            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue()))
                            {
                                ContentValues entryValues = new ContentValues();
                                entryValues.put("id", UUID.randomUUID().toString().replace("-", ""));
                                entryValues.put("parent_id", all.getId());
                                entryValues.put("day", entry.getKey());
                                entryValues.put("place_names", entry.getValue());
                                writableDatabase.insert("travel_plan_day_place", null, entryValues);
                            }
                        }
                    }
                    // Marked successful before the result is posted, so if postResultMainS throws,
                    // the catch still reports an error while endTransaction commits the rows.
                    writableDatabase.setTransactionSuccessful();
                    safeAdd.postResultMainS(bean, all);
                }
                catch (Exception ex)
                {
                    // Any exception before setTransactionSuccessful makes endTransaction roll back
                    // every row; the callback gets the exception message, which may be null.
                    safeAdd.dispatchStatus(bean, ex.getMessage());
                }
                finally
                {
                    writableDatabase.endTransaction();
                    helper.close();
                }
                break;
            }
            case 4:
            {
                // Slots as filled by the mode 4 constructor: name first, start date second, end
                // date third, type fourth, callback fifth.
                final CloudRepository act = (CloudRepository) target;
                final String n = (String) first;
                final Integer t = (Integer) fourth;
                final String s = (String) second;
                final String e = (String) third;
                final WaterSyncCallback tv = (WaterSyncCallback) fifth;
                LinkedHashMap<String, String> para = act.buildUserFilter();
                // Collects the date conditions, joined with commas, for a single "and" parameter.
                StringBuilder a = new StringBuilder();
                if (!TextUtils.isEmpty(n))
                {
                    // The trimmed name is wrapped in wildcards for a like match; e.g. " tea "
                    // becomes "like.*tea*".
                    para.put("name", "like.*" + n.trim() + "*");
                }
                if (t != null)
                {
                    para.put("type", "eq." + t);
                }
                if (!TextUtils.isEmpty(s))
                {
                    // The start date is paired with 00:00:00 and the end date with 23:59:59, so
                    // the whole end day is included.
                    String gte = CommonHelper.concatThree("create_time.gte.", s, " 00:00:00");
                    if (a.length() > 0)
                    {
                        a.append(",");
                    }
                    a.append(gte);
                }
                if (!TextUtils.isEmpty(e))
                {
                    String lte = CommonHelper.concatThree("create_time.lte.", e, " 23:59:59");
                    if (a.length() > 0)
                    {
                        a.append(",");
                    }
                    a.append(lte);
                }
                // The "and" parameter is only sent when at least one date is given; with both it
                // reads "(create_time.gte.S 00:00:00,create_time.lte.E 23:59:59)" for dates S and
                // E.
                if (a.length() > 0)
                {
                    para.put("and", "(" + a + ")");
                }
                // Newest records come first.
                para.put("order", "create_time.desc");
                act.fetchWaterRecords(para, tv);
                break;
            }
            case 5:
            {
                CloudRepository repository = (CloudRepository) target;
                String name = (String) first;
                Map query = (Map) second;
                JsonObject body = (JsonObject) third;
                ResultListener listener = (ResultListener) fourth;
                ApiErrorListener errorListener = (ApiErrorListener) fifth;
                // Sends an update of table name matched by query with body; the result goes to
                // listener and failures to errorListener through CloudCallback.
                repository.createApi().updateTable(repository.getUserId2(), repository.getAuthHeader(), name, query, body).enqueue(new CloudCallback(repository, listener, errorListener, 2));
                break;
            }
            case 6:
            {
                CloudRepository repository = (CloudRepository) target;
                JsonObject body = (JsonObject) third;
                String tableName = (String) first;
                String onConflict = (String) second;
                ResultListener listener = (ResultListener) fourth;
                ApiErrorListener errorListener = (ApiErrorListener) fifth;
                // upsertTable takes an array, so the single body is wrapped in a one-element
                // array; onConflict is passed through unchanged.
                JsonArray arr = new JsonArray();
                arr.add(body);
                repository.createApi().upsertTable(repository.getUserId2(), repository.getAuthHeader(), tableName, onConflict, arr).enqueue(new CloudCallback(repository, listener, errorListener, 1));
                break;
            }
            case 7:
            {
                FamilyWeekSchedulePop pop = (FamilyWeekSchedulePop) target;
                WeekScheduleState result = (WeekScheduleState) first;
                HorizontalScrollView view = (HorizontalScrollView) second;
                HorizontalScrollView bodyHorizontalView = (HorizontalScrollView) third;
                NestedScrollView timeScrollView = (NestedScrollView) fourth;
                NestedScrollView bodyScrollView = (NestedScrollView) fifth;
                // scroll so that the selected day column and hour row are in view
                float p1 = result.dayIndex * 92;
                double hourHeight = pop.hourHeight;
                int scrollX = Math.max(0, AppUtils.dpToPx(pop.getContext(), p1) - AppUtils.dpToPx(pop.getContext(), 92.0F));
                // The vertical offset leaves one hour row above the selected hour, e.g. hour 5
                // with hourHeight 120 gives 600 - 120 = 480, and hours 0 and 1 clamp to 0.
                int scrollY = Math.max(0, Math.round((float) (result.hour * hourHeight)) - pop.hourHeight);
                // Header and body share scrollX, and the time column and body share scrollY, so
                // the grids stay aligned.
                view.scrollTo(scrollX, view.getScrollY());
                bodyHorizontalView.scrollTo(scrollX, bodyHorizontalView.getScrollY());
                timeScrollView.scrollTo(timeScrollView.getScrollX(), scrollY);
                bodyScrollView.scrollTo(bodyScrollView.getScrollX(), scrollY);
                break;
            }
            case 8:
            {
                Context context = (Context) target;
                final String type = (String) first;
                String id = (String) second;
                final String key = (String) third;
                final TextView text = (TextView) fourth;
                final CircleInitialSpan span = (CircleInitialSpan) fifth;
                try
                {
                    // Type "blogger" reads the avatar from the blogger store; any other type looks
                    // the id up as a contact, first by id, then by cloud id, then remotely when
                    // the contact feature is enabled.
                    if ("blogger".equals(type))
                    {
                        BloggerBean blogger = BloggerDataStore.getBlogger(context, id);
                        if (blogger != null)
                        {
                            String date = blogger.getAvatar();
                            if (date != null)
                                img = date;
                        }
                    }
                    else
                    {
                        ContactBean name = AppDataUtils.findContactById(context, id);
                        if (name == null)
                        {
                            name = AppDataUtils.findContactByCloudId(context, id);
                        }
                        if (name == null && AppPreferences.isContactFeatureEnabled(context))
                        {
                            // wait up to 15 seconds for the remote contact lookup
                            final ContactBean[] contactHolder = {null};
                            // The lookup callback gets the holder and the latch; the holder is
                            // read after await, so a lookup that does not finish in time leaves
                            // name as whatever the holder holds then, null if unset.
                            CountDownLatch latch = new CountDownLatch(1);
                            com.bumptech.glide.c_2.u(context, false)
                                    .fetchByName(new ContactLookupCallback(contactHolder, latch, 20, 0), id);
                            try
                            {
                                latch.await(15, TimeUnit.SECONDS);
                            }
                            catch (InterruptedException interruptedexception)
                            {
                                // Restores the interrupt flag, then carries on with whatever the
                                // holder holds.
                                Thread.currentThread().interrupt();
                            }
                            name = contactHolder[0];
                        }
                        if (name != null)
                        {
                            String photo = name.getPhoto();
                            if (photo != null)
                                img = photo;
                        }
                    }
                }
                catch (Exception ignored) {}
                // Any exception above is ignored and leaves img empty; the result, empty or not,
                // is cached under key and then posted to the main handler for text and span.
                ImageSpanLoader.cache.put(key, new TimestampedText(img));
                ImageSpanLoader.mainHandler.post(new DispatchRunnable(text, 16, span, img));
                break;
            }
            default:
            {
                // Hands the plan to HabitUtils, whose argument order differs from the slots: plan,
                // wrapped callback, dayPlaces, infos, events.
                Context context = (Context) target;
                TravelPlanBean plan = (TravelPlanBean) first;
                List infos = (List) second;
                List events = (List) third;
                HashMap dayPlaces = (HashMap) fourth;
                TravelCallback callback = (TravelCallback) fifth;
                HabitUtils.getInstance(context).saveTravelPlan(plan, new TaskCallback(callback, 6), dayPlaces, infos, events);
                break;
            }
        }
    }

    /**
     * General constructor, filling slots in declaration order; the mode decides what each slot
     * must hold.
     */
    public BackgroundTask(Object target, Object first, Object second, Object third, Object fourth, Object fifth, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Mode 6 constructor; tv lands in fifth and is cast to ApiErrorListener in run(), so it must
     * implement that interface.
     */
    public BackgroundTask(CloudRepository cloudService, JsonObject body, String tableName, String onConflict, ResultListener listener, TaskDeserializer tv)
    {
        mode = 6;
        target = cloudService;
        third = body;
        first = tableName;
        second = onConflict;
        fourth = listener;
        fifth = tv;
    }

    /**
     * Mode 4 constructor; rule lands in fifth and is cast to WaterSyncCallback in run(), so it
     * must implement that interface.
     */
    public BackgroundTask(CloudRepository cloudService, String name, Integer type, String startDate, String endDate, CardNoteActionHandler rule)
    {
        mode = 4;
        target = cloudService;
        first = name;
        fourth = type;
        second = startDate;
        third = endDate;
        fifth = rule;
    }
}
