package com.google.common.reflect;

import android.util.Log;

import app.auth.RefreshRequest;
import app.network.AuthCallback;
import app.network.AuthListener;
import app.network.SupabaseClients;

/**
 * A small holder of the app's cloud code, kind telling its use: N refreshes a cloud session's
 * access token; kind 8 receives the failure of a bill's update in the cloud cache, which is only
 * logged since the local bill is already saved.
 */
public final class r_2 {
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
}
