package app.sync.dispatch;

import app.dispatch.UiHelper;

import app.cloud.MultiCallback;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;

import app.sync.CloudRepository;

import app.network.AuthListener;

public final class ItemSaveCallback implements AuthListener {
    public final CloudRepository host;
    public final ActionHandler listener;
    public final UserSession session;

    public ItemSaveCallback(CloudRepository cloudRepository, UserSession userSession, MultiCallback todoDayListener) {
        this.host = cloudRepository;
        this.session = userSession;
        this.listener = todoDayListener;
    }

    @Override // app.network.AuthListener
    public final void onSuccess2(TokenResponse tokenResponse) {
        // If the response carries no user, the user id from the previous session is kept.
        String id = tokenResponse.getUser() == null ? this.session.userId : tokenResponse.getUser().getId();
        // The expiry is computed by UiHelper.scaleAndOffset from the token response, a factor of
        // 1000 and the current time in milliseconds.
        long expiresAt = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        UserSession userSession = this.session;
        AppPreferences.saveCloudSupabase(this.host.context, new UserSession(userSession.url, userSession.apiKey, userSession.account, tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(), expiresAt, id));
        // Completion is signalled only after the new session has been saved.
        this.host.postTodoResult(this.listener, null);
    }

    @Override // app.network.AuthListener
    public final void onError(String message) {
        this.host.dispatchErrorToWatcher(this.listener, message);
    }
}
