/*
 * Carries a title and content to ProgressVisualizationEditActivity.saveProject. Both execute and
 * onCancel save the same values; they differ only in the boolean flag, which is true for execute
 * and false for onCancel.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.Resettable;

public final class ProgressEditCallback implements Resettable, CancelCallback2 {
    public final ProgressVisualizationEditActivity activity;
    public final String title;
    public final String content;

    public ProgressEditCallback(ProgressVisualizationEditActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public void execute() {
        int code = ProgressVisualizationEditActivity.DEFAULT_CODE;
        activity.saveProject(title, content, true);
    }

    @Override
    public void onCancel() {
        int code = ProgressVisualizationEditActivity.DEFAULT_CODE;
        activity.saveProject(title, content, false);
    }
}
