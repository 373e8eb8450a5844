package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import model.FlagState;
import model.ProgressTaskItem;

/**
 * The confirmed delete of the task being edited: its row goes, the progress list drops it (a
 * ProgressTaskItem with position 3) and the screen closes.
 */
public final class ProgressTaskDeleteCallback implements Resettable {
    public final ProgressVisualizationTaskAddActivity activity;

    public ProgressTaskDeleteCallback(ProgressVisualizationTaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
        helper.getWritableDatabase().delete("progress_visualization_task", "id = ?", new String[]{activity.task.getId() + ""});
        helper.close();
        EventBus.getDefault().post(new ProgressTaskItem(activity.task, 3));
        EventBus.getDefault().post(new FlagState());
        activity.finish();
    }
}
