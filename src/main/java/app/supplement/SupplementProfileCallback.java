package app.supplement;

import com.quasavik.mylibrary.bean.SupabaseSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.cloud2.CloudSyncRepository;
import app.util2.TimeUtils;
import app.network.AuthListener;
import app.sync.SessionRefreshCallback;

/**
 * After a token refresh, stores a new session and then reports success with null.
 */
public final class SupplementProfileCallback implements AuthListener {
    public final CloudSyncRepository repository;
    public final SupabaseSession session;
    public final SupplementCallback callback;

    public SupplementProfileCallback(CloudSyncRepository repository, SupabaseSession session, SessionRefreshCallback callback) {
        this.repository = repository;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(TokenResponse data) {
        String userId;
        TokenResponse.UserInfo user = data.getUser();
        // When the response has no user info, the last session field falls back to the old
        // session's displayName.
        userId = user == null ? this.session.displayName : data.getUser().getId();
        // userId, accountName and email are carried over from the old session, and the token
        // fields come from the response. Saving happens before the success post, so the callback
        // already sees the new session.
        AppPreferences.saveCloudSupabase(this.repository.appContext, new SupabaseSession(
                this.session.userId,
                this.session.accountName,
                this.session.email,
                data.getAccessToken(),
                data.getRefreshToken(),
                TimeUtils.scaleAndOffset(data, 1000L, System.currentTimeMillis()),
                userId
        ));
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
