/*
 * Turns many listener interfaces into one class: each instance serves one caller, and kind decides
 * what every callback does and what type target is cast to. onSuccess and onError/onError3 are the
 * main entry points for async results. They either act on the target screen directly or pass the
 * result on to onLoaded and onRefreshDone. Some kinds forward to a wrapped callback instead.
 * onItemDragStart takes a snapshot of the list order, and onItemDragEnd compares against it before
 * rewriting the matching table inside one transaction. The remaining listener methods map a UI
 * event onto fields of the target.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillWalletBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TravelPlanAIInfoBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.message.TodoDayYearEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.CountingCallback;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.SyncListener;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteListFragment;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.pop.SaveListener;
import com.quasavik.mylibrary.pop.SelectionListener;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.pop.TodoDetailBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.ImportSuccessMessage;
import com.quasavik.mylibrary.widget.DayClickListener;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;

import app.adapter.CardNoteActionHandler;
import app.adapter.MultiCallback;
import app.bill.cloud.BillWalletCallback;
import app.bill.cloud.TaskRunnable;
import app.bill.ui.BillWalletFragment;
import app.bill.ui.TodayBillFragment;
import app.cloud2.NotesCallback;
import app.cloud2.ResultCallback;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.holder.TaggedCallback;
import app.search.SearchAppFragment;
import app.store.StringUtils;
import app.storage.WaterTempSyncCallback;
import app.sync.dispatch.ActionRunnable;
import app.trackselection.DeferredActionRunnable;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import app.work.ResultListener;
import calendar.CalendarMonthFragment;
import calendar.TodayCalendarFragment;
import calendar.WeekCalendarFragment;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import model.RefreshMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TravelPlanCallback2 implements OnItemClickListener, TravelCallback, SaveListener, com.luck.picture.lib.interfaces.OnResultCallbackListener, SyncListener, SelectionListener,
        ResultListener, OnItemDragListener, DayClickListener, ResultCallback, goods.count.ResultCallback, WaterTempSyncCallback, BillWalletCallback,
        WeekResultCallback, OperationCallback, androidx.core.widget.NestedScrollView.OnScrollChangeListener, TextSelectCallback {
    /**
     * Picks the branch in every switching method, and each kind expects target to be one
     * particular type. If kind and target do not match, the cast throws ClassCastException at the
     * first callback.
     */
    public final int kind;
    /**
     * The receiver of the callbacks. For some kinds it is a wrapper (CallbackDispatcher3,
     * CallbackDispatcher6, MultiCallback, NotesCallback, TaggedCallback), and the real screen or
     * callback sits in one of the wrapper's fields.
     */
    public final Object target;

    public TravelPlanCallback2(Object t, int kind) {
        this.kind = kind;
        this.target = t;
    }

    @Override
    public void onError3(String error) {
        // Kinds 2, 5 and 22 ignore errors completely. Any kind without a case falls to the
        // default, which expects a TaggedCallback.
        switch (kind) {
            case 1: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TravelPlanAIActivity) target).getApplicationContext(), "读取失败: " + error);
                break;
            }
            case 2: {
                break;
            }
            case 4: {
                AppDataUtils.showLongToast(((TravelPlanDetailActivity) target).getApplicationContext(), error);
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                // Kind 6 wraps the export activity in a CallbackDispatcher3, and it shows a fixed
                // message rather than the error text.
                AppDataUtils.showLongToast(((TravelPlanExportImageActivity) ((CallbackDispatcher3)target).target).getApplicationContext(), "加载失败");
                break;
            }
            case 7: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TravelPlanInfoAddActivity) target).getApplicationContext(), "删除失败: " + error);
                break;
            }
            case 9: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TravelPlanQuickAddActivity) target).getApplicationContext(), "保存失败: " + error);
                break;
            }
            case 10: {
                AppDataUtils.showLongToast(((WaterSettingActivity) ((CallbackDispatcher6)target).target).getApplicationContext(), error);
                break;
            }
            case 12: {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkStageEditActivity) ((CallbackDispatcher6)target).target).getApplicationContext(), "保存排序失败: " + error);
                break;
            }
            case 15: {
                // Kind 15 shows the toast on the MultiCallback owner and also passes the error on
                // to the payload callback, so the original caller learns of the failure.
                var e = (MultiCallback)target;
                AppDataUtils.showLongToast((Context) e.owner, error);
                ((ResultCallback) e.payload).onError(error);
                break;
            }
            case 16: {
                ((DataCallback) target).onError3(error);
                break;
            }
            case 17: {
                ((CountingCallback)target).callback.onError(error);
                break;
            }
            case 18: {
                ((SyncListener) target).onError(error);
                break;
            }
            case 19: {
                // Kind 19 does not toast directly; it has the repository post the error to the
                // wrapped callback.
                NotesCallback t = (NotesCallback) target;
                t.repo.postErrorToast(t.callback, error);
                break;
            }
            case 22: {
                break;
            }
            case 25: {
                CalendarMonthFragment dialog = (CalendarMonthFragment) target;
                // The toast and the role reload are skipped when the fragment is no longer
                // attached by the time the async error arrives.
                if (dialog.isAdded()) {
                    var c = CalendarMonthFragment.DEFAULT_VALUE;
                    AppDataUtils.showLongToast(dialog.getAppContext(), error);
                    // Roles are loaded even after an event-load error, so the month view still
                    // goes on to its role step with the events it already holds.
                    dialog.userSettings.getAllRoles(new CardNoteActionHandler(dialog, 18));
                }
                break;
            }
            case 26: {
                HabitUtils.logError(error);
                var t = (TodayCalendarFragment) target;
                var b = TodayCalendarFragment.hourHeight;
                AppDataUtils.showLongToast(t.getAppContext(), error);
                // After an error the tasks are reloaded just as they are after a successful week
                // save in onSuccess kind 26.
                t.loadTasks(null);
                break;
            }
            case 30: {
                AppDataUtils.showLongToast(((WaterSettingActivity) target).getApplicationContext(), error);
                break;
            }
            default:
                // Kinds without a case log the error and still run the TaggedCallback's Runnable,
                // so the waiting action continues whether the call failed or succeeded.
                HabitUtils.logError(error);
                ((Runnable) ((TaggedCallback) target).callback).run();
        }
    }

    @Override
    public void onError(String error) {
        // Both error interfaces share the single switch in onError3.
        onError3(error);
    }

    @Override
    public void onDayClick(String selectedDate) {
        // A day click is handled exactly like a text selection: the date string goes through
        // onText.
        onText(selectedDate);
    }

    @Override
    public void onText(String todoDate) {
        switch (kind) {
            case 14: {
                var ad = new TodoDayYearEventBean(todoDate);
                org.greenrobot.eventbus.EventBus.getDefault().post(ad);
                break;
            }
            default: {
                // Every other kind expects a CardNoteListFragment: it shows the chosen text, turns
                // the author chip blue and refreshes the list.
                CardNoteListFragment fragment = (CardNoteListFragment) target;
                fragment.binding.tvAuthor.setText(todoDate);
                fragment.binding.rcfAuthor.setBackgroundColor(fragment.getResources().getColor(R.color.color_blue));
                fragment.refreshList();
            }
        }
    }

    public void onRefreshDone(Void nothing) {
        // Only kind 7 acts here. onSuccess also routes kinds 2 and 12 to this method, and for them
        // it does nothing.
        switch (kind) {
            case 7: {
                // The refresh event is posted before finish(), while the activity still exists.
                org.greenrobot.eventbus.EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
                ((TravelPlanInfoAddActivity) target).finish();
                break;
            }
        }
    }

    public void onLoaded(List items) {
        switch (kind) {
            case 1: {
                // Kind 1 gathers the names of the info entries already saved for the plan. Each
                // scanned event whose name matches is then flagged as existing and deselected. For
                // example, with saved names {"Museum"} and scanned "Museum" and "Park", only
                // "Museum" is flagged and "Park" stays selectable.
                Set<String> existingNames = new HashSet<>();
                for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) items) {
                    existingNames.add(info.getName());
                }
                // 遍历扫描到的事件，标记已存在的
                TravelPlanAIActivity self = (TravelPlanAIActivity) target;
                for (TravelPlanAIInfoBean event : self.events) {
                    if (existingNames.contains(event.getName())) {
                        event.setExisting(true);  // 标记为已存在
                        event.setSelected(false); // 取消选中（不可选）
                    }
                }
                // The adapter receives the same events list that was just flagged, and then the
                // info region is shown.
                self.eventAdapter.setNewInstance((List) self.events);
                self.showInfoRegion();
                break;
            }
            case 5: {
                var b = (TravelPlanEntryActivity)target;
                // Kind 5 stores the loaded list on the activity before loadImages(b) is called.
                b.infoBeans = items;
                TravelPlanEntryActivity.loadImages(b);
                break;
            }
            case 19: {
                // Kind 19 collects the distinct first-ten-character day strings from notes whose
                // createTime or updateTime starts with the callback's key. Notes with blank
                // content are skipped, and times shorter than ten characters are ignored.
                var uniqueDays = new HashSet<String>();
                for (NoteBean note : (List<NoteBean>) items) {
                    if (note.content == null || note.content.trim().isEmpty()) continue;
                    String dateA = note.createTime;
                    if (dateA != null && dateA.length() >= 10) {
                        // A note created and updated on the same day adds only one entry, because
                        // both substrings are equal and the set keeps one copy.
                        if (dateA.startsWith(((NotesCallback)target).key)) {
                            // 加入到 Set 中（自动去重）
                            uniqueDays.add(dateA.substring(0, 10));
                        }
                    }

                    String dateB = note.updateTime;
                    if (dateB != null && dateB.length() >= 10) {
                        if (dateB.startsWith(((NotesCallback) target).key)) {
                            uniqueDays.add(dateB.substring(0, 10));
                        }
                    }
                }
                // Set 会自动去重
                var t = (NotesCallback) target;
                // The finished set is handed to the wrapped callback through the repository
                // instead of being returned.
                t.repo.postValue(t.callback, uniqueDays);
                break;
            }
            default: {
                // The default, which includes kind 25, appends the items to the fragment's
                // existing events only while it is attached, then loads roles with
                // CardNoteActionHandler kind 18.
                CalendarMonthFragment dialog = (CalendarMonthFragment) target;
                if (dialog.isAdded()) {
                    dialog.events.addAll(items);
                    dialog.userSettings.getAllRoles(new CardNoteActionHandler(dialog, 18));
                }
            }
        }
    }

    @Override
    public void onSave(String key, String value) {
        // Passes the chosen key and value on together with the category and type held by the
        // TravelPlanBillSettingListener.
        var callback = (TravelPlanBillSettingListener) target;
        callback.activity.saveBillClass(callback.category, callback.type, key, value);
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Records the order before the drag so onItemDragEnd can tell whether anything actually
        // moved.
        switch (kind) {
            case 13: {
                // Kind 13 takes a snapshot of the log ids in adapter order into the activity's
                // items list.
                var t = (WorkoutLogSortActivity) target;
                t.items.clear();
                List<WorkoutActionLogBean> returnedLogs = (List) t.logAdapter.getData();
                for (WorkoutActionLogBean log : returnedLogs) {
                    t.items.add(log.getId());
                }
                break;
            }
            default: {
                // The default takes a snapshot of wallet names only when selectedType is -1.
                // Otherwise walletCards stays empty, and onItemDragEnd does nothing for that type
                // either.
                var t = (BillWalletFragment) target;
                t.walletCards.clear();
                if (t.selectedType == -1) {
                    for (BillWalletBean bill : (List<BillWalletBean>) (List) t.adapter.getData()) {
                        t.walletCards.add(bill.getName());
                    }
                }
            }
        }
    }

    @Override
    public void onPositionSelected(int position) {
    }

    @Override
    public void onResult(ArrayList localMedias) {
        // A null or empty picker result leaves the activity untouched.
        if (localMedias != null && !localMedias.isEmpty()) {
            var a = ((TravelPlanInfoAddListener) target).activity;
            var b = TravelPlanInfoAddActivity.DEFAULT_TYPE;
            ArrayList<String> newItems = new ArrayList<>();
            for (Object m : localMedias) {
                LocalMedia media = (LocalMedia) m;
                // Each picked item is turned into a file path, and items with no path are skipped.
                // The file is copied into the app's files directory, and only copies that exist
                // are kept.
                Uri uri = Uri.parse(media.getPath());
                String path = com.quasavik.mylibrary.data.AppDataUtils.getFilePathFromUri(a.getApplicationContext(), uri);
                if (TextUtils.isEmpty(path)) continue;
                File sourceFile = new File(path);
                File destFile = com.quasavik.mylibrary.data.AppDataUtils.copyToFilesDir(a.getApplicationContext(), sourceFile);
                if (destFile.exists()) {
                    newItems.add(destFile.getAbsolutePath());
                }
            }
            // If nothing was copied, the image list and adapter are left as they were.
            if (newItems.isEmpty()) return;
            ArrayList<String> rawPaths = a.images;
            // The image list keeps an empty string as its last entry. It is removed before
            // appending and added back afterwards, so it stays last. For example, ["a", ""] plus
            // ["b", "c"] becomes ["a", "b", "c", ""].
            if (!rawPaths.isEmpty()) {
                CharSequence lastItem = (CharSequence) StringUtils.getFromEnd(rawPaths, 1);
                if (TextUtils.isEmpty(lastItem)) {
                    rawPaths.remove(rawPaths.size() - 1);
                }
            }
            // --- 4. 合并数据 ---
            rawPaths.addAll(newItems);

            // --- 5. 重新添加加号占位项 ---
            rawPaths.add("");

            // --- 6. 刷新适配器 ---
            a.imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        // Compares the new order with the snapshot taken in onItemDragStart, and rewrites the
        // table only when the order differs.
        switch (kind) {
            case 13: {
                var t = (WorkoutLogSortActivity) target;
                List<WorkoutActionLogBean> returnedLogs = (List) t.logAdapter.getData();
                // An empty list returns at once, with no database access.
                if (returnedLogs.isEmpty()) {
                    return;
                }

                // 2. 原始 ID 列表
                List<Integer> ids = t.items;

                // 3. 校验：与原始 ID 列表对比
                boolean needSave = ids.size() != returnedLogs.size();
                // If the sizes match, the ids are compared position by position. For example, a
                // snapshot of [3, 5, 8] against a current [5, 3, 8] differs at index 0, so the
                // logs are saved; an unchanged order returns without writing.
                if (!needSave) {
                    for (int i = 0; i < returnedLogs.size(); i++) {
                        int id = returnedLogs.get(i).getId();
                        int originId = ids.get(i);
                        if (id != originId) {
                            needSave = true;
                            break;
                        }
                    }
                }

                if (!needSave) {
                    return;
                }

                // Every log whose log_time starts with logDate is deleted, then the logs are
                // inserted again in adapter order. The id is not among the inserted values.
                String logDate = t.logDate;
                var dbHelper = new AppDatabaseHelper(t);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                boolean success = true;

                // The delete and the inserts commit together. insertOrThrow turns a failed insert
                // into an exception, so setTransactionSuccessful is skipped and endTransaction
                // rolls back to the old rows.
                db.beginTransaction();
                try {
                    db.delete("workout_action_logs", "log_time LIKE ?", new String[]{logDate + "%"});
                    for (WorkoutActionLogBean log : returnedLogs) {
                        var val = new ContentValues();
                        val.put("action_id", log.getActionId());
                        val.put("target_sets", log.getTargetSets());
                        val.put("target_reps", log.getTargetReps());
                        val.put("target_weight", log.getTargetWeight());
                        val.put("sets_data", log.getSetsData());
                        val.put("notes", log.getNotes());
                        val.put("log_time", log.getLogTime());
                        val.put("created_at", log.getCreatedAt());
                        db.insertOrThrow("workout_action_logs", null, val);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                } finally {
                    // Ends the transaction and closes the helper whether or not the writes
                    // succeeded.
                    db.endTransaction();
                    dbHelper.close();
                }

                // On success the logs are reloaded and a RefreshMessage is broadcast; on failure
                // only a toast is shown.
                if (success) {
                    t.loadLogs();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMessage());
                } else {
                    AppDataUtils.showLongToast(t.getApplicationContext(), "排序保存失败");
                }
                break;
            }
            default: {
                BillWalletFragment billWalletFragment = (BillWalletFragment) target;
                if (billWalletFragment.selectedType == -1) {
                    // The adapter data is copied, so the list later stored in bills does not
                    // depend on the adapter's own list.
                    List<BillWalletBean> returnedLogs = new ArrayList<>((List<BillWalletBean>) (List) billWalletFragment.adapter.getData());
                    if (returnedLogs.isEmpty()) {
                        return;
                    }

                    List<String> ids = billWalletFragment.walletCards;
                    // Same check as kind 13, but it compares wallet names by position instead of
                    // ids.
                    boolean needSave = ids.size() != returnedLogs.size();
                    if (!needSave) {
                        for (int i = 0; i < returnedLogs.size(); i++) {
                            BillWalletBean walletCard = returnedLogs.get(i);
                            String o = walletCard.getName();
                            String s = ids.get(i);
                            if (!o.equals(s)) {
                                needSave = true;
                                break;
                            }
                        }
                    }
                    if (!needSave) {
                        return;
                    }

                    Context context = billWalletFragment.requireContext();
                    var dbHelper = new AppDatabaseHelper(context);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    boolean success = true;

                    db.beginTransaction();
                    try {
                        // A delete with no where clause empties the whole bill_wallet table before
                        // the wallets are written again in their new order.
                        db.delete("bill_wallet", null, null);
                        for (BillWalletBean wallet : returnedLogs) {
                            var val = new ContentValues();
                            val.put("name", wallet.getName());
                            val.put("amount", wallet.getAmount());
                            val.put("logo", wallet.getLogo());
                            val.put("type", wallet.getType());
                            val.put("color", wallet.getColor());
                            db.insertOrThrow("bill_wallet", null, val);
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    } finally {
                        db.endTransaction();
                        dbHelper.close();
                    }

                    // On success the in-memory bills are matched to the saved order. On failure
                    // the wallets are reloaded from the database, whose rows were rolled back.
                    if (success) {
                        billWalletFragment.bills.clear();
                        billWalletFragment.bills.addAll(returnedLogs);
                    } else {
                        AppDataUtils.showLongToast(billWalletFragment.requireContext(), "排序保存失败");
                        billWalletFragment.loadWallets();
                    }
                }
            }
        }
    }

    @Override
    public void onValueChanged(int i, String c) {
        // Stores the color string on the activity and tints the subtitle with the integer color
        // value.
        var act = (WorkGroupAddActivity) target;
        act.color = c;
        ((TextView) act.binding.subtitle).setTextColor(i);
    }

    public void onPageChanged(int i, int i1) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(Object result) {
        // Kinds 1, 5, 19 and 25 go through onLoaded; kinds 2, 7 and 12 go through
        // onRefreshDone. The default casts result to CalendarRoleBean before running the
        // TaggedCallback's Runnable.
        switch (kind) {
            case 1: {
                onLoaded((List) result);
                break;
            }
            case 2: {
                onRefreshDone((Void) result);
                break;
            }
            case 4: {
                ImportSuccessMessage json = (ImportSuccessMessage) result;
                AppDataUtils.showLongToast(((TravelPlanDetailActivity) target).getApplicationContext(), json.importSuccessMessage);
                break;
            }
            case 5: {
                onLoaded((List) result);
                break;
            }
            case 6: {
                // Kind 6 unwraps a CallbackDispatcher3 that holds the export activity in target
                // and the repository in data.
                var b = (TravelPlanExportImageActivity) ((CallbackDispatcher3)target).target;
                // 将原始数据同步到 Activity 的缓存中
                b.dayCache.clear();
                // The day cache is replaced rather than merged, then the plan's events are loaded
                // with an AdapterItemListener that wraps this instance.
                b.dayCache.putAll((HashMap) result);
                TravelRepository repository = (TravelRepository) ((CallbackDispatcher3) target).data;
                String id = b.plan.getId();
                repository.loadPlanEvents(new AdapterItemListener(this, 0), id);
                break;
            }
            case 7: {
                onRefreshDone((Void) result);
                break;
            }
            case 9: {
                var infoBean = (TravelPlanInfoBean) result;
                // Kind 9 broadcasts "refreshInfo", confirms the save and closes the quick-add
                // screen.
                org.greenrobot.eventbus.EventBus.getDefault().post(new model.TokenHolder("refreshInfo"));

                TravelPlanQuickAddActivity self = (TravelPlanQuickAddActivity) target;
                AppDataUtils.showLongToast(self.getApplicationContext(), "已保存");
                self.finish();
                break;
            }
            case 10: {
                WaterTempBean waterTempBean = (WaterTempBean) result;
                // Kind 10 appends the newly saved temperature to the adapter of the
                // WaterSettingActivity inside the CallbackDispatcher6, then posts the flag state
                // on the default bus.
                WaterSettingActivity activity = (WaterSettingActivity) ((CallbackDispatcher6) target).target;
                var adapter = activity.adapter;
                adapter.addData(waterTempBean);
                var bus = org.greenrobot.eventbus.EventBus.getDefault();
                UiHelper.postFlagState(bus);
                break;
            }
            case 12: {
                onRefreshDone((Void) result);
                break;
            }
            case 15: {
                CodeLabel t = (CodeLabel) result;
                var m = ((MultiCallback)target);
                ((ResultCallback)m.payload).onSuccess(t.code);
                break;
            }
            case 16: {
                ((DataCallback) target).onSuccess(result);
                break;
            }
            case 17: {
                NoteBean note = (NoteBean) result;
                ((CountingCallback) target).callback.onSuccess(null);
                break;
            }
            case 18: {
                ((SyncListener) target).onSuccess(result);
                break;
            }
            case 19: {
                onLoaded((List) result);
                break;
            }
            case 22: {
                // Kind 22 only casts the result and takes no further action.
                BillWalletBean bean = (BillWalletBean) result;
                break;
            }
            case 25: {
                onLoaded((List) result);
                break;
            }
            case 26: {
                var week = (CalendarWeekBean) result;
                TodayCalendarFragment fragment = (TodayCalendarFragment) target;
                var b = TodayCalendarFragment.hourHeight;
                // Kind 26 reloads the day's tasks after the week data arrives, then posts the flag
                // state on the default bus.
                fragment.loadTasks(null);
                var c = org.greenrobot.eventbus.EventBus.getDefault();
                UiHelper.postFlagState(c);
                break;
            }
            case 30: {
                // WaterSettingActivity's saved temperatures, loaded when it opens.
                ((WaterSettingActivity) target).adapter.setList((List) result);
                break;
            }
            default: {
                CalendarRoleBean t = (CalendarRoleBean) result;
                ((Runnable) ((TaggedCallback) target).callback).run();
            }
        }
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int value, int oldScrollX, int oldScrollY) {
        // Copies the vertical offset of the scrolled view onto binding.valueOne and keeps that
        // view's own horizontal position, so the two scroll vertically in step.
        var scroll = ((WeekCalendarFragment) target).binding.valueOne;
        ((NestedScrollView) scroll).scrollTo(((NestedScrollView) scroll).getScrollX(), value);
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter a, View view, int index) {
        switch (kind) {
            case 0: {
                var t = (TodoSearchActivity) target;
                String[] statuses = TodoSearchActivity.STATUS_NAMES;
                t.hideKeyboard();
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                com.lxj.xpopup.core.PopupInfo option = builder.popupInfo;
                option.hasShadowBg = enabled;
                option.isDestroyOnDismiss = true;
                option.isDismissOnBackPressed = enabled;
                var todo = (TodoBean) t.adapter.getData().get(index);
                // The tapped index is given to the MonthScrollOrTodoDeleteTask so it can find the
                // item later.
                BasePopupView popup = new TodoDetailBottomPop(t, todo, new ActivityTaskRunnable(this, 25), new androidx.viewpager2.widget.MonthScrollOrTodoDeleteTask(this, index, 6));
                popup.popupInfo = option;
                popup.show();
                break;
            }
            case 20: {
                var s = (SearchAppFragment) target;
                // Kind 20: once noticeShown is set, tapping an app opens AppOpenActivity with its
                // package name as an extra.
                if (s.noticeShown) {
                    AppInfo item = (AppInfo) s.installedAdapter.getData().get(index);
                    UiHelper.startFragmentActivityWithExtra(s.getActivity(), AppOpenActivity.class, "packageName", item.packageName);
                } else {
                    AppInfo t = (AppInfo) s.installedAdapter.getData().get(index);
                    // The trimmed search text is read before the input is cleared, or an empty
                    // string if getText() is null. It travels with the package name in the
                    // TaskRunnable of kind 27 given to com.bumptech.glide.c_2.S.
                    String cmd = (s.searchInput.getText() == null) ? "" : CommonHelper.getTrimmedText(s.searchInput);
                    com.bumptech.glide.c_2.S(s.requireContext(), t.packageName, new TaskRunnable(27, this, t, cmd));
                    s.searchInput.setText("");
                }
                break;
            }
            default: {
                // The default expects a TodayBillFragment and shows a BillDetailCenterPop for the
                // tapped bill, with an ActionRunnable of kind 20 set as its pendingAction.
                var t = (TodayBillFragment) target;
                BillPayBean bean = t.adapter.getData().get(index);
                var statusName = new BillDetailCenterPop(t.requireContext(), bean, new DeferredActionRunnable(10), new DeferredActionRunnable(11));
                statusName.pendingAction = new ActionRunnable(t, bean, 20);
                statusName.showPopupWindow();
            }
        }
    }
}
