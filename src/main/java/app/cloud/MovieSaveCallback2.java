/*
 * Handles the result of a token refresh for a stored cloud session. On success it saves a new
 * UserSession that keeps the old url, apiKey and account but takes the new access and refresh
 * tokens, the computed expiry and the user id, and then posts a null success. On error it forwards
 * the message to the listener.
 */
package app.cloud;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class MovieSaveCallback2 implements AuthListener {
    public final CloudRepository repository;

    public final UserSession movie;

    public final MovieResultCallback callback;

    public MovieSaveCallback2(CloudRepository repository, UserSession movie,
            MultiCallback callback) {
        this.repository = repository;
        this.movie = movie;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse token) {
        TokenResponse.UserInfo ui = token.getUser();
        UserSession movie = this.movie;
        // The user id comes from the token when the token carries user info. Otherwise it falls
        // back to the id in the previous session.
        String userId = ui == null ? movie.userId : token.getUser().getId();
        // The expiry time is computed by scaleAndOffset from the token, the factor 1000L and the
        // current time in milliseconds.
        long expiresAt = UiHelper.scaleAndOffset(token, 1000L, System.currentTimeMillis());
        CloudRepository repository = this.repository;
        AppPreferences.saveCloudSupabase(repository.context,
                new UserSession(movie.url,
                movie.apiKey, movie.account, token.getAccessToken(),
                token.getRefreshToken(), expiresAt,
                userId));
        // The listener is told only after the session has been written. The success value is null
        // because callers receive no data, only completion.
        CloudRepository.postSuccess(repository, callback, null);
    }

    @Override
    public final void onError(String err) {
        repository.dispatchErrorToListener(callback, err);
    }
}
