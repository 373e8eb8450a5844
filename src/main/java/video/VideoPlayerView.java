/*
 * A FrameLayout holding a MediaPlayer and an AspectRatioSurfaceView. It acts as the surface's
 * SurfaceHolder.Callback and attaches the player's display once the surface exists. The changed
 * and destroyed callbacks do nothing.
 */
package video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

public final class VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    public MediaPlayer mediaPlayer;
    public AspectRatioSurfaceView surfaceView;

    public MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public AspectRatioSurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // mediaPlayer must already be assigned when the surface is created, since this
        // dereferences it.
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setDisplay(holder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    public VideoPlayerView(Context context) {
        super(context);
    }
}
