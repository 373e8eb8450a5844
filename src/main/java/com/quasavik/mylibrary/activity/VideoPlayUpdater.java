package com.quasavik.mylibrary.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import views.ListPanelBinding;

/**
 * Deferred UI task: actionType 0 hides the list panel, and any other value hides the control view.
 */
public final class VideoPlayUpdater implements Runnable {
    public final int actionType;
    public final VideoPlayActivity activity;

    public VideoPlayUpdater(VideoPlayActivity videoPlayActivity, int n) {
        this.actionType = n;
        this.activity = videoPlayActivity;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                ((RecyclerView) ((ListPanelBinding) this.activity.binding.listPanel).list).setVisibility(8);
                return;
            default:
                ((View) this.activity.binding.controlView).setVisibility(8);
                return;
        }
    }
}
