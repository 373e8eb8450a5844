/*
 * Keeps the audio player screen in step with a Media3 player. Every batch of player events
 * refreshes the controls and then the progress, and a change of media item refreshes the displayed
 * metadata. A playback error is reported with a long toast.
 */
package com.quasavik.mylibrary.activity;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class AudioPlayerListener implements Player.Listener {
    public final AudioPlayActivity activity;

    public AudioPlayerListener(AudioPlayActivity audioPlayActivity) {
        this.activity = audioPlayActivity;
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        AppDataUtils.showLongToast(this.activity, "无法播放此音频，可能已损坏或格式不受支持");
    }

    @Override
    public final void onEvents(Player player, Player.Events value) {
        AudioPlayActivity audioPlayActivity = this.activity;
        audioPlayActivity.updateControls();
        audioPlayActivity.updateProgress();
    }

    @Override
    public final void onMediaItemTransition(MediaItem value, int i) {
        this.activity.updateMetadata();
    }
}
