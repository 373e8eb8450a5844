/*
 * Routes callbacks from many interfaces to whichever screen one instance was built for, using the
 * kind passed to the constructor to pick a branch in each method. Each method switches on kind,
 * casts target to that screen (or to a wrapper holding it), and updates its views, database rows
 * or EventBus subscribers. onSuccess forwards several kinds to onListLoaded or onDeleted, and
 * onError forwards to onError3, so one kind number selects the same screen across these methods.
 * The kind and target pair is fixed at construction, and a mismatch surfaces as a
 * ClassCastException at the first cast.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CommonTagBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.bean.DayItem;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionMonthBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.NamedToggle;
import com.quasavik.mylibrary.bean.TitleCheckItem;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.bean.message.HomeTimelineRefreshEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.ResultCallback;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.DataViewLinePop;
import com.quasavik.mylibrary.pop.DataViewPiePop;
import com.quasavik.mylibrary.pop.SaveListener;
import com.quasavik.mylibrary.pop.FoodMonthPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.FoodMonthClickListener;
import com.quasavik.mylibrary.pop.TagEventListener;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.ChangeListener;
import com.quasavik.mylibrary.widget.FixedZoomRecyclerView;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.adapter.MultiTypeItemAdapter;
import app.adapter.PlannerMultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;
import app.callbacks.MultiActionCallback;
import model.EmotionChangedEvent;
import model.FlagState;
import model.MessageEvent;
import model.RefreshCommand;
import model.RefreshEvent2;
import model.WorkQuery;
import app.goods.GoodsListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import app.store.StringUtils;
import com.quasavik.mylibrary.data.LoadListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import app.dispatch.UiHelper;

/**
 * One instance serves one screen, and it can be registered as any of the listed listener types.
 * Methods that have nothing to do for any kind are empty. The others rely on the caller
 * registering the instance only where its kind has a branch, or where the default branch fits the
 * target.
 */
