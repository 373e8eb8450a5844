package com.quasavik.mylibrary.activity;

import android.view.View;

import androidx.media3.ui.PlayerView;

/**
 * Keeps its VideoPlayActivity; as the player view's controller listener it closes the episode
 * panel with the controls unless the panel is set to stay visible.
 */
public final class VideoPlayListener implements PlayerView.ControllerVisibilityListener {

    public final VideoPlayActivity activity;

    public VideoPlayListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE && !activity.episodeKeepVisible) {
            activity.hideEpisodePanel(true);
        }
    }
}
