/*
 * Routes the file manager screen's button taps, list clicks, long presses, pop-up choices and
 * cloud folder-name validation to one FileManagerActivity, with the int type fixed at construction
 * choosing the branch inside each callback. Every branch reads or changes state held on the
 * activity: cloudMode, selectMode, folderTreeMode, selectedKeys, folderStack, cloudPathStack and
 * currentFolderId. After navigation state changes, the branches call updateFolderTabs before
 * refreshList so the tab bar and grid show the same level. The class also builds new instances of
 * itself, with types 17 and 19, as handlers for the choice pop-ups it opens. Image lists go to
 * ImageListCommonActivity through the static AdapterItemListener.sInstance.target, which is set
 * before that activity starts.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.FileManagerAddConsumer;
import com.quasavik.mylibrary.pop.FileManagerAddPop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.PopTag;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppUtils;
import app.network.StorageTask;
import app.store.StringUtils;
import app.localdata.LocalDataUtils;
import model.FolderSelectedEvent;
import app.sync.CloudRepository;
import app.family.TravelTaskRunnable;

/**
 * One class serves several listener roles, and each instance acts on only the branch its type
 * selects.
 */
public final class FileManagerListener implements io.reactivex.rxjava3.functions.Consumer, com.chad.library.adapter.base.listener.OnItemClickListener, ContentSwitchListener, StringValidator, com.chad.library.adapter.base.listener.OnItemLongClickListener, PopTag {
    /**
     * Branch selector. accept handles 0 to 10 and treats any other value as "move". select handles
     * 17 and treats any other value as the extension menu. onItemClick handles 16 and treats any
     * other value as a grid item click.
     */
    public final int type;

    /**
     * Host screen whose fields are read and changed directly. Instances keep no state of their
     * own.
     */
    public final FileManagerActivity activity;

    public FileManagerListener(FileManagerActivity fileManagerActivity, int type) {
        this.type = type;
        this.activity = fileManagerActivity;
    }

