/*
 * Serves the video player's click targets, with the mode given at construction picking the action:
 * unlock and lock, mute, a speed menu, the episode panel, close, rotation, a display-mode popup, a
 * seek dialog, 10-second skips and previous or next item; any mode above 12 hides the episode
 * panel. Each branch that calls the player checks it for null first and does nothing without one.
 * All state read or changed lives on the activity.
 */
package com.quasavik.mylibrary.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.view.ViewCompat;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EpisodeAdapter;

import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.VideoSeekPop;

import java.util.Arrays;
import java.util.List;

/**
 * 通用 OnClickListener 实现。
 */
public final class VideoPlayClickListener implements View.OnClickListener {

    public final int mode;
    public final VideoPlayActivity activity;

    public VideoPlayClickListener(VideoPlayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                VideoPlayActivity videoPlayActivity = this.activity;
                float[] playbackSpeeds = VideoPlayActivity.PLAYBACK_SPEEDS;
                videoPlayActivity.setLocked(false);
                return;
            }
            case 1: {
                VideoPlayActivity videoPlayActivity = this.activity;
                videoPlayActivity.isMuted = !videoPlayActivity.isMuted;
                ExoPlayer player = videoPlayActivity.player;
                if (player != null) {
                    // The mute flag flips even without a player, and updateMuteButton reflects the
                    // flag either way.
                    player.setVolume(videoPlayActivity.isMuted ? 0f : 1f);
                }
                videoPlayActivity.updateMuteButton();
                return;
            }
            case 2: {
                VideoPlayActivity videoPlayActivity = this.activity;
                float[] playbackSpeeds = VideoPlayActivity.PLAYBACK_SPEEDS;
                // labels and menuSpeeds are parallel seven-entry arrays; item id i pairs labels[i]
                // with menuSpeeds[i], e.g. id 4 is 1.5×, and the loop bound must match their
                // length.
                String[] labels = {"0.5×", "0.75×", "1.0×", "1.25×", "1.5×", "2.0×", "3.0×"};
                float[] menuSpeeds = {0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 2.0F, 3.0F};
                PopupMenu menu = new PopupMenu(videoPlayActivity, view);
                for (int i = 0; i < 7; i++) {
                    menu.getMenu().add(0, i, i, labels[i]);
                }
                menu.setOnMenuItemClickListener(new VideoSpeedMenuListener(videoPlayActivity, menuSpeeds));
                menu.show();
                return;
            }
            case 3: {
                VideoPlayActivity videoPlayActivity = this.activity;
                // The panel opens only with a player, more than one video and the panel not
                // already showing.
                if (videoPlayActivity.player == null || videoPlayActivity.videoPaths.size() <= 1 || videoPlayActivity.isEpisodePanelVisible())
                    return;
                PlayerView playerView = videoPlayActivity.binding.playerView;
                playerView.showController();
                EpisodeAdapter adapter = videoPlayActivity.episodeAdapter;
                int ind = videoPlayActivity.player.getCurrentMediaItemIndex();
                int oldPosition = adapter.selectedIndex;
                // The highlight moves to the current media item, redrawing just the old and new
                // rows.
                if (oldPosition != ind) {
                    adapter.selectedIndex = ind;
                    adapter.notifyItemChanged(oldPosition);
                    adapter.notifyItemChanged(ind);
                }
                videoPlayActivity.binding.layoutEpisodes.getRoot().scrollToPosition(videoPlayActivity.player.getCurrentMediaItemIndex());
                RecyclerView rv = videoPlayActivity.binding.layoutEpisodes.getRoot();
                ViewCompat.requestApplyInsets(rv);
                // Running animations are cancelled first so the scrim restarts from alpha 0 and
                // the panel from an offset of its own width, e.g. 300 px sliding to 0 over 220 ms
                // while the scrim fades in over 180 ms.
                videoPlayActivity.binding.episodeScrim.animate().cancel();
                videoPlayActivity.binding.episodeScrim.setAlpha(0f);
                videoPlayActivity.binding.episodeScrim.setVisibility(View.VISIBLE);
                videoPlayActivity.binding.episodeScrim.animate().alpha(1f).setDuration(180).start();
                videoPlayActivity.binding.layoutEpisodes.getRoot().animate().cancel();
                videoPlayActivity.binding.layoutEpisodes.getRoot().setVisibility(View.VISIBLE);
                View view2 = videoPlayActivity.binding.layoutEpisodes.getRoot();
                view2.setTranslationX(view2.getLayoutParams().width);
                videoPlayActivity.binding.layoutEpisodes.getRoot().animate().translationX(0f).setDuration(220).start();
                return;
            }
            case 4: {
                VideoPlayActivity videoPlayActivity = this.activity;
                float[] playbackSpeeds = VideoPlayActivity.PLAYBACK_SPEEDS;
                videoPlayActivity.finish();
                return;
            }
            case 5: {
                VideoPlayActivity videoPlayActivity = this.activity;
                float[] playbackSpeeds = VideoPlayActivity.PLAYBACK_SPEEDS;
                int current = videoPlayActivity.getResources().getConfiguration().orientation;
                // Landscape requests sensor portrait; any other orientation requests sensor
                // landscape.
                videoPlayActivity.setRequestedOrientation(current == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                return;
            }
            case 6: {
                VideoPlayActivity videoPlayActivity = this.activity;
                float[] playbackSpeeds = VideoPlayActivity.PLAYBACK_SPEEDS;

                List<String> list = Arrays.asList("默认", "拉伸", "裁切");
                // gestureAxis indexes the three options (default, stretch, crop), so it must be 0
                // to 2 or get throws.
                int index = videoPlayActivity.gestureAxis;
                TextChoosePop pop = new TextChoosePop(videoPlayActivity, list.get(index), list, null);
                pop.layoutHolder = new androidx.media3.session.o0_2(videoPlayActivity, 13, list, view);
                // 48 is Gravity.TOP; 17 below is Gravity.CENTER.
                pop.setPopupGravity(48);
                pop.showPopupWindow(view);
                return;
            }
            case 7: {
                VideoPlayActivity videoPlayActivity = this.activity;
                float[] playbackSpeeds = VideoPlayActivity.PLAYBACK_SPEEDS;
                videoPlayActivity.setLocked(true);
                return;
            }
            case 8: {
                VideoPlayActivity videoPlayActivity = this.activity;
                if (videoPlayActivity.player != null) {
                    VideoSeekPop videoSeekPop = new VideoSeekPop(
                            videoPlayActivity,
                            videoPlayActivity.player.getCurrentPosition(),
                            videoPlayActivity.player.getDuration(),
                            new VideoPlayListener(videoPlayActivity)
                    );
                    videoSeekPop.setPopupGravity(17);
                    videoSeekPop.showPopupWindow();
                    return;
                }
                return;
            }
            case 9: {
                VideoPlayActivity videoPlayActivity = this.activity;
                ExoPlayer player = videoPlayActivity.player;
                if (player != null) {
                    // Skips back 10 s clamped at 0, e.g. from 4 s it seeks to 0.
                    player.seekTo(Math.max(0L, player.getCurrentPosition() - 10000L));
                    return;
                }
                return;
            }
            case 10: {
                VideoPlayActivity videoPlayActivity = this.activity;
                ExoPlayer player = videoPlayActivity.player;
                if (player != null) {
                    long seekTime = player.getCurrentPosition() + 10000L;
                    long duration = videoPlayActivity.player.getDuration();
                    // The constant is media3's C.TIME_UNSET for an unknown duration; only a known
                    // duration caps the skip, e.g. from 95 s of 100 s it seeks to 100 s.
                    if (duration != -9223372036854775807L) {
                        seekTime = Math.min(seekTime, duration);
                    }
                    videoPlayActivity.player.seekTo(seekTime);
                    return;
                }
                return;
            }
            case 11: {
                VideoPlayActivity videoPlayActivity = this.activity;
                ExoPlayer player = videoPlayActivity.player;
                if (player != null) {
                    player.seekToPrevious();
                    return;
                }
                return;
            }
            case 12: {
                VideoPlayActivity videoPlayActivity = this.activity;
                ExoPlayer player = videoPlayActivity.player;
                if (player != null) {
                    player.seekToNext();
                    return;
                }
                return;
            }
            default: {
                VideoPlayActivity videoPlayActivity = this.activity;
                float[] playbackSpeeds = VideoPlayActivity.PLAYBACK_SPEEDS;
                videoPlayActivity.hideEpisodePanel(true);
                return;
            }
        }

    }

}
