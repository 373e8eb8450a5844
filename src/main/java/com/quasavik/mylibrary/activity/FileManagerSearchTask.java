/*
 * Runs one of two deferred jobs for the file search screen, chosen by the action code: action 0
 * reloads the file list, and any other value opens a type filter popup. The popup lists
 * FILE_TYPE_LABELS with the label at filterType preselected and passes the choice to
 * FileManagerSearchListener with action 3.
 */
package com.quasavik.mylibrary.activity;

import android.view.Gravity;

import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.List;

public final class FileManagerSearchTask implements Runnable {
    public final int action;
    public final FileManagerSearchActivity activity;

    public FileManagerSearchTask(FileManagerSearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                List labels = FileManagerSearchActivity.FILE_TYPE_LABELS;
                activity.loadFiles();
                return;
            }
            default: {
                List labels = FileManagerSearchActivity.FILE_TYPE_LABELS;
                activity.getClass();
                // filterType must be a valid index into FILE_TYPE_LABELS, because get throws for
                // an out-of-range value.
                int selectIndex = activity.filterType;
                TextChoosePop billChoosePop = new TextChoosePop(activity, (String) FileManagerSearchActivity.FILE_TYPE_LABELS.get(selectIndex), FileManagerSearchActivity.FILE_TYPE_LABELS, null);
                billChoosePop.layoutHolder = new FileManagerSearchListener(activity, 3);
                billChoosePop.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // The popup is anchored to binding.textView and placed at top centre by the
                // gravity set just above.
                billChoosePop.showPopupWindow(activity.binding.textView);
                return;
            }
        }
    }
}
