/*
 * Handles a sign-in or token reply. It stores a new UserSession through AppPreferences, then posts
 * a null success to the wrapped callback. The URL, API key and account are kept from the old
 * session; the access and refresh tokens come from the reply.
 */
package app.supplement;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.cloud2.CloudSyncRepository;
import app.util2.TimeUtils;
import app.network.AuthListener;

public final class SupplementProfileCallback implements AuthListener {
    public final CloudSyncRepository repository;
    public final UserSession session;
    public final SupplementCallback callback;

    public SupplementProfileCallback(CloudSyncRepository repository, UserSession session, SupplementCallback callback) {
        this.repository = repository;
        this.session = session;
        this.callback = callback;
    }

    public final void onSuccess(TokenResponse data) {
        String userId;
        TokenResponse.UserInfo user = data.getUser();
        // If the reply has no user block, the old session's user id is kept.
        userId = user == null ? this.session.userId : data.getUser().getId();
        // The sixth session value is computed by scaleAndOffset from the reply, 1000L and the
        // current time in milliseconds.
        AppPreferences.saveCloudSupabase(this.repository.appContext, new UserSession(
                this.session.url,
                this.session.apiKey,
                this.session.account,
                data.getAccessToken(),
                data.getRefreshToken(),
                app.dispatch.UiHelper.scaleAndOffset(data, 1000L, System.currentTimeMillis()),
                userId
        ));
        // Posting happens only after saveCloudSupabase returns.
        this.repository.postItems(this.callback, null);
    }

    @Override
    public final void onError(String error) {
        repository.postErrorResult(this.callback, error);
    }

    /** AuthListener's success method: the same handling as onSuccess. */
    @Override
    public final void onSuccess2(TokenResponse tokenResponse) {
        onSuccess(tokenResponse);
    }
}
