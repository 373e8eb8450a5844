/*
 * Auth listener for a token response. It builds a new UserSession that keeps url, apiKey and
 * account from the old session but takes the new access and refresh tokens, expiry and user id. It
 * saves that session to preferences and then posts a null success. An auth error only forwards its
 * message.
 */
package goods.count;

import app.adapter.MultiCallback;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class SyncResultCallback implements AuthListener {
    public final CloudRepository service;
    public final UserSession bean;
    public final ResultCallback callback;

    public SyncResultCallback(CloudRepository service, UserSession bean,
                              MultiCallback callback) {
        this.service = service;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void onSuccess2(TokenResponse body) {
        TokenResponse.UserInfo u = body.getUser();
        UserSession origin = this.bean;
        // A response without user info keeps the old session's userId.
        String userId = u == null ? origin.userId : body.getUser().getId();
        long expiresAtMs = UiHelper.scaleAndOffset(body, 1000L, System.currentTimeMillis());
        CloudRepository service = this.service;
        UserSession cs = new UserSession(origin.url, origin.apiKey, origin.account, body.getAccessToken(), body.getRefreshToken(), expiresAtMs, userId);
        // The session is saved before the success is posted, so the callback fires after the new
        // config has been handed to preferences.
        AppPreferences.saveCloudSupabaseConfig(service.context, cs);
        service.postResultMainZ(this.callback, null);
    }

    @Override
    public void onError(String msg) {
        service.postValidatedEvent3(callback, msg);
    }
}
