/*
 * Forwards MediaPlayer size changes to the player view's surface. A known size is stored on the
 * surface view, fixes the surface buffer size, and triggers a layout pass so that onMeasure
 * recomputes.
 */
package video;

import android.media.MediaPlayer;

public final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final VideoPlayerView playerView;

    public VideoSizeChangedListener(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        AspectRatioSurfaceView surfaceView = this.playerView.surfaceView;
        // The size is read from the player rather than from the callback's arguments.
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        // A zero dimension is ignored, so the last known size stays in effect.
        if (videoWidth != 0 && videoHeight != 0) {
            surfaceView.videoWidth = videoWidth;
            surfaceView.videoHeight = videoHeight;
            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
            surfaceView.requestLayout();
        }
    }
}
