/*
 * Applies a playback speed picked from a popup menu. The menu item's id indexes into the speeds
 * array, so items must carry ids from 0 to length minus 1. The chosen value goes to the player, is
 * stored under "speed" in preferences, and the label is refreshed.
 */
package com.quasavik.mylibrary.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class VideoSpeedMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoPlayActivity activity;
    public final float[] speeds;

    public VideoSpeedMenuListener(VideoPlayActivity videoPlayActivity, float[] fArr) {
        this.activity = videoPlayActivity;
        this.speeds = fArr;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        final VideoPlayActivity videoPlayActivity = this.activity;
        // For example, with speeds {0.5, 1, 2}, item id 2 sets 2.0x. An id outside the array
        // throws an ArrayIndexOutOfBoundsException.
        videoPlayActivity.playbackSpeed = this.speeds[menuItem.getItemId()];
        videoPlayActivity.player.setPlaybackParameters(new androidx.media3.common.PlaybackParameters(videoPlayActivity.playbackSpeed));
        videoPlayActivity.preferences.edit().putFloat("speed", videoPlayActivity.playbackSpeed).apply();
        videoPlayActivity.updateSpeedLabel();
        // Returning true marks the click as handled.
        return true;
    }
}
