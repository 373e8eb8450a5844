/*
 * After a token refresh succeeds, stores a new UserSession and reports a null success to the
 * wrapped callback. The new session keeps the old url, apiKey and account but takes the new access
 * and refresh tokens, a computed expiry and the user id. A refresh error is forwarded to the
 * callback as it is.
 */
package app.storage;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.cloud.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class WaterSaveListener implements AuthListener {
    public final CloudRepository store;
    public final UserSession session;
    public final WaterSyncCallback callback;

    /**
     * The MultiCallback argument is stored in a WaterSyncCallback field, so it must implement that
     * interface.
     */
    public WaterSaveListener(CloudRepository store, UserSession session, MultiCallback callback) {
        this.store = store;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse token) {
        TokenResponse.UserInfo user = token.getUser();
        UserSession session = this.session;
        // A token without user info keeps the session's previous user id.
        String userId = user == null ? session.userId : token.getUser().getId();
        long expiresAt = UiHelper.scaleAndOffset(token, 1000L, System.currentTimeMillis());
        CloudRepository store = this.store;
        AppPreferences.saveCloudSupabase(
                store.context,
                new UserSession(session.url, session.apiKey, session.account, token.getAccessToken(), token.getRefreshToken(), expiresAt, userId));
        store.postResultMainO(callback, null);
    }

    @Override
    public final void onError(String error) {
        this.store.postCallbackError(this.callback, error);
    }
}
