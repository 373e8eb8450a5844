/*
 * Runs one of many small jobs on demand, picked by an integer kind and fed four untyped arguments
 * that each case casts to its own types. Kinds 8 and 9 and the default case update Android views
 * (a picture list, thumbnail heights, a countdown card adapter), kind 24 updates a local SQLite
 * table, and the rest build Supabase REST requests. Those requests carry filters written in
 * PostgREST syntax such as eq., like. and gte., and are enqueued with a callback that receives the
 * result later. No state is shared between runs beyond what the arguments point to. Any throwable
 * escaping a case is rethrown unchanged.
 */
package app.task2;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.google.common.collect.ImmutableList;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.PictureClearActivity;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.data.ApiCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.network.SupabaseApi;

import app.adapter.HomeCardAdapter;
import app.bill.cloud.BillPayCallback;
import app.bill.cloud.BookNameCallback;
import app.bill.cloud.CloudCallback;
import app.cloud.CategoryResultCallback;
import app.cloud.MediaTypeCallback;
import app.cloud.MovieCloudCallback;
import app.cloud.MultiCallback;
import app.cloud2.CloudSyncRepository;
import app.cloud2.ResultMapper;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.dispatch.MultiTaskHandler;
import app.family.CountdownDayFragment;
import app.family.RefreshRunnable;
import app.net.AppUtils;
import app.network.SupabaseClients;
import app.store.ControllerRegistry;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.sync.CloudRepository;
import app.sync.CloudResponseCallback;
import app.sync.ResultCallback;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TagCallback;
import app.sync.dispatch.TodoDayTagListener;
import app.storage.SyncCallback;
import app.storage.WaterSyncCallback;
import app.travel.async.CloudTravelRepository;
import app.travel.async.TravelCallback;
import app.work.ResultListener;
import linkmanage.QuickStartCallback;
import todo.data.DataCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class SwitchRunnable implements Runnable {
    /**
     * Selects the switch branch in run(). Values 8 through 28 have their own case, and every other
     * value, negative ones included, falls into the default case.
     */
    public final int kind;
    /**
     * The four argument slots have no fixed type. Each case casts them to what it expects, so a
     * mismatch between kind and arguments shows up only as a ClassCastException when run()
     * executes.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * kind comes last, after the four arguments. The constructor stores the values without
     * checking them, so all validation happens through the casts in run().
     */
    public SwitchRunnable(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg,
                                                 int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public final void run() {
        // The try covers the whole switch, so a failed cast or a failure inside any case reaches
        // the single catch below.
        try {
            switch (this.kind) {
                case 8: {
                    PictureClearActivity pictureClearActivity =
                            (PictureClearActivity) this.firstArg;
                    List finalValidFiles =
                            (List) this.secondArg;
                    List finalFailedFiles =
                            (List) this.thirdArg;
                    Map finalAllFiles =
                            (Map) this.fourthArg;
                    // The toast fires only when fewer files are valid than failed. With 3 valid
                    // and 5 failed it shows; with 5 valid and 3 failed it does not.
                    if (finalValidFiles.size() < finalFailedFiles.size()) {
                        AppDataUtils.showToast(pictureClearActivity.getApplicationContext(),
                                "部分图片保存失败，已跳过删除");
                    }
                    LinkedHashMap imageMap = pictureClearActivity.imageMap;
                    // Clearing before putAll makes imageMap hold exactly the entries of
                    // finalAllFiles, with no keys left over from an earlier load.
                    imageMap.clear();
                    imageMap.putAll(finalAllFiles);
                    // The activity's map is replaced before updateImages runs, so the update sees
                    // the new map.
                    pictureClearActivity.updateImages(finalValidFiles);
                    return;
                }
                case 9: {
                    View finalContainer =
                            (LinearLayout) this.secondArg;
                    ImageView[] imgArray =
                            (ImageView[]) this.thirdArg;
                    View finalMoreOverlay =
                            (FrameLayout) this.fourthArg;
                    int width = finalContainer.getWidth();
                    // Before the first layout pass the width is 0, so the sizing is skipped
                    // instead of giving the cells zero or negative heights.
                    if (width > 0) {
                        // Three square cells per row, separated by two 6dp gaps
                        int size = (width - AppUtils.dpToPx(finalContainer.getContext(), 6.0F) * 2) / 3;
                        int length = imgArray.length;
                        for (int i = 0; i < length; i++) {
                            View view = imgArray[i];
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            // Layout params are reassigned only when the height changes, which
                            // avoids calling setLayoutParams, and the new layout pass it asks for,
                            // when the size is already right.
                            if (lp.height != size) {
                                lp.height = size;
                                view.setLayoutParams(lp);
                            }
                        }
                        // The more overlay gets the same square height as the images.
                        ViewGroup.LayoutParams lp = finalMoreOverlay.getLayoutParams();
                        if (lp.height != size) {
                            lp.height = size;
                            finalMoreOverlay.setLayoutParams(lp);
                        }
                    }
                    return;
                }
                case 10: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String messageId = (String) this.secondArg;
                    ContentValues values = (ContentValues) this.thirdArg;
                    ResultCallback cb = (ResultCallback) this.fourthArg;
                    // The row is matched on both user_id and message_id. putAndStart receives the
                    // map and the user_id key, and the builder it returns, which starts as eq.,
                    // then gets the encoded message id appended for the message_id filter.
                    HashMap map = CommonHelper.newHashMap(cloudRepo);
                    map.put("message_id",
                            StringUtils.putAndStart(cloudRepo, new StringBuilder("eq."), map, "user_id", "eq.")
                                    .append(cloudRepo.encodeValue(messageId)).toString());
                    SupabaseApi api = SupabaseClients.getApi(cloudRepo.getConfig());
                    String apiKey = cloudRepo.getApiKey();
                    String authorization = cloudRepo.getAuthorization();
                    JsonObject object = new JsonObject();
                    // ContentValues are converted to JSON by runtime type. null becomes an
                    // explicit JSON null, numbers and booleans keep their JSON type, and
                    // everything else is sent as its String.valueOf text. For example, {seq=3,
                    // read=true, note=null} becomes {"seq":3,"read":true,"note":null}.
                    for (Map.Entry<String, Object> entry : values.valueSet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value == null) {
                            // Adding JsonNull instead of skipping the key keeps the column in the
                            // update body as null, so the null is not simply left out.
                            object.add(key, JsonNull.INSTANCE);
                            continue;
                        }
                        if (value instanceof Number) {
                            object.addProperty(key, (Number) value);
                            continue;
                        }
                        if (value instanceof Boolean) {
                            object.addProperty(key, (Boolean) value);
                            continue;
                        }
                        object.addProperty(key, String.valueOf(value));
                    }
                    api.updateTable(apiKey, authorization, "ai_message", map, object)
                            .enqueue(new CloudResponseCallback(cloudRepo, cb, 2));
                    return;
                }
                case 11: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String oldName = (String) this.secondArg;
                    String newName = (String) this.thirdArg;
                    CloudCallback cb = (CloudCallback) this.fourthArg;
                    HashMap map = CommonHelper.newHashMap(cloudRepo);
                    // The bill book is found by its current name together with user_id. oldName is
                    // appended as it is, with no encodeValue call.
                    map.put("name",
                            StringUtils.putAndStart(cloudRepo, new StringBuilder("eq."), map, "user_id", "eq.")
                                    .append(oldName).toString());
                    JsonObject object = new JsonObject();
                    object.addProperty("name", newName);
                    SupabaseClients.getApi(cloudRepo.getConfig())
                            .updateBillBook(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), map, object)
                            .enqueue(new BookNameCallback(cloudRepo, cb, oldName, newName, 0));
                    return;
                }
                case 12: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String book = (String) this.secondArg;
                    String date = (String) this.thirdArg;
                    BillPayCallback cb = (BillPayCallback) this.fourthArg;
                    LinkedHashMap map = StringUtils.newQueryMap(cloudRepo);
                    map.put("user_id", "eq." + cloudRepo.getUserId());
                    // The book filter is added only for a non-empty book. A null or empty book
                    // queries every book of the user.
                    if (!TextUtils.isEmpty(book)) {
                        StringUtils.putPrefixed("eq.", book, map, "book");
                    }
                    // The date is used as a like pattern, so any wildcard must already be in the
                    // string the caller passes.
                    StringUtils.putPrefixed("like.", date, map, "date");
                    // Newest dates come first.
                    map.put("order", "date.desc");
                    cloudRepo.queryBillPay(map, cb);
                    return;
                }
                case 13: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    CalendarRoleBean role = (CalendarRoleBean) this.secondArg;
                    String name = (String) this.thirdArg;
                    OperationCallback cb = (OperationCallback) this.fourthArg;
                    // The save's completion is handled by a ControllerRegistry that also holds
                    // name and role, so the follow-up step has the values the save started from.
                    cloudRepo.saveCalendarRole(role, new ControllerRegistry(cloudRepo, name, role, cb, 15, 0));
                    return;
                }
                case 14: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    CalendarWeekBean week = (CalendarWeekBean) this.secondArg;
                    CalendarWeekBean previousWeek = (CalendarWeekBean) this.thirdArg;
                    WeekResultCallback cb = (WeekResultCallback) this.fourthArg;
                    // Both the new and the previous week travel into the completion handler, so
                    // the handler can compare them or fall back to the earlier week.
                    cloudRepo.saveCalendarWeek(week, new ControllerRegistry(cloudRepo, previousWeek, week, cb, 17, 0));
                    return;
                }
                case 15: {
                    CloudRepository cloudRepo =
                            (CloudRepository) this.firstArg;
                    String category =
                            (String) this.secondArg;
                    String oldCategory =
                            (String) this.thirdArg;
                    app.cloud.ResultCallback cb =
                            (app.cloud.ResultCallback) this.fourthArg;
                    app.cloud.AttrRemoveCallback movieCallback = new app.cloud.AttrRemoveCallback(cloudRepo, oldCategory, category, cb, 0);
                    JsonObject object = new JsonObject();
                    object.addProperty("user_id", cloudRepo.getUserId());
                    object.addProperty("name", category);
                    // The category row is written with an empty color string.
                    object.addProperty("color", "");
                    SupabaseClients.getApi(cloudRepo.getConfig())
                            .upsertMovieCategory(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), "user_id,name", object)
                            .enqueue(new app.cloud.TodoCloudCallback(cloudRepo, movieCallback, 3));
                    return;
                }
                case 16: {
                    CloudRepository cloudRepo =
                            (CloudRepository) this.firstArg;
                    String category =
                            (String) this.secondArg;
                    String oldCategory =
                            (String) this.thirdArg;
                    CategoryResultCallback cb =
                            (CategoryResultCallback) this.fourthArg;
                    // Same chain as kind 15, but for media types: MovieCloudCallback handles the
                    // response and MediaTypeCallback holds the old and new names.
                    MediaTypeCallback mediaTypeCallback = new MediaTypeCallback(cloudRepo, oldCategory, category, cb, 0);
                    JsonObject object = new JsonObject();
                    object.addProperty("user_id", cloudRepo.getUserId());
                    object.addProperty("name", category);
                    object.addProperty("color", "");
                    SupabaseClients.getApi(cloudRepo.getConfig())
                            .upsertMovieMediaType(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), "user_id,name", object)
                            .enqueue(new MovieCloudCallback(cloudRepo, mediaTypeCallback, 3));
                    return;
                }
                case 17: {
                    CloudRepository cloudRepo =
                            (CloudRepository) this.firstArg;
                    linkmanage.ResultCallback resultCallback =
                            (linkmanage.ResultCallback) this.secondArg;
                    String callName =
                            (String) this.thirdArg;
                    String prevLabel =
                            (String) this.fourthArg;
                    // The request is built and sent only when checkCloudLogin returns true.
                    // Otherwise nothing is enqueued here.
                    if (cloudRepo.checkCloudLogin(resultCallback)) {
                        Map map = cloudRepo.buildQuickStartQuery(callName, prevLabel);
                        // user_id is put after buildQuickStartQuery returns, so it replaces any
                        // user_id entry that map already had.
                        map.put("user_id", "eq." + cloudRepo.getUserId());
                        SupabaseClients.getApi(cloudRepo.getConfig())
                                .getQuickStart(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), map)
                                .enqueue(new QuickStartCallback(cloudRepo, resultCallback, 0));
                    }
                    return;
                }
                case 18: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String name = (String) this.secondArg;
                    LinkManageBean link = (LinkManageBean) this.thirdArg;
                    linkmanage.ResultCallback cb = (linkmanage.ResultCallback) this.fourthArg;
                    HashMap map = CommonHelper.newHashMap(cloudRepo);
                    map.put("name",
                            StringUtils.putAndStart(cloudRepo, new StringBuilder("eq."), map, "user_id", "eq.")
                                    .append(cloudRepo.encodeValue(name)).toString());
                    SupabaseClients.getApi(cloudRepo.getConfig())
                            .updateQuickStart(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), map,
                                    cloudRepo.linkToJson(link))
                            .enqueue(new QuickStartCallback(cloudRepo, cb, 3));
                    return;
                }
                case 19: {
                    CloudSyncRepository syncRepo = (CloudSyncRepository) this.firstArg;
                    String startDate = (String) this.secondArg;
                    String endDate = (String) this.thirdArg;
                    SupplementCallback cb = (SupplementCallback) this.fourthArg;
                    LinkedHashMap map = syncRepo.buildUserFilter();
                    map.put("date", "gte." + startDate);
                    // Adding 23:59:59 to the end date makes the range cover the whole end day. An
                    // endDate of D becomes the filter (date.lte.D 23:59:59), combined with date >=
                    // startDate.
                    map.put("and", "(date.lte." + endDate + " 23:59:59)");
                    // Rows are sorted by date, then by slot_index within the same date.
                    map.put("order", "date.asc,slot_index.asc");
                    // This case uses CloudSyncRepository, whose project id and bearer token pick
                    // the client. ResultMapper turns the response into what SupplementCallback
                    // receives.
                    syncRepo.enqueueReadCallback(app.network.SupabaseClients.getApi(syncRepo.getProjectId())
                            .getSupplementIntakeLog(syncRepo.getApiKey(), syncRepo.getBearerToken(), map),
                            new ResultMapper(syncRepo, 5), cb);
                    return;
                }
                case 20: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String function = (String) this.secondArg;
                    String name = (String) this.thirdArg;
                    app.tagsync.ResultCallback cb = (app.tagsync.ResultCallback) this.fourthArg;
                    HashMap map = CommonHelper.newHashMap(cloudRepo);
                    // The tag is deleted by function, name and user_id together, and the function
                    // and name values are inserted without encoding.
                    map.put("function", "eq." + function);
                    map.put("name", "eq." + name);
                    map.put("user_id", "eq." + cloudRepo.getUserId());
                    SupabaseClients.getApi(cloudRepo.getConfig())
                            .deleteTag(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), map)
                            .enqueue(new app.tagsync.CloudResponseCallback(cloudRepo, cb, 3));
                    return;
                }
                case 21: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String oldLabel = (String) this.secondArg;
                    String newLabel = (String) this.thirdArg;
                    DataCallback cb = (DataCallback) this.fourthArg;
                    HashMap map = CommonHelper.newHashMap(cloudRepo);
                    map.put("label", "eq." + oldLabel);
                    map.put("user_id", "eq." + cloudRepo.getUserId());
                    JsonObject object = new JsonObject();
                    object.addProperty("label", newLabel);
                    // update_time is stamped with the current time together with the rename.
                    object.addProperty("update_time", com.quasavik.mylibrary.utils.AppUtils.now());
                    SupabaseClients.getApi(cloudRepo.getConfig())
                            .updateTodo(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), map, object)
                            .enqueue(new todo.data.CloudCallback(cloudRepo, cb, 5));
                    return;
                }
                case 22: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String start = (String) this.secondArg;
                    String end = (String) this.thirdArg;
                    ActionHandler cb = (ActionHandler) this.fourthArg;
                    LinkedHashMap map = StringUtils.newQueryMap(cloudRepo);
                    // Both create_time bounds are inclusive (gte and lte), and the two conditions
                    // are joined inside a single and group.
                    map.put("and",
                            ("(create_time.gte." + start + ",create_time.lte." + end + ")"));
                    map.put("order", "create_time.asc,position.asc");
                    cloudRepo.queryTodos(map, cb);
                    return;
                }
                case 23: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    TagCallback cb = (TagCallback) this.secondArg;
                    String name = (String) this.thirdArg;
                    CountedPair tag = (CountedPair) this.fourthArg;
                    // The update is sent only when checkTodoDayTagReady returns true.
                    if (cloudRepo.checkTodoDayTagReady(cb)) {
                        // A plain new HashMap is used here in place of CommonHelper.newHashMap, so
                        // the map starts empty before putAndStart adds user_id.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name",
                                StringUtils.putAndStart(cloudRepo, new StringBuilder("eq."), map, "user_id", "eq.")
                                        .append(name).toString());
                        SupabaseClients.getApi(cloudRepo.getConfig())
                                .updateTodoDayTag(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), map,
                                        cloudRepo.tagToJson(tag))
                                .enqueue(new TodoDayTagListener(cloudRepo, cb, 2));
                    }
                    return;
                }
                case 24: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String name = (String) this.secondArg;
                    String infoId = (String) this.thirdArg;
                    TravelCallback cb = (TravelCallback) this.fourthArg;
                    // Kind 24 works on the local database and makes no network call. It renames
                    // every travel_plan_event row whose info_id matches.
                    SQLiteOpenHelper helper = new AppDatabaseHelper(cloudRepo.context);
                    // The database is opened before the inner try, so a failure to open it skips
                    // notifyError and leaves run() through the outer catch.
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    try {
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        writableDatabase.update("travel_plan_event", values, "info_id = ?", new String[]{infoId});
                        // Success is reported whatever number of rows update() changed, including
                        // zero, because its return value is ignored.
                        cloudRepo.notifySuccess(cb, null);
                    } catch (Exception exception) {
                        cloudRepo.notifyError(cb, exception.getMessage());
                    } finally {
                        // The helper is closed in finally, so it closes after success or a
                        // reported error.
                        helper.close();
                    }
                    return;
                }
                case 25: {
                    CloudTravelRepository travelRepo = (CloudTravelRepository) this.firstArg;
                    String name = (String) this.secondArg;
                    String infoId = (String) this.thirdArg;
                    TravelCallback cb = (TravelCallback) this.fourthArg;
                    JsonObject object = new JsonObject();
                    object.addProperty("name", name);
                    // This remote update filters only on info_id, with no user_id condition,
                    // unlike most cases here.
                    Map map = new LinkedHashMap<>();
                    map.put("info_id", "eq." + infoId);
                    travelRepo.getApi().updateTravelPlanEvent(travelRepo.getApiKey(), travelRepo.getAuthorization(), map, object)
                            .enqueue(new app.travel.async.CloudCallback(travelRepo, cb, 5));
                    return;
                }
                case 26: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String goodsId = (String) this.secondArg;
                    String goodsName = (String) this.thirdArg;
                    SyncCallback cb = (SyncCallback) this.fourthArg;
                    HashMap map = CommonHelper.newHashMap(cloudRepo);
                    // The goods row is found by goods_id and user_id, and only goods_name is sent
                    // in the body.
                    map.put("goods_id",
                            StringUtils.putAndStart(cloudRepo, new StringBuilder("eq."), map, "user_id", "eq.")
                                    .append(goodsId).toString());
                    JsonObject object = new JsonObject();
                    object.addProperty("goods_name", goodsName);
                    SupabaseClients.getApi(cloudRepo.getConfig())
                            .updateWaterGoods(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), map, object)
                            .enqueue(new app.storage.CloudResponseCallback(cloudRepo, cb, 1));
                    return;
                }
                case 27: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String name = (String) this.secondArg;
                    String value = (String) this.thirdArg;
                    WaterSyncCallback cb = (WaterSyncCallback) this.fourthArg;
                    // value is not used in the lookup. It travels inside the MultiCallback to be
                    // applied after loadByName finishes.
                    cloudRepo.loadByName(new app.cloud.MultiCallback(cloudRepo, 19, value, cb), name);
                    return;
                }
                case 28: {
                    CloudRepository cloudRepo = (CloudRepository) this.firstArg;
                    String table = (String) this.secondArg;
                    Map query = (Map) this.thirdArg;
                    ResultListener cb = (ResultListener) this.fourthArg;
                    // Table name and filter map come entirely from the caller, so this case can
                    // delete from any table the filters select. The scope of the delete depends
                    // only on the map passed in.
                    cloudRepo.getApi().deleteTable(cloudRepo.getApiKey(), cloudRepo.getAuthorization(), table, query)
                            .enqueue(new ApiCallback(cloudRepo, cb, 4));
                    return;
                }
                default: {
                    // Any kind without its own case lands here and is assumed to carry a
                    // CountdownDayFragment, a metadata map, a string and a message list.
                    CountdownDayFragment finalDayFrag =
                            (CountdownDayFragment) this.firstArg;
                    Map finalMeta =
                            (Map) this.secondArg;
                    String userCarId =
                            (String) this.thirdArg;
                    List messages =
                            (List) this.fourthArg;
                    // The whole update is skipped when the fragment is not attached to an
                    // activity.
                    if (finalDayFrag.isAdded()) {
                        HomeCardAdapter adapter =
                                finalDayFrag.adapter;
                        if (finalMeta == null) {
                            // A null metadata map is replaced with an empty one, so the adapter's
                            // payload is never null after this point.
                            finalMeta = new HashMap<>();
                        }
                        adapter.payload = finalMeta;
                        HomeCardAdapter adapter2 = finalDayFrag.adapter;
                        // A null id is stored as the empty string.
                        adapter2.secondary = userCarId == null ? "" : userCarId;
                        finalDayFrag.adapter.setItems(messages);
                        // The refresh is posted to the RecyclerView's message queue, so it runs
                        // after this call returns and after the items set just before.
                        finalDayFrag.recyclerView.post(new RefreshRunnable(finalDayFrag, 0));
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // Throwing the result of rethrowUnchecked lets the compiler accept run() without a
            // throws clause, even though that call never returns normally.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site and the cast is erased, so a checked
     * exception is rethrown as it is, without wrapping and without a throws clause on run().
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable t) throws T {
        throw (T) t;
    }
}
