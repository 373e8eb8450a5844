/*
 * Completes a token request. On success it saves a new UserSession built from the old session's
 * url, apiKey and account plus the returned tokens, an expiry and a user id, then reports success
 * with null. On error it forwards the message. The constructor takes a MultiCallback for the
 * ResultListener field, so MultiCallback implements ResultListener.
 */
package app.sync3;

import app.adapter.MultiCallback;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class SyncResultHandler implements AuthListener {
    public final CloudRepository service;
    public final UserSession owner;
    public final ResultListener callback;

    public SyncResultHandler(CloudRepository service, UserSession owner, MultiCallback callback) {
        this.service = service;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        TokenResponse.UserInfo userInfo = tokenResponse.getUser();
        UserSession owner = this.owner;
        // Holds the returned user's id, falling back to the old session's userId when the response
        // carries no user.
        String nickname = userInfo == null ? owner.userId : tokenResponse.getUser().getId();
        long expiresAt = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        CloudRepository service = this.service;
        AppPreferences.saveCloudSupabase(service.context, new UserSession(owner.url, owner.apiKey, owner.account, tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(), expiresAt, nickname));
        CloudRepository.postSuccess(service, callback, null);
    }

    @Override
    public final void onError(String message) {
        service.postValidatedEvent(callback, message);
    }
}
