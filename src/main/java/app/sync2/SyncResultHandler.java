/*
 * Handles the result of an auth call. On success it builds a new UserSession that keeps the old
 * url, apiKey and account but takes the new tokens, expiry and user id, saves it to preferences,
 * and then posts a null success. Errors are forwarded to the callback unchanged.
 */
package app.sync2;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;

import app.auth.TokenResponse;

import app.dispatch.UiHelper;

import app.network.AuthListener;

import app.sync.CloudRepository;

/** 回调: 登录结果处理，保存新会话后回调成功 */
public final class SyncResultHandler implements AuthListener {

    public final CloudRepository repository;
    public final UserSession account;
    public final ResultCallback callback;

    @Override
    public void onSuccess2(TokenResponse response) {
        // Keeps the previous user id when the token response carries no user.
        String userId = response.getUser() == null ? account.userId : response.getUser().getId();
        long expiresAt = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());

        UserSession updatedAccount = new UserSession(
                account.url,
                account.apiKey,
                account.account,
                response.getAccessToken(), // accessToken
                response.getRefreshToken(), // refreshToken
                expiresAt, // expiresAt
                userId
        );

        // Saved before success is posted, so code reacting to the callback can read the new
        // session.
        AppPreferences.saveCloudSupabase(repository.context, updatedAccount);

        CloudRepository.postSuccess(repository, callback, null);
    }

    @Override
    public void onError(String error) {
        repository.notifyContactError(callback, error);
    }

    /**
     * MultiCallback is stored in the ResultCallback field, so it must be assignable to that
     * interface.
     */
    public SyncResultHandler(CloudRepository repository, UserSession account, MultiCallback callback) {

        this.repository = repository;
        this.account = account;
        this.callback = callback;

    }
}
