/*
 * Handles the result of a token request made for an existing UserSession. On success it saves an
 * updated session and posts completion; on error it passes the message on.
 */
package app.network;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.ObjectStorageClient;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.sync.CloudRepository;

public final class UploadListener implements AuthListener {
    public final CloudRepository repository;
    public final UserSession session;
    public final ResultCallback callback;

    /**
     * The ObjectStorageClient is stored as the ResultCallback that receives the final outcome.
     */
    public UploadListener(CloudRepository cloudRepository, UserSession userSession, ObjectStorageClient objectStorageClient) {
        this.repository = cloudRepository;
        this.session = userSession;
        this.callback = objectStorageClient;
    }

    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        TokenResponse.UserInfo user = tokenResponse.getUser();
        UserSession userSession = this.session;
        // When the token carries no user, the session's existing user id is kept.
        String userId = user == null ? userSession.userId : tokenResponse.getUser().getId();
        // Expiry comes from UiHelper.scaleAndOffset applied to the token with 1000 and the current
        // time in milliseconds.
        long expiresAt = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        CloudRepository cloudRepository = this.repository;
        // The URL, API key and account are copied from the old session; only the tokens, expiry
        // and user id change. The session is saved before completion is posted.
        AppPreferences.saveCloudSupabase(
                cloudRepository.context,
                new UserSession(
                        userSession.url,
                        userSession.apiKey,
                        userSession.account,
                        tokenResponse.getAccessToken(),
                        tokenResponse.getRefreshToken(),
                        expiresAt,
                        userId
                )
        );
        CloudRepository.postPayload(cloudRepository, callback, null);
    }

    @Override
    public final void onError(String message) {
        repository.notifyCompletion(callback, message);
    }
}
