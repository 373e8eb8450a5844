/*
 * Stores a refreshed cloud session once authentication succeeds, then reports completion through
 * the repository. The new UserSession keeps url, apiKey and account from the old one and takes the
 * tokens, expiry and user id from the TokenResponse.
 */
package app.emotion.remote;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;

import app.network.AuthListener;

import app.auth.TokenResponse;

import app.dispatch.UiHelper;

public final class UploadCallback implements AuthListener {
    public final CloudEmotionRepository repository;
    public final UserSession user;
    public final EmotionCallback callback;

    public UploadCallback(CloudEmotionRepository repository, UserSession user, MultiCallback callback) {
        this.repository = repository;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse result) {
        // Falls back to the stored userId when the token response carries no user object.
        String supabaseId = result.getUser() == null ? user.userId : result.getUser().getId();
        // The expiry is computed by UiHelper from the response, a factor of 1000 and the current
        // time in milliseconds.
        long expiresAt = UiHelper.scaleAndOffset(result, 1000L, System.currentTimeMillis());
        AppPreferences.saveCloudSupabase(
                repository.context,
                new UserSession(
                        user.url,
                        user.apiKey,
                        user.account,
                        result.getAccessToken(),
                        result.getRefreshToken(),
                        expiresAt,
                        supabaseId
                )
        );
        // Success carries a null result; the saved session itself is not passed to the callback.
        repository.notifyResult(callback, null);
    }

    @Override
    public final void onError(String error) {
        repository.notifyError(callback, error);
    }
}
