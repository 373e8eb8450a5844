/*
 * Receives the result of a login request: on success it builds a refreshed UserSession from the
 * token and saves it as the cloud config, and on failure it stores the message in errorHolder[0].
 * Both paths count the latch down once, so a thread waiting on it can then check errorHolder to
 * see whether login failed.
 */
package com.quasavik.mylibrary.utils;

import android.content.Context;

import app.auth.TokenResponse;
import com.quasavik.mylibrary.bean.UserSession;
import app.dispatch.UiHelper;
import app.network.AuthListener;

import java.util.concurrent.CountDownLatch;

public final class AccountLoginCallback implements AuthListener {
    public final UserSession account;
    public final Context context;
    public final CountDownLatch latch;
    public final String[] errorHolder;

    public AccountLoginCallback(UserSession account, Context context, CountDownLatch latch, String[] errorHolder) {
        this.account = account;
        this.context = context;
        this.latch = latch;
        this.errorHolder = errorHolder;
    }

    @Override
    public final void onSuccess2(TokenResponse token) {
        // Falls back to the stored userId when the token carries no user.
        String userId = token.getUser() != null ? token.getUser().getId() : account.userId;
        // The expiry timestamp is computed by UiHelper.scaleAndOffset from the token, 1000L and
        // the current time.
        long expiresAt = UiHelper.scaleAndOffset(token, 1000L, System.currentTimeMillis());
        UserSession updated = new UserSession(account.url, account.apiKey, account.account, token.getAccessToken(), token.getRefreshToken(), expiresAt, userId);
        AppPreferences.saveCloudSupabaseConfig(context, updated);
        latch.countDown();
    }

    @Override
    public final void onError(String errorMsg) {
        errorHolder[0] = errorMsg;
        latch.countDown();
    }
}