public final class ActivityCallback2 implements OnItemClickListener, Resettable,
        OnItemLongClickListener, FixedZoomRecyclerView.OnFixedZoomListener, DataCallback, ResultCallback, LoadListener,
        ChangeListener, SaveListener, TagEventListener, GoodsListener, OnResultCallbackListener<LocalMedia>, app.emotion.remote.EmotionCallback, ListResultCallback, app.sync2.ResultCallback, app.network.ResultCallback, app.cloud.ResultCallback,
        com.quasavik.mylibrary.data.ResultListener, app.cloud2.ResultCallback, app.data2.OperationCallback, app.countdown.OperationCallback {
    /**
     * Selector read by every switch, and the same number means the same screen across methods. For
     * example, 16 is EmotionDetailActivity in onError3, onDeleted and onSuccess, and 15 is a
     * MultiCallback wrapping that activity in all three.
     */
    public final int kind;
    /**
     * Cast per kind on every use. For some kinds this is a wrapper (MultiCallback,
     * RecordingController, a listener), and the activity is reached through its target or activity
     * field.
     */
    public final Object target;

    public ActivityCallback2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Failure path shared by the error callbacks, since onError delegates here. Most kinds show
     * errorMessage as a long toast on the screen's application context; a few reset screen state
     * or reload instead of reporting.
     */
    @Override
    public final void onError3(String errorMessage) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                {
                    ContactDetailActivity activity = (ContactDetailActivity) obj;
                    // Ranks could not be loaded, so all three badges are drawn with rank 0. This
                    // uses the same helper the success path in onListLoaded feeds with computed
                    // ranks.
                    ContactDetailActivity.setRankBadge(activity, (TextView) activity.binding.tvImportanceRank, 0);
                    ContactDetailActivity.setRankBadge(activity, (TextView) activity.binding.tvIntimacyRank, 0);
                    ContactDetailActivity.setRankBadge(activity, activity.binding.tvFavorabilityRank, 0);
                    return;
                }
            case 1:
                {
                    ContactSearchActivity activity = (ContactSearchActivity) obj;
                    AppDataUtils.showLongToast(activity.getApplicationContext(), errorMessage);
                    // An empty list replaces any earlier contacts, so applyFilter shows nothing
                    // rather than stale results. onListLoaded does the same when it receives a
                    // null list.
                    activity.allContacts = new ArrayList<>();
                    activity.applyFilter();
                    return;
                }
            case 3:
                // Kind 3 does nothing on error.
                break;
            case 5:
                AppDataUtils.showLongToast(((CountdownDayListener) obj).activity.getApplicationContext(), errorMessage);
                break;
            case 6:
                AppDataUtils.showLongToast(((CountdownDayActivity) obj).getApplicationContext(), errorMessage);
                return;
            case 11:
                AppDataUtils.showLongToast(((DrinkAddActivity) obj).getApplicationContext(), errorMessage);
                return;
            case 12:
                {
                    // On failure, the AppDatabaseHelper carried in the controller's value is
                    // closed here before the toast. On success, onSuccess hands the same helper to
                    // DrinkAddActivity.onDeductResult instead.
                    RecordingController actionCallback = (RecordingController) obj;
                    ((AppDatabaseHelper) actionCallback.value).close();
                    AppDataUtils.showLongToast(((DrinkAddActivity) actionCallback.target).getApplicationContext(),
                            errorMessage);
                    return;
                }
            case 15:
                AppDataUtils.showLongToast(
                        ((EmotionDetailActivity) ((MultiCallback) obj).target).getApplicationContext(), errorMessage);
                return;
            case 16:
                AppDataUtils.showLongToast(((EmotionDetailActivity) obj).getApplicationContext(), errorMessage);
                return;
            case 20:
                // The FamilyActivity sits three wrappers deep: MultiCallback.target is a
                // CallbackDispatcher4, whose target is a MultiActionCallback2, whose target is the
                // activity. No return follows, so control continues into case 18's return.
                AppDataUtils.showLongToast(
                        (FamilyActivity) ((MultiActionCallback2) ((CallbackDispatcher4) ((MultiCallback) obj).target)
                                .target).target,
                        errorMessage);
            case 18:
                return;
            case 23:
                // For this contact screen an error calls loadContact rather than showing a toast.
                // onSuccess takes the same path when the contact is null or the activity is
                // finishing.
                FamilyContactDetailActivity.loadContact((FamilyContactDetailActivity) obj);
                return;
            case 24:
                AppDataUtils.showLongToast(((FamilyMovieSearchActivity) obj).getApplicationContext(), errorMessage);
                return;
            default:
                // Any kind not listed above is treated as FamilyTodoDayInviteActivity.
                AppDataUtils.showLongToast(((FamilyTodoDayInviteActivity) obj).getApplicationContext(), errorMessage);
                return;
        }
    }

    /**
     * Gives both error interfaces the single switch in onError3.
     */
    @Override
    public final void onError(String errorMessage) {
        onError3(errorMessage);
    }

    /**
     * Selecting a goods item queries it by id with true as the second argument; onChange makes the
     * same call with false.
     */
    @Override
    public final void onSelect(GoodsBean goods) {
        GoodsActivity activity = (GoodsActivity) this.target;
        int i = GoodsActivity.DEFAULT_TAB;
        activity.queryGoodsById(goods, true);
    }

    /**
     * Starts the background work only when pendingMessage holds a token. Otherwise a toast says
     * the token is still being fetched or has expired.
     */
    @Override
    public final void execute() {
        Object obj = this.target;
        if (!TextUtils.isEmpty(((DataByOneDriveActivity) obj).pendingMessage)) {
            DataByOneDriveActivity dataByOneDriveActivity = (DataByOneDriveActivity) obj;
            String token = ((DataByOneDriveActivity) obj).pendingMessage;
            // The token is read once here and passed into BackgroundTask2, so the new thread works
            // with that value even if the field changes later.
            new Thread(new BackgroundTask2(dataByOneDriveActivity, token, 4)).start();
        } else {
            AppDataUtils.showLongToast(((DataByOneDriveActivity) obj).getApplicationContext(),
                    "token仍在获取中或已失效，请联系开发人员。");
        }
    }

    /**
     * Runs after a delete or move completes; onSuccess reaches it for kinds 3, 5, 15, 16 and 20.
     * Each branch posts EventBus messages so subscribers can refresh, and most then close the
     * detail screen.
     */
    public final void onDeleted(Void unused) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 3:
                // WorkQuery is posted first, then the CookBookDetailActivity reached through
                // MultiCallback and CallbackDispatcher4 is finished.
                EventBus.getDefault().post(new WorkQuery());
                ((CookBookDetailActivity) ((CallbackDispatcher4) ((MultiCallback) obj).target).target).finish();
                return;
            case 5:
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            case 15:
                // Subscribers get an EmotionChangedEvent tagged "delete" plus a flag-state update
                // before the detail screen finishes.
                EventBus.getDefault().post(new EmotionChangedEvent("delete"));
                UiHelper.postFlagState(EventBus.getDefault());
                ((EmotionDetailActivity) ((MultiCallback) obj).target).finish();
                return;
            case 16:
                {
                    EventBus.getDefault().post(new EmotionChangedEvent("delete"));
                    EmotionDetailActivity emotionDetailActivity = (EmotionDetailActivity) obj;
                    // Kind 16 posts the same "delete" event but toasts 移动成功 (moved successfully),
                    // and it does not post a flag-state update.
                    AppDataUtils.showLongToast(emotionDetailActivity.getApplicationContext(), "移动成功");
                    emotionDetailActivity.finish();
                    return;
                }
            default:
                {
                    // Removes rows keyed by the goods id from goods_favorite, bill_save_money and
                    // goods_status. The id comes from the GoodsBean stored as arg on the
                    // MultiActionCallback2, two levels below multiCallback.
                    MultiCallback multiCallback = (MultiCallback) obj;
                    SQLiteOpenHelper appDatabaseHelper = new AppDatabaseHelper(
                            (FamilyActivity) ((MultiActionCallback2) ((CallbackDispatcher4) multiCallback.target)
                                    .target).target);
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    Object dispatcher = multiCallback.target;
                    // One-element argument array reused by all three deletes, so each where clause
                    // matches the same id.
                    String[] strArr = {
                            ((GoodsBean) ((MultiActionCallback2) ((CallbackDispatcher4) dispatcher).target).arg)
                                    .getId()};
                    writableDatabase.delete("goods_favorite", "goods_id = ?", strArr);
                    writableDatabase.delete("bill_save_money", "goods_id = ?", strArr);
                    writableDatabase.delete("goods_status", "goods_id = ?", strArr);
                    // The helper is closed right after the three deletes. Each delete runs on its
                    // own, without a shared transaction.
                    appDatabaseHelper.close();
                    // After the timeline event and flag-state update, the FamilyActivity's handler
                    // is called directly with a "refresh" MessageEvent rather than through the
                    // bus.
                    EventBus.getDefault().post(new HomeTimelineRefreshEventBean());
                    UiHelper.postFlagState(EventBus.getDefault());
                    ((FamilyActivity) ((MultiActionCallback2) ((CallbackDispatcher4) dispatcher).target).target)
                            .onMessageEvent(new MessageEvent("refresh"));
                    return;
                }
        }
    }

    /**
     * The class and subclass just added in BillClassAddPop are written as given.
     */
    @Override
    public final void onSave(String start, String end) {
        // start fills classText and end fills subclassText. target must be a MultiCallback whose
        // target is a FamilyBillInviteActivity.
        MultiCallback multiCallback = (MultiCallback) this.target;
        ((FamilyBillInviteActivity) multiCallback.target).classText.setText(start);
        ((FamilyBillInviteActivity) multiCallback.target).subclassText.setText(end);
    }

    /**
     * Empty for every kind.
     */
    @Override
    public final void onCleared() {
    }

    /**
     * Shows a loaded list on the matching screen. onSuccess reaches it for kinds 0, 1, 18 and 24;
     * the default branch covers kind 24.
     */
    public final void onListLoaded(List list) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                {
                    ContactDetailActivity activity = (ContactDetailActivity) obj;
                    // getRank is called with third argument 1 for importance, 2 for intimacy and 0
                    // for favorability, and each result is drawn by setRankBadge.
                    ContactDetailActivity.setRankBadge(activity, (TextView) activity.binding.tvImportanceRank,
                            ContactDetailActivity.getRank(activity, list, 1));
                    ContactDetailActivity.setRankBadge(activity, (TextView) activity.binding.tvIntimacyRank,
                            ContactDetailActivity.getRank(activity, list, 2));
                    ContactDetailActivity.setRankBadge(activity, activity.binding.tvFavorabilityRank,
                            ContactDetailActivity.getRank(activity, list, 0));
                    return;
                }
            case 1:
                {
                    ContactSearchActivity activity = (ContactSearchActivity) obj;
                    // A null result becomes an empty list, so allContacts is never null when
                    // applyFilter runs.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    activity.allContacts = list;
                    activity.applyFilter();
                    return;
                }
            case 18:
                // The tag row hides when no
                // tags exist.
                if (list.isEmpty()) {
                    ((EmotionSearchActivity) obj).binding.tagRecycler.setVisibility(View.GONE);
                } else {
                    // Only the tag names go to the adapter, so the intent's "tag" extra can be
                    // matched by plain string equality.
                    ArrayList names = new ArrayList<>();
                    for (CommonTagBean bean : (List<CommonTagBean>) list) {
                        names.add(bean.getName());
                    }
                    EmotionSearchActivity activity = (EmotionSearchActivity) obj;
                    activity.tagAdapter.setList(names);
                    // If the screen was opened with a "tag" extra that appears among the names,
                    // that tag becomes the only selection. For example, extra "work" with names
                    // [work, home] selects only work. An empty or unknown extra leaves the
                    // selection as it was.
                    if (activity.getIntent().hasExtra("tag")) {
                        String stringExtra = activity.getIntent().getStringExtra("tag");
                        if (!TextUtils.isEmpty(stringExtra) && names.contains(stringExtra)) {
                            PlannerMultiTypeAdapter adapter = activity.tagAdapter;
                            List singletonList = Collections.singletonList(stringExtra);
                            // selectedItems is cleared first, so the preselected tag replaces any
                            // earlier selection instead of joining it. notifyDataSetChanged then
                            // redraws every item.
                            adapter.selectedItems.clear();
                            adapter.selectedItems.addAll(singletonList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The row becomes visible only after its list and selection are set.
                    activity.binding.tagRecycler.setVisibility(View.VISIBLE);
                }
                return;
            default:
                {
                    // Kind 24 passes the list to showCategoryChooser together with the activity's
                    // category view and layout.
                    FamilyMovieSearchActivity activity = (FamilyMovieSearchActivity) obj;
                    FamilyMovieSearchActivity.showCategoryChooser(activity, list, activity.categoryView,
                            activity.categoryLayout);
                    return;
                }
        }
    }

    /**
     * layoutMode stays within 0 to 2. Zooming in raises it and stops at 2, while onZoomOut lowers
     * it and stops at 0. applyLayoutMode redraws after each step, and nothing is redrawn at a
     * limit.
     */
    @Override
    public final void onZoomIn() {
        Object obj = this.target;
        if (((EmotionImageListActivity) obj).layoutMode == 2) {
            return;
        }
        ((EmotionImageListActivity) obj).layoutMode++;
        EmotionImageListActivity.applyLayoutMode((EmotionImageListActivity) obj);
    }

    /**
     * Empty for every kind.
     */
    @Override
    public final void onItemsChanged(List list) {
    }

    /**
     * Handles media chosen in the picker. Kind 14 adds the picked images to the emotion entry
     * being edited. Other kinds send them to the file manager, either uploading the URIs or
     * copying the files locally and recording them in the android_file table.
     */
    @Override
    public final void onResult(ArrayList<LocalMedia> mediaList) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 14:
                if (!mediaList.isEmpty()) {
                    ArrayList paths = new ArrayList<>();
                    // only the first picked file may supply the date and time
                    int first = 1;
                    String date2 = "";
                    String time = "";
                    for (LocalMedia localMedia : mediaList) {
                        Uri uri = Uri.parse(localMedia.getPath());
                        EmotionAddCallback2 emotionAddCallback2 = (EmotionAddCallback2) obj;
                        String path = com.quasavik.mylibrary.data.AppDataUtils.getFilePathFromUri(emotionAddCallback2.activity.getApplicationContext(),
                                uri);
                        File file = new File(path);
                        EmotionAddActivity activity = emotionAddCallback2.activity;
                        // A date is taken only for a new entry (emotionBean null) while showHint
                        // is still set. Clearing showHint stops later picks on the same screen
                        // from supplying a date again.
                        if (activity.emotionBean == null && activity.showHint && first != 0) {
                            activity.showHint = false;
                            Path nioPath = file.toPath();
                            try {
                                // Reads the file's creation time through NIO attributes and
                                // formats it as yyyy-MM-dd and HH:mm in the default zone. If
                                // reading fails, both strings stay empty and the date views are
                                // left alone.
                                long creationTimeMillis = Files.readAttributes(nioPath, BasicFileAttributes.class)
                                        .creationTime().toMillis();
                                Date date = new Date(creationTimeMillis);
                                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                DateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
                                date2 = simpleDateFormat.format(date);
                                time = simpleDateFormat2.format(date);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                            // Cleared even when reading attributes failed, so no later file in
                            // this batch is tried.
                            first = 0;
                        }
                        // Each picked file is copied into app storage, and only copies that exist
                        // are added to paths. JPEG copies are also passed to
                        // extractMotionPhotoVideo.
                        File destination = com.quasavik.mylibrary.data.AppDataUtils.copyToFilesDir(activity.getApplicationContext(), file);
                        if (destination.exists()) {
                            paths.add(destination.getAbsolutePath());
                            if (app.data2.AppDataUtils.isJpeg(destination.getName())) {
                                com.bumptech.glide.d_2.extractMotionPhotoVideo(activity.getApplicationContext(), destination);
                            }
                        }
                    }
                    if (!paths.isEmpty()) {
                        EmotionAddCallback2 emotionAddCallback2 = (EmotionAddCallback2) obj;
                        // imagePaths ends with an empty string that serves as the add slot. It is
                        // removed before the new paths are appended and added back afterwards, so
                        // it stays last. For example, [a, ""] plus [b, c] becomes [a, b, c, ""].
                        boolean lastEmpty = TextUtils.isEmpty(
                                (CharSequence) StringUtils.getFromEnd(emotionAddCallback2.activity.imagePaths, 1));
                        EmotionAddActivity activity = emotionAddCallback2.activity;
                        if (lastEmpty) {
                            ArrayList imagePaths = activity.imagePaths;
                            imagePaths.remove(imagePaths.size() - 1);
                        }
                        activity.imagePaths.addAll(paths);
                        activity.imagePaths.add("");
                        activity.imageAdapter.notifyDataSetChanged();
                    }
                    // Both strings must be non-empty. The update runs only if the date or the time
                    // differs from what dateView and hourView show, and it is posted to the main
                    // thread 600 ms later.
                    if (!TextUtils.isEmpty(date2) && !TextUtils.isEmpty(time)) {
                        EmotionAddCallback2 emotionAddCallback2 = (EmotionAddCallback2) obj;
                        if (!date2.equals(emotionAddCallback2.activity.binding.dateView.getText().toString())
                                || !time.equals(emotionAddCallback2.activity.binding.hourView.getText().toString())) {
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new androidx.emoji2.text.m_2(this, 21, date2, time), 600L);
                        }
                    }
                }
                return;
            default:
                {
                    // Other kinds receive a FileManagerMenuListener, and its activity's cloudMode
                    // picks the path.
                    FileManagerMenuListener listener = (FileManagerMenuListener) obj;
                    boolean cloudMode = listener.activity.cloudMode;
                    FileManagerActivity fileManagerActivity = listener.activity;
                    if (cloudMode) {
                        // In cloud mode the picked URIs go to startUpload without being copied.
                        // This happens even when the selection is empty.
                        ArrayList uris = new ArrayList<>();
                        for (LocalMedia localMedia : mediaList) {
                            uris.add(Uri.parse(localMedia.getPath()));
                        }
                        fileManagerActivity.startUpload(uris);
                    } else if (!mediaList.isEmpty()) {
                        ArrayList localPaths = new ArrayList<>();
                        ArrayList dateTakens = new ArrayList<>();
                        for (LocalMedia localMedia : mediaList) {
                            Uri uri = Uri.parse(localMedia.getPath());
                            // Records the taken date for each picked URI before copying. The
                            // insert loop reads dateTakens by the same index as localPaths.
                            dateTakens.add(FileManagerActivity.getDateTaken(fileManagerActivity, uri));
                            String filePathFromUri = com.quasavik.mylibrary.data.AppDataUtils.getFilePathFromUri(
                                    fileManagerActivity.getApplicationContext(), uri);
                            File file = new File(filePathFromUri);
                            File copiedFile = com.quasavik.mylibrary.data.AppDataUtils.copyToFilesDir(fileManagerActivity.getApplicationContext(),
                                    file);
                            if (copiedFile.exists()) {
                                String absolutePath = copiedFile.getAbsolutePath();
                                // 47 is '/', so only the part after the last slash is kept. For
                                // example, .../files/IMG_1.jpg becomes IMG_1.jpg, and a path
                                // without a slash is kept whole.
                                int index = copiedFile.getAbsolutePath().lastIndexOf(47);
                                if (index != -1) {
                                    index++;
                                    absolutePath = absolutePath.substring(index);
                                }
                                localPaths.add(absolutePath);
                                if (app.data2.AppDataUtils.isJpeg(copiedFile.getName())) {
                                    com.bumptech.glide.d_2.extractMotionPhotoVideo(fileManagerActivity.getApplicationContext(), copiedFile);
                                }
                            }
                        }
                        // One timestamp serves as both created and modified time for every row in
                        // this batch.
                        String timeStamp = AppUtils.now();
                        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(fileManagerActivity.getApplicationContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        try {
                            // All inserts share one transaction. setTransactionSuccessful is
                            // reached only if every insert succeeds; otherwise the exception is
                            // printed and the batch is not committed.
                            db.beginTransaction();
                            for (int loopIndex = 0; loopIndex < localPaths.size(); loopIndex++) {
                                // 46 is '.', so the name column drops the last extension:
                                // IMG_1.jpg gives IMG_1, and a name without a dot is kept whole.
                                // path_name gets the full file name, and folder_id gets the
                                // activity's current folder.
                                int extIndex = ((String) localPaths.get(loopIndex)).lastIndexOf(46);
                                db.execSQL("INSERT INTO android_file (name, folder_id, path_name, created_time, modified_time, actual_time) VALUES (?, ?, ?, ?, ?, ?)",
                                        new Object[]{extIndex != -1
                                        ? ((String) localPaths.get(loopIndex)).substring(0, extIndex)
                                        : (String) localPaths.get(loopIndex),
                                        Long.valueOf(((FileManagerMenuListener) obj).activity.currentFolderId),
                                        localPaths.get(loopIndex), timeStamp, timeStamp, dateTakens.get(loopIndex)});
                            }
                            db.setTransactionSuccessful();
                        } catch (Exception loopException) {
                            loopException.printStackTrace();
                        } finally {
                            // The transaction is ended and the helper closed in finally, whether
                            // or not the batch committed.
                            db.endTransaction();
                            dbHelper.close();
                        }
                        // The list reloads even when the batch failed.
                        fileManagerActivity.refreshList();
                    }
                    return;
                }
        }
    }

    /**
     * Toggles the search text. Choosing the tag already in tvBook clears it, and any other tag
     * replaces the current text.
     */
    @Override
    public final void onTagSelected(String text) {
        Object obj = this.target;
        // 如果搜索框已经包含这个标签名称
        if (((FamilyBillSearchActivity) obj).tvBook.getText().toString().equals(text)) {
            ((FamilyBillSearchActivity) obj).tvBook.setText("");
        } else {
            ((FamilyBillSearchActivity) obj).tvBook.setText(text);
        }
    }

    /**
     * Ignored while selection mode is on, returning false so the press counts as unhandled.
     * Otherwise it shows a chooser with 取回 (retrieve) and 删除 (delete) anchored to the pressed
     * view, and returns true.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        DataPictureActivity activity = (DataPictureActivity) this.target;
        if (activity.isSelecting) {
            return false;
        }
        NamedToggle item = (NamedToggle) activity.adapter.getData().get(position);
        TextChoosePop pop = new TextChoosePop(activity, null, Arrays.asList(new String[]{"取回", "删除"}), null);
        // The chooser's action callback gets the activity, the pressed item and its position, with
        // 6 as the last argument, so the chosen action applies to that row.
        pop.layoutHolder = new MultiActionCallback(activity, item, position, 6);
        pop.showPopupWindow(view);
        return true;
    }

    /**
     * Same query as onSelect, but with false as the second argument.
     */
    @Override
    public final void onChange(GoodsBean goods) {
        GoodsActivity activity = (GoodsActivity) this.target;
        int i = GoodsActivity.DEFAULT_TAB;
        activity.queryGoodsById(goods, false);
    }

    /**
     * At mode 0 nothing changes. Otherwise the mode is lowered by one and redrawn.
     */
    @Override
    public final void onZoomOut() {
        Object obj = this.target;
        if (((EmotionImageListActivity) obj).layoutMode == 0) {
            return;
        }
        ((EmotionImageListActivity) obj).layoutMode--;
        EmotionImageListActivity.applyLayoutMode((EmotionImageListActivity) obj);
    }

    /**
     * Empty for every kind.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * Success callback for every kind. Kinds 0, 1, 18 and 24 forward a List to onListLoaded, and
     * kinds 3, 5, 15, 16 and 20 forward a Void to onDeleted. The rest handle their typed result
     * here, and result must have the type each branch casts to.
     */
    @Override
    public final void onSuccess(Object result) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                onListLoaded((List) result);
                return;
            case 1:
                onListLoaded((List) result);
                return;
            case 3:
                onDeleted((Void) result);
                return;
            case 5:
                onDeleted((Void) result);
                return;
            case 6:
                {
                    // A saved countdown posts RefreshEvent2 and a flag-state update; this branch
                    // closes no screen.
                    CountdownDayBean countdownDayBean = (CountdownDayBean) result;
                    EventBus.getDefault().post(new RefreshEvent2());
                    UiHelper.postFlagState(EventBus.getDefault());
                    return;
                }
            case 11:
                {
                    WaterGoodsBean bean = (WaterGoodsBean) result;
                    DrinkAddActivity activity = (DrinkAddActivity) obj;
                    // Converts the amount into a count of units. A value of 0 or less becomes 0;
                    // otherwise it is divided by unit when unit is positive. For example, 750 with
                    // unit 250 gives 3, 700 with unit 250 gives 2 after integer division, and a
                    // unit of 0 leaves 750 unchanged.
                    int value = activity.value;
                    int unit = activity.unit;
                    if (value <= 0) {
                        value = 0;
                    } else if (unit > 0) {
                        value /= unit;
                    }
                    activity.goodsValue = value;
                    activity.goodsType = activity.type;
                    // RefreshCommand and FlagState are posted before the screen finishes.
                    EventBus.getDefault().post(new RefreshCommand());
                    EventBus.getDefault().post(new FlagState());
                    activity.finish();
                    return;
                }
            case 12:
                {
                    Boolean success = (Boolean) result;
                    RecordingController actionCallback = (RecordingController) obj;
                    // The Boolean result and the still-open helper go to onDeductResult. The error
                    // path in onError3 closes the helper itself.
                    DrinkAddActivity.onDeductResult((DrinkAddActivity) actionCallback.target,
                            (AppDatabaseHelper) actionCallback.value, success);
                    return;
                }
            case 15:
                onDeleted((Void) result);
                return;
            case 16:
                onDeleted((Void) result);
                return;
            case 18:
                onListLoaded((List) result);
                return;
            case 20:
                onDeleted((Void) result);
                return;
            case 23:
                {
                    ContactBean contactBean = (ContactBean) result;
                    // The contact is bound only if it was found and the activity is neither
                    // finishing nor destroyed. Otherwise loadContact is called, as on error.
                    if (contactBean != null) {
                        FamilyContactDetailActivity activity = (FamilyContactDetailActivity) obj;
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.contact = contactBean;
                            activity.bindContactInfo();
                            activity.loadContactData();
                            activity.setupTabs();
                            return;
                        }
                    }
                    FamilyContactDetailActivity.loadContact((FamilyContactDetailActivity) obj);
                    return;
                }
            case 24:
                onListLoaded((List) result);
                return;
            default:
                {
                    FamilyMessageBean bean = (FamilyMessageBean) result;
                    Activity activity = (FamilyTodoDayInviteActivity) obj;
                    // The caller sees the invite as sent.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                }
        }
    }

    /**
     * Handles row taps for several list screens. position indexes the tapped adapter, and each
     * branch reads that row from its own activity's adapter.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int kind = this.kind;
        int gone = View.GONE;
        Object obj = this.target;
        switch (kind) {
            case 2:
                {
                    CookBookCookingActivity activity = (CookBookCookingActivity) obj;
                    // While a countdown is active, switching steps first asks for confirmation
                    // (正在倒计时，是否结束并切换: a countdown is running, stop it and switch?).
                    // SwitchStepAction is given the position to use once the user confirms.
                    if (activity.isActive) {
                        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity, "正在倒计时，是否结束并切换", "确认");
                        okOrCancelPop.setOkCallback(new SwitchStepAction(this, position));
                        okOrCancelPop.showPopupWindow();
                    } else {
                        activity.selectStep(position);
                    }
                    return;
                }
            case 9:
                {
                    DataViewActivity activity = (DataViewActivity) obj;
                    // Type "line" opens a line-chart pop and "pie" a pie-chart pop; any other type
                    // does nothing.
                    if (((DataViewBean) activity.adapter.getData().get(position)).getType().equals("line")) {
                        new DataViewLinePop(activity.getApplicationContext(),
                                (DataViewBean) activity.adapter.getData().get(position)).showPopupWindow();
                    } else if (((DataViewBean) activity.adapter.getData().get(position)).getType().equals("pie")) {
                        new DataViewPiePop(activity.getApplicationContext(),
                                (DataViewBean) activity.adapter.getData().get(position)).showPopupWindow();
                    }
                    return;
                }
            case 13:
                {
                    EmotionActivity activity = (EmotionActivity) obj;
                    // Only days that have an image respond to a tap.
                    if (!TextUtils.isEmpty(((EmotionMonthBean) activity.monthAdapter.getData().get(position)).getImage())) {
                        // The month is zero-based, so +1 is needed.
                        // The month and the day are padded to two digits: month index 2 gives
                        // "03", and day "5" gives "05".
                        int year = activity.calendar.get(Calendar.YEAR);
                        StringBuilder month;
                        if (activity.calendar.get(Calendar.MONTH) + 1 > 9) {
                            month = new StringBuilder();
                            month.append(activity.calendar.get(Calendar.MONTH) + 1);
                            month.append("");
                        } else {
                            month = new StringBuilder("0");
                            month.append(activity.calendar.get(Calendar.MONTH) + 1);
                        }
                        // The list is then scanned for the first entry whose date starts with this
                        // prefix, and that row is scrolled to the top.
                        String datePrefix = year + "-" + month.toString() + "-"
                                + (((EmotionMonthBean) activity.monthAdapter.getData().get(position)).getDate().length() == 1
                                        ? "0" + ((EmotionMonthBean) activity.monthAdapter.getData().get(position)).getDate()
                                        : ((EmotionMonthBean) activity.monthAdapter.getData().get(position)).getDate());
                        // style tells which adapter and layout manager are on screen. Styles 0 and
                        // 1 use a LinearLayoutManager over listAdapter or linearAdapter, and style
                        // 2 uses a StaggeredGridLayoutManager over gridAdapter. No match, or any
                        // other style, leaves the scroll position unchanged.
                        int style = activity.style;
                        if (style == 0) {
                            for (int n = 0; n < activity.listAdapter.getItemCount(); n++) {
                                if (((EmotionBean) activity.listAdapter.getData().get(n)).getDate().startsWith(datePrefix)) {
                                    ((LinearLayoutManager) activity.binding.recyclerView
                                            .getLayoutManager()).scrollToPositionWithOffset(n, 0);
                                    return;
                                }
                            }
                            return;
                        }
                        if (style == 1) {
                            for (int n = 0; n < activity.linearAdapter.getItemCount(); n++) {
                                if (((EmotionBean) activity.linearAdapter.getData().get(n)).getDate().startsWith(datePrefix)) {
                                    ((LinearLayoutManager) activity.binding.recyclerView
                                            .getLayoutManager()).scrollToPositionWithOffset(n, 0);
                                    return;
                                }
                            }
                            return;
                        }
                        if (style == 2) {
                            for (int n = 0; n < activity.gridAdapter.getItemCount(); n++) {
                                if (((EmotionBean) activity.gridAdapter.getData().get(n)).getDate().startsWith(datePrefix)) {
                                    StaggeredGridLayoutManager staggeredGridLayoutManager =
                                            (StaggeredGridLayoutManager) activity.binding.recyclerView
                                                    .getLayoutManager();
                                    staggeredGridLayoutManager.scrollToPositionWithOffset(n, 0);
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    return;
                }
            case 19:
                {
                    // Copies the tapped suggestion's title into the title field.
                    EvaluateAddActivity activity = (EvaluateAddActivity) obj;
                    ((EditText) activity.binding.etTitle)
                            .setText(((TitleCheckItem) activity.titleAdapter.getData().get(position)).title);
                    return;
                }
            case 27:
                {
                    Object[] formatArgs = new Object[1];
                    FitnessMonthActivity activity = (FitnessMonthActivity) obj;
                    ArrayList monthFoodList = activity.monthFoodList;
                    // The row's start is the day number. Formatting it with %02d turns 7 into
                    // "07", which is compared with the characters at indices 8 and 9 of each
                    // food's createTime.
                    com.quasavik.mylibrary.bean.IntRange dayItem = (com.quasavik.mylibrary.bean.IntRange) activity.adapter.getData().get(position);
                    ArrayList dayFoods = new ArrayList<>();
                    formatArgs[0] = dayItem.start;
                    String day = String.format("%02d", formatArgs);
                    for (FoodEatBean foodEatBean : (ArrayList<FoodEatBean>) monthFoodList) {
                        try {
                            if (foodEatBean.getCreateTime().substring(8, 10).equals(day)) {
                                dayFoods.add(foodEatBean);
                            }
                        } catch (Exception ex) {
                            // A createTime shorter than 10 characters throws in substring; the
                            // error is printed and that food is skipped.
                            ex.printStackTrace();
                        }
                    }
                    // With no foods for the day a toast shows 当日无数据 (no data for this day);
                    // otherwise a pop lists them.
                    if (dayFoods.isEmpty()) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "当日无数据");
                    } else {
                        FoodMonthPop foodMonthPop = new FoodMonthPop(activity.getApplicationContext());
                        foodMonthPop.setContentView(R.layout.pop_food_month);
                        foodMonthPop.setOutSideDismiss(true);
                        foodMonthPop.findViewById(R.id.iv_close).setOnClickListener(new FoodMonthClickListener(foodMonthPop, 0));
                        RecyclerView recyclerView = (RecyclerView) foodMonthPop.findViewById(R.id.recycler_view);
                        recyclerView.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        // This replaces the close listener set above, because a view holds a
                        // single click listener, so the one built with 1 is the one in effect.
                        foodMonthPop.findViewById(R.id.iv_close).setOnClickListener(new FoodMonthClickListener(foodMonthPop, 1));
                        (foodMonthPop.adapter = new MultiTypeItemAdapter(22)).setList(dayFoods);
                        // The pop's adapter is built with 22, filled with the day's foods and then
                        // attached to the list.
                        recyclerView.setAdapter(foodMonthPop.adapter);
                        foodMonthPop.showPopupWindow();
                    }
                    return;
                }
            default:
                {
                    // Works as a single-choice class picker. It hides the keyboard, unchecks the
                    // first checked class, checks the tapped one, shows the label for 未分类
                    // (uncategorized), and refilters the foods.
                    FoodAddActivity activity = (FoodAddActivity) obj;
                    int i = FoodAddActivity.DEFAULT_INDEX;
                    ((InputMethodManager) activity.getSystemService("input_method"))
                            .hideSoftInputFromWindow(((EditText) activity.binding.primary).getWindowToken(), 0);
                    // The loop stops at the first checked item, so at most one item is unchecked
                    // per tap. One checked class remains after the tap when at most one was
                    // checked before.
                    for (int index = 0; index < activity.classAdapter.getItemCount(); index++) {
                        if (((TitleCheckItem) activity.classAdapter.getData().get(index)).checked) {
                            ((TitleCheckItem) activity.classAdapter.getData().get(index)).checked = false;
                            adapter.notifyItemChanged(index);
                            break;
                        }
                    }
                    activity.selectedClass = ((TitleCheckItem) activity.classAdapter.getData().get(position)).title;
                    ((TitleCheckItem) activity.classAdapter.getData().get(position)).checked = true;
                    // Notifications go through the adapter argument, which is the adapter the tap
                    // came from.
                    adapter.notifyItemChanged(position);
                    ((TextView) activity.binding.label)
                            .setVisibility(activity.selectedClass.equals("未分类") ? View.VISIBLE : gone);
                    // filterFoods runs after selectedClass and the check marks are updated.
                    activity.filterFoods();
                    return;
                }
        }
    }
}
