/*
 * Handles the file search screen's controls. Action 0 closes the screen, and action 1 toggles
 * between searching only the current folder and all paths. Any other value hides the keyboard and
 * schedules a refresh, and select applies a file type filter. Both the toggle and the filter write
 * state on the activity and then call loadFiles.
 */
package com.quasavik.mylibrary.activity;

import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public final class FileManagerSearchListener implements function.ObjectConsumer, com.quasavik.mylibrary.pop.ContentSwitchListener {
    public final int action;
    public final FileManagerSearchActivity activity;

    public FileManagerSearchListener(FileManagerSearchActivity fileManagerSearchActivity, int action) {
        this.action = action;
        this.activity = fileManagerSearchActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        final FileManagerSearchActivity fileManagerSearchActivity = this.activity;
        switch (action) {
            case 0:
                ((kotlin.Unit) obj).getClass();
                List list = FileManagerSearchActivity.FILE_TYPE_LABELS;
                fileManagerSearchActivity.finish();
                return;
            case 1:
                ((kotlin.Unit) obj).getClass();
                // Flipping folderOnly updates the label to match the new scope before the files
                // are reloaded.
                boolean folderOnly = !fileManagerSearchActivity.folderOnly;
                fileManagerSearchActivity.folderOnly = folderOnly;
                fileManagerSearchActivity.binding.textView2.setText(folderOnly ? "仅当前文件夹" : "全部路径");
                fileManagerSearchActivity.loadFiles();
                return;
            default:
                ((kotlin.Unit) obj).getClass();
                List labels = FileManagerSearchActivity.FILE_TYPE_LABELS;
                // "input_method" is Context.INPUT_METHOD_SERVICE; if the manager is null, hiding
                // the keyboard is simply skipped.
                InputMethodManager inputMethodManager = (InputMethodManager) fileManagerSearchActivity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(fileManagerSearchActivity.binding.editText.getWindowToken(), 0);
                }
                Handler handler = fileManagerSearchActivity.mainHandler;
                FileManagerSearchTask refreshTask = fileManagerSearchActivity.refreshTask;
                // Removing the pending task first acts as a debounce: repeated triggers within 300
                // ms run refreshTask once, 300 ms after the last trigger.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 300L);
                return;
        }
    }

    @Override
    public final void select(int filterType) {
        FileManagerSearchActivity fileManagerSearchActivity = this.activity;
        fileManagerSearchActivity.filterType = filterType;
        // Type 0 shows the all-types label; any other index reads its label from FILE_TYPE_LABELS,
        // so for example 2 shows FILE_TYPE_LABELS.get(2).
        fileManagerSearchActivity.binding.textView.setText(filterType == 0 ? "所有文件类型" : (CharSequence) FileManagerSearchActivity.FILE_TYPE_LABELS.get(filterType));
        fileManagerSearchActivity.loadFiles();
    }
}
