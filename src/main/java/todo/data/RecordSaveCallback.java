/*
 * After a token request succeeds, stores a new UserSession and then notifies the callback with
 * null. The new session keeps the old URL, API key and account but takes the new tokens, expiry
 * and user id. Errors pass their message through unchanged.
 */
package todo.data;

import app.auth.TokenResponse;
import app.cloud.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class RecordSaveCallback implements AuthListener {
    public final CloudRepository service;
    public final UserSession session;
    public final DataCallback callback;

    public RecordSaveCallback(CloudRepository service, UserSession session, MultiCallback callback) {
        this.service = service;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        TokenResponse.UserInfo user = tokenResponse.getUser();
        UserSession session = this.session;
        // Falls back to the stored user id when the response carries no user.
        String userId = user == null ? session.userId : tokenResponse.getUser().getId();
        // Expiry computed by UiHelper.scaleAndOffset from the response, a factor of 1000 and
        // System.currentTimeMillis().
        long expiresAt = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        CloudRepository service = this.service;
        AppPreferences.saveCloudSupabaseConfig(service.context, new UserSession(session.url, session.apiKey, session.account,
                tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(), expiresAt, userId));
        // Success is reported only after the session has been saved.
        service.dispatchSuccessToHandler(callback, null);
    }

    @Override
    public final void onError(String message) {
        service.dispatchErrorToHandler(callback, message);
    }
}
