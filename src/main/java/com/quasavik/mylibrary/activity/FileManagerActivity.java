/*
 * Runs a file manager screen over a local SQLite folder tree (tables android_folder and
 * android_file) and, when the cloud feature is enabled and a user id is stored, over a cloud store
 * reached through CloudRepository tasks. Local navigation state is folderStack plus
 * currentFolderId; cloud navigation state is cloudPathStack. refreshList reads whichever mode is
 * active and fills either the grid adapter (folders and files mixed) or the list adapter (folders
 * with their files nested). Selection is held as "folder:<id>" or "file:<id>" keys in
 * selectedKeys, which delete and move consume. A move parks its keys in pendingMoveKeys, opens
 * another instance in choose-folder mode, and is applied when a FolderMoveEvent arrives.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.FileManagerActionConsumer;
import com.quasavik.mylibrary.pop.FileManagerControlPop;
import com.quasavik.mylibrary.pop.FileManagerFileDetailBottomPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.DeletedItem;
import com.quasavik.mylibrary.utils.RecycleBin;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.FileListAdapter;
import app.adapter.FolderAdapter;
import app.disposal.HabitUtils;
import app.holder.ViewStateBinder;
import app.localdata.LocalDataUtils;
import app.network.UploadTask;
import app.store.StringUtils;
import app.sync.CloudRepository;
import app.task.CloudTaskRunnable;
import model.FolderMoveEvent;
import model.TimestampHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import text.IntentBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 存放位置：com.quasavik.mylibrary.activity
 * 类说明：文件管理页
 */
