/*
 * Serves FileManagerActivity as item click listener, folder name validator and result callback for
 * deletions. A click in multi-select mode toggles the item's selection. Otherwise a click enters a
 * folder by pushing it onto the activity's folder stack, returns the file to the caller in pick
 * mode, or opens it in a viewer chosen by file type. New folders are written to the android_folder
 * table under the current folder and put at the front of the grid. Both result callbacks return
 * early once the activity is finishing or destroyed.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data2.AppDataUtils;
import app.localdata.LocalDataUtils;
import app.network.ResultCallback;

import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class FileManagerCallback2 implements OnItemClickListener, ResultCallback, StringValidator {
    public final FileManagerActivity activity;
    public FileManagerCallback2(FileManagerActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onError3(String message) {
        // The early return stops a late result from touching views of a closing activity. On error
        // the message is shown and the list is reloaded from storage.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), message);
        activity.refreshList();
    }
    @Override
    public boolean validate(String str) {
        // Names clash only within the current folder, so the same name under another parent is
        // accepted. A clash shows a toast and returns false without writing anything.
        if (LocalDataUtils.androidFolderExists(activity.getApplicationContext(), str,activity.currentFolderId)) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "文件夹已存在");
            return false;
        } else {
            AppDatabaseHelper h = new AppDatabaseHelper(activity.getApplicationContext());
            SQLiteDatabase db = h.getWritableDatabase();
            long r = -1;
            // One timestamp serves as both created and modified time, so the new row and the bean
            // built from it agree.
            String now=AppUtils.now();
            try {
                ContentValues values = new ContentValues();
                values.put("name", str);
                values.put("parent_id", activity.currentFolderId);
                values.put("created_time", now);
                values.put("modified_time", now);
                // db.insert returns the new row id, or -1 on failure. The helper is closed in
                // finally whether or not the insert threw.
                r = db.insert("android_folder", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                h.close();
            }
            // Only a successful insert yields a bean. It is shown at index 0 of the grid as a
            // folder entry with an empty path. On failure the grid is left as it was.
            AndroidFolderBean createdFolder=r==-1L?null:new AndroidFolderBean(r, str, activity.currentFolderId, now, now, false);
            if (createdFolder != null) {
                AndroidFileCommonBean commonBean = new AndroidFileCommonBean(createdFolder.getId(), str, true, "", createdFolder.getModifiedTime());
                activity.gridAdapter.addData(0, commonBean);
            }
        }
        return true;
    }
    @Override
    public void onSuccess(Object o) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "已删除");
        activity.refreshList();
    }
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (activity.selectMode) {
            // 多选模式：toggle 选中
            boolean isFolder1 = ((AndroidFileCommonBean) activity.gridAdapter.getData().get(position)).isFolder();
            String k = FileManagerActivity.buildItemKey(((AndroidFileCommonBean) activity.gridAdapter.getData().get(position)).getId(), isFolder1);
            if (!activity.selectedKeys.add(k)) activity.selectedKeys.remove(k);
            activity.updateSelectAllState();
            return;
        }

        // 进入文件夹
        if (((AndroidFileCommonBean) activity.gridAdapter.getData().get(position)).isFolder()) {
            // Entering a folder makes it current and pushes its id and name onto folderStack, then
            // the tabs and the list are rebuilt for it.
            activity.currentFolderId = ((AndroidFileCommonBean) activity.gridAdapter.getData().get(position)).getId();
            activity.folderStack.add(new AndroidFolderBean(activity.currentFolderId, ((AndroidFileCommonBean) activity.gridAdapter.getData().get(position)).getName()));

            // The tabs are rebuilt before the tab list is scrolled to its last index, itemCount -
            // 1, so the folder just entered is in view.
            activity.updateFolderTabs();
            activity.refreshList();

            // 滚动最右
            ((RecyclerView) activity.binding.viewO).scrollToPosition(activity.folderTabAdapter.getItemCount() - 1);

        } else {
            AndroidFileCommonBean item = (AndroidFileCommonBean) activity.gridAdapter.getData().get(position);
            // In pick mode the file's id, name and path go back to the caller and the file is not
            // opened.
            if (activity.chooseFileMode) {
                long id = item.getId();
                String name = item.getName();
                String absolutePath = item.getPath();
                activity.returnPickedFile(name, id, absolutePath);
            } else {
                String urlPath = item.getPath();
                // A cached file found for the path comes first: it opens in VideoPlayActivity and
                // no type checks run.
                File file2 = com.quasavik.mylibrary.data.AppDataUtils.findCachedImageFile(activity.getApplicationContext(), urlPath);
                if (file2 != null) {
                    VideoPlayActivity.launch(activity, file2.getAbsolutePath());
                    return;
                }
                if (AppDataUtils.isVideo(urlPath)) {
                    ArrayList<String> videos = new ArrayList<>();
                    ArrayList<String> videoNames = new ArrayList<>();
                    ArrayList<String> videoDescriptions = new ArrayList<>();
                    int selectedIndex = 0;
                    // The playlist holds every video in the grid in display order, skipping
                    // folders. selectedIndex counts the matching entries before the tapped one,
                    // e.g. grid [folder, video, image, video] tapped at 3 gives playlist [video,
                    // video] and index 1.
                    for (int i = 0; i < activity.gridAdapter.getData().size(); i++) {
                        String item0 = ((AndroidFileCommonBean) activity.gridAdapter.getData().get(i)).getPath();
                        if (!((AndroidFileCommonBean) activity.gridAdapter.getData().get(i)).isFolder() && AppDataUtils.isVideo(item0)) {
                            if (i < position)
                                selectedIndex++;
                            videos.add(AppDataUtils.getFileInFilesDir(activity.getApplicationContext(), item0).getAbsolutePath());
                            videoNames.add(((AndroidFileCommonBean) activity.gridAdapter.getData().get(i)).getName());
                            videoDescriptions.add(((AndroidFileCommonBean) activity.gridAdapter.getData().get(i)).getDescription());
                        }
                    }
                    VideoPlayActivity.launchPlaylist(activity, videos, selectedIndex, videoNames, videoDescriptions);
                } else if (com.quasavik.mylibrary.data.AppDataUtils.isAudioFileName(urlPath)) {
                    ArrayList<String> urls = new ArrayList<>();
                    int finalIndex3 = 0;
                    // Audio follows the same pattern, building absolute paths under the files
                    // directory and counting the tapped file's index among them.
                    for (int i = 0; i < activity.gridAdapter.getData().size(); i++) {
                        String item3 = ((AndroidFileCommonBean) activity.gridAdapter.getData().get(i)).getPath();
                        if (!((AndroidFileCommonBean) activity.gridAdapter.getData().get(i)).isFolder() && com.quasavik.mylibrary.data.AppDataUtils.isAudioFileName(item3)) {
                            if (i < position)
                                finalIndex3++;
                            urls.add(AppDataUtils.getFileInFilesDir(activity.getApplicationContext(), item3).getAbsolutePath());
                        }
                    }
                    AudioPlayActivity.launch(activity, urls, finalIndex3);
                } else if (AppDataUtils.isImageFileName(urlPath)) {
                    ArrayList<String> urls2 = new ArrayList<>();
                    int finalIndex2 = 0;
                    // The image list keeps raw paths rather than files-directory paths, and finds
                    // the start index by the same counting.
                    for (int i = 0; i < activity.gridAdapter.getData().size(); i++) {
                        String item2 = ((AndroidFileCommonBean) activity.gridAdapter.getData().get(i)).getPath();
                        if (!((AndroidFileCommonBean) activity.gridAdapter.getData().get(i)).isFolder() && AppDataUtils.isImageFileName(item2) && !com.quasavik.mylibrary.data.AppDataUtils.isFileExists(activity.getApplicationContext(), item2)) {
                            if (i < position)
                                finalIndex2++;
                            urls2.add(item2);
                        }
                    }
                    ImageListActivity.start(activity, urls2, finalIndex2);
                } else if (AppDataUtils.isXlsx(urlPath)) {
                    ExcelPreviewActivity.start(activity, urlPath);
                } else {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无支持此格式");
                }
            }
        }
    }
}
