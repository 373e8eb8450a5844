/*
 * Runs one of three jobs chosen by mode: mode 0 measures the app's storage by category and hands
 * the figures to the UI thread, mode 1 reports a finished import and posts an ImportFinishedEvent,
 * and any other mode shows a backup-success toast. Mode 0 does its file-system work on whichever
 * thread calls run, and returns results only through runOnUiThread.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Environment;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.DeletedItem;
import com.quasavik.mylibrary.utils.RecycleBin;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import notice.ImportFinishedEvent;
import tasks.StorageResultRunnable;

public final class StorageSizeTask implements Runnable {

    public final int mode;
    public final SynchronizationActivity activity;

    public StorageSizeTask(SynchronizationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        int i;
        SynchronizationActivity activity;
        switch (mode) {
            case 0:
                activity = this.activity;
                i = SynchronizationActivity.DEFAULT_VALUE;
                Context context = activity.getApplicationContext();
                // The database figure is measured from the folder holding mydatabase.db, not from
                // that single file.
                File databaseFile = context.getDatabasePath("mydatabase.db");
                File databaseDir = databaseFile.getParentFile();
                long dbSize = SynchronizationActivity.computeFileSize(databaseDir);
                File filesDir = context.getFilesDir();
                File[] listFiles = filesDir == null ? null : filesDir.listFiles();
                long internalImagesSize = 0;
                // Only top-level files with image names in the files folder count here; a null
                // listing leaves this part at 0.
                if (listFiles != null) {
                    for (File file : listFiles) {
                        if (file.isFile() && com.quasavik.mylibrary.data.AppDataUtils.isImageFileName(file.getName())) {
                            internalImagesSize += file.length();
                        }
                    }
                }

                File externalImages = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                long imagesSize =
                        internalImagesSize + (externalImages != null ? SynchronizationActivity.computeFileSize(externalImages) : 0);
                File backupDir = context.getExternalFilesDir(null);
                long backupSize =
                        backupDir != null ? SynchronizationActivity.computeFileSize(new File(backupDir, "backups")) : 0;
                long recycleBinSize = 0;

                // Recycle bin size sums the file lengths of the entries pruneMissing returns.
                for (DeletedItem item : RecycleBin.pruneMissing(context))
                    recycleBinSize += item.getFile(context).length();

                long cacheSize = SynchronizationActivity.computeFileSize(context.getCacheDir());
                if (context.getExternalCacheDir() != null)
                    cacheSize += SynchronizationActivity.computeFileSize(context.getExternalCacheDir());

                long tempSize = SynchronizationActivity.computeFileSize(new File(context.getFilesDir(), "temp"));
                // total adds the files, cache and database folders, shared_prefs, the whole
                // external files folder and the external cache; either external folder adds 0 when
                // it is null.
                long computed =
                        SynchronizationActivity.computeFileSize(context.getFilesDir()) + SynchronizationActivity.computeFileSize(
                                context.getCacheDir()) + SynchronizationActivity.computeFileSize(databaseDir);
                long total =
                        computed + SynchronizationActivity.computeFileSize(
                                new File(context.getApplicationInfo().dataDir, "shared_prefs")) + (backupDir != null ?
                                SynchronizationActivity.computeFileSize(backupDir) : 0) + (context.getExternalCacheDir() != null ? SynchronizationActivity.computeFileSize(
                                context.getExternalCacheDir()) : 0);
                // The seventh entry is what total has left after the six named categories, clamped
                // at 0 since those categories overlap total's folders, e.g. total 100 and
                // categories of 90 give 10, categories of 110 give 0.
                long[] sizes =
                        {dbSize, imagesSize, backupSize, recycleBinSize, cacheSize, tempSize,
                                Math.max(0, total - dbSize - imagesSize - backupSize - recycleBinSize - cacheSize - tempSize)};
                // Order is database, images, backups, recycle bin, cache, temp, other;
                // StorageResultRunnable gets it with total and code 1 on the UI thread.
                activity.runOnUiThread(new StorageResultRunnable(activity, sizes, total, 1));
                return;
            case 1:
                activity = this.activity;
                i = SynchronizationActivity.DEFAULT_VALUE;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "导入成功。");
                EventBus.getDefault().post(new ImportFinishedEvent());
                return;
            default:
                activity = this.activity;
                i = SynchronizationActivity.DEFAULT_VALUE;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "备份成功");
                return;
        }
    }

}
