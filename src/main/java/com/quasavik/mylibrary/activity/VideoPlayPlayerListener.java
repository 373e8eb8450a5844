/*
 * Relays Media3 player events to VideoPlayActivity. Starting playback lifts the privacy shield and
 * refreshes the surface, and the end of a single-item timeline drops that video's saved position.
 * A media item change syncs the current index, title, navigation and episode highlight, and a
 * playback error shows an error text.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import app.adapter.EpisodeAdapter;

public final class VideoPlayPlayerListener implements Player.Listener {
    public final VideoPlayActivity activity;

    public VideoPlayPlayerListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onPlayWhenReadyChanged(boolean z, int i) {
        VideoPlayActivity activity = this.activity;
        // Only a switch to play-when-ready clears the shield, but surface visibility is refreshed
        // on every change.
        if (z) {
            activity.privacyShieldActive = false;
        }
        activity.updateSurfaceVisibility();
    }

    @Override 
    public void onPlaybackStateChanged(int i) {
        // 4 = playback ended
        if (i != 4) {
            return;
        }
        VideoPlayActivity activity = this.activity;
        // The saved position key is removed only when the timeline holds one window.
        if (activity.player.getCurrentTimeline().getWindowCount() == 1) {
            String str = activity.videoPaths.get(activity.currentIndex);
            activity.preferences.edit().remove("position:" + str).apply();
        }
    }

    @Override 
    public void onMediaItemTransition(MediaItem media3Item, int i) {
        VideoPlayActivity activity = this.activity;
        activity.currentIndex = activity.player.getCurrentMediaItemIndex();
        activity.updateTitleAndNav();
        EpisodeAdapter episodeAdapter = activity.episodeAdapter;
        if (episodeAdapter != null) {
            int currentIndex = activity.currentIndex;
            int selectedIndex = episodeAdapter.selectedIndex;
            // Both the old and new rows are notified so the highlight moves; nothing is redrawn
            // when the index is unchanged.
            if (selectedIndex != currentIndex) {
                episodeAdapter.selectedIndex = currentIndex;
                episodeAdapter.notifyItemChanged(selectedIndex);
                episodeAdapter.notifyItemChanged(currentIndex);
            }
        }
        activity.binding.tvError.setVisibility(View.GONE);
    }

    @Override 
    public void onPlayerError(PlaybackException  PlaybackException) {
        // The error text shown here is hidden again when t moves to
        // another item.
        VideoPlayActivity activity = this.activity;
        activity.binding.tvError.setText("无法播放此视频，请检查文件是否完整");
        activity.binding.tvError.setVisibility(View.VISIBLE);
    }
}
