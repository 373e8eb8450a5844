/*
 * When playback completes, resets the MediaPlayer, calls refresh on the refresher of every entry
 * in the holder's listener list, then switches the player view's surface format to opaque and back
 * to transparent.
 */
package app.player;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;

import java.util.concurrent.CopyOnWriteArrayList;

import video.VideoPlayerView;

import x9.DailyStore;

/**
 * 媒体播放完成时的刷新监听器
 */
public final class SurfaceRefreshListener implements MediaPlayer.OnCompletionListener {
    public final ListenerHolder listeners;
    public final VideoPlayerView surfaceHolderHost;

    public SurfaceRefreshListener(ListenerHolder holder, VideoPlayerView playerView) {
        this.listeners = holder;
        this.surfaceHolderHost = playerView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.reset();
        
        // 通知所有监听器刷新
        for (int i = 0; i < ((CopyOnWriteArrayList) listeners.listeners).size(); i++) {
            ((DailyStore) ((CopyOnWriteArrayList) listeners.listeners).get(i)).refresher.refresh();
        }
        
        // 刷新 SurfaceHolder
        surfaceHolderHost.surfaceView.getHolder().setFormat(PixelFormat.OPAQUE);
        // The format is changed twice so it always changes once, and the surface ends transparent.
        surfaceHolderHost.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }
}
