package com.quasavik.mylibrary.activity;

import dialog.AlertDialogBuilder;
import function.ObjectConsumer;
import picker.PickerHost;

/**
 * Action 0 closes the screen. Any other value opens the group dialog.
 */
public final class ImageBedClickConsumer implements ObjectConsumer {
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
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(imageBedListActivity);
                AlertDialogBuilder groupDialogBuilder = new AlertDialogBuilder(alertDialogBuilder, 1);
                PickerHost pickerHost = (PickerHost) groupDialogBuilder.config;
                int currentIndex = pickerHost.currentIndex;
                // The dialog opens with index 1 preselected, and the choice goes to
                // ListenerAdapter with action 7.
                pickerHost.selectedIndex = 1;
                groupDialogBuilder.prepare();
                groupDialogBuilder.show(new ListenerAdapter(imageBedListActivity, 7));
                return;
        }
    }
}
