/*
 * Handles seek bar drags for two kinds of audio player, chosen by mode: mode 0 drives an
 * AudioPlayActivity through its media controller, and any other mode drives an AudioPlayerPanel
 * through its MediaPlayer. In mode 0 the bar is read as thousandths of the track, the activity's
 * seeking flag is raised for the length of the drag and the seek happens on release. In the other
 * mode progress is used directly as a media position, and the seek happens while dragging.
 */
package com.quasavik.mylibrary.activity;

import android.widget.SeekBar;

import audio.AudioPlayerPanel;
import app.util2.TimeUtils;

public final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final Object target;

    public AudioSeekBarListener(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Only mode 0 records the drag, by setting seeking, which onStopTrackingTouch clears
        // again.
        switch (this.mode) {
            case 0:
                ((AudioPlayActivity) this.target).seeking = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                if (fromUser) {
                    AudioPlayActivity audioPlayActivity = (AudioPlayActivity) this.target;
                    if (audioPlayActivity.controller != null) {
                        // While dragging, mode 0 only updates the time label and does not seek,
                        // and it shows nothing while getDuration returns that sentinel. Progress
                        // 250 with a duration of 200000 shows the time for 50000.
                        if (audioPlayActivity.player.getDuration() != -9223372036854775807L) {
                            audioPlayActivity.binding.viewF.setText(AudioPlayActivity.formatTime((((long) progress) * audioPlayActivity.player.getDuration()) / 1000));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                if (fromUser) {
                    seekBar.setProgress(progress);
                    AudioPlayerPanel panel = (AudioPlayerPanel) this.target;
                    panel.getClass();
                    String formattedTime = TimeUtils.formatDuration(progress);
                    panel.tvProgress.setText(formattedTime);
                    if (panel.isPrepared()) {
                        // The panel seeks on every user change, but only once isPrepared reports
                        // true.
                        panel.mediaPlayer.seekTo(seekBar.getProgress());
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                AudioPlayActivity audioPlayActivity = (AudioPlayActivity) this.target;
                audioPlayActivity.seeking = false;
                androidx.media3.session.MediaController controller = audioPlayActivity.player;
                if (controller != null && controller.getDuration() != -9223372036854775807L) {
                    androidx.media3.session.MediaController current = audioPlayActivity.player;
                    current.seekTo((current.getDuration() * ((long) seekBar.getProgress())) / 1000);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
