/*
 * Receives the outcome of a token request for an existing cloud session. On success it stores a
 * new UserSession that keeps the old url, api key and account but takes the new tokens, expiry and
 * user id, then posts a null success. On error it posts the error text to the listener.
 */
package app.habit.task;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;

import app.dispatch.UiHelper;

import app.network.AuthListener;


import app.sync.CloudRepository;

public final class SyncResultHandler implements AuthListener {
    public final CloudRepository host;
    public final UserSession session;
    public final ResultListener callback;

    public SyncResultHandler(CloudRepository host, UserSession session, ResultListener callback) {
        this.host = host;
        this.session = session;
        this.callback = callback;
    }

    public final void onTokenReceived(TokenResponse result) {
        // Falls back to the stored session's user id when the response carries no user.
        String userId = result.getUser() == null ? session.userId : result.getUser().getId();
        long expiresAt = UiHelper.scaleAndOffset(result, 1000L, System.currentTimeMillis());
        UserSession updated = new UserSession(session.url, session.apiKey, session.account, result.getAccessToken(), result.getRefreshToken(), expiresAt, userId);
        // The session is saved before success is posted, so the listener is notified only after
        // the new tokens have been handed to AppPreferences.
        AppPreferences.saveCloudSupabase(host.context, updated);
        CloudRepository.postSuccess(host, callback, null);
    }

    @Override
    public final void onError(String error) {
        host.postError(callback, error);
    }

    /** AuthListener's success method: the same handling as onTokenReceived. */
    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        onTokenReceived(tokenResponse);
    }
}
