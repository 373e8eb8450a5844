package com.quasavik.mylibrary.data;

import android.content.Context;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.CallbackDispatcher;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.auth.TokenResponse;

/**
 * Ends the token refresh of GoodsCountRepository.refreshCloudData: the new session is saved
 * (url, key and account carry over), then the waiting load runs; a failed refresh reaches the
 * load's callback as an error.
 */
public final class TokenRefreshCallback implements AuthListener {
    public final UserSession session;
    public final Context context;
    public final CallbackDispatcher next;

    public TokenRefreshCallback(UserSession session, Context context, CallbackDispatcher next) {
        this.session = session;
        this.context = context;
        this.next = next;
    }

    @Override
    public void onSuccess2(TokenResponse token) {
        // Keeps the stored user id when the response carries no user.
        String userId = token.getUser() != null ? token.getUser().getId() : session.userId;
        long expiresAt = UiHelper.scaleAndOffset(token, 1000L, System.currentTimeMillis());
        AppPreferences.saveCloudSupabaseConfig(context, new UserSession(session.url, session.apiKey, session.account,
                token.getAccessToken(), token.getRefreshToken(), expiresAt, userId));
        next.runTask(null);
    }

    @Override
    public void onError(String errorMessage) {
        next.onError3(errorMessage);
    }
}