    /**
     * The emitted object is ignored, because only type decides what a tap does.
     */
    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0: {
                //文件管理-展示文件类型弹窗
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                FileManagerActivity fileManagerActivity = this.activity;
                HomeOpenPop homeOpenPop = new HomeOpenPop(fileManagerActivity, "album");
                // Gravity 80 is Gravity.BOTTOM, so the pop-up opens below its anchor view.
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow((TextView) fileManagerActivity.binding.viewQ);
                return;
            }
            case 1: {
                //文件管理-删除文件
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                FileManagerActivity fileManagerActivity = this.activity;
                // The selected keys are copied into a new list, so confirmDelete gets a snapshot
                // that later selection changes do not alter.
                fileManagerActivity.confirmDelete(new ArrayList(fileManagerActivity.selectedKeys));
                return;
            }
            case 2: {
                //文件管理-退出文件多选模式
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                this.activity.exitSelectMode();
                return;
            }
            case 3: {
                //文件管理-点击切换本地/云端
                if (this.activity.fileManagerAvailable) {
                    ArrayList modeList = new ArrayList();
                    modeList.add("本地");
                    modeList.add("云端");
                    // The current mode is passed in as the preselected entry.
                    String s = this.activity.cloudMode ? "云端" : "本地";
                    FileManagerActivity fileManagerActivity = this.activity;
                    TextChoosePop textChoosePop = new TextChoosePop(fileManagerActivity, s, modeList, null);
                    // The type 17 instance is attached to the pop-up. Its select branch reads
                    // position 0 as local and 1 as cloud, the same order as modeList.
                    FileManagerListener modeListener = new FileManagerListener(fileManagerActivity, 17);
                    textChoosePop.layoutHolder = modeListener;
                    textChoosePop.setPopupGravity(80);
                    textChoosePop.showPopupWindow((TextView) fileManagerActivity.binding.viewR);
                    return;
                }
                return;
            }
            case 4: {
                //文件管理-点击添加按钮
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                FileManagerActivity fileManagerActivity = this.activity;
                Context applicationContext = fileManagerActivity.getApplicationContext();
                // Each of the four buttons below gets this same type 2 menu listener and a
                // distinct consumer index from 0 to 3 (folder, image, video, file).
                FileManagerMenuListener menuListener = new FileManagerMenuListener(fileManagerActivity, 2);
                FileManagerAddPop addPop = new FileManagerAddPop(applicationContext);
                addPop.setContentView(R.layout.pop_file_manager_add);
                addPop.findViewById(R.id.ll_folder).setRotation(30.0F);
                addPop.findViewById(R.id.ll_image).setRotation(15.0F);
                addPop.findViewById(R.id.ll_file).setRotation(45.0F);
                io.reactivex.rxjava3.core.Observable folderClicks = app.disposal.HabitUtils.clicks(addPop.findViewById(R.id.ll_folder));
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // throttleFirst lets only the first click in each 300 ms window through, so a
                // double tap cannot fire the same action twice.
                folderClicks.throttleFirst(300L, unit).subscribe(new FileManagerAddConsumer(addPop, menuListener, 0));
                app.disposal.HabitUtils.clicks(addPop.findViewById(R.id.ll_image)).throttleFirst(300L, unit).subscribe(new FileManagerAddConsumer(addPop, menuListener, 1));
                app.disposal.HabitUtils.clicks(addPop.findViewById(R.id.ll_video)).throttleFirst(300L, unit).subscribe(new FileManagerAddConsumer(addPop, menuListener, 2));
                app.disposal.HabitUtils.clicks(addPop.findViewById(R.id.ll_file)).throttleFirst(300L, unit).subscribe(new FileManagerAddConsumer(addPop, menuListener, 3));
                // Gravity 48 is Gravity.TOP. The 50 dp offset is converted to pixels and negated,
                // which shifts the pop-up to the left.
                addPop.setPopupGravity(48);
                addPop.setOffsetX(-AppUtils.dpToPx(fileManagerActivity.getApplicationContext(), 50.0f));
                addPop.showPopupWindow((RoundedCornerFrameLayout) fileManagerActivity.binding.viewK);
                return;
            }
            case 5: {
                //文件管理-新建文件夹
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                this.activity.showCreateFolderDialog();
                return;
            }
            case 6: {
                //文件管理-图片平铺查看
                if (this.activity.cloudMode) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "云端暂不支持图片平铺预览");
                    return;
                }
                ArrayList imageList = new ArrayList();
                // Only non-folder entries whose path has an image file name are collected from the
                // current grid data.
                Iterator it = this.activity.gridAdapter.getData().iterator();
                while (it.hasNext()) {
                    AndroidFileCommonBean androidFileCommonBean = (AndroidFileCommonBean) it.next();
                    if (!androidFileCommonBean.isFolder() && app.data2.AppDataUtils.isImageFileName(androidFileCommonBean.getPath())) {
                        imageList.add(androidFileCommonBean);
                    }
                }
                if (imageList.isEmpty()) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "暂无图片");
                    return;
                }
                int defaultFlag = ImageListCommonActivity.DEFAULT_MODE;
                // The static holder is created lazily. Its target must be set before
                // startActivity, because the image list is handed over through that field rather
                // than through the intent.
                if (AdapterItemListener.sInstance == null) {
                    AdapterItemListener.sInstance = new AdapterItemListener();
                }
                AdapterItemListener.sInstance.target = imageList;
                this.activity.startActivity(new Intent(this.activity, ImageListCommonActivity.class));
                return;
            }
            case 7: {
                //文件管理-点击扩展功能
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                FileManagerActivity fileManagerActivity = this.activity;
                // In cloud mode the list holds only "more settings", so the type 19 handler checks
                // cloudMode before it reads the position. In local mode the positions are 0 for
                // favorite folders, 1 for favorite images and 2 for settings.
                TextChoosePop textChoosePop = new TextChoosePop(fileManagerActivity, null, fileManagerActivity.cloudMode ? Collections.singletonList("更多设置") : Arrays.asList("收藏文件夹", "收藏图片", "更多设置"), null);
                textChoosePop.layoutHolder = new FileManagerListener(fileManagerActivity, 19);
                textChoosePop.setPopupGravity(80);
                textChoosePop.showPopupWindow(fileManagerActivity.binding.viewD);
                return;
            }
            case 8: {
                //文件管理-跳转文件搜索
                if (this.activity.cloudMode) {
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "云端暂不支持搜索");
                    return;
                } else {
                    // The search screen gets the current folder id as a long extra named
                    // "folderId". At the root this is 0.
                    long folderId = this.activity.currentFolderId;
                    List defaultList = FileManagerSearchActivity.FILE_TYPE_LABELS;
                    Intent intent = new Intent(this.activity, FileManagerSearchActivity.class);
                    intent.putExtra("folderId", folderId);
                    this.activity.startActivity(intent);
                    return;
                }
            }
            case 9: {
                //文件管理-保存传入的图片，或返回当前所选文件夹
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                // Two modes share this button. If the launching intent carries "images", they are
                // imported into the current folder. Otherwise the chosen folder is returned to the
                // caller.
                if (this.activity.getIntent().hasExtra("images")) {
                    ArrayList imageUris = this.activity.getIntent().getParcelableArrayListExtra("images");
                    new ArrayList();
                    ArrayList fileNames = new ArrayList();
                    ArrayList actualTimes = new ArrayList();
                    Iterator uriIterator = imageUris.iterator();
                    while (uriIterator.hasNext()) {
                        Uri uri = (Uri) uriIterator.next();
                        // A URI with no resolvable path is skipped entirely. The date taken and
                        // the file name are appended together, so index i in actualTimes and
                        // fileNames always refers to the same file.
                        String fileName = AppDataUtils.getFilePathFromUri(this.activity.getApplicationContext(), uri);
                        if (fileName != null) {
                            actualTimes.add(FileManagerActivity.getDateTaken(this.activity, uri));
                            // Code 47 is '/', so only the part after the last slash is kept. For
                            // example, "a/b/IMG_1.jpg" becomes "IMG_1.jpg".
                            int lastIndexOf = fileName.lastIndexOf(47);
                            if (lastIndexOf != -1) {
                                fileName = fileName.substring(lastIndexOf + 1);
                            }
                            fileNames.add(fileName);
                            // For JPEG names, the same-named file in the app's files directory is
                            // also passed to extractMotionPhotoVideo.
                            if (app.data2.AppDataUtils.isJpeg(fileName)) {
                                com.bumptech.glide.d_2.extractMotionPhotoVideo(this.activity.getApplicationContext(), app.data2.AppDataUtils.getFileInFilesDir(this.activity.getApplicationContext(), fileName));
                            }
                        }
                    }
                    // One timestamp serves as both created and modified time for every row in this
                    // batch.
                    String now = com.quasavik.mylibrary.utils.AppUtils.now();
                    Context applicationContext = this.activity.getApplicationContext();
                    AppDatabaseHelper databaseHelper = new AppDatabaseHelper(applicationContext);
                    SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                    try {
                        // All inserts share one transaction. An exception skips
                        // setTransactionSuccessful, so endTransaction rolls back the whole batch,
                        // and the error is only printed.
                        writableDatabase.beginTransaction();
                        int index = 0;
                        while (index < fileNames.size()) {
                            // Code 46 is '.'. The display name drops the last extension:
                            // "IMG_1.jpg" gives "IMG_1", "a.b.png" gives "a.b", a name with no dot
                            // is kept whole, and ".x" gives an empty name.
                            int extensionIndex = ((String) fileNames.get(index)).lastIndexOf(46);
                            String name = extensionIndex != -1 ? ((String) fileNames.get(index)).substring(0, extensionIndex) : (String) fileNames.get(index);
                            // The duplicate check matches path_name across all folders, so a file
                            // name already stored anywhere is not inserted again.
                            Cursor countCursor = writableDatabase.rawQuery("SELECT COUNT(*) FROM android_file WHERE path_name = ?", new String[]{(String) fileNames.get(index)});
                            boolean exists = false;
                            if (countCursor != null) {
                                if (countCursor.moveToFirst() && countCursor.getInt(0) > 0) {
                                    exists = true;
                                }
                                countCursor.close();
                            }
                            if (!exists) {
                                // The argument order must match the column list in the INSERT
                                // below.
                                Object[] args = new Object[6];
                                args[0] = name;
                                args[1] = Long.valueOf(this.activity.currentFolderId);
                                args[2] = fileNames.get(index);
                                args[3] = now;
                                args[4] = now;
                                args[5] = actualTimes.get(index);
                                writableDatabase.execSQL("INSERT INTO android_file (name, folder_id, path_name, created_time, modified_time, actual_time) VALUES (?, ?, ?, ?, ?, ?)", args);
                            }
                            index++;
                        }
                        writableDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        writableDatabase.endTransaction();
                        databaseHelper.close();
                    }
                    // After the import the grid is reloaded, and the listed toolbar views are
                    // shown again while viewP is hidden.
                    this.activity.refreshList();
                    ((RoundedCornerFrameLayout) this.activity.binding.viewK).setVisibility(View.VISIBLE);
                    ((ImageView) this.activity.binding.viewI).setVisibility(View.VISIBLE);
                    ((RoundedCornerFrameLayout) this.activity.binding.viewL).setVisibility(View.VISIBLE);
                    this.activity.binding.viewD.setVisibility(View.VISIBLE);
                    ((TextView) this.activity.binding.viewP).setVisibility(View.GONE);
                    return;
                }
                EventBus eventBus = EventBus.getDefault();
                FolderSelectedEvent event = new FolderSelectedEvent();
                // The returned folder id comes from the stack entry StringUtils.getFromEnd gives
                // for offset 1, or 0L when the stack is empty.
                event.folderId = this.activity.folderStack.isEmpty() ? 0L : StringUtils.getFromEnd(this.activity.folderStack, 1).getId();
                eventBus.post(event);
                // The activity finishes right after the event is posted, so subscribers get the
                // folder id from the event and not from this screen.
                this.activity.finish();
                return;
            }
            case 10: {
                //文件管理-全选
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                FileManagerActivity fileManagerActivity = this.activity;
                List<String> allItemKeys = fileManagerActivity.getAllItemKeys();
                // Acts as a toggle. If every key on the screen is already selected, they are all
                // deselected; otherwise all are added. With an empty screen nothing changes. For
                // example, with keys {a,b} and selection {a}, the result is {a,b}, and a second
                // tap gives {}.
                if (!allItemKeys.isEmpty() && fileManagerActivity.selectedKeys.containsAll(allItemKeys)) {
                    fileManagerActivity.selectedKeys.removeAll(allItemKeys);
                } else {
                    fileManagerActivity.selectedKeys.addAll(allItemKeys);
                }
                fileManagerActivity.updateSelectAllState();
                return;
            }
            // Any type outside 0 to 10 lands here and starts a move of a snapshot of the selected
            // keys.
            default: {
                //文件管理-移动文件
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                this.activity.startMove(new ArrayList(this.activity.selectedKeys));
                return;
            }
        }
    }

    /**
     * Creates a cloud folder by uploading a zero-byte placeholder inside it. For example, folder
     * "x" becomes cloudPath + "x" + "/.emptyFolderPlaceholder". It returns false without uploading
     * when no cloud path is available. A true result only means the task was queued, not that it
     * succeeded.
     */
    @Override
    public final boolean validate(String folderName) {
        //云端新建文件夹：上传空的占位文件
        int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
        FileManagerActivity fileManagerActivity = this.activity;
        String cloudPath = fileManagerActivity.getCloudPath();
        if (TextUtils.isEmpty(cloudPath)) {
            AppDataUtils.showLongToast(fileManagerActivity.getApplicationContext(), "云端账号信息不完整，请重新登录云端账号");
            return false;
        }
        CloudRepository cloudRepository = fileManagerActivity.taskRunner;
        FileManagerCallback fileManagerCallback = new FileManagerCallback(fileManagerActivity, 0);
        String concat = StringUtils.concat(cloudPath, folderName, "/.emptyFolderPlaceholder");
        cloudRepository.runTask(fileManagerCallback, new TravelTaskRunnable(cloudRepository, concat, new byte[0], fileManagerCallback, 8));
        return true;
    }

    @Override
    public final void select(int position) {
        // Starts true and is cleared for every valid position except 1, so 0 selects local and 1
        // selects cloud.
        boolean toCloud = true;
        switch (type) {
            case 17: {
                //文件管理-切换本地/云端
                int defaultFlag = FileManagerActivity.DEFAULT_FLAG;
                FileManagerActivity fileManagerActivity = this.activity;
                // Positions below 0 or at or beyond the two entries are ignored.
                if (position >= 0) {
                    ArrayList modeList = new ArrayList();
                    modeList.add("本地");
                    modeList.add("云端");
                    if (position < modeList.size()) {
                        if (position != 1) {
                            toCloud = false;
                        }
                        // Picking the mode that is already active does nothing, so the list state
                        // is not reset.
                        if (toCloud == fileManagerActivity.cloudMode) {
                            return;
                        }
                        fileManagerActivity.cloudMode = toCloud;
                        Context applicationContext = fileManagerActivity.getApplicationContext();
                        boolean cloudMode = fileManagerActivity.cloudMode;
                        // The mode is saved in the JSON settings object. If put fails, the error
                        // is printed and the settings are still saved as they are.
                        JSONObject config = AppPreferences.getAndroidFileSetting(applicationContext);
                        try {
                            config.put("cloudMode", cloudMode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppPreferences.saveAndroidFileSetting(applicationContext, config);
                        fileManagerActivity.updateTitle();
                        // Selection is cleared first. Tree mode, both path stacks and the folder
                        // id are then reset to the root before the adapter, tabs and list are
                        // rebuilt, so the new mode always opens at its top level.
                        if (fileManagerActivity.selectMode) {
                            fileManagerActivity.exitSelectMode();
                        }
                        fileManagerActivity.folderTreeMode = false;
                        fileManagerActivity.cloudPathStack.clear();
                        fileManagerActivity.folderStack.clear();
                        fileManagerActivity.currentFolderId = 0L;
                        fileManagerActivity.setupAdapter();
                        fileManagerActivity.updateFolderTabs();
                        fileManagerActivity.refreshList();
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                //文件管理-点击扩展功能
                if (this.activity.cloudMode) {
                    List defaultList = FileManagerSettingActivity.videoLeaveAppActions;
                    this.activity.startActivity(new Intent(this.activity, FileManagerSettingActivity.class));
                    return;
                } else if (position == 0) {
                    // Favorite folders are shown only when the folder query returns at least one
                    // entry. Otherwise a toast appears.
                    if (LocalDataUtils.queryAndroidFolders(this.activity.getApplicationContext(), this.activity.sortType).isEmpty()) {
                        AppDataUtils.showLongToast(this.activity.getApplicationContext(), "暂无收藏文件夹");
                        return;
                    }
                    // Tree mode replaces the breadcrumb with one fixed tab. The onItemClick type
                    // 16 branch ignores tab taps in local tree mode.
                    this.activity.folderTreeMode = true;
                    ArrayList tabList = new ArrayList();
                    tabList.add(new StringPair("folder", "收藏文件夹"));
                    this.activity.folderTabAdapter.setNewInstance(tabList);
                    this.activity.setupAdapter();
                    this.activity.refreshList();
                    return;
                } else if (position == 1) {
                    Context applicationContext = this.activity.getApplicationContext();
                    int sortType = this.activity.sortType;
                    ArrayList favoriteItems = new ArrayList();
                    AppDatabaseHelper databaseHelper = new AppDatabaseHelper(applicationContext);
                    SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
                    // Ordering by sortType: 2 is newest created first, 3 is newest modified first,
                    // 4 is newest actual time first, and any other value sorts by name A to Z.
                    String orderBy = sortType == 2 ? "created_time DESC"
                            : sortType == 3 ? "modified_time DESC" : sortType == 4 ? "actual_time DESC" : "name ASC";
                    Cursor cursor = null;
                    try {
                        // Only rows with favorite = 1 are read. An exception while reading is
                        // printed, and whatever rows were read before it are kept.
                        cursor = readableDatabase.query("android_file",
                                new String[]{"id", "name", "folder_id", "path_name", "description",
                                        "tags", "favorite", "created_time", "modified_time", "actual_time",
                                        "favorite"}, "favorite = 1", null, null, null, orderBy);
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            long folderId = cursor.getLong(cursor.getColumnIndexOrThrow("folder_id"));
                            String pathName = cursor.getString(cursor.getColumnIndexOrThrow("path_name"));
                            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                            cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                            boolean favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) == 1;
                            String createdTime = cursor.getString(cursor.getColumnIndexOrThrow("created_time"));
                            String modifiedTime = cursor.getString(cursor.getColumnIndexOrThrow("modified_time"));
                            String actualTime = cursor.getString(cursor.getColumnIndexOrThrow("actual_time"));
                            favoriteItems.add(new FileItemBean(id, name, folderId, pathName, description, favorite,
                                    createdTime, modifiedTime, actualTime));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        databaseHelper.close();
                    }
                    ArrayList imageList = new ArrayList();
                    for (FileItemBean fileItemBean : (ArrayList<FileItemBean>) favoriteItems) {
                        // The time shown with each image is created time for sortType 2 and
                        // modified time for 3, with "" when these are null. Every other sortType
                        // uses getActualTime, even when the list is sorted by name.
                        int currentSortType = this.activity.sortType;
                        String time = "";
                        if (currentSortType == 2) {
                            if (fileItemBean.createdTime != null) {
                                time = fileItemBean.createdTime;
                            }
                        } else if (currentSortType == 3) {
                            if (fileItemBean.modifiedTime != null) {
                                time = fileItemBean.modifiedTime;
                            }
                        } else {
                            time = fileItemBean.getActualTime();
                        }
                        // Every favorite becomes a non-folder entry, so the image viewer receives
                        // files only.
                        imageList.add(new AndroidFileCommonBean(fileItemBean.id, fileItemBean.name, false, fileItemBean.path, time));
                    }
                    // No favorite rows (or a failed query) produce a toast instead of an empty
                    // viewer.
                    if (imageList.isEmpty()) {
                        AppDataUtils.showLongToast(this.activity.getApplicationContext(), "暂无图片");
                        return;
                    }
                    int defaultFlag = ImageListCommonActivity.DEFAULT_MODE;
                    if (AdapterItemListener.sInstance == null) {
                        AdapterItemListener.sInstance = new AdapterItemListener();
                    }
                    AdapterItemListener.sInstance.target = imageList;
                    this.activity.startActivity(new Intent(this.activity, ImageListCommonActivity.class));
                    return;
                } else {
                    // Position 2, or any other position in local mode, opens the settings screen.
                    Activity hostActivity = this.activity;
                    List defaultList = FileManagerSettingActivity.videoLeaveAppActions;
                    hostActivity.startActivity(new Intent(hostActivity, FileManagerSettingActivity.class));
                    return;
                }
            }
        }
    }

    /**
     * In choose-file mode a long press does nothing, but it still returns true, so the event
     * counts as handled.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        //文件管理-长按文件item
        if (!this.activity.chooseFileMode) {
            AndroidFileCommonBean androidFileCommonBean = (AndroidFileCommonBean) this.activity.gridAdapter.getData().get(position);
            // The grid item's own flags decide which options the control pop-up shows. 0L is
            // passed in the fourth argument.
            this.activity.showControlPop(view, androidFileCommonBean.getId(), androidFileCommonBean.getName(), 0L, androidFileCommonBean.isFolder(), androidFileCommonBean.isFavorite());
        }
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (type) {
            // Breadcrumb tab taps are ignored while items are being selected.
            case 16: {
                //文件管理-点击切换返回不同层目录
                if (!this.activity.selectMode) {
                    if (this.activity.cloudMode) {
                        // In cloud mode tab 0 is the root and tab n maps to cloudPathStack index
                        // n-1. Everything from that index to the end is removed. For example, with
                        // [a,b,c] and position 2, index 1 is cleared onward, which leaves [a].
                        if (position == 0) {
                            this.activity.cloudPathStack.clear();
                        } else {
                            int stackIndex = position - 1;
                            if (stackIndex < this.activity.cloudPathStack.size()) {
                                ArrayList cloudPathStack = this.activity.cloudPathStack;
                                cloudPathStack.subList(stackIndex, cloudPathStack.size()).clear();
                            } else {
                                return;
                            }
                        }
                        this.activity.updateFolderTabs();
                        this.activity.refreshList();
                        return;
                    } else if (!this.activity.folderTreeMode && position < this.activity.folderStack.size()) {
                        ArrayList folderStack = this.activity.folderStack;
                        folderStack.subList(position, folderStack.size()).clear();
                        this.activity.updateFolderTabs();
                        // The current folder is re-derived from what remains on the stack, or 0L
                        // for the root, before the list reloads.
                        this.activity.currentFolderId = this.activity.folderStack.isEmpty() ? 0L : StringUtils.getFromEnd(this.activity.folderStack, 1).getId();
                        this.activity.refreshList();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                //文件管理-点击文件item
                AndroidFileCommonBean androidFileCommonBean = (AndroidFileCommonBean) this.activity.gridAdapter.getData().get(position);
                // In selection mode a tap toggles the item's key. add returning false means the
                // key was already present, so it is removed instead.
                if (this.activity.selectMode) {
                    String buildItemKey = FileManagerActivity.buildItemKey(androidFileCommonBean.getId(), androidFileCommonBean.isFolder());
                    if (!this.activity.selectedKeys.add(buildItemKey)) {
                        this.activity.selectedKeys.remove(buildItemKey);
                    }
                    this.activity.updateSelectAllState();
                    return;
                } else if (androidFileCommonBean.isFolder()) {
                    // A folder tap pushes its name onto cloudPathStack, rebuilds the tabs and
                    // list, then scrolls the tab bar to its last tab so the new level is visible.
                    this.activity.cloudPathStack.add(androidFileCommonBean.getName());
                    this.activity.updateFolderTabs();
                    this.activity.refreshList();
                    ((RecyclerView) this.activity.binding.viewO).scrollToPosition(this.activity.folderTabAdapter.getItemCount() - 1);
                    return;
                } else {
                    // A file tap shows a toast, then queues a StorageTask on the activity's task
                    // runner that downloads the file by path and name. The type 18 callback
                    // receives the item.
                    AppDataUtils.showLongToast(this.activity.getApplicationContext(), "下载中...");
                    CloudRepository cloudRepository = this.activity.taskRunner;
                    String path = androidFileCommonBean.getPath();
                    String name = androidFileCommonBean.getName();
                    FileDownloadCallback downloadCallback = new FileDownloadCallback(this.activity, androidFileCommonBean, 18);
                    cloudRepository.runTask(downloadCallback, new StorageTask(cloudRepository, downloadCallback, path, name));
                    return;
                }
            }
        }
    }
}
