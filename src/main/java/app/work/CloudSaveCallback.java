/*
 * Handles a token response from an auth request. It stores a new UserSession that keeps the old
 * session's url, api key and account, and adds the new access token, refresh token, expiry and
 * user id. It then reports a null success to the listener, and errors are passed straight through.
 */
package app.work;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.cloud.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class CloudSaveCallback implements AuthListener {
    public final CloudRepository service;
    public final UserSession user;
    public final ResultListener callback;

    public CloudSaveCallback(CloudRepository service, UserSession user, MultiCallback callback) {
        this.service = service;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess2(TokenResponse response) {
        TokenResponse.UserInfo userInfo = response.getUser();
        // Falls back to the stored session's user id when the response has no user object.
        String userId = userInfo == null ? user.userId : response.getUser().getId();
        long expireAt = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());
        AppPreferences.saveCloudSupabase(service.context, new UserSession(
                user.url, user.apiKey, user.account,
                response.getAccessToken(), response.getRefreshToken(), expireAt, userId
        ));
        // Success carries no value; the stored session is the result.
        service.postResultMainH(callback, null);
    }

    @Override
    public void onError(String message) {
        service.reportError(callback, message);
    }
}
