/*
 * Handles the result of a token refresh for CountdownDayFragment. On success it builds a
 * UserSession that keeps the cached url, apiKey and account with the new access token, refresh
 * token and expiry, and saves it with the application context. It then reloads the countdown days
 * if the fragment is still added. On error it resets refreshingToken and clears the login.
 */
package app.family;

import android.content.Context;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class SyncResultCallback implements AuthListener {
    public final CountdownDayFragment owner;
    public final UserSession cachedInfo;
    private final Context appContext;

    public SyncResultCallback(CountdownDayFragment owner, UserSession cachedInfo) {
        this.owner = owner;
        Context context = owner.getContext();
        // The application context is kept so saving does not depend on the fragment staying
        // attached; it is null if the fragment had no context at construction.
        this.appContext = context == null ? null : context.getApplicationContext();
        this.cachedInfo = cachedInfo;
    }

    @Override
    public final void onSuccess2(TokenResponse newSession) {
        CountdownDayFragment owner = this.owner;
        // refreshingToken is cleared before the isAdded check, so the flag resets even if the fragment has
        // gone.
        owner.refreshingToken = false;
        // The rotated tokens are saved even when the fragment has gone.
        {
            TokenResponse.UserInfo user = newSession.getUser();
            UserSession info = cachedInfo;
            // When the response has no user, the previously cached user id is kept.
            String username = (user == null) ? info.userId : newSession.getUser().getId();
            // The expiry value comes from UiHelper.scaleAndOffset, given the response, 1000 and
            // the current time in milliseconds.
            long scaleAndOffset = UiHelper.scaleAndOffset(newSession, 1000L, System.currentTimeMillis());
            UserSession updatedInfo = new UserSession(info.url, info.apiKey, info.account,
                    newSession.getAccessToken(), newSession.getRefreshToken(),
                    scaleAndOffset, username);
            if (appContext != null) AppPreferences.saveCloudSupabase(appContext, updatedInfo);
            if (owner.isAdded()) owner.loadCountdownDays();
        }
    }

    @Override
    public final void onError(String error) {
        CountdownDayFragment owner = this.owner;
        owner.refreshingToken = false;
        // Clearing the login is skipped once the fragment is detached; only the flag reset above
        // always happens.
        if (!owner.isAdded()) return;
        owner.clearLogin();
    }
}
