package com.quasavik.mylibrary.activity;

import player.PlayerEventListener;

/**
 * Keeps its VideoPlayActivity and adds no members of its own beyond the constructor.
 */
public final class VideoPlayListener implements PlayerEventListener {

    public final VideoPlayActivity activity;

    public VideoPlayListener(VideoPlayActivity activity) {
        this.activity = activity;
    }
}
