package app.tagsync;

import app.auth.TokenResponse;
import app.cloud.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

/**
 * Handles a token refresh: it saves the new session first, then reports completion with null.
 */
public final class CloudSyncCallback implements AuthListener {
    public final CloudRepository cloudService;
    public final UserSession session;
    public final ResultCallback callback;

    public CloudSyncCallback(CloudRepository service, UserSession session, MultiCallback cb) {
        this.cloudService = service;
        this.session = session;
        this.callback = cb;
    }

    @Override
    public void onSuccess2(TokenResponse response) {
        // Without a user in the response, the previous session's user id is kept; otherwise the
        // response user's id is stored.
        String nextUserId = response.getUser() == null ? session.userId : response.getUser().getId();
        long nextExpiry = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());
        // url, anonKey and email are carried over unchanged; the tokens, expiry and user id come
        // from this refresh.
        AppPreferences.saveCloudSession(cloudService.context, new UserSession(session.url, session.apiKey, session.account, response.getAccessToken(), response.getRefreshToken(), nextExpiry, nextUserId));
        CloudRepository.postResult(cloudService, callback, null);
    }

    @Override
    public void onError(String msg) {
        cloudService.dispatchErrorToReceiver(callback, msg);
    }
}