public class FileManagerActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds the views found in onCreate. It stays null when onCreate returns early, which is why
     * onResume checks it before touching any view.
     */
    public ViewStateBinder binding;
    /**
     * Grid adapter used for the mixed folder-and-file view and for every cloud listing. It is
     * rebuilt by setupAdapter, so listeners and selection must be re-attached there.
     */
    public FileListAdapter gridAdapter;
    /**
     * List adapter used only in local mode when displayMode is 1 or folderTreeMode is on. Each row
     * is a folder carrying its own file list.
     */
    public FolderAdapter listAdapter;
    /**
     * Breadcrumb tab adapter. Its contents are replaced wholesale by updateFolderTabs.
     */
    public MultiItemAdapter folderTabAdapter;
    /**
     * Mirrors AppPreferences.isVideoPrivacy. onResume compares it with the stored value to decide
     * whether a reload is needed.
     */
    public boolean optionFlag;
    /**
     * Computed in refreshFlags. When it is false, cloudMode is forced off and the source label is
     * hidden.
     */
    public boolean fileManagerAvailable;
    public boolean cloudMode;
    /**
     * Set once the saved cloudMode preference has been read. Later refreshFlags calls, such as
     * those in onResume, then keep whatever mode the screen is currently in.
     */
    public boolean cloudModeLoaded;
    /**
     * Created in onCreate from the application context. Every cloud listing, delete and upload is
     * run through it, so it must exist before refreshList runs in cloud mode.
     */
    public CloudRepository taskRunner;
    public boolean selectMode;
    // 当前文件夹栈（面包屑）
    public final ArrayList<AndroidFolderBean> folderStack = new ArrayList<>();
    /**
     * 0 is the root. Both local queries in refreshList filter parent_id and folder_id by this
     * value, so it must be set before any reload.
     */
    public long currentFolderId = 0L;
    /**
     * Sort code read from settings, defaulting to 1. In refreshList, 2 orders folders and files by
     * created time, and 3 orders both by modified time. Code 4 orders folders by created time but
     * files by actual_time. Any other code orders both by name ascending.
     */
    public int sortType = 1;
    /**
     * A value of 1 selects the list adapter in local mode; any other value selects the grid.
     */
    public int displayMode = 0;
    public boolean chooseFolderMode = false;
    public boolean chooseFileMode = false;
    public boolean folderTreeMode = false;
    /**
     * Cloud subfolder names from the root down to the current folder. getCloudPath joins them into
     * the remote prefix, and onBackPressed pops the last one.
     */
    public final ArrayList<String> cloudPathStack = new ArrayList<>();
    /**
     * Insertion-ordered selection keys built with buildItemKey. The same set object is handed to
     * both adapters, so changes here are seen by them once they are refreshed.
     */
    public final LinkedHashSet<String> selectedKeys = new LinkedHashSet<>();
    // 待移动的文件/文件夹key列表
    public final ArrayList<String> pendingMoveKeys = new ArrayList<>();

    /**
     * Delivered on the main thread. The event's timestamp field is used as a folder id, so the
     * breadcrumb and the list are rebuilt for that folder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimestampHolder event) {
        loadFolder(event.timestamp);
    }


    /**
     * Applies the parked move to the folder id carried by the event. All updates share one
     * transaction, and folders that fail the cycle check are skipped while every other key is
     * still moved. The key list is cleared and the list reloaded afterwards, and one toast reports
     * any skipped folders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FolderMoveEvent event) {
        // With nothing parked there is nothing to apply, so no transaction is opened.
        if (pendingMoveKeys.isEmpty()) return;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean invalid = false;
        try {
            db.beginTransaction();
            for (String key : pendingMoveKeys) {
                // Takes the text after the first colon: "file:7" gives 7. A malformed key throws
                // here. The finally block then ends the transaction without marking it successful,
                // so none of the earlier updates are committed.
                long id = Long.parseLong(key.substring(key.indexOf(':') + 1));
                ContentValues cv = new ContentValues();
                if (key.startsWith("folder:")) {
                    // Folders are re-parented through parent_id, while files change folder_id.
                    // Only folders need the ancestry check, because a file cannot contain the
                    // target.
                    if (!isFolderMoveValid(db, id, event.folderId)) {
                        invalid = true;
                        continue;
                    }
                    cv.put("parent_id", event.folderId);
                    db.update("android_folder", cv, "id = ?", new String[]{String.valueOf(id)});
                } else {
                    cv.put("folder_id", event.folderId);
                    db.update("android_file", cv, "id = ?", new String[]{String.valueOf(id)});
                }
            }
            // Marked successful only after every key has been handled. An exception on any key
            // therefore rolls back all of them.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            dbHelper.close();
        }
        // Cleared only after the commit, so a repeated event for the same move finds nothing to
        // do.
        pendingMoveKeys.clear();
        refreshList();
        if (invalid) {
            AppDataUtils.showLongToast(getApplicationContext(), "文件夹不能移动到自身或其子文件夹");
        }
    }


    /**
     * Walks upward from the target through parent_id until it reaches 0 or an id with no row. It
     * returns false if the moving folder appears on that path. Example: moving folder 3 into 7,
     * where 7's parent is 5 and 5's parent is 3, visits 7, 5, 3 and returns false. A target equal
     * to the folder itself fails on the first step, and a target of 0 (root) always passes.
     */
    public static boolean isFolderMoveValid(SQLiteDatabase db, long folderId, long targetFolderId) {
        Set<Long> ancestors = new LinkedHashSet<>();
        long pid = targetFolderId;
        // The ancestors set stops the walk if a parent chain loops back on itself, because add
        // returns false for an id already seen.
        while (pid != 0 && ancestors.add(pid)) {
            if (pid == folderId) return false;
            try (Cursor pc = db.rawQuery("SELECT parent_id FROM android_folder WHERE id = ?", new String[]{String.valueOf(pid)})) {
                if (pc.moveToFirst()) {
                    pid = pc.getLong(pc.getColumnIndexOrThrow("parent_id"));
                } else break;
            }
        }
        return true;
    }


    /**
     * Reads DATE_TAKEN for a media Uri and formats it as "yyyy-MM-dd HH:mm:ss" in the default
     * locale and time zone. It returns "" when the row or column is missing, when the value is
     * zero or negative, or when any exception occurs.
     */
    public static String getDateTaken(Activity activity, Uri imageUri) {
        String[] projection = {MediaStore.Images.Media.DATE_TAKEN};
        try (Cursor cursor = activity.getContentResolver().query(imageUri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                if (columnIndex != -1) {
                    long dateTaken = cursor.getLong(columnIndex);
                    if (dateTaken > 0) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        return simpleDateFormat.format(new Date(dateTaken));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The prefix keeps a folder and a file that share a numeric id distinct in selectedKeys. For
     * example, "folder:5" and "file:5" are different keys.
     */
    public static String buildItemKey(long id, boolean isFolder) {
        return (isFolder ? "folder:" : "file:") + id;
    }


    /** The home tools list's name for launch (app.home.HomeClickHandler). */
    public static void start(Activity activity) {
        launch(activity);
    }

    public static void launch(Activity activity) {
        IntentBuilder.startActivity(activity, FileManagerActivity.class);
    }

    /**
     * 启动文件管理器用于选择文件夹
     *
     * @param context 来源Context
     * @param images  待导入图片列表
     */
    public static void startChooseFolder(Context context, ArrayList<? extends Parcelable> images) {
        // The "chooseFolder" extra is read in onCreate and switches the screen into folder-picking
        // mode.
        Intent intent = new Intent(context, FileManagerActivity.class);
        intent.putExtra("chooseFolder", true);
        intent.putParcelableArrayListExtra("images", images);
        context.startActivity(intent);
    }

    /**
     * Picks one of three layouts, in priority order: select mode, choose-folder mode, or normal
     * browsing, where choose-file mode also hides the creation controls. The call at the end
     * pushes the new selectMode into the adapters and refreshes the select-all label.
     */
    public final void updateVisibility() {
        binding.viewB.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        binding.viewM.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        if (selectMode) {
            binding.viewK.setVisibility(View.GONE);
            binding.viewL.setVisibility(View.GONE);
            binding.viewP.setVisibility(View.GONE);
        } else if (chooseFolderMode) {
            binding.viewK.setVisibility(View.GONE);
            binding.viewI.setVisibility(View.GONE);
            binding.viewL.setVisibility(View.GONE);
            binding.viewD.setVisibility(View.GONE);
            binding.viewP.setVisibility(View.VISIBLE);
            binding.viewC.setVisibility(View.VISIBLE);
        } else {
            binding.viewK.setVisibility(chooseFileMode ? View.GONE : View.VISIBLE);
            binding.viewI.setVisibility(chooseFileMode ? View.GONE : View.VISIBLE);
            binding.viewL.setVisibility(chooseFileMode ? View.GONE : View.VISIBLE);
            binding.viewD.setVisibility(chooseFileMode ? View.GONE : View.VISIBLE);
            binding.viewC.setVisibility(View.GONE);
            binding.viewP.setVisibility(View.GONE);
        }
        updateSelectAllState();
    }

    /**
     * The source label shows only when cloud use is available, and its text names the current mode
     * ("云端" cloud, "本地" local).
     */
    public final void updateTitle() {
        binding.viewR.setVisibility(fileManagerAvailable ? View.VISIBLE : View.GONE);
        ((TextView) binding.viewR).setText(cloudMode ? "云端" : "本地");
    }

    /**
     * Cloud tabs start with a fixed root tab followed by one tab per path segment, so a stack of
     * ["a", "b"] gives three tabs. Local tabs list the folders from the top-most down to the
     * current one, with no separate root tab.
     */
    public final void updateFolderTabs() {
        ArrayList<StringPair> tabs = new ArrayList<>();
        if (cloudMode) {
            tabs.add(new StringPair("folder", "云端"));
            for (String c : cloudPathStack) {
                tabs.add(new StringPair("folder", c));
            }
        } else {
            for (AndroidFolderBean bean : folderStack) {
                tabs.add(new StringPair("folder", bean.getName()));
            }
        }
        folderTabAdapter.setList(tabs);
    }

    /**
     * 逐个上传文件，前一个完成后才开始下一个
     *
     * @param failCount 失败计数（通过数组包装以便在回调中修改）
     */
    public final void uploadRemaining(List<Uri> remainingUris, final String cloudPath, final int[] failCount) {
        if (isFinishing() || isDestroyed()) return;
        if (remainingUris.isEmpty()) {
            if (failCount[0] > 0) {
                AppDataUtils.showLongToast(getApplicationContext(), (failCount[0] + " 个文件上传失败"));
            }
            refreshList();
            return;
        }
        // Mutates the list passed in. startUpload hands over a copy for this reason.
        Uri uri = remainingUris.remove(0);
        CloudRepository repository = taskRunner;
        ActionDispatcher callback = new ActionDispatcher(this, remainingUris, cloudPath, failCount, 3);
        Context context = repository.context;
        // 读取文件名
        String fileName = null;
        // For content: Uris the display name comes from the content resolver. Failures are
        // swallowed so the fallbacks below can still produce a name.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_display_name");
                    if (columnIndex >= 0) {
                        fileName = cursor.getString(columnIndex);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Falls back to the last path segment, so a path of "/storage/x/a.jpg" gives "a.jpg".
        if (TextUtils.isEmpty(fileName)) {
            String path = uri.getPath();
            if (path != null && path.contains("/")) {
                fileName = path.substring(path.lastIndexOf('/') + 1);
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            // Last resort, a name made from the current time in milliseconds.
            fileName = "file_" + System.currentTimeMillis();
        }
        // 读取文件大小，无法获取时为 -1
        long size = -1L;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_size");
                    // Only a present, positive size is accepted; null, zero or negative values
                    // leave size at -1.
                    if (columnIndex >= 0 && !cursor.isNull(columnIndex) && cursor.getLong(columnIndex) > 0L) {
                        size = cursor.getLong(columnIndex);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (size == 0L) {
            repository.notifyFailure(callback, "读取文件失败: 文件为空");
        } else {
            // The remote path is the folder prefix joined with the file name. The encoded form and
            // the raw form are both handed to UploadTask.
            String remotePath = StringUtils.joinPath(cloudPath, fileName);
            String encodedPath = CloudRepository.encodePath(remotePath);
            repository.runTask(callback, new UploadTask(repository, encodedPath, size, uri, remotePath, callback));
        }
    }


    /**
     * Ignores an empty list and refuses to start without a cloud prefix. It passes a copy of the
     * list because uploadRemaining removes entries, and wraps the failure count in a one-element
     * array starting at 0 so completion callbacks can update it.
     */
    public final void startUpload(ArrayList<Uri> uris) {
        if (uris.isEmpty()) return;
        String cloudPath = getCloudPath();
        if (TextUtils.isEmpty(cloudPath)) {
            AppDataUtils.showLongToast(getApplicationContext(), ("云端账号信息不完整，请重新登录云端账号"));
            return;
        }
        AppDataUtils.showLongToast(getApplicationContext(), ("开始上传 " + uris.size() + " 个文件"));
        uploadRemaining(new ArrayList<>(uris), cloudPath, new int[]{0});
    }


    /**
     * Both modes show the same name prompt. Only the OK handler differs: code 18 for cloud and
     * FileManagerCallback2 for local.
     */
    public final void showCreateFolderDialog() {
        if (cloudMode) {
            GetTextPop pop = new GetTextPop(this, "文件夹名称");
            pop.setOkListener(new FileManagerListener(this, 18));
            pop.showPopupWindow();
        } else {
            GetTextPop pop = new GetTextPop(this, "文件夹名称");
            pop.setOkListener(new FileManagerCallback2(this));
            pop.showPopupWindow();
        }
    }


    /**
     * Builds the remote prefix from the stored userId followed by each cloudPathStack segment plus
     * "/". For segments docs and pics, the part after the user root is "docs/pics/". An empty
     * userId returns "", which callers treat as missing account data.
     */
    public final String getCloudPath() {
        String rootPath = AppPreferences.getCloudSupabaseConfig(getApplicationContext().getApplicationContext()).userId;
        String cloudRootPath = !TextUtils.isEmpty(rootPath) ? StringUtils.joinPath(rootPath, "/") : "";
        if (TextUtils.isEmpty(cloudRootPath)) return "";
        StringBuilder sb = StringUtils.newBuilder(cloudRootPath);
        if (!cloudPathStack.isEmpty()) {
            StringBuilder pathBuilder = new StringBuilder();
            for (String c : cloudPathStack) {
                pathBuilder.append(c).append("/");
            }
            sb.append(pathBuilder);
        }
        return sb.toString();
    }

    /**
     * In cloud mode, keys are mapped to paths using only the rows currently in the grid adapter,
     * and deletion runs as task 17. In local mode, rows are deleted in one transaction, and the
     * stored file names are collected first because the rows that hold them are about to go. Disk
     * files are removed or moved to the recycle bin only after the commit.
     */
    public final void deleteItems(List<String> keys) {
        if (cloudMode) {
            ArrayList<String> paths = new ArrayList<>();
            for (AndroidFileCommonBean bean : (List<AndroidFileCommonBean>) gridAdapter.getData()) {
                String key = buildItemKey(bean.getId(), bean.isFolder());
                if (keys.contains(key)) paths.add(bean.getPath());
            }
            if (!paths.isEmpty()) {
                CloudRepository repository = taskRunner;
                FileManagerCallback2 callback = new FileManagerCallback2(this);
                repository.runTask(callback, new CloudTaskRunnable(repository, 17, paths, callback));
            }
            return;
        }
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int notSaved = 0;
        List<String> filesToDelete = new ArrayList<>();
        try {
            db.execSQL("PRAGMA foreign_keys = ON;");
            db.beginTransaction();
            for (String key : keys) {
                String id = key.substring(key.indexOf(':') + 1);
                if (key.startsWith("folder:")) {
                    // 先收集文件夹下文件路径
                    try (
                            Cursor fileCursor = db.rawQuery("WITH RECURSIVE sub(id) AS (SELECT CAST(? AS INTEGER) UNION SELECT f.id FROM android_folder f JOIN sub ON f.parent_id = sub.id) "
                                    + "SELECT path_name FROM android_file WHERE folder_id IN (SELECT id FROM sub)", new String[]{id})
                    ) {
                        while (fileCursor.moveToNext()) filesToDelete.add(fileCursor.getString(0));
                    }
                    db.delete("android_folder", "id = ?", new String[]{id});
                } else {
                    try (
                            Cursor c = db.rawQuery("SELECT path_name FROM android_file WHERE id = ?", new String[]{id})
                    ) {
                        // A file key yields one stored name, or none when the row is already gone.
                        if (c.moveToFirst()) filesToDelete.add(c.getString(0));
                    }
                    db.delete("android_file", "id = ?", new String[]{id});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            dbHelper.close();
        }
        // Read once per delete. When it is true, files are moved to the recycle bin instead of
        // being deleted.
        boolean keepRecentlyDeleted = AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("keepRecentlyDeleted", false);
        // 事务提交后删除文件
        for (String fileName : filesToDelete) {
            // Rows without a stored name have no disk file to handle.
            if (fileName == null) continue;
            File file = app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), fileName);
            if (keepRecentlyDeleted) {
                if (file.exists()) {
                    Context context = getApplicationContext();
                    DeletedItem item = null;
                    // 移动到最近删除目录并记录
                    synchronized (RecycleBin.lock) {
                        if (file.isFile()) {
                            File binDir = new File(context.getFilesDir(), "recently_deleted");
                            if (binDir.exists() || binDir.mkdirs()) {
                                DeletedItem candidate = new DeletedItem(file.getName(), file.getAbsolutePath());
                                if (RecycleBin.moveFile(file, new File(binDir, candidate.getStoredFileName()))) {
                                    RecycleBin.addToBin(context, candidate);
                                    item = candidate;
                                }
                            }
                        }
                    }
                    // Counts files that existed but could not be kept. Files already missing from
                    // disk are not counted.
                    if (item == null) notSaved++;
                }
            } else {
                file.delete();
            }
            com.bumptech.glide.d_2.getLiveVideoFile(getApplicationContext(), fileName).delete();
        }
        // A single toast reports how many files could not be saved to the recently deleted area.
        if (notSaved > 0) {
            AppDataUtils.showLongToast(getApplicationContext(), (notSaved + " 个文件未能保存到最近删除"));
        }
    }

    /**
     * The confirmed delete (ActivityActionHandler kind 25) hands the keys here, then reloads the
     * list in the current mode: this screen keeps no search of its own, so inSearchMode stays false.
     */
    public boolean inSearchMode = false;

    /**
     * Deletes the keys and then leaves select mode, which clears selectedKeys and restores the
     * normal controls.
     */
    public final void processFiles(List keys) {
        deleteItems(keys);
        exitSelectMode();
    }

    public final void reloadFiles() {
        refreshList();
    }

    public final void reloadSearch() {
        refreshList();
    }

    /**
     * Clearing the keys here means the next selection starts empty; updateVisibility then re-syncs
     * both adapters and the select-all label.
     */
    public final void exitSelectMode() {
        selectMode = false;
        selectedKeys.clear();
        updateVisibility();
    }

    /**
     * Scans only the grid adapter's rows and returns the first row with a matching id, whether it
     * is a folder or a file. It returns null when no row has that id.
     */
    public final AndroidFileCommonBean findFileBean(long id) {
        for (AndroidFileCommonBean f : (List<AndroidFileCommonBean>) gridAdapter.getData()) {
            if (f.getId() == id) return f;
        }
        return null;
    }

    /**
     * Rebuilds the breadcrumb by walking parent_id upward from folderId until it reaches 0.
     * Example: folder 8 with parent 3, whose parent is 0, collects [8, 3], which is reversed to
     * [3, 8]. A missing row stops the walk early, leaving only the folders found so far.
     */
    public final void loadFolder(long folderId) {
        // Opening a folder always leaves tree mode, so the adapter is swapped back before the
        // breadcrumb is rebuilt.
        if (folderTreeMode) {
            folderTreeMode = false;
            updateFolderTabs();
            setupAdapter();
            refreshList();
        }
        folderStack.clear();
        Context context = getApplicationContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<AndroidFolderBean> tempStack = new ArrayList<>();
        long tempId = folderId;
        while (tempId != 0) {
            try (
                    Cursor cursor = db.rawQuery("SELECT id, name, parent_id FROM android_folder WHERE id = ?",
                            new String[]{String.valueOf(tempId)})
            ) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    int parentId = cursor.getInt(cursor.getColumnIndexOrThrow("parent_id"));
                    tempStack.add(new AndroidFolderBean(id, name));
                    tempId = parentId;
                } else {
                    break;
                }
            }
        }
        dbHelper.close();
        // 将路径栈反转，以便按正确的顺序添加文件夹
        Collections.reverse(tempStack);
        folderStack.addAll(tempStack);
        updateFolderTabs();
        // Set before refreshList, whose queries filter by this id.
        currentFolderId = folderId;
        refreshList();
    }

    /**
     * Uses three paths. Cloud mode runs a listing task for the current prefix. List mode fills
     * listAdapter, either with every folder (tree mode) or with the current folder's subfolders
     * and their files. Grid mode fills gridAdapter with subfolders first, then files.
     */
    public final void refreshList() {
        // 云端模式
        if (cloudMode) {
            String cloudPageFolder = getCloudPath();
            // Without a cloud prefix nothing is listed, and the current rows stay as they are.
            if (TextUtils.isEmpty(cloudPageFolder)) {
                AppDataUtils.showLongToast(getApplicationContext(), ("云端账号信息不完整，请重新登录云端账号")
                );
            } else {
                FileManagerMenuListener menuCallback = new FileManagerMenuListener(this, 0);
                taskRunner.runTask(menuCallback,
                        new androidx.media3.session.WaterListOrWidgetTask(taskRunner, sortType, cloudPageFolder, menuCallback, 10));
            }
            return;
        }
        boolean listMode = displayMode == 1 || folderTreeMode;
        if (listMode) {
            if (folderTreeMode) {
                listAdapter.setList(LocalDataUtils.queryAndroidFolders(getApplicationContext(), sortType));
            } else {
                int order = sortType;
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                ArrayList<AndroidFolderBean> folders = new ArrayList<>();
                // Folder order: 2 or 4 gives created_time DESC, 3 gives modified_time DESC, and
                // anything else gives name ASC.
                String folderOrder = order != 2 && order != 4 ? (order == 3 ? "modified_time DESC" : "name ASC") : "created_time DESC";
                Cursor cursor = null;
                try {
                    cursor = db.query("android_folder",
                            new String[]{"id", "name", "description", "parent_id", "created_time", "modified_time", "favorite"},
                            "parent_id = ?", new String[]{String.valueOf(currentFolderId)}, null, null, folderOrder);
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                        long parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parent_id"));
                        String createdTime = cursor.getString(cursor.getColumnIndexOrThrow("created_time"));
                        String modifiedTime = cursor.getString(cursor.getColumnIndexOrThrow("modified_time"));
                        boolean favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) == 1;
                        folders.add(new AndroidFolderBean(id, name, description, parentId, createdTime, modifiedTime, favorite));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) cursor.close();
                }
                for (AndroidFolderBean folder : folders) {
                    // The files for each folder are loaded through the same open database before
                    // it is closed below.
                    folder.setFiles(LocalDataUtils.queryAndroidFilesByFolder(db, folder.getId(), order));
                }
                dbHelper.close();
                listAdapter.setList(folders);
            }
            return;
        }
        // 合并展示模式：子文件夹与文件一起展示
        ArrayList<AndroidFileCommonBean> items = new ArrayList<>();
        ArrayList<AndroidFolderBean> subfolders = new ArrayList<>();
        int folderSort = sortType;
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Same folder ordering rule as the list branch: 2 or 4 by created time, 3 by modified
        // time, otherwise by name.
        String folderOrder = folderSort != 2 && folderSort != 4 ? (folderSort == 3 ? "modified_time DESC" : "name ASC") : "created_time DESC";
        Cursor cursor = null;
        try {
            cursor = db.query("android_folder",
                    new String[]{"id", "name", "description", "parent_id", "created_time", "modified_time", "favorite"},
                    "parent_id = ?", new String[]{String.valueOf(currentFolderId)}, null, null, folderOrder);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                long parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parent_id"));
                String createdTime = cursor.getString(cursor.getColumnIndexOrThrow("created_time"));
                String modifiedTime = cursor.getString(cursor.getColumnIndexOrThrow("modified_time"));
                boolean favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) == 1;
                subfolders.add(new AndroidFolderBean(id, name, description, parentId, createdTime, modifiedTime, favorite));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.close();
        }
        // Folders show their created time for sort 2 or 4 and their modified time otherwise. They
        // carry an empty path and are flagged as folders, so their keys use the "folder:" prefix.
        for (AndroidFolderBean sub : subfolders) {
            String dateToDisplay;
            if (sortType == 2 || sortType == 4) {
                dateToDisplay = sub.getCreatedTime();
            } else {
                dateToDisplay = sub.getModifiedTime();
            }
            items.add(new AndroidFileCommonBean(sub.getId(), sub.getName(), true, "", dateToDisplay, sub.isFavorite()));
        }
        int fileSort = sortType;
        ArrayList<FileItemBean> localFiles = new ArrayList<>();
        AppDatabaseHelper fileDbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase fileDb = fileDbHelper.getReadableDatabase();
        // File order differs from folder order for code 4: files sort by actual_time there, while
        // folders sort by created time.
        String fileOrder = "created_time DESC";
        if (fileSort != 2) {
            fileOrder = fileSort == 3 ? "modified_time DESC" : fileSort == 4 ? "actual_time DESC" : "name ASC";
        }
        Cursor fileCursor = null;
        try {
            fileCursor = fileDb.query("android_file",
                    new String[]{"id", "name", "folder_id", "path_name", "description", "tags",
                            "favorite", "created_time", "modified_time", "actual_time", "favorite"},
                    "folder_id = ?", new String[]{String.valueOf(currentFolderId)}, null, null, fileOrder);
            while (fileCursor.moveToNext()) {
                long id = fileCursor.getLong(fileCursor.getColumnIndexOrThrow("id"));
                String name = fileCursor.getString(fileCursor.getColumnIndexOrThrow("name"));
                long folderId = fileCursor.getLong(fileCursor.getColumnIndexOrThrow("folder_id"));
                String pathName = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path_name"));
                String description = fileCursor.getString(fileCursor.getColumnIndexOrThrow("description"));
                fileCursor.getString(fileCursor.getColumnIndexOrThrow("tags"));
                boolean favorite = fileCursor.getInt(fileCursor.getColumnIndexOrThrow("favorite")) == 1;
                String createdTime = fileCursor.getString(fileCursor.getColumnIndexOrThrow("created_time"));
                String modifiedTime = fileCursor.getString(fileCursor.getColumnIndexOrThrow("modified_time"));
                String actualTime = fileCursor.getString(fileCursor.getColumnIndexOrThrow("actual_time"));
                localFiles.add(new FileItemBean(id, name, folderId, pathName, description, favorite,
                        createdTime, modifiedTime, actualTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileCursor != null) fileCursor.close();
            fileDbHelper.close();
        }
        // The date shown for a file matches sort 2 (created) and sort 3 (modified). Every other
        // code, including 1 and 4, shows actual time. For codes 2 and 3, a null value leaves the
        // date as "".
        for (FileItemBean bean : localFiles) {
            String dateToDisplay = "";
            if (sortType == 2) {
                if (bean.createdTime != null) dateToDisplay = bean.createdTime;
            } else if (sortType == 3) {
                if (bean.modifiedTime != null) dateToDisplay = bean.modifiedTime;
            } else {
                dateToDisplay = bean.getActualTime();
            }
            items.add(new AndroidFileCommonBean(bean.id, bean.name, false, bean.path, dateToDisplay, bean.favorite, bean.description));
        }
        gridAdapter.setList(items);
    }


    /**
     * Returns keys from the adapter that the current mode fills, using the same rule as
     * setupAdapter. In list mode it includes both each folder's key and the keys of the files
     * nested under it. Either adapter may still be null, in which case the result is empty.
     */
    public final ArrayList<String> getAllItemKeys() {
        ArrayList<String> keys = new ArrayList<>();
        if (cloudMode && gridAdapter != null) {
            for (AndroidFileCommonBean f : (List<AndroidFileCommonBean>) gridAdapter.getData())
                keys.add(buildItemKey(f.getId(), f.isFolder()));
            return keys;
        }
        if (displayMode == 1 || folderTreeMode) {
            if (listAdapter == null) return keys;
            for (AndroidFolderBean f : (List<AndroidFolderBean>) listAdapter.getData()) {
                keys.add(buildItemKey(f.getId(), true));
                for (FileItemBean fi : f.getFiles())
                    keys.add(buildItemKey(fi.id, false));
            }
        } else if (gridAdapter != null) {
            for (AndroidFileCommonBean f : (List<AndroidFileCommonBean>) gridAdapter.getData())
                keys.add(buildItemKey(f.getId(), f.isFolder()));
        }
        return keys;
    }


    /**
     * Handles only request code 100 with a returned Uri. In cloud mode the single Uri is uploaded.
     * In local mode, a row for the chosen file is inserted into the current folder. The stored
     * name drops the last extension, so "report.v2.pdf" becomes "report.v2", while path_name keeps
     * "report.v2.pdf".
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100 || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        if (cloudMode) {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(data.getData());
            startUpload(uris);
        } else {
            // 将选中的文件保存到选中的文件夹中
            String selectedFilePath = AppDataUtils.getFilePathFromUri(getApplicationContext(), data.getData());
            if (selectedFilePath == null) {
                AppDataUtils.showLongToast(getApplicationContext(), "文件保存失败");
                return;
            }
            // 提取文件名（含无扩展名情况）
            int lastSlash = selectedFilePath.lastIndexOf('/');
            String fileName = lastSlash != -1 ? selectedFilePath.substring(lastSlash + 1) : selectedFilePath;
            int lastDot = fileName.lastIndexOf('.');
            String resultFileName = lastDot != -1 ? fileName.substring(0, lastDot) : fileName;
            String now = AppUtils.now();
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.execSQL("INSERT INTO android_file (name, folder_id, path_name, created_time, modified_time, actual_time) VALUES (?, ?, ?, ?, ?, ?)",
                        new Object[]{resultFileName, currentFolderId, fileName, now, now, ""});
            } catch (Exception e) {
                e.printStackTrace();
                AppDataUtils.showLongToast(getApplicationContext(), "文件保存失败");
            } finally {
                dbHelper.close();
            }
            refreshList();
        }
    }

    /**
     * Back is handled in priority order: leave select mode, pop one cloud segment, leave tree
     * mode, or pop one local folder. Only at the cloud root or the local root does the activity
     * itself go back.
     */
    @Override
    public final void onBackPressed() {
        if (selectMode) {
            exitSelectMode();
            return;
        }
        if (cloudMode) {
            if (!cloudPathStack.isEmpty()) {
                cloudPathStack.remove(cloudPathStack.size() - 1);
                updateFolderTabs();
                refreshList();
            } else {
                super.onBackPressed();
            }
            return;
        }
        if (folderTreeMode) {
            folderTreeMode = false;
            updateFolderTabs();
            setupAdapter();
            refreshList();
            return;
        }
        if (!folderStack.isEmpty()) {
            folderStack.remove(folderStack.size() - 1);
            updateFolderTabs();
            if (folderStack.isEmpty()) {
                currentFolderId = 0;
            } else {
                AndroidFolderBean f = StringUtils.getItemAt(folderStack, 1);
                currentFolderId = f.getId();
            }
            refreshList();
        } else {
            super.onBackPressed();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////内置方法类////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // When tryLaunchLock returns true, onCreate returns before EventBus registration and view
        // binding. binding then stays null, which onResume and onDestroy both allow for.
        super.onCreate(savedInstanceState);
        if (AppUtils.tryLaunchLock(this, "album")) return;
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_file_manager, null, false);
        // Each lookup records its id before it runs, so the exception after the block names the
        // first view that was not found.
        int id;
        missingId:
        {
            id = R.id.iv_add_folder;
            ImageView ivAddFolder = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_folder);
            if (ivAddFolder == null) break missingId;
            id = R.id.iv_more;
            ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
            if (ivMore == null) break missingId;
            id = R.id.iv_search;
            ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
            if (ivSearch == null) break missingId;
            id = R.id.ll_top_actions;
            LinearLayout llTopActions = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_top_actions);
            if (llTopActions == null) break missingId;
            id = R.id.rcf_add;
            RoundedCornerFrameLayout rcfAdd = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_add);
            if (rcfAdd == null) break missingId;
            id = R.id.rcf_image;
            RoundedCornerFrameLayout rcfImage = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_image);
            if (rcfImage == null) break missingId;
            id = R.id.rcf_multi_select;
            RoundedCornerFrameLayout rcfMultiSelect = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_multi_select);
            if (rcfMultiSelect == null) break missingId;
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView == null) break missingId;
            id = R.id.rv_folder_tabs;
            RecyclerView rvFolderTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_folder_tabs);
            if (rvFolderTabs == null) break missingId;
            id = R.id.tv_cancel_select;
            TextView tvCancelSelect = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_cancel_select);
            if (tvCancelSelect == null) break missingId;
            id = R.id.tv_multi_delete;
            TextView tvMultiDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_multi_delete);
            if (tvMultiDelete == null) break missingId;
            id = R.id.tv_multi_move;
            TextView tvMultiMove = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_multi_move);
            if (tvMultiMove == null) break missingId;
            id = R.id.tv_select_all;
            TextView tvSelectAll = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_select_all);
            if (tvSelectAll == null) break missingId;
            id = R.id.tv_source;
            TextView tvSource = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_source);
            if (tvSource == null) break missingId;
            id = R.id.tv_submit;
            TextView tvSubmit = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_submit);
            if (tvSubmit == null) break missingId;
            id = R.id.tv_title;
            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
            if (tvTitle == null) break missingId;

            FrameLayout root = (FrameLayout) view;
            binding = new ViewStateBinder(root, ivAddFolder, ivMore, ivSearch, llTopActions, rcfAdd, rcfImage,
                    rcfMultiSelect, recyclerView, rvFolderTabs, tvCancelSelect, tvMultiDelete, tvMultiMove,
                    tvSelectAll, tvSource, tvSubmit, tvTitle);
            setContentView(root);
            // Settings and intent extras are read before refreshFlags and setupAdapter, because
            // those use sortType, displayMode and the choose modes.
            sortType = AppPreferences.getAndroidFileSetting(getApplicationContext()).optInt("sortType", 1);
            displayMode = AppPreferences.getAndroidFileSetting(getApplicationContext()).optInt("displayMode", 0);
            optionFlag = AppPreferences.isVideoPrivacy(getApplicationContext());
            chooseFolderMode = getIntent().getBooleanExtra("chooseFolder", false);
            chooseFileMode = getIntent().getBooleanExtra("chooseFile", false);
            taskRunner = new CloudRepository(getApplicationContext(), 29);
            // Must run before setupAdapter, since cloudMode decides which adapter and listeners
            // are installed.
            refreshFlags();
            updateTitle();

            folderTabAdapter = new MultiItemAdapter(23);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            ((RecyclerView) binding.viewO).setLayoutManager(linearLayoutManager);
            ((RecyclerView) binding.viewO).setAdapter(folderTabAdapter);
            folderTabAdapter.setOnItemClickListener(new FileManagerListener(this, 16));
            // Adapters must exist before refreshList below writes rows into them.
            setupAdapter();

            // Choose modes hide the creation and selection controls up front. Choose-file mode
            // also retitles the screen ("选择文件", choose a file).
            if (chooseFolderMode) {
                binding.viewK.setVisibility(View.GONE);
                binding.viewI.setVisibility(View.GONE);
                binding.viewL.setVisibility(View.GONE);
                binding.viewD.setVisibility(View.GONE);
                binding.viewP.setVisibility(View.VISIBLE);
                binding.viewC.setVisibility(View.VISIBLE);
            } else if (chooseFileMode) {
                ((TextView) binding.viewQ).setText("选择文件");
                binding.viewK.setVisibility(View.GONE);
                binding.viewI.setVisibility(View.GONE);
                binding.viewL.setVisibility(View.GONE);
                binding.viewD.setVisibility(View.GONE);
            }

            // A non-zero folderId extra opens that folder with its breadcrumb rebuilt. Otherwise
            // the root is listed.
            long initialFolderId = getIntent().getLongExtra("folderId", 0);
            if (initialFolderId == 0) {
                refreshList();
            } else {
                loadFolder(initialFolderId);
            }

            // RxJava throttleFirst lets the first click through and drops repeats within 300 ms.
            // Each FileManagerListener code selects the action for its view.
            HabitUtils.clicksOf((TextView) binding.viewQ).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 0));
            HabitUtils.clicksOf((TextView) binding.viewR).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 3));
            HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.viewK).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 4));
            HabitUtils.clicksOf(binding.viewC).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 5));
            HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.viewL).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 6));
            HabitUtils.clicksOf(binding.viewD).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 7));
            HabitUtils.clicksOf((ImageView) binding.viewI).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 8));
            HabitUtils.clicksOf((TextView) binding.viewP).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 9));
            HabitUtils.clicksOf((TextView) binding.viewH).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 10));
            HabitUtils.clicksOf(binding.viewG).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 11));
            HabitUtils.clicksOf(binding.viewF).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 1));
            HabitUtils.clicksOf(binding.viewE).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerListener(this, 2));
            return;
        }
        // Reached only when a lookup in the labeled block found no view; id then holds the missing
        // one.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The check matters because onCreate can return before registering.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Re-reads settings on every resume. The adapter is rebuilt only when displayMode or cloud
     * availability changed, while a sort or privacy change only reloads the rows. refreshFlags
     * runs before the comparison, so fileManagerAvailable already holds the new value and is
     * compared with the one captured just before.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (binding == null) return;
        int newSortType = AppPreferences.getAndroidFileSetting(getApplicationContext()).optInt("sortType", 1);
        int newDisplayMode = AppPreferences.getAndroidFileSetting(getApplicationContext()).optInt("displayMode", 0);
        boolean newOptionFlag = AppPreferences.isVideoPrivacy(getApplicationContext());
        boolean oldAvailable = fileManagerAvailable;
        refreshFlags();
        updateTitle();
        if (sortType == newSortType && displayMode == newDisplayMode
                && optionFlag == newOptionFlag && fileManagerAvailable == oldAvailable) {
            return;
        }
        boolean adapterChanged = (displayMode != newDisplayMode) || (fileManagerAvailable != oldAvailable);
        sortType = newSortType;
        displayMode = newDisplayMode;
        optionFlag = newOptionFlag;
        if (adapterChanged) {
            setupAdapter();
            updateFolderTabs();
        }
        refreshList();
    }


    /**
     * The list adapter is used only in local mode; cloud mode always uses the four-column grid,
     * even when displayMode is 1. Both adapters receive selectedKeys itself, so selection changes
     * need only a refresh of the adapter.
     */
    public final void setupAdapter() {
        boolean useListAdapter = displayMode == 1 || folderTreeMode;
        LinkedHashSet<String> multiSelections = selectedKeys;
        if (useListAdapter && !cloudMode) {
            ((RecyclerView) binding.viewN).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            FolderAdapter adapter = new FolderAdapter(R.layout.item_file_manager_image_list, null);
            adapter.expanded = true;
            adapter.selectedIds = Collections.emptySet();
            listAdapter = adapter;
            adapter.expanded = false;
            // In choose-file mode, rows get a pick listener instead of the more and delete
            // actions.
            if (chooseFileMode) {
                adapter.selectListener = new FileManagerListener(this, 12);
            } else {
                adapter.moreListener = new FileManagerListener(this, 13);
                adapter.deleteListener = new FileManagerListener(this, 14);
            }
            adapter.checkListener = new FileManagerListener(this, 15);
            adapter.selectMode = selectMode;
            adapter.selectedIds = multiSelections;
            adapter.notifyDataSetChanged();
            ((RecyclerView) binding.viewN).setAdapter(listAdapter);
        } else {
            ((RecyclerView) binding.viewN).setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            gridAdapter = new FileListAdapter(1);
            // Cloud rows use FileManagerListener codes 20 and 21. Local rows use
            // FileManagerCallback2 for taps and AdapterClickListener for long presses.
            if (cloudMode) {
                gridAdapter.setOnItemClickListener(new FileManagerListener(this, 20));
                gridAdapter.setOnItemLongClickListener(new FileManagerListener(this, 21));
            } else {
                gridAdapter.setOnItemClickListener(new FileManagerCallback2(this));
                gridAdapter.setOnItemLongClickListener(new AdapterClickListener(this, 21));
            }
            gridAdapter.setSelection(selectMode, multiSelections);
            ((RecyclerView) binding.viewN).setAdapter(gridAdapter);
        }
    }

    /**
     * 根据条件更新 fileManagerAvailable 和 cloudMode 状态。
     */
    public final void refreshFlags() {
        // Cloud use needs all three conditions: not picking, the cloud feature enabled, and a
        // non-empty userId.
        fileManagerAvailable = !chooseFolderMode && !chooseFileMode
                && AppPreferences.getCloudFeatureConfig(getApplicationContext().getApplicationContext()).isFileManagerEnabled()
                && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(getApplicationContext().getApplicationContext()).userId);
        if (!fileManagerAvailable) {
            cloudMode = false;
        } else if (!cloudModeLoaded) {
            cloudMode = AppPreferences.getAndroidFileSetting(getApplicationContext()).optBoolean("cloudMode", false);
            cloudModeLoaded = true;
        }
        // 已加载过模式时不覆盖 cloudMode
    }

    /**
     * Both adapters may exist, since setupAdapter replaces only one, so each is updated when
     * present. The label reads "全不选" (select none) only when the listing is non-empty and every
     * one of its keys is selected. Otherwise it reads "全选" (select all).
     */
    public final void updateSelectAllState() {
        // 同步所有adapter的选择状态
        if (gridAdapter != null) gridAdapter.setSelection(selectMode, selectedKeys);
        if (listAdapter != null) {
            listAdapter.selectMode = selectMode;
            listAdapter.selectedIds = selectedKeys;
            listAdapter.notifyDataSetChanged();
        }
        boolean allSelected = false;
        ArrayList<String> allKeys = getAllItemKeys();
        if (!allKeys.isEmpty() && selectedKeys.containsAll(allKeys)) {
            allSelected = true;
        }
        ((TextView) binding.viewH).setText(allSelected ? "全不选" : "全选");
    }

    /** The selection refresh as FolderAdapter's file rows (app.adapter.FileItemListener) name it. */
    public final void updateSelection() {
        updateSelectAllState();
    }

    /** A file row's pick, as FileItemListener names it. */
    public final void onFileSelected(String name, long id, String path) {
        returnPickedFile(name, id, path);
    }

    /** A file row's long-press menu, as FileItemListener names it: its folder id and favorite flag. */
    public final void showFileMenu(View anchor, long id, String name, long folderId, boolean isFolder, boolean isFavorite) {
        showControlPop(anchor, id, name, folderId, isFolder, isFavorite);
    }

    /**
     * 选中 Excel（xlsx）、图片或视频文件后返回结果。
     */
    public final void returnPickedFile(String name, long id, String path) {
        if (!TextUtils.isEmpty(path) && (app.data2.AppDataUtils.isImageFileName(path) || app.data2.AppDataUtils.isVideo(path)
                || app.data2.AppDataUtils.isXlsx(path))) {
            Intent result = new Intent();
            result.putExtra("resultFileId", id);
            result.putExtra("resultFileName", (name != null && !name.isEmpty()) ? name : path);
            setResult(RESULT_OK, result);
            finish();
        } else {
            AppDataUtils.showLongToast(getApplicationContext(), ("请选择 Excel（xlsx）、图片或视频文件")
            );
        }
    }

    /**
     * The prompt depends on what is selected: a single folder warns that its files go with it, a
     * single file gets a plain question, and several items show a count. The keys are copied so
     * later changes to the caller's collection do not alter what is deleted.
     */
    public final void confirmDelete(List<String> keys) {
        if (keys.isEmpty()) {
            AppDataUtils.showLongToast(getApplicationContext(), ("请先选择文件或文件夹")
            );
            return;
        }
        ArrayList<String> keyList = new ArrayList<>(keys);
        // 根据删除项目的数量和类型调整提示语
        String deleteConfirmText;
        if (keyList.size() == 1 && keyList.get(0).startsWith("folder:")) {
            deleteConfirmText = "删除文件夹将删除该文件夹下的所有文件，是否删除？";
        } else if (keyList.size() == 1) {
            deleteConfirmText = "是否删除该文件？";
        } else {
            deleteConfirmText = "是否删除选中的 " + keyList.size() + " 项？删除文件夹将同时删除其中的所有文件。";
        }
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(getApplicationContext(), deleteConfirmText);
        okOrCancelPop.setOkCallback(new androidx.media3.session.ActivityActionHandler(this, keyList, 25));
        okOrCancelPop.showPopupWindow();
    }

    /**
     * Opens the file detail sheet with actions enabled, a rename listener and a move handler (kind
     * 26). It requests focus, dismisses on an outside touch and shows a shadowed background.
     */
    public final void showFileDetail(FileItemBean fileItem) {
        DeferredTaskRunnable pendingTask = new DeferredTaskRunnable(this, fileItem, 10);
        FileManagerFileDetailBottomPop detailPop = new FileManagerFileDetailBottomPop(this);
        detailPop.actionsEnabled = true;
        detailPop.fileInfo = fileItem;
        detailPop.pendingTask = pendingTask;
        detailPop.setOnRenameListener(new FileManagerListener(this, 22));
        detailPop.setOnMoveListener(new androidx.media3.session.ActivityActionHandler(this, fileItem, 26));
        XPopup.Builder builder = new XPopup.Builder();
        PopupInfo options = builder.popupInfo;
        options.isRequestFocus = Boolean.TRUE;
        options.isDismissOnTouchOutside = true;
        options.hasShadowBg = Boolean.TRUE;
        detailPop.popupInfo = options;
        detailPop.show();
    }

    /**
     * The detail and retrieve rows appear only for files. Already-favorite items show the filled
     * icon and "已收藏" (favorited). Every row forwards to one shared FileItemMenuAction, built with
     * the item key, under a fixed code from 0 to 6, and each row is throttled to its first click
     * per 300 ms.
     */
    public final void showControlPop(View anchor, long id, String name, long date, boolean isFolder, boolean isFavorite) {
        String itemKey = buildItemKey(id, isFolder);
        Context context = getApplicationContext();
        boolean isFileType = !isFolder;
        FileItemMenuAction action = new FileItemMenuAction(this, id, name, isFolder, date, itemKey, isFavorite);
        FileManagerControlPop pop = new FileManagerControlPop(context);
        pop.setContentView(R.layout.pop_file_manager_control);
        pop.findViewById(R.id.ll_detail).setVisibility(isFileType ? View.VISIBLE : View.GONE);
        pop.findViewById(R.id.ll_retrieve).setVisibility(isFileType ? View.VISIBLE : View.GONE);
        if (isFavorite) {
            ((ImageView) pop.findViewById(R.id.iv_favorite)).setImageResource(R.drawable.icon_favorite);
            ((TextView) pop.findViewById(R.id.tv_favorite)).setText("已收藏");
        }
        HabitUtils.clicksOf(pop.findViewById(R.id.ll_favorite)).throttleFirst(300L,
                        TimeUnit.MILLISECONDS)
                .subscribe(new FileManagerActionConsumer(pop, action, 0));
        HabitUtils.clicksOf(pop.findViewById(R.id.ll_rename)).throttleFirst(300L,
                        TimeUnit.MILLISECONDS)
                .subscribe(new FileManagerActionConsumer(pop, action, 1));
        HabitUtils.clicksOf(pop.findViewById(R.id.ll_move)).throttleFirst(300L,
                        TimeUnit.MILLISECONDS)
                .subscribe(new FileManagerActionConsumer(pop, action, 2));
        HabitUtils.clicksOf(pop.findViewById(R.id.ll_multi_select)).throttleFirst(300L,
                        TimeUnit.MILLISECONDS)
                .subscribe(new FileManagerActionConsumer(pop, action, 3));
        HabitUtils.clicksOf(pop.findViewById(R.id.ll_delete)).throttleFirst(300L,
                        TimeUnit.MILLISECONDS)
                .subscribe(new FileManagerActionConsumer(pop, action, 4));
        HabitUtils.clicksOf(pop.findViewById(R.id.ll_detail)).throttleFirst(300L,
                        TimeUnit.MILLISECONDS)
                .subscribe(new FileManagerActionConsumer(pop, action, 5));
        HabitUtils.clicksOf(pop.findViewById(R.id.ll_retrieve)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FileManagerActionConsumer(pop, action, 6));
        pop.setPopupGravity(Gravity.BOTTOM);
        pop.showPopupWindow(anchor);
    }

    /**
     * Cloud items cannot be moved, and an empty selection only shows a toast. Otherwise the keys
     * are copied into pendingMoveKeys before exitSelectMode clears selectedKeys. A new instance is
     * then opened in choose-folder mode, and the move itself happens later in
     * onMessageEvent(FolderMoveEvent).
     */
    public final void startMove(List<String> keys) {
        if (cloudMode) {
            AppDataUtils.showLongToast(getApplicationContext(), ("云端暂不支持移动")
            );
            return;
        }
        if (keys.isEmpty()) {
            AppDataUtils.showLongToast(getApplicationContext(), ("请先选择文件或文件夹")
            );
        } else {
            pendingMoveKeys.clear();
            pendingMoveKeys.addAll(keys);
            if (selectMode) {
                exitSelectMode();
            }
            Intent moveIntent = new Intent(this, FileManagerActivity.class);
            moveIntent.putExtra("chooseFolder", true);
            startActivity(moveIntent);
        }
    }
}
