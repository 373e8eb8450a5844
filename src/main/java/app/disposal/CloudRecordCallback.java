/*
 * Handles the result of a token request for the stored cloud session. On success it saves a new
 * session with the returned tokens to preferences, then reports a null disposal record to the
 * callback. On error it passes the message to the repository's message path.
 */
package app.disposal;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class CloudRecordCallback implements AuthListener {
    public final ResultCallback callback;
    public final CloudRepository host;
    public final UserSession session;

    public CloudRecordCallback(CloudRepository cloudRepository, UserSession userSession, MultiCallback multiCallback) {
        this.host = cloudRepository;
        this.session = userSession;
        this.callback = multiCallback;
    }

    @Override // app.network.AuthListener
    public final void onSuccess2(TokenResponse tokenResponse) {
        String userId;
        TokenResponse.UserInfo user = tokenResponse.getUser();
        UserSession session = this.session;
        // When the response has no user object, the user id from the existing session is kept.
        userId = user == null ? session.userId : tokenResponse.getUser().getId();
        long scaleAndOffset = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
        CloudRepository cloudRepository = this.host;
        // Copies url, apiKey and account from the old session and replaces only the tokens, the
        // value derived from the response and current time, and the user id.
        AppPreferences.saveCloudSupabase(cloudRepository.context, new UserSession(session.url, session.apiKey, session.account, tokenResponse.getAccessToken(), tokenResponse.getRefreshToken(), scaleAndOffset, userId));
        // Runs only after the session is saved, so the callback sees success after the new tokens
        // are stored.
        CloudRepository.postGoodsDisposalRecord(cloudRepository, this.callback, null);
    }

    @Override // app.network.AuthListener
    public final void onError(String message) {
        this.host.postMessage(this.callback, message);
    }
}
