/*
 * Handles the reply to a token request. On success it writes a refreshed cloud session into
 * preferences and then reports success with no data. On error it passes the message straight to
 * the callback.
 */
package app.goods2;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.adapter.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class SyncResultListener implements AuthListener {
    public final CloudRepository repository;
    public final UserSession session;
    public final ResultCallback callback;

    public SyncResultListener(CloudRepository repository, UserSession userSession, MultiCallback callback) {
        this.repository = repository;
        this.session = userSession;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        TokenResponse.UserInfo user;
        user = tokenResponse.getUser();
        // Falls back to the user id from the previous session when the response carries no user
        // object.
        String userName = user == null ? this.session.userId : tokenResponse.getUser().getId();
        long expiresAt = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        UserSession userSession = this.session;
        // The URL, API key and account are carried over from the old session, while the tokens,
        // expiry and user id are replaced. The save happens before success is posted, so listeners
        // see the new session.
        AppPreferences.saveCloudSupabase(this.repository.context, new UserSession(userSession.url, userSession.apiKey, userSession.account, tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(), expiresAt, userName));
        CloudRepository cloudRepository = this.repository;
        ResultCallback resultCallback = this.callback;
        CloudRepository.postSuccess(cloudRepository, resultCallback, null);
    }

    @Override
    public final void onError(String error) {
        this.repository.postValidatedEvent2(this.callback, error);
    }
}
