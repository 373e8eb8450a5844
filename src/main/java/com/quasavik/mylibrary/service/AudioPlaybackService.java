package com.quasavik.mylibrary.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.g_2;
import androidx.media3.common.h_2;
import androidx.media3.exoplayer.l0_2;
import androidx.media3.exoplayer.p_2;
import androidx.media3.session.a2_2;
import androidx.media3.session.b2_2;
import androidx.media3.session.h3_2;
import androidx.media3.session.i2_2;
import androidx.media3.session.z1_2;

import listener.ConfirmClickListener;

import com.bumptech.glide.c_2;
import com.quasavik.mylibrary.activity.AudioPlayActivity;
import com.quasavik.mylibrary.pop.PopActionRunner;

import java.util.Objects;

import app.player2.PlayerFactory;

import platform.CalendarAdapterData;

public class AudioPlaybackService extends h3_2 {

    /**
     * Static and volatile so any thread can read it without the service instance. 0 means no sleep
     * timer is armed; otherwise it is the end time in epoch milliseconds.
     */
    public static volatile long sleepTimerEndMillis = 0;
    public l0_2 player;
    public i2_2 mediaSession;
    /**
     * Bound to the main looper, so sleepTimerTask runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PopActionRunner sleepTimerTask = new PopActionRunner(this, 7);

    @Override
    public final void onCreate() {
        super.onCreate();

        // 1. 构建 ExoPlayer
        p_2 playerBuilder = new p_2(this);

        // 音频属性
        g_2 attributesBuilder = new g_2(0);
        attributesBuilder.b = 2;
        attributesBuilder.d = 1;
        h_2 audioAttributes = attributesBuilder.b();

        c_2.o(!playerBuilder.y);
        playerBuilder.k = audioAttributes;
        playerBuilder.l = true;
        c_2.o(!playerBuilder.y);
        playerBuilder.n = true;
        c_2.o(!playerBuilder.y);
        playerBuilder.m = 1;

        // 构建 Player
        player = playerBuilder.a();

        // 2. 构建 Session
        Intent intent = new Intent(this, AudioPlayActivity.class);
        // SINGLE_TOP reuses an AudioPlayActivity already on top instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android 12 and later require a mutability flag on PendingIntents, so FLAG_IMMUTABLE is
        // set.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        b2_2 builder = new a2_2(this, player, new PlayerFactory());
        if (CalendarAdapterData.sdkInt >= 31) {
            c_2.h(z1_2.a(pendingIntent));
        }
        builder.c = pendingIntent;

        // A default is filled in only when none was set.
        if (builder.f == null) {
            builder.f = new androidx.media3.session.a_2(new ConfirmClickListener(this));
        }

        mediaSession = new i2_2(this, builder.a, player, builder.c, builder.h, builder.b, builder.d, builder.e,
                Objects.requireNonNull(builder.f), builder.g, builder.i);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Any pending timer is cancelled first, so a new request replaces it and a value of 0 or
        // less just cancels it.
        if (intent != null && "com.quasavik.mylibrary.action.AUDIO_SLEEP_TIMER".equals(intent.getAction())) {
            int minutes = intent.getIntExtra("timer_minutes", 0);
            handler.removeCallbacks(sleepTimerTask);
            if (minutes > 0) {
                // The long multiplier keeps the product from overflowing int. For example, 30
                // minutes gives 1,800,000 ms.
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
        // Drops the pending sleep task so it cannot fire after destroy.
        handler.removeCallbacksAndMessages(null);
        sleepTimerEndMillis = 0;
        if (mediaSession != null) {
            try {
                // Exceptions from unregistering or releasing the session are swallowed, so the
                // player below is still released.
                synchronized (i2_2.b) {
                    i2_2.c.remove(mediaSession.a.i);
                }
                mediaSession.a.q();
            } catch (Exception ignored) {
            }
            mediaSession = null;
        }
        if (player != null) {
            player.l1();
            player = null;
        }
        super.onDestroy();
    }

    public static final int DEFAULT_MODE = 0;
}
