/*
 * Handles the file manager's add menu and the results of its background jobs. onOptionSelected
 * maps a menu position to one of four actions: create a folder, open one of two image-picker
 * setups, or launch the system file chooser. The `mode` field affects only the result callbacks.
 * In mode 0 a successful result is a file list shown in the grid; in any other mode the success
 * value is ignored and the list is reloaded. Both modes show errors as a long toast, and each UI
 * action is skipped once the activity is finishing or destroyed.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import app.network.ResultCallback;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;

import java.util.List;

public final class FileManagerMenuListener implements ResultCallback {

    public final int mode;
    public final FileManagerActivity activity;

    public FileManagerMenuListener(FileManagerActivity activity, int mode) {

        this.mode = mode;
        this.activity = activity;
    }

    public final void onOptionSelected(int position) {

        // Position 1 and any value not matched below fall through to the last branch and open the
        // picker built with argument 1.
        if (position == 0) {
            activity.showCreateFolderDialog();
        } else if (position == 2) {
            PictureSelector selector = PictureSelector.create(activity);
            // Picker results go to an AdapterClickListener built with this listener and code 22,
            // not to this object.
            PictureSelectionModel builder = new PictureSelectionModel(selector, 2);
            builder.setImageEngine(image.GlideEngine.createGlideEngine());
            builder.forResult(new AdapterClickListener(this, 22));
        } else if (position == 3) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The chosen file returns through the activity's onActivityResult with request code
            // 100, so that handler must check the same code.
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 100);
        } else {
            PictureSelector selector = PictureSelector.create(activity);
            PictureSelectionModel builder = new PictureSelectionModel(selector, 1);
            builder.setImageEngine(image.GlideEngine.createGlideEngine());
            builder.forResult(new ActivityCallback2(this, 26));
        }
    }

        @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0:
                // Unchecked cast: in mode 0 the caller must deliver a List, or this line throws.
                List files = (List) result;
                // Ensure Activity exists before UI operation
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.gridAdapter.setList(files);
                }
                break;
            default:
                Void aVoid = (Void) result;
    
                // Ensure Activity exists before refreshing
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Refresh the list to show changes
                    activity.refreshList();
                }
        }
    }

    @Override
    public final void onError3(String error) {
        switch (mode) {
            case 0:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Uses the application context so the toast does not hold on to the activity.
                    AppDataUtils.showLongToast(activity.getApplicationContext(), error);
                }
    
                break;
            default:
                // Ensure Activity exists before displaying error
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), error);
                }
        }
    }
}
