/*
 * Dispatches the actions of a FileManagerFileDetailBottomPop by mode. Mode 0 closes the popup and
 * posts a follow-up task. Mode 1 runs a two-tap delete. Mode 2 toggles the favorite flag in the
 * database and on screen. Mode 3 hands the file to FileManagerActivity for moving. Mode 4 saves
 * the file in the background. Any other value turns on description editing. Every branch reads and
 * changes fields of the shared popup, so each acts on whichever file the popup currently shows.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.family.TaskRunnable;
import app.data2.AppDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import function.ObjectConsumer;

import java.util.Collections;

public final class FileDetailActionHandler implements ObjectConsumer {
    /**
     * Chooses the action run by accept; any value outside 0 to 4 falls to the description-edit
     * branch.
     */
    public final int mode;
    public final FileManagerFileDetailBottomPop detailPop;

    public FileDetailActionHandler(FileManagerFileDetailBottomPop fileManagerFileDetailBottomPop, int i) {
        this.mode = i;
        this.detailPop = fileManagerFileDetailBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        FileManagerFileDetailBottomPop fileManagerFileDetailBottomPop = this.detailPop;
        switch (this.mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                int i = FileManagerFileDetailBottomPop.DEFAULT_FLAG;
                fileManagerFileDetailBottomPop.dismiss();
                // The TaskRunnable is posted on the popup with a 300 ms delay, so it runs after
                // dismiss() has been called rather than inside this click.
                fileManagerFileDetailBottomPop.postDelayed(new TaskRunnable(fileManagerFileDetailBottomPop, 25), 300L);
                return;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                // Delete takes two taps. While dirty is set, the first tap only clears it and
                // restyles the delete row as a confirmation: new label, paint flags reset to 0,
                // white text and a red rounded background. The next tap, with dirty now false,
                // closes the popup and runs pendingTask.
                if (fileManagerFileDetailBottomPop.dirty) {
                    fileManagerFileDetailBottomPop.dirty = false;
                    fileManagerFileDetailBottomPop.deleteView.setText("是否删除");
                    fileManagerFileDetailBottomPop.deleteView.getPaint().setFlags(0);
                    fileManagerFileDetailBottomPop.deleteView.setTextColor(fileManagerFileDetailBottomPop.getContext().getColor(R.color.white));
                    fileManagerFileDetailBottomPop.deleteLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    return;
                }
                fileManagerFileDetailBottomPop.dismiss();
                fileManagerFileDetailBottomPop.pendingTask.run();
                return;
            case 2:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                FileItemBean fileItem = fileManagerFileDetailBottomPop.fileInfo;
                // The new favorite value is the inverse of the current one. It is written as 1 or
                // 0 to the "favorite" column of the android_file row with this id, and then the
                // helper is closed.
                boolean z = !fileItem.favorite;
                com.quasavik.mylibrary.utils.AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(fileManagerFileDetailBottomPop.getContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("favorite", Integer.valueOf(z ? 1 : 0));
                writableDatabase.update("android_file", contentValues, "id = ?", new String[]{fileItem.id + ""});

                appDatabaseHelper.close();
                // The bean is updated only after the database write, so the icon and label below
                // reflect the value that was stored.
                fileItem.favorite = z;

                if (z) {
                    fileManagerFileDetailBottomPop.favoriteIcon.setImageResource(R.drawable.icon_favorite);
                    fileManagerFileDetailBottomPop.favoriteText.setText("已收藏");
                    return;
                } else {
                    fileManagerFileDetailBottomPop.favoriteIcon.setImageResource(R.drawable.icon_unfavorite);
                    fileManagerFileDetailBottomPop.favoriteText.setText("收藏");
                    return;
                }
            case 3:
                kotlin.Unit event4 = (kotlin.Unit) obj;
                int i2 = FileManagerFileDetailBottomPop.DEFAULT_FLAG;
                fileManagerFileDetailBottomPop.dismiss();
                ControlListener onMoveListener = fileManagerFileDetailBottomPop.moveListener;
                // With no move listener set, the popup just closes. Otherwise the listener must be
                // an ActivityActionHandler whose target is a FileManagerActivity and whose value
                // is a FileItemBean. The move starts with a one-element list holding the key built
                // from that file's id and false.
                if (onMoveListener != null) {
                    androidx.media3.session.ActivityActionHandler moveCallback = (androidx.media3.session.ActivityActionHandler) onMoveListener;
                    FileManagerActivity fileManagerActivity = (FileManagerActivity) moveCallback.target;
                    FileItemBean fileItemBean = (FileItemBean) moveCallback.value;

                    int i3 = FileManagerActivity.DEFAULT_FLAG;
                    fileManagerActivity.getClass();
                    fileManagerActivity.startMove(Collections.singletonList(FileManagerActivity.buildItemKey(fileItemBean.id, false)));
                    return;
                }
                return;
            case 4:
                kotlin.Unit event5 = (kotlin.Unit) obj;
                FileItemBean fileItem2 = fileManagerFileDetailBottomPop.fileInfo;
                AppDataUtils.saveFileInBackground(fileManagerFileDetailBottomPop.getContext(),
                        fileItem2.path != null ? AppDataUtils.getFileInFilesDir(fileManagerFileDetailBottomPop.getContext(), fileItem2.path) : null);
                return;
            default:
                kotlin.Unit event6 = (kotlin.Unit) obj;
                // Only the first click enables editing; while the field is enabled, further clicks
                // do nothing.
                if (!fileManagerFileDetailBottomPop.descriptionEdit.isEnabled()) {
                    fileManagerFileDetailBottomPop.descriptionEdit.setEnabled(true);
                    fileManagerFileDetailBottomPop.descriptionEdit.requestFocus();
                    fileManagerFileDetailBottomPop.descriptionView.setVisibility(View.GONE);
                    ((InputMethodManager) fileManagerFileDetailBottomPop.getContext().getSystemService("input_method")).showSoftInput(fileManagerFileDetailBottomPop.descriptionEdit, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
        }
    }
}
