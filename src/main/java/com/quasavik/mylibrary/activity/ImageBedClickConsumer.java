/*
 * Handles two buttons of ImageBedListActivity by action code: 0 closes the screen, and any other
 * value opens a PictureSelector image picker for the activity. The picker loads images with the
 * Glide engine.
 */
package com.quasavik.mylibrary.activity;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;

import function.ObjectConsumer;
import image.GlideEngine;

public final class ImageBedClickConsumer implements ObjectConsumer {
    /**
     * 0 closes the screen; every other value opens the image picker.
     */
    public final int action;
    public final ImageBedListActivity activity;

    public ImageBedClickConsumer(ImageBedListActivity imageBedListActivity, int i) {
        this.action = i;
        this.activity = imageBedListActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                int defaultMode = ImageBedListActivity.DEFAULT_MODE;
                this.activity.finish();
                return;
            default:
                int modeForGroup = ImageBedListActivity.DEFAULT_MODE;
                ImageBedListActivity imageBedListActivity = this.activity;
                imageBedListActivity.getClass();
                // The picker is bound to the activity, so its result is delivered in that
                // activity's context.
                PictureSelector alertDialogBuilder = PictureSelector.create(imageBedListActivity);
                PictureSelectionModel groupDialogBuilder = new PictureSelectionModel(alertDialogBuilder, 1);
                // The picker picks one image (selection mode 1), and the choice goes to
                // ListenerAdapter with action 7.
                groupDialogBuilder.setSelectionMode(1);
                // The Glide engine is the picker's image loader; it is set before forResult opens
                // the picker.
                groupDialogBuilder.setImageEngine(GlideEngine.createGlideEngine());
                groupDialogBuilder.forResult(new ListenerAdapter(imageBedListActivity, 7));
                return;
        }
    }
}
