/*
 * After a token refresh succeeds, saves a new UserSession and posts a null success through
 * postResultMainQ. The new session keeps the old url, apiKey and account, with the new tokens, a
 * computed expiry and the user id. A refresh error goes to postRefreshError unchanged.
 */
package app.storage;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.cloud.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class WaterTempSaveListener implements AuthListener {
    public final CloudRepository store;
    public final UserSession session;
    public final WaterTempSyncCallback callback;

    /**
     * The MultiCallback argument is stored in a WaterTempSyncCallback field, so it must implement
     * that interface.
     */
    public WaterTempSaveListener(CloudRepository store, UserSession session, MultiCallback callback) {
        this.store = store;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse token) {
        TokenResponse.UserInfo user = token.getUser();
        UserSession session = this.session;
        // Without user info in the token, the session's earlier user id is kept.
        String userId = user == null ? session.userId : token.getUser().getId();
        long expiresAt = UiHelper.scaleAndOffset(token, 1000L, System.currentTimeMillis());
        CloudRepository store = this.store;
        AppPreferences.saveCloudSupabase(
                store.context,
                new UserSession(session.url, session.apiKey, session.account, token.getAccessToken(), token.getRefreshToken(), expiresAt, userId));
        store.postResultMainQ(this.callback, null);
    }

    @Override
    public final void onError(String error) {
        this.store.postRefreshError(this.callback, error);
    }
}
