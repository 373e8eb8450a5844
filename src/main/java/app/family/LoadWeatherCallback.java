/*
 * Handles the result of a token refresh for the habit calendar screen. On success it builds a new
 * session from the old one's url, key and account plus the returned tokens, expiry and user id,
 * stores it, and asks the fragment to fetch habits with the caller's options. On failure it clears
 * the fragment's session. Both paths first clear the fragment's loading flag, even when the
 * fragment is no longer added.
 */
package app.family;

import android.content.Context;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.List;

public final class LoadWeatherCallback implements AuthListener {

    public final HabitCalendarFragment owner;
    public final UserSession info;
    public final boolean refresh;
    public final boolean showToast;
    public final List list;
    private final Context appContext;
    public LoadWeatherCallback(HabitCalendarFragment owner,
                        UserSession info,
                        boolean refresh,
                        boolean showToast,
                        List list) {
        this.owner = owner;
        Context context = owner.getContext();
        // The application context is taken now because the fragment may be detached, with no
        // context, by the time the response arrives; it stays null if the fragment had no context
        // at construction.
        this.appContext = context == null ? null : context.getApplicationContext();
        this.info = info;
        this.refresh = refresh;
        this.showToast = showToast;
        this.list = list;
    }

    @Override
    public final void onSuccess2(TokenResponse response) {
        owner.loading = false;

        TokenResponse.UserInfo ui = response.getUser();
        // Falls back to the previous session's user id when the response carries no user.
        owner.currentUserId = ui != null ? response.getUser().getId() : info.userId;
        long expiresAt = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());
        UserSession refreshed = new UserSession(
            info.url, info.apiKey, info.account,
            response.getAccessToken(), response.getRefreshToken(),
            expiresAt, owner.currentUserId);
        // The new session is saved before habits are requested, so that request and later ones use
        // the new tokens. It is saved even when the fragment has gone.
        if (appContext != null) AppPreferences.saveCloudSupabase(appContext, refreshed);
        if (!owner.isAdded()) return;
        owner.requestHabits(refreshed, refresh, showToast, list);
    }


    @Override
    public final void onError(String error) {
        owner.loading = false;
        if (!owner.isAdded()) return;
        owner.clearSession();

    }
}
