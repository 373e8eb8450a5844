/*
 * Saves the session refreshed by an AuthListener, then reports a null success to a
 * CategoryResultCallback. An auth error is passed to the same listener through
 * dispatchErrorToCallback.
 */
package app.cloud;

import android.content.Context;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class MovieSaveCallback implements AuthListener {
    public final CloudRepository presenter;
    public final UserSession bean;
    public final CategoryResultCallback listener;

    public MovieSaveCallback(CloudRepository presenter, UserSession bean, MultiCallback listener) {
        this.presenter = presenter;
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        String userId;
        TokenResponse.UserInfo remoteUser = tokenResponse.getUser();
        UserSession bean = this.bean;
        // A token response without a user keeps the userId of the stored session.
        if (remoteUser == null) {
            userId = bean.userId;
        } else {
            userId = tokenResponse.getUser().getId();
        }
        // Derived by scaleAndOffset from the token response, the factor 1000 and the current time
        // in milliseconds.
        long expiresAt = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        CloudRepository presenter = this.presenter;
        Context context = presenter.context;
        // nickname, phone and remote carry the old session's url, apiKey and account unchanged
        // into the new session; only the tokens, the expiry and the user id are replaced.
        String nickname = bean.url;
        String phone = bean.apiKey;
        String remote = bean.account;
        String accessToken = tokenResponse.getAccessToken();
        String refreshToken = tokenResponse.getRefreshToken();
        UserSession newSession = new UserSession(nickname, phone, remote, accessToken, refreshToken, expiresAt, userId);
        // Saved before the listener is notified.
        AppPreferences.saveCloudSupabase(context, newSession);
        presenter.postCategoryResult(listener, null);
    }

    @Override
    public final void onError(String errorMessage) {
        presenter.dispatchErrorToCallback(listener, errorMessage);
    }
}
