/*
 * Hosts media playback as a Media3 session service. onCreate builds one ExoPlayer and wraps it in
 * a MediaSession, onGetSession returns that same session to every controller, and onDestroy
 * releases both. onStartCommand also arms or cancels a sleep timer: it posts sleepTimerTask on the
 * main-thread handler and records the end time in a static field.
 */
package com.quasavik.mylibrary.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import com.quasavik.mylibrary.activity.AudioPlayActivity;
import com.quasavik.mylibrary.pop.PopActionRunner;

public class AudioPlaybackService extends MediaSessionService {

    /**
     * Wall-clock time at which the pending sleep timer ends, or 0 when none is set. It is volatile
     * so that reads on other threads see the latest write.
     */
    public static volatile long sleepTimerEndMillis = 0;
    public ExoPlayer player;
    public MediaSession mediaSession;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PopActionRunner sleepTimerTask = new PopActionRunner(this, 7);

    @Override
    public final void onCreate() {
        super.onCreate();

        // 1. 构建 ExoPlayer
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);

        // 音频属性
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build();

        // Passing true lets the player handle audio focus itself for these attributes.
        playerBuilder.setAudioAttributes(audioAttributes, true);
        // Pauses playback when audio becomes noisy, for example when headphones are disconnected.
        playerBuilder.setHandleAudioBecomingNoisy(true);
        playerBuilder.setWakeMode(C.WAKE_MODE_LOCAL);

        // 构建 Player
        player = playerBuilder.build();

        // 2. 构建 Session
        Intent intent = new Intent(this, AudioPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        MediaSession.Builder builder = new MediaSession.Builder(this, player);
        builder.setSessionActivity(pendingIntent);

        mediaSession = builder.build();
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return mediaSession;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.quasavik.mylibrary.action.AUDIO_SLEEP_TIMER".equals(intent.getAction())) {
            int minutes = intent.getIntExtra("timer_minutes", 0);
            // Cancelling first means a new request replaces any running timer instead of adding a
            // second one.
            handler.removeCallbacks(sleepTimerTask);
            if (minutes > 0) {
                // The long literal makes the product a long, so large minute counts cannot
                // overflow int. For example, 30 minutes gives 1,800,000 ms.
                sleepTimerEndMillis = System.currentTimeMillis() + minutes * 60_000L;
                handler.postDelayed(sleepTimerTask, minutes * 60_000L);
            } else {
                sleepTimerEndMillis = 0;
            }
        }
        // 返回 START_STICKY
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Removing every callback keeps the sleep timer from firing after the service is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        sleepTimerEndMillis = 0;
        if (mediaSession != null) {
            try {
                mediaSession.release();
            } catch (Exception ignored) {
            }
            mediaSession = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    public static final int DEFAULT_MODE = 0;
}
