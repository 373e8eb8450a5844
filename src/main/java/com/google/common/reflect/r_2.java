package com.google.common.reflect;

import android.content.Context;
import android.util.Log;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.RoundedCardRenderer;

import app.auth.RefreshRequest;
import app.network.AuthCallback;
import app.network.AuthListener;
import app.network.SupabaseClients;

/**
 * A small holder of the app's cloud code, kind telling its use: N refreshes a cloud session's
 * access token; kind 8 receives the failure of a bill's update in the cloud cache, which is only
 * logged since the local bill is already saved; kind 9 renders a water week's day cell
 * (ReflectionWeekFragment): block.endMinute is the day's state, 0 nothing drunk, 1 below 80 percent
 * of the goal, 2 at least 80 percent, 3 the goal reached.
 */
public final class r_2 implements RoundedCardRenderer {
    public final int kind;

    public r_2(int kind) {
        this.kind = kind;
    }

    /** Exchanges refreshToken for a new session at the server url; the listener gets the token response or the error. */
    public static void N(String url, String apiKey, String refreshToken, AuthListener listener) {
        SupabaseClients.getApi(url).refreshToken(apiKey, new RefreshRequest(refreshToken)).enqueue(new AuthCallback(listener, 1));
    }

    public void a(String error) {
        Log.e("BillCache", "update failed: " + error);
    }

    @Override
    public void render(RoundedCornerFrameLayout container, ScheduleBlock model, Context context) {
        int[] colors = {R.color.color_bg_2, R.color.color_red_70, R.color.color_yellow, R.color.color_green};
        container.setBackgroundColor(context.getColor(colors[model.endMinute]));
    }
}
