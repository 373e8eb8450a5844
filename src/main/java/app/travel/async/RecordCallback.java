/*
 * Receives a refreshed auth token, stores an updated session and then tells the listener.
 * onSuccess2 keeps the URL, API key and account of the old session, takes the new access token,
 * refresh token and expiry from the token, saves the result through AppPreferences and only then
 * posts null. onError passes the message straight on.
 */
package app.travel.async;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.cloud.MultiCallback;

public final class RecordCallback implements AuthListener {
    public final CloudTravelRepository repository;
    public final UserSession info;
    public final TravelCallback listener;

    public RecordCallback(CloudTravelRepository repository, UserSession info, MultiCallback listener) {
        this.repository=repository;
        this.info=info;
        this.listener=listener;
    }

    @Override
    public final void onSuccess2(TokenResponse token) {
        TokenResponse.UserInfo user = token.getUser();
        UserSession info = this.info;
        // 返回的令牌没有用户信息时沿用原来的用户 ID
        String userId = user == null ? info.userId : token.getUser().getId();
        // The expiry comes from UiHelper.scaleAndOffset with the token, a factor of 1000 and the
        // current time in milliseconds.
        long expirationTime = UiHelper.scaleAndOffset(token, 1000L, System.currentTimeMillis());
        CloudTravelRepository repository = this.repository;
        AppPreferences.saveCloudSupabase(repository.context,
                new UserSession(info.url, info.apiKey, info.account, token.getAccessToken(), token.getRefreshToken(), expirationTime, userId));
        repository.postResult(listener, null);
    }

    @Override
    public final void onError(String errorMessage) {
        repository.postError(listener, errorMessage);
    }
}
