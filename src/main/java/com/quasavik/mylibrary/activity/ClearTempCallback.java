/*
 * Deletes the plain files directly inside the "temp" folder under the app's internal files
 * directory and shows a toast saying whether this worked. It then starts a StorageSizeTask for the
 * activity with argument 0 on a new thread.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.Resettable;

import java.io.File;

public final class ClearTempCallback implements Resettable {

    public final SynchronizationActivity activity;

    public ClearTempCallback(SynchronizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // 清除本地缓存的文件
        var a = this.activity;
        File filesDir = a.getApplicationContext().getFilesDir();
        File file = new File(filesDir, "temp");
        // Becomes false if the folder is missing, is not a directory, cannot be listed, or any
        // file in it fails to delete. Subfolders are skipped and left as they are.
        boolean onlyFoldersExist = true;
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File currentItem : files) {
                    if (currentItem.isFile()) {
                        onlyFoldersExist &= currentItem.delete();
                    }
                }
            } else {
                onlyFoldersExist = false;
            }
        } else {
            onlyFoldersExist = false;
        }
        AppDataUtils.showLongToast(a.getApplicationContext(), onlyFoldersExist ? "清除完成" : "清除失败");
        // This runs after the toast whether the clear succeeded or failed.
        new Thread(new StorageSizeTask(a, 0)).start();
    }
}
