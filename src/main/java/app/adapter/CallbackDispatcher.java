/*
 * Routes list-item clicks, calendar day taps and repository success and error callbacks to one
 * behaviour, chosen by the integer type given at construction, using two untyped references whose
 * real classes depend on that type. Success results fan out by type: lists go through
 * filterResults, Void results through runTask, and id strings through deleteById, which sends a
 * delete request and enqueues a response callback on the same repository and payload. Errors are
 * either forwarded to a callback, or for types 21 and 22 logged before the calendar bean is posted
 * anyway. Clicks open image or video viewers, popups or other activities from an adapter's
 * context.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;

import app.cloud.CategoryResultCallback;
import app.data2.WeekResultCallback;
import app.data2.CloudResponseCallback;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.network.SupabaseClients;
import app.store.ControllerRegistry;
import app.store.StringUtils;
import app.sync.CloudRepository;
import cloud.melsatia.CloudCallbackResult;
import com.quasavik.mylibrary.bean.BloggerItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.EvaluateSortActivity;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.SearchAppTimeLineActivity;
import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.activity.TimelineActionHandler;
import com.quasavik.mylibrary.activity.CallbackDispatcher6;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactMessageBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionMonthListBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.ListEntry;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.DayGroup;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.pop.GalraRiaDayLogPop;
import com.quasavik.mylibrary.pop.TravelPlanInfoDetailPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BasePopupView;
import app.galraria.GalraRiaYearFragment;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import travel.plan.BillCategoryClickListener;
import travel.plan.LabelIcon;
import travel.plan.TravelTimelineFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// One class serving many callbacks; "type" selects the behaviour of each instance.
public final class CallbackDispatcher implements OnItemClickListener, com.quasavik.mylibrary.widget.DayTapListener, goods.count.ResultCallback, com.quasavik.mylibrary.data.DataCallback, goods.data.ResultCallback, CloudCallbackResult, app.data2.OperationCallback, WeekResultCallback, app.countdown.OperationCallback, app.cloud.ResultCallback, CategoryResultCallback, todo.data.DataCallback {
    /**
     * Picks the branch in every switch. Types 0 to 14 and 29 are used by onItemClick and 17 to 28
     * by the repository callbacks, while onDayTap ignores it. Each switch sends any value it does
     * not list to its default branch, so in onError3 every type outside 17 to 28 ends in
     * notifyTodoError.
     */
    public final int type;
    /**
     * The object acted on. Its class depends on type: an adapter for click types, a
     * CloudRepository or ControllerRegistry for repository types, or a callback for 17 to 19.
     * Every use casts it without checking, so a wrong pairing fails with ClassCastException at
     * call time.
     */
    public final Object target;
    /**
     * The second reference. Its class also depends on type: for example the bean whose images are
     * shown, the caller's callback to notify, the parent id string for type 17 or the keyword list
     * for type 19.
     */
    public final Object payload;

    public CallbackDispatcher(Object target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fills the same fields as the other constructor with payload and target in swapped positions.
     * The last int is never read.
     */
    public CallbackDispatcher(Object payload, Object target, int type, int unused) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /** CloudCallbackResult's error: the same as onError3. */
    @Override
    public final void onError(String message) {
        // Delegates so that both error interfaces share the single switch in onError3.
        onError3(message);
    }

    @Override
    public final void onError3(String msg) {
        // Only types 17 to 28 have their own case. Each case must match the type used when the
        // matching success path started the operation.
        switch (this.type) {
            case 17:
                ((com.quasavik.mylibrary.data.DataCallback) this.target).onError3(msg);
                return;
            case 18:
                // Type 18 hands the error to GoodsCountRepository together with the callback held
                // in target, instead of calling that callback directly.
                com.quasavik.mylibrary.data.GoodsCountRepository.deliverError((com.quasavik.mylibrary.data.DataCallback) this.target, msg);
                return;
            case 19:
                ((com.quasavik.mylibrary.data.ResultListener) this.target).onError3(msg);
                return;
            case 20:
                ((app.sync.CloudRepository) this.target).notifyError((CloudCallbackResult) this.payload, msg);
                return;
            case 21:
                // Type 21 logs the message and still posts the calendar role, which is the same
                // call runTask makes on success. The post therefore runs whether the preceding
                // step succeeded or failed.
                HabitUtils.logError(msg);
                ControllerRegistry controllerRegistry = (ControllerRegistry) this.target;
                CloudRepository.postCalendarRole((CloudRepository) controllerRegistry.repository, (app.data2.OperationCallback) controllerRegistry.callback, (CalendarRoleBean) this.payload);
                return;
            case 22:
                // Type 22 follows the same pattern as type 21, but posts the calendar week through
                // the registry's repository and callback.
                HabitUtils.logError(msg);
                ControllerRegistry controllerRegistry2 = (ControllerRegistry) this.target;
                CloudRepository.postCalendarWeek((CloudRepository) controllerRegistry2.repository, (WeekResultCallback) controllerRegistry2.callback, (CalendarWeekBean) this.payload);
                return;
            case 23:
                ((CloudRepository) this.target).notifyWeekError((WeekResultCallback) this.payload, msg);
                return;
            case 24:
                ((CloudRepository) this.target).notifyDayError((app.countdown.OperationCallback) this.payload, msg);
                return;
            case 25:
                ((CloudRepository) this.target).notifyGoodsError((goods.data.ResultCallback) this.payload, msg);
                return;
            case 26:
                ((CloudRepository) this.target).notifyGoodsCountError((goods.count.ResultCallback) this.payload, msg);
                return;
            case 27:
                ((CloudRepository) this.target).notifyCategoryError((app.cloud.ResultCallback) this.payload, msg);
                return;
            case 28:
                ((CloudRepository) this.target).notifyMediaTypeError((CategoryResultCallback) this.payload, msg);
                return;
            default:
                ((CloudRepository) this.target).notifyTodoError((todo.data.DataCallback) this.payload, msg);
                return;
        }
    }

    /**
     * Reached from onSuccess for types 18, 21 and 22. The Void argument is never read, so the call
     * only signals that the earlier operation finished.
     */
    public final void runTask(Void unused) {
        switch (this.type) {
            case 18:
                ((Runnable) this.payload).run();
                return;
            case 21:
                // A ControllerRegistry bundles the repository and the callback that will receive
                // the post's result. The payload is the bean being posted.
                ControllerRegistry controllerRegistry = (ControllerRegistry) this.target;
                CloudRepository.postCalendarRole((CloudRepository) controllerRegistry.repository, (app.data2.OperationCallback) controllerRegistry.callback, (CalendarRoleBean) this.payload);
                return;
            default:
                // Only type 22 reaches this default branch from onSuccess, so the payload is a
                // CalendarWeekBean.
                ControllerRegistry controllerRegistry2 = (ControllerRegistry) this.target;
                CloudRepository.postCalendarWeek((CloudRepository) controllerRegistry2.repository, (WeekResultCallback) controllerRegistry2.callback, (CalendarWeekBean) this.payload);
                return;
        }
    }

    /**
     * Reached from onSuccess with an id string for types 23 to 28 and for the default branch. Each
     * branch builds a filter map whose id entry uses the "eq." prefix, so id 42 becomes the value
     * eq.42. It then sends a delete through the API client chosen by the repository's account
     * token.
     */
    public final void deleteById(String id) {
        switch (this.type) {
            case 23:
                CloudRepository cloudRepository = (CloudRepository) this.target;
                WeekResultCallback weekResultCallback = (WeekResultCallback) this.payload;
                // The map starts with whatever entries CommonHelper.newHashMap supplies for this
                // repository, and the id filter is added to them.
                HashMap newHashMap = CommonHelper.newHashMap(cloudRepository);
                newHashMap.put("id", "eq." + id);
                // The response is handled by a CloudResponseCallback built on the same repository
                // and the caller's week callback, with mode 1.
                SupabaseClients.getApi(cloudRepository.currentAccountToken()).deleteCalendarWeek(cloudRepository.getUserId2(), cloudRepository.getAuthHeader(), newHashMap).enqueue(new CloudResponseCallback(1, cloudRepository, weekResultCallback));
                return;
            case 24:
                CloudRepository cloudRepository2 = (CloudRepository) this.target;
                app.countdown.OperationCallback operationCallback = (app.countdown.OperationCallback) this.payload;
                HashMap newHashMap2 = CommonHelper.newHashMap(cloudRepository2);
                newHashMap2.put("id", "eq." + id);
                SupabaseClients.getApi(cloudRepository2.currentAccountToken()).deleteCountdownDay(cloudRepository2.getUserId2(), cloudRepository2.getAuthHeader(), newHashMap2).enqueue(new app.countdown.CloudOperationCallback(cloudRepository2, operationCallback, 3));
                return;
            case 25:
                CloudRepository cloudRepository3 = (CloudRepository) this.target;
                goods.data.ResultCallback resultCallback = (goods.data.ResultCallback) this.payload;
                HashMap newHashMap3 = CommonHelper.newHashMap(cloudRepository3);
                newHashMap3.put("id", "eq." + id);
                SupabaseClients.getApi(cloudRepository3.currentAccountToken()).deleteGoods(cloudRepository3.getUserId2(), cloudRepository3.getAuthHeader(), newHashMap3).enqueue(new goods.data.CloudCallback(cloudRepository3, resultCallback, 3));
                return;
            case 26:
                CloudRepository cloudRepository4 = (CloudRepository) this.target;
                goods.count.ResultCallback resultCallback2 = (goods.count.ResultCallback) this.payload;
                HashMap newHashMap4 = CommonHelper.newHashMap(cloudRepository4);
                newHashMap4.put("id", "eq." + id);
                SupabaseClients.getApi(cloudRepository4.currentAccountToken()).deleteGoodsCount(cloudRepository4.getUserId2(), cloudRepository4.getAuthHeader(), newHashMap4).enqueue(new goods.count.CloudResponseCallback(cloudRepository4, resultCallback2, 3));
                return;
            case 27:
                // Types 27 and 28 start from an empty map, so the request carries only the id
                // filter.
                HashMap hashMap = new HashMap();
                hashMap.put("id", "eq." + id);
                CloudRepository cloudRepository5 = (CloudRepository) this.target;
                // The response callback wraps this dispatcher itself, so the delete's outcome
                // comes back through this same instance with its type, target and payload.
                SupabaseClients.getApi(cloudRepository5.currentAccountToken()).deleteMovieCategory(cloudRepository5.getUserId2(), cloudRepository5.getAuthHeader(), hashMap).enqueue(new com.google.android.material.internal.b_2(this, 6));
                return;
            case 28:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("id", "eq." + id);
                CloudRepository cloudRepository6 = (CloudRepository) this.target;
                SupabaseClients.getApi(cloudRepository6.currentAccountToken()).deleteMovieMediaType(cloudRepository6.getUserId2(), cloudRepository6.getAuthHeader(), hashMap2).enqueue(new com.google.android.material.internal.b_2(this, 7));
                return;
            default:
                CloudRepository cloudRepository7 = (CloudRepository) this.target;
                todo.data.DataCallback dataCallback = (todo.data.DataCallback) this.payload;
                HashMap newHashMap5 = CommonHelper.newHashMap(cloudRepository7);
                newHashMap5.put("id", "eq." + id);
                SupabaseClients.getApi(cloudRepository7.currentAccountToken()).deleteTodo(cloudRepository7.getUserId2(), cloudRepository7.getAuthHeader(), newHashMap5).enqueue(new todo.data.CloudCallback(cloudRepository7, dataCallback, 4));
                return;
        }
    }

    /**
     * Reached from onSuccess for types 17, 19 and 20. Type 20 has no case of its own and lands in
     * the default branch.
     */
    public final void filterResults(List list) {
        switch (this.type) {
            case 17:
                // Type 17 keeps only the counts whose parent id equals the payload string. With
                // payload p1 and parent ids p1, null and p2, only the first item is kept, and null
                // parent ids are always dropped.
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    GoodsCountBean goodsCountBean = (GoodsCountBean) it.next();
                    if (goodsCountBean.getParentId() != null && goodsCountBean.getParentId().equals((String) this.payload)) {
                        arrayList.add(goodsCountBean);
                    }
                }
                ((com.quasavik.mylibrary.data.DataCallback) this.target).onSuccess(arrayList);
                return;
            case 19:
                // Type 19 keeps a goods bean when its name contains any keyword in the payload
                // list. The break stops the keyword loop at the first match, so a name such as red
                // apple with keywords apple and red is added once, not twice.
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    GoodsBean goodsBean = (GoodsBean) it2.next();
                    Iterator it3 = ((List) this.payload).iterator();
                    while (it3.hasNext()) {
                        // This calls getName without a null check, so every bean in the list must
                        // have a name.
                        if (goodsBean.getName().contains((String) it3.next())) {
                            arrayList2.add(goodsBean);
                            break;
                        }
                    }
                }
                ((com.quasavik.mylibrary.data.ResultListener) this.target).onSuccess(arrayList2);
                return;
            default:
                // The default branch, used by type 20, wraps each BloggerBean in a BloggerItem
                // with 0. It then posts the new list through CloudRepository.postSuccess to the
                // callback held in payload.
                ArrayList arrayList3 = new ArrayList();
                Iterator it4 = list.iterator();
                while (it4.hasNext()) {
                    arrayList3.add(new BloggerItem((BloggerBean) it4.next(), 0));
                }
                app.sync.CloudRepository.postSuccess((app.sync.CloudRepository) this.target, (CloudCallbackResult) this.payload, arrayList3);
                return;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // The runtime class of data must match the type: a List for 17, 19 and 20, a Void (so
        // null) for 18, 21 and 22, and an id String for 23 to 28 and every other value.
        switch (this.type) {
            case 17:
                filterResults((List) data);
                break;
            case 18:
                runTask((Void) data);
                break;
            case 19:
                filterResults((List) data);
                break;
            case 20:
                filterResults((List) data);
                break;
            case 21:
                runTask((Void) data);
                break;
            case 22:
                runTask((Void) data);
                break;
            case 23:
                deleteById((String) data);
                break;
            case 24:
                deleteById((String) data);
                break;
            case 25:
                deleteById((String) data);
                break;
            case 26:
                deleteById((String) data);
                break;
            case 27:
                deleteById((String) data);
                break;
            case 28:
                deleteById((String) data);
                break;
            default:
                deleteById((String) data);
                break;
        }
    }

    /**
     * Type 6: a day tapped in one month of HabitMonthAdapter (target the adapter, payload the
     * month's holder).
     */
    @Override
    public final void onDayTap(com.quasavik.mylibrary.bean.ScheduleItem2 item) {
        // Looks up the calendar view in the payload's holder and runs a ClickActionHandler with
        // mode 10 at once, passing a null view. The same happens on every instance, whatever its
        // type.
        new com.quasavik.mylibrary.pop.ClickActionHandler(((com.chad.library.adapter.base.viewholder.BaseViewHolder) this.payload).getView(com.quasavik.mylibrary.R.id.calendar_view), item, 10).onClick(null);
    }

    /**
     * Click on an item of an inner list. position indexes the payload's images or data list, except
     * in type 13, which reads the clicked adapter's data.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In most image branches, position indexes the payload bean's image list. The same list is
        // passed to ImageListActivity, so the viewer opens at the tapped image.
        switch (this.type) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.target;
                // The launchers need an Activity. With any other context, such as an application
                // context, the click is ignored.
                if (multiTypeAdapter.getContext() instanceof Activity) {
                    ContactMessageBean contactMessageBean = (ContactMessageBean) this.payload;
                    String str = contactMessageBean.getImages().get(position);
                    // The tapped entry is resolved to a path and then looked up as a cached file.
                    // A cached file is played in VideoPlayActivity, and otherwise the whole image
                    // list opens at position.
                    String resolveImagePath = com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath(multiTypeAdapter.getContext(), str);
                    File findCachedImageFile = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(multiTypeAdapter.getContext(), resolveImagePath);
                    if (findCachedImageFile != null) {
                        VideoPlayActivity.launch((Activity) multiTypeAdapter.getContext(), findCachedImageFile.getAbsolutePath());
                        return;
                    } else {
                        ImageListActivity.start((Activity) multiTypeAdapter.getContext(), contactMessageBean.getImages(), position);
                        return;
                    }
                }
                return;
            case 1:
                HomeMultiTypeAdapter homeMultiTypeAdapter = (HomeMultiTypeAdapter) this.target;
                if (homeMultiTypeAdapter.getContext() instanceof Activity) {
                    EmotionBean emotionBean = (EmotionBean) this.payload;
                    String str2 = emotionBean.getImages().get(position);
                    String resolveImagePath2 = com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath(homeMultiTypeAdapter.getContext(), str2);
                    File findCachedImageFile2 = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(homeMultiTypeAdapter.getContext(), resolveImagePath2);
                    if (findCachedImageFile2 != null) {
                        VideoPlayActivity.launch((Activity) homeMultiTypeAdapter.getContext(), findCachedImageFile2.getAbsolutePath());
                        return;
                    } else {
                        // Types 1 to 4 add one more step when no cached file exists: a resolved
                        // path that isVideo accepts is played directly, not shown as an image.
                        if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(resolveImagePath2)) {
                            VideoPlayActivity.launch((Activity) homeMultiTypeAdapter.getContext(), resolveImagePath2);
                            return;
                        }
                        ImageListActivity.start((Activity) homeMultiTypeAdapter.getContext(), emotionBean.getImages(), position);
                        return;
                    }
                }
                return;
            case 2:
                EmotionMonthAdapter emotionMonthAdapter = (EmotionMonthAdapter) this.target;
                if (emotionMonthAdapter.getContext() instanceof Activity) {
                    EmotionBean emotionBean2 = (EmotionBean) this.payload;
                    String str3 = emotionBean2.getImages().get(position);
                    String resolveImagePath3 = com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath(emotionMonthAdapter.getContext(), str3);
                    File findCachedImageFile3 = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(emotionMonthAdapter.getContext(), resolveImagePath3);
                    if (findCachedImageFile3 != null) {
                        VideoPlayActivity.launch((Activity) emotionMonthAdapter.getContext(), findCachedImageFile3.getAbsolutePath());
                        return;
                    } else {
                        if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(resolveImagePath3)) {
                            VideoPlayActivity.launch((Activity) emotionMonthAdapter.getContext(), resolveImagePath3);
                            return;
                        }
                        ImageListActivity.start((Activity) emotionMonthAdapter.getContext(), emotionBean2.getImages(), position);
                        return;
                    }
                }
                return;
            case 3:
                // Type 3 casts the context to Activity without the instanceof check the other
                // branches make, so its adapter must be created with an Activity context.
                EmotionMonthListBean emotionMonthListBean = (EmotionMonthListBean) this.payload;
                String str4 = emotionMonthListBean.getImages().get(position);
                String resolveImagePath4 = com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath(((MultiTypeItemAdapter) this.target).getContext(), str4);
                File findCachedImageFile4 = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(((MultiTypeItemAdapter) this.target).getContext(), resolveImagePath4);
                if (findCachedImageFile4 != null) {
                    VideoPlayActivity.launch((Activity) ((MultiTypeItemAdapter) this.target).getContext(), findCachedImageFile4.getAbsolutePath());
                    return;
                } else {
                    if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(resolveImagePath4)) {
                        VideoPlayActivity.launch((Activity) ((MultiTypeItemAdapter) this.target).getContext(), resolveImagePath4);
                        return;
                    }
                    ImageListActivity.start((Activity) ((MultiTypeItemAdapter) this.target).getContext(), emotionMonthListBean.getImages(), position);
                    return;
                }
            case 4:
                MultiTypeItemAdapter multiTypeItemAdapter4 = (MultiTypeItemAdapter) this.target;
                if (multiTypeItemAdapter4.getContext() instanceof Activity) {
                    EmotionBean emotionBean3 = (EmotionBean) this.payload;
                    String str5 = emotionBean3.getImages().get(position);
                    String resolveImagePath5 = com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath(multiTypeItemAdapter4.getContext(), str5);
                    File findCachedImageFile5 = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(multiTypeItemAdapter4.getContext(), resolveImagePath5);
                    if (findCachedImageFile5 != null) {
                        VideoPlayActivity.launch((Activity) multiTypeItemAdapter4.getContext(), findCachedImageFile5.getAbsolutePath());
                        return;
                    } else {
                        if (com.quasavik.mylibrary.data.AppDataUtils.isVideo(resolveImagePath5)) {
                            VideoPlayActivity.launch((Activity) multiTypeItemAdapter4.getContext(), resolveImagePath5);
                            return;
                        }
                        ImageListActivity.start((Activity) multiTypeItemAdapter4.getContext(), emotionBean3.getImages(), position);
                        return;
                    }
                }
                return;
            case 5:
                MultiTypeItemAdapter multiTypeItemAdapter = (MultiTypeItemAdapter) this.target;
                if (multiTypeItemAdapter.getContext() instanceof Activity) {
                    // The bean comes from the inner adapter held in payload, not from the clicked
                    // adapter argument. Its category, class and subclass are then opened in
                    // EvaluateSortActivity.
                    Activity activity = (Activity) multiTypeItemAdapter.getContext();
                    MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2) this.payload;
                    EvaluateSortActivity.start(activity, ((EvaluateBean) multiTypeAdapter2.getData().get(position)).getCategory(), ((EvaluateBean) multiTypeAdapter2.getData().get(position)).getMyClass(), ((EvaluateBean) multiTypeAdapter2.getData().get(position)).getSubclass());
                    return;
                }
                return;
            case 7:
                com.quasavik.mylibrary.activity.MultiTypeItemAdapter listenerHolder = (com.quasavik.mylibrary.activity.MultiTypeItemAdapter) this.target;
                // The target's payload holds the listener. When it is null, the click does
                // nothing.
                if (((MultiCallback) listenerHolder.payload) != null) {
                    DayGroup dayGroup = (DayGroup) this.payload;
                    // A startMinute of -1 on the tapped block ends the click with no action.
                    int i = ((ScheduleBlock) dayGroup.events.get(position)).startMinute;
                    if (i != -1) {
                        MultiCallback multiCallback = (MultiCallback) listenerHolder.payload;
                        int day = dayGroup.day;
                        GalraRiaYearFragment galraRiaYearFragment = (GalraRiaYearFragment) multiCallback.target;
                        // Builds a prefix for happened_at from the fragment's year, then
                        // dayGroup.day in the second field and startMinute in the third, each
                        // padded to two digits. Day 3 and startMinute 7 give year-03-07.
                        String str6 = galraRiaYearFragment.year + "-" + String.format("%02d-%02d", Integer.valueOf(day), Integer.valueOf(i));
                        Context context = galraRiaYearFragment.requireContext();
                        int ruleId = galraRiaYearFragment.ruleId;
                        // Reads the logs of the fragment's rule whose happened_at starts with that
                        // prefix. They are sorted newest first, with id breaking ties, and each
                        // row is read through readScoreRecord.
                        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
                        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                        String[] columns = {"id", "rule_id", "template_id", "action_name", "score", "note", "happened_at"};
                        String[] selectionArgs = new String[2];
                        selectionArgs[0] = String.valueOf(ruleId);
                        selectionArgs[1] = StringUtils.concat(str6, "%");
                        Cursor cursor = readableDatabase.query("life_rule_action_logs", columns, "rule_id = ? AND happened_at LIKE ?", selectionArgs, null, null, "happened_at DESC, id DESC");
                        ArrayList logs = new ArrayList();
                        while (cursor.moveToNext()) {
                            logs.add(AppDatabaseQueries.readScoreRecord(cursor));
                        }
                        // The cursor and the helper are closed before any popup is built, so the
                        // popup only holds the copied list.
                        cursor.close();
                        helper.close();
                        // A day with no matching log shows nothing. Otherwise a GalraRiaDayLogPop
                        // lists the logs under the prefix as its title.
                        if (!logs.isEmpty()) {
                            BasePopupView basePopupView = new GalraRiaDayLogPop(galraRiaYearFragment.requireContext(), str6, logs);
                            galraRiaYearFragment.requireContext();
                            // The popup takes the default settings of a fresh XPopup.Builder.
                            basePopupView.popupInfo = new XPopup.Builder().popupInfo;
                            basePopupView.show();
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ((RecordListAdapter) this.target).previewImages((ListEntry) this.payload, position);
                return;
            case 9:
                MultiItemAdapter multiItemAdapter = (MultiItemAdapter) this.target;
                if (multiItemAdapter.getContext() instanceof Activity) {
                    OneDayBean oneDayBean = (OneDayBean) this.payload;
                    String str7 = oneDayBean.getImages().get(position);
                    String resolveImagePath6 = com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath(multiItemAdapter.getContext(), str7);
                    File findCachedImageFile6 = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(multiItemAdapter.getContext(), resolveImagePath6);
                    if (findCachedImageFile6 != null) {
                        VideoPlayActivity.launch((Activity) multiItemAdapter.getContext(), findCachedImageFile6.getAbsolutePath());
                        return;
                    } else {
                        ImageListActivity.start((Activity) multiItemAdapter.getContext(), oneDayBean.getImages(), position);
                        return;
                    }
                }
                return;
            case 10:
                SearchAppTimeLineActivity searchAppTimeLineActivity = (SearchAppTimeLineActivity) ((CallbackDispatcher6) ((com.quasavik.mylibrary.activity.MultiTypeItemAdapter) this.target).payload).target;
                // The app comes from the inner adapter in payload, and the activity is reached
                // through the target's CallbackDispatcher6. PackageManager returns null when the
                // package has no launchable activity, and then nothing happens.
                AppInfo appInfo = (AppInfo) ((MultiTypeAdapter2) this.payload).getData().get(position);
                Intent launchIntentForPackage = searchAppTimeLineActivity.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
                if (launchIntentForPackage != null) {
                    searchAppTimeLineActivity.startActivity(launchIntentForPackage);
                    return;
                }
                return;
            case 12:
                TravelEventAdapter2 travelEventAdapter2 = (TravelEventAdapter2) this.target;
                if (travelEventAdapter2.getContext() instanceof Activity) {
                    // Types 12 and 14 and the default branch hold the image list itself as payload
                    // and open it at position.
                    ImageListActivity.start((Activity) travelEventAdapter2.getContext(), (ArrayList) this.payload, position);
                    return;
                }
                return;
            case 13:
                TravelEventAdapter2 travelEventAdapter22 = (TravelEventAdapter2) this.target;
                // Without a host on the adapter, the tap is ignored. A null bean at position also
                // ends the click.
                if (travelEventAdapter22.host != null) {
                    TravelPlanInfoBean travelPlanInfoBean = (TravelPlanInfoBean) ((TravelPlanAdapter) adapter).getData().get(position);
                    if (travelPlanInfoBean == null) {
                        return;
                    }
                    TimelineActionHandler host = travelEventAdapter22.host;
                    TravelEventBean travelEventBean = (TravelEventBean) this.payload;
                    TravelTimelineFragment fragment = host.fragment;
                    String appPackageName = travelPlanInfoBean.getAppPackageName();
                    boolean hasApp = !TextUtils.isEmpty(appPackageName);
                    // Items belonging to another plan are shown read-only
                    boolean fromOtherPlan;
                    // With a plan id A and a parent id B, the flag is true. An empty parent id, or
                    // no plan loaded in the fragment, gives false.
                    if (fragment.plan != null && !TextUtils.isEmpty(travelPlanInfoBean.getParentId())
                            && !fragment.plan.getId().equals(travelPlanInfoBean.getParentId())) {
                        fromOtherPlan = true;
                    } else {
                        fromOtherPlan = false;
                    }
                    boolean hasLink = !TextUtils.isEmpty(travelPlanInfoBean.getLink());
                    // The label and icon are loaded even when there is no package name, but they
                    // are copied onto the popup only when hasApp is true.
                    LabelIcon labelIcon = fragment.loadAppLabelIcon(appPackageName);
                    Context context2 = fragment.requireContext();
                    TravelPlanInfoDetailPop pop = new TravelPlanInfoDetailPop(context2, travelPlanInfoBean, hasApp, hasLink, false);
                    // The reservation state is computed from the tapped item against the
                    // fragment's current event list.
                    pop.setReservationStatus(TravelPlanInfoDetailPop.computeReservationState(travelPlanInfoBean, fragment.events));
                    // Items from another plan open read-only, and the select listener receives the
                    // same flag along with both beans.
                    pop.setEditable(!fromOtherPlan);
                    if (hasApp) {
                        pop.label = labelIcon.label;
                        pop.icon = labelIcon.icon;
                    }
                    pop.setOnSelectListener(new androidx.media3.session.u1_2(fragment, fromOtherPlan, travelPlanInfoBean, travelEventBean, 13));
                    // The click listener receives the fragment, the item and its package name,
                    // with mode 3.
                    pop.setOnClick(new BillCategoryClickListener(fragment, travelPlanInfoBean, appPackageName, 3));
                    fragment.requireActivity();
                    XPopup.Builder popupBuilder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo popupConfig = popupBuilder.popupInfo;
                    // The popup closes on an outside touch or the back key, and it is destroyed on
                    // dismiss, so each tap builds a new instance.
                    popupConfig.isDismissOnTouchOutside = enabled;
                    popupConfig.isDestroyOnDismiss = true;
                    popupConfig.isDismissOnBackPressed = enabled;
                    pop.popupInfo = popupConfig;
                    pop.show();
                    return;
                }
                return;
            case 14:
                MultiItemAdapter4 multiItemAdapter42 = (MultiItemAdapter4) this.target;
                if (multiItemAdapter42.getContext() instanceof Activity) {
                    ImageListActivity.start((Activity) multiItemAdapter42.getContext(), (ArrayList) this.payload, position);
                    return;
                }
                return;
            case 29:
                // A day of a year view's month (MultiItemAdapter3 type 3): that month opens through
                // the adapter's TextCallback, as a two-digit month.
                ((TextCallback) ((MultiItemAdapter3) this.payload).primary).onTextPicked(String.format("%02d", ((DayGroup) this.target).day));
                return;
            default:
                // The default branch takes every type not listed above and expects a
                // PlannerMultiTypeAdapter target with an image list as payload.
                PlannerMultiTypeAdapter plannerMultiTypeAdapter = (PlannerMultiTypeAdapter) this.target;
                if (plannerMultiTypeAdapter.getContext() instanceof Activity) {
                    ImageListActivity.start((Activity) plannerMultiTypeAdapter.getContext(), (ArrayList) this.payload, position);
                    return;
                }
                return;
        }
    }
}
