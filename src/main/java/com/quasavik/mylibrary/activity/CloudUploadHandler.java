/*
 * Starts a cloud transfer for the tables picked in a CloudUploadPop, and marks the activity as
 * uploading before the transfer begins.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.CloudUploadPop;
import com.quasavik.mylibrary.pop.MarkerInterface;
import com.quasavik.mylibrary.pop.CloudUploadItem;

import java.util.List;

/**
 * The tables chosen in a CloudUploadPop, by action: 0 uploads them one after another (uploadNext),
 * 1 imports the popup's table from the cloud (CloudSyncTask's import mode).
 */
public final class CloudUploadHandler implements MarkerInterface {
    public final int action;
    public final CloudDataExportActivity activity;
    public final CloudUploadPop pop;

    public CloudUploadHandler(CloudDataExportActivity cloudDataExportActivity, CloudUploadPop cloudUploadPop, int i) {
        this.action = i;
        this.activity = cloudDataExportActivity;
        this.pop = cloudUploadPop;
    }

    @Override
    public void mark(List<CloudUploadItem> items, boolean clearLocal) {
        // An empty pick returns before the uploading flag is set, so nothing changes.
        if (items.isEmpty()) return;
        activity.uploading = true;
        if (action == 0) {
            // Resets the shared batch state: the queue is refilled, the index goes back to 0 and
            // the summary is cleared. This way uploadNext walks only this pick, and its summary
            // starts empty.
            activity.exportItems.clear();
            activity.exportItems.addAll(items);
            activity.uploadIndex = 0;
            activity.summary.setLength(0);
            activity.uploadNext(pop, clearLocal);
        } else {
            // Only the first picked item is imported. The task runs on a new thread and receives a
            // main-looper Handler and a CallbackDispatcher5 for reporting back.
            CloudUploadItem item = items.get(0);
            new Thread(new com.quasavik.mylibrary.utils.CloudSyncTask(item.tableName, new android.os.Handler(android.os.Looper.getMainLooper()),
                    new CallbackDispatcher5(activity, pop, 0), activity.getApplicationContext(), clearLocal, item.startDate, item.endDate)).start();
        }
    }
}
