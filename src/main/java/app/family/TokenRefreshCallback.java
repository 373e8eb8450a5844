/*
 * Handles the result of a token refresh started by FamilyTodoDayFragment; both paths first clear
 * refreshingToken. On success, a new UserSession copies url, apiKey and account from the old one,
 * takes the new tokens, and is saved with the application context. fetchTodoDays then runs again
 * for requestKey with the new access token. On error, handleSessionExpired runs. Work on the
 * fragment is skipped once it is detached.
 */
package app.family;

import android.content.Context;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;

/**
 * The family to-do tab's token refresh: a new session is saved and the request that found the
 * token expired (its date) runs again; a failed refresh ends the session.
 */
public final class TokenRefreshCallback implements AuthListener {
    public final FamilyTodoDayFragment fragment;
    public final UserSession session;
    public final String requestKey;
    /**
     * Captured at construction and null if the fragment had no context then. Holding the
     * application context lets the save work after the fragment detaches.
     */
    private final Context appContext;

    public TokenRefreshCallback(FamilyTodoDayFragment fragment, UserSession session, String requestKey) {
        this.fragment = fragment;
        Context context = fragment.getContext();
        this.appContext = context == null ? null : context.getApplicationContext();
        this.session = session;
        this.requestKey = requestKey;
    }

    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        fragment.refreshingToken = false;
        UserSession old = this.session;
        // The old userId is kept when the response carries no user.
        String userId = tokenResponse.getUser() == null ? old.userId : tokenResponse.getUser().getId();
        // expiresAt comes from UiHelper.scaleAndOffset, given the response, 1000L and the current
        // time in milliseconds.
        long expiresAt = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        // The session is saved whether or not the fragment is still added; only a missing context
        // skips it.
        if (appContext != null) AppPreferences.saveCloudSupabase(appContext, new UserSession(old.url, old.apiKey, old.account, tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(), expiresAt, userId));
        if (!fragment.isAdded()) return;
        // The retry uses the new token directly instead of reading it back from preferences.
        fragment.fetchTodoDays(requestKey, tokenResponse.getAccessToken());
    }

    @Override
    public final void onError(String errorMessage) {
        fragment.refreshingToken = false;
        // handleSessionExpired runs only while the fragment is attached; the flag is cleared
        // either way.
        if (fragment.isAdded()) fragment.handleSessionExpired();
    }
}
