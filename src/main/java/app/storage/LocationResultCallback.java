/*
 * Auth listener that, on a token response, saves a refreshed UserSession and then reports success
 * to the SyncCallback. Errors are forwarded unchanged.
 */
package app.storage;

import app.auth.TokenResponse;
import app.cloud.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final  class LocationResultCallback implements AuthListener {
        public final CloudRepository cloudSync;
        public final UserSession session;

        public final SyncCallback callback;
        public LocationResultCallback(CloudRepository cloudSync,UserSession session,MultiCallback callback) {
            this.cloudSync = cloudSync;
            this.session = session;
            this.callback = callback;
        }
        @Override
        public final void onSuccess2(TokenResponse body) {
            TokenResponse.UserInfo userInfo = body.getUser();
            // Falls back to the session's existing user id when the response carries no user.
            String userId = userInfo == null ? session.userId : body.getUser().getId();
            long expiresAt = UiHelper.scaleAndOffset(body, 1000L, System.currentTimeMillis());
            // The new session keeps url, apiKey and account from the old one and takes both tokens
            // and the expiry from the response; it is saved before success is posted.
            AppPreferences.saveCloudSupabase((cloudSync.context), new UserSession(session.url, session.apiKey, session.account, body.getAccessToken(), body.getRefreshToken(), expiresAt, userId));
            cloudSync.postResultMainM(callback, null);
        }

        @Override
        public final void onError(String message) {
            cloudSync.postError(callback, message);
        }
    }
