/*
 * Confirm-click handler for the video seek pop. It turns the entered time into total milliseconds
 * and shows a toast instead of seeking when the input is invalid or lies past a known duration.
 * Otherwise it seeks the activity's player to that time and closes the pop.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.activity.VideoPlayListener;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class VideoSeekConfirmListener implements View.OnClickListener {

    public final long durationMs;

    public final Context context;

    public final VideoSeekPop seekPop;

    public final VideoPlayListener player;

    public VideoSeekConfirmListener(VideoSeekPop seekPop, VideoPlayActivity context, long durationMs, VideoPlayListener player) {
        this.seekPop = seekPop;
        this.context = context;
        this.durationMs = durationMs;
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        int defaultValue = VideoSeekPop.DEFAULT;
        Long totalMillis = seekPop.parseTotalMillis();
        // A null result means the entered minutes and seconds could not be read, and the pop stays
        // open so they can be corrected.
        if (totalMillis == null) {
            AppDataUtils.showLongToast(context, "请输入正确的分钟和秒数");
            return;
        }
        long duration = durationMs;
        // a negative duration means the length is unknown, so no upper bound is checked
        if (duration >= 0 && totalMillis > duration) {
            AppDataUtils.showLongToast(context, "定位时间超出视频时长");
            return;
        }
        // Example: 90000 ms against a 60000 ms video was rejected above, but with a duration of -1
        // the player seeks to 90000.
        player.activity.player.seekTo(totalMillis);
        seekPop.dismiss(true);
    }

}
