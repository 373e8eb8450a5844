/*
 * Hides one view of VideoPlayActivity when run. Type 0 hides the episodes layout, and any other
 * type hides the episode scrim. GONE also removes the view from layout, not just from sight.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;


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
                this.activity.binding.layoutEpisodes.getRoot().setVisibility(View.GONE);
                return;
            default:
                this.activity.binding.episodeScrim.setVisibility(View.GONE);
                return;
        }
    }
}
