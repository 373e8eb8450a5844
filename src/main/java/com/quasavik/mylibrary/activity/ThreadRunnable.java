/*
 * Runs one of three jobs for DataUsageDetailActivity, chosen by action, over a list of items.
 * Action 0 hides the progress bar and gives the list to the adapter; it touches views, so it must
 * run on the UI thread. Action 1 restores each DataUsageBean from the RecycleBin. Any other action
 * deletes each item, either as a recycle-bin entry when the activity type is 5 or by recursive
 * deletion of its path. Jobs 1 and the default do file work, then post their success count back
 * with runOnUiThread; each load-change-save of the RecycleBin list holds RecycleBin.LOCK.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.utils.DeletedItem;
import com.quasavik.mylibrary.utils.RecycleBin;
import app.dispatch.ProgressUpdate;
import app.task3.DelayedWeekShift;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThreadRunnable implements Runnable {
    public final int action;
    public final DataUsageDetailActivity activity;
    /**
     * Action 0 passes this list to the adapter; the other actions read each element as a
     * DataUsageBean.
     */
    public final List items;

    public ThreadRunnable(int i, DataUsageDetailActivity dataUsageDetailActivity, List list) {
        this.action = i;
        this.activity = dataUsageDetailActivity;
        this.items = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean succeeded;
        switch (this.action) {
            case 0:
                DataUsageDetailActivity dataUsageDetailActivity = this.activity;
                dataUsageDetailActivity.binding.progressBar.setVisibility(View.GONE);
                // setNewInstance makes this list the adapter's data, replacing what was shown.
                dataUsageDetailActivity.adapter.setNewInstance(this.items);
                return;
            case 1:
                DataUsageDetailActivity restoreActivity = this.activity;
                List selectedItems = this.items;
                int defaultTypeForRestore = DataUsageDetailActivity.DEFAULT_TYPE;
                restoreActivity.getClass();
                Iterator it = selectedItems.iterator();
                int restoredCount = 0;
                while (it.hasNext()) {
                    DataUsageBean dataUsageBean = (DataUsageBean) it.next();
                    Context applicationContext = restoreActivity.getApplicationContext();
                    String originalPath = dataUsageBean.path;
                    Object lock = RecycleBin.LOCK;
                    // Holding the shared lock across load, find and save keeps runs that use the
                    // same lock from writing stale copies of the list over each other.
                    synchronized (lock) {
                        // The list is reloaded for each bean, so each pass sees the save made by
                        // the one before.
                        ArrayList recycledItems = RecycleBin.loadItems(applicationContext);
                        DeletedItem recycledItem = RecycleBin.findItem(applicationContext, originalPath, recycledItems);
                        // A bean with no entry, or whose recycled copy is no longer a file, is
                        // skipped and not counted.
                        if (recycledItem != null && recycledItem.getFile(applicationContext).isFile()) {
                            // On Android 10 and later, an entry with an originalUri is restored
                            // with restoreMedia. Otherwise the recycled file is moved back to
                            // originalPath.
                            if (!TextUtils.isEmpty(recycledItem.originalUri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                succeeded = RecycleBin.restoreMedia(applicationContext, recycledItem);
                            } else {
                                // continue leaves the synchronized block, releasing the lock, and
                                // goes on to the next bean uncounted.
                                if (TextUtils.isEmpty(recycledItem.originalPath)) {
                                    continue;
                                }
                                File file = new File(recycledItem.originalPath);
                                // never overwrite a file that is already back at its original place
                                if (file.exists()) {
                                    continue;
                                }
                                File parentFile = file.getParentFile();
                                // Missing parent folders are created first; if mkdirs fails the
                                // bean is skipped.
                                if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                                    continue;
                                }
                                succeeded = RecycleBin.moveFile(recycledItem.getFile(applicationContext), file);
                            }
                            // Only a successful restore removes the entry and saves the list, so a
                            // failed one stays in the bin. With 3 beans and one target already
                            // present, restoredCount is 2.
                            if (succeeded) {
                                recycledItems.remove(recycledItem);
                                RecycleBin.saveItems(applicationContext, recycledItems);
                                restoredCount++;
                            }
                        }
                    }
                }
                // The count and the selected list are sent back to the activity on the UI thread
                // through DelayedWeekShift with mode 4.
                restoreActivity.runOnUiThread(new DelayedWeekShift(restoreActivity, restoredCount, selectedItems, 4));
                return;
            default:
                DataUsageDetailActivity deleteActivity = this.activity;
                List itemsToDelete = this.items;
                int defaultTypeForDelete = DataUsageDetailActivity.DEFAULT_TYPE;
                deleteActivity.getClass();
                Iterator deleteIterator = itemsToDelete.iterator();
                int deletedCount = 0;
                while (deleteIterator.hasNext()) {
                    DataUsageBean bean = (DataUsageBean) deleteIterator.next();
                    // Type 5 deletes the recycled copy and its entry. Every other type deletes
                    // whatever is at bean.path, recursively.
                    if (deleteActivity.type == 5) {
                        Context context = deleteActivity.getApplicationContext();
                        String path = bean.path;
                        Object deleteLock = RecycleBin.LOCK;
                        synchronized (deleteLock) {
                            ArrayList recycled = RecycleBin.loadItems(context);
                            DeletedItem recycledEntry = RecycleBin.findItem(context, path, recycled);
                            if (recycledEntry == null) {
                                // A path with no recycle-bin entry is skipped and not counted.
                                continue;
                            } else {
                                // A recycled file that no longer exists counts as deleted, so its
                                // entry is still cleared; otherwise success is the result of
                                // File.delete.
                                succeeded = (!recycledEntry.getFile(context).exists() || recycledEntry.getFile(context).delete()) ? true : false;
                                if (succeeded) {
                                    recycled.remove(recycledEntry);
                                    RecycleBin.saveItems(context, recycled);
                                }
                            }
                        }
                    } else {
                        succeeded = DataUsageDetailActivity.deleteRecursively(new File(bean.path));
                    }
                    // Only successes are counted: 5 items with one failed delete give 4.
                    if (succeeded) {
                        deletedCount++;
                    }
                }
                // The count goes back to the activity on the UI thread through ProgressUpdate with
                // mode 4.
                deleteActivity.runOnUiThread(new ProgressUpdate(deleteActivity, deletedCount, 4));
                return;
        }
    }
}
