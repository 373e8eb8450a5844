/*
 * Reacts to an event on the progress visualization list by the mode fixed at construction: mode 0
 * closes the screen, and any other mode opens ProgressVisualizationEditActivity with an Intent
 * carrying no extras.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import function.ObjectConsumer;

/**
 * Consumer implementation for progress lists. mode 0 finishes; other modes open the edit screen.
 */
public final class ProgressListConsumer implements ObjectConsumer {
    public final int mode;
    public final ProgressVisualizationListActivity activity;

    public ProgressListConsumer(ProgressVisualizationListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object event) {
        int defaultValue = ProgressVisualizationListActivity.DEFAULT_CODE;
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                // The list screen is not finished here, so it stays underneath the edit screen.
                activity.startActivity(new Intent(activity, ProgressVisualizationEditActivity.class));
                break;
        }
    }
}
