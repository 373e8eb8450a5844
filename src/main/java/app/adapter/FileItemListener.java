/*
 * Handles taps and long presses on the file rows of one folder shown by a FolderAdapter. A long
 * press opens the file menu through the adapter's moreListener. A tap is resolved in a fixed
 * order: toggle the selection in select mode, else pass the file to a picker through
 * selectListener, else open it by type. Video, audio and image opens build a list from the
 * folder's files of the same kind and start the viewer at the tapped one. Row positions index
 * straight into folder.getFiles(), so that list must match the adapter's order.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.AudioPlayActivity;
import com.quasavik.mylibrary.activity.ExcelPreviewActivity;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.activity.FileManagerListener;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.bean.AndroidFolderBean;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public final class FileItemListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {

    public final FolderAdapter owner;
    public final AndroidFolderBean folder;

    public FileItemListener(FolderAdapter owner, AndroidFolderBean folder) {
        this.owner = owner;
        this.folder = folder;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        FileManagerListener listener = owner.moreListener;
        if (listener != null) {
            final FileItemBean item = folder.getFiles().get(position);
            listener.activity.showFileMenu(view, item.id, item.name, item.folderId, false, item.favorite);
        }
        // Returns true even when no moreListener is set, so the long press is always reported as
        // handled.
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Select mode takes priority, and the method returns here even with no checkListener, so
        // nothing opens while selecting.
        if (owner.selectMode) {
            FileManagerListener checkListener = owner.checkListener;
            if (checkListener != null) {
                String id = "file:" + folder.getFiles().get(position).id;
                FileManagerActivity activity = checkListener.activity;
                // toggle the file in the current selection
                Set<String> keys = activity.selectedKeys;
                // Set.add returns false for a key already present, so one call decides between
                // adding and removing.
                if (!keys.add(id)) {
                    keys.remove(id);

                }
                activity.updateSelection();
            }
            return;
        }
        // With a selectListener set, the tap passes back the file's name, id and path instead of
        // opening it.
        FileManagerListener selectListener = owner.selectListener;
        if (selectListener != null) {
            final FileItemBean item = folder.getFiles().get(position);
            selectListener.activity.onFileSelected(item.name, item.id, item.path);
            return;
        }

        String cachePath = folder.getFiles().get(position).path;
        // A cached file found for the path is opened with VideoPlayActivity before any type check.
        File cachedFile = AppDataUtils.findCachedImageFile(owner.getContext(), cachePath);
        if (cachedFile != null) {
            // The adapter's context is cast to Activity here and in every launch below, so the
            // adapter must be built with an Activity context.
            VideoPlayActivity.launch((Activity) owner.getContext(), cachedFile.getAbsolutePath());
            return;
        }
        if (AppDataUtils.isVideo(cachePath)) {
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<String> texts = new ArrayList<>();
            ArrayList<String> descs = new ArrayList<>();
            int startIndex = 0;
            // startIndex counts the matching files before the tapped one, which itself matches;
            // with videos at positions 1 and 3 and a tap on 3, paths holds both and startIndex is
            // 1.
            for (int j = 0; j < folder.getFiles().size(); j++) {
                String p = folder.getFiles().get(j).path;
                if (AppDataUtils.isVideo(p)) {
                    if (j < position) startIndex++;
                    // paths, texts and descs are filled together, so index i in each refers to the
                    // same file.
                    paths.add(AppDataUtils.getFileInFilesDir(owner.getContext(), p).getAbsolutePath());
                    texts.add(folder.getFiles().get(j).name);
                    descs.add(folder.getFiles().get(j).description);
                }
            }
            VideoPlayActivity.launchPlaylist((Activity) owner.getContext(), paths, startIndex, texts, descs);
            return;
        }
        if (AppDataUtils.isAudioFileName(cachePath)) {
            ArrayList<String> audioPaths = new ArrayList<>();
            int startIndex = 0;
            for (int j = 0; j < folder.getFiles().size(); j++) {
                String p = folder.getFiles().get(j).path;
                if (AppDataUtils.isAudioFileName(p)) {
                    if (j < position) startIndex++;
                    audioPaths.add(AppDataUtils.getFileInFilesDir(owner.getContext(), p).getAbsolutePath());
                }
            }
            AudioPlayActivity.launch((Activity) owner.getContext(), audioPaths, startIndex);
        } else if (AppDataUtils.isImageFileName(cachePath)) {
            ArrayList<String> imagePaths = new ArrayList<>();
            int startIndex = 0;
            for (int j = 0; j < folder.getFiles().size(); j++) {
                String p = folder.getFiles().get(j).path;
                // Only image names for which isFileExists returns false are kept, with their
                // stored paths unchanged, and startIndex counts the same kept entries.
                if (AppDataUtils.isImageFileName(p)
                        && !AppDataUtils.isFileExists(owner.getContext(), p)) {
                    if (j < position) startIndex++;
                    imagePaths.add(p);
                }
            }
            ImageListActivity.start((Activity) owner.getContext(), imagePaths, startIndex);
        } else if (app.data2.AppDataUtils.isXlsx(cachePath)) {
            ExcelPreviewActivity.start((Activity) owner.getContext(), cachePath);
        } else {
            // Any other type shows a long toast saying the format is not supported.
            AppDataUtils.showLongToast(owner.getContext(), "暂无支持此格式");
        }
    }
}
