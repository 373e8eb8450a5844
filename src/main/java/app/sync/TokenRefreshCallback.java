/*
 * Finishes a token refresh for a CloudRepository. On success it saves a new UserSession that keeps
 * the old url, apiKey and account, takes the new access and refresh tokens, an expiry time and a
 * user id, and then reports a null success to the callback. On error the message is forwarded to
 * notifyError unchanged.
 */
package app.sync;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;

public final class TokenRefreshCallback implements AuthListener {
    public final CloudRepository syncManager;
    /**
     * The session from before the refresh; it supplies the fields the token response does not
     * replace.
     */
    public final UserSession credentials;
    public final ResultCallback callback;

    public TokenRefreshCallback(CloudRepository syncManager, UserSession credentials, MultiCallback callback) {
        this.syncManager = syncManager;
        this.credentials = credentials;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        String str;
        TokenResponse.UserInfo user = tokenResponse.getUser();
        UserSession session = this.credentials;
        // When the response has no user, the user id of the previous session is kept.
        if (user == null) {
            str = session.userId;
        } else {
            str = tokenResponse.getUser().getId();
        }
        String str2 = str;
        // The expiry is computed by UiHelper.scaleAndOffset from the response, the factor 1000 and
        // the current time in milliseconds.
        long currentTimeMillis = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        CloudRepository cloudRepository = this.syncManager;
        AppPreferences.saveCloudSupabase(cloudRepository.context, new UserSession(session.url, session.apiKey, session.account, tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(), currentTimeMillis, str2));
        // The callback is called only after the new session has been saved, so any work it starts
        // reads the refreshed tokens.
        CloudRepository.postCollectionPayload(cloudRepository, this.callback, null);
    }

    @Override
    public final void onError(String error) {
        this.syncManager.notifyError(this.callback, error);
    }
}
