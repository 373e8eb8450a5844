/*
 * Long-press handler that empties one of two text views in the activity's binding. The mode fixed
 * at construction picks which one.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

public final class AppSceneLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final AppSceneAddActivity activity;

    public AppSceneLongClickListener(AppSceneAddActivity appSceneAddActivity, int mode) {
        this.mode = mode;
        this.activity = appSceneAddActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                ((TextView) this.activity.binding.i).setText("");
                // Returning true marks the long press as handled, so the view does not also fire a
                // click.
                return true;
            default:
                ((TextView) this.activity.binding.h).setText("");
                return true;
        }
    }
}
