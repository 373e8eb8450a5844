/*
 * Completes a token request for the cloud account. On success it stores a rebuilt UserSession
 * holding the new access and refresh tokens, then reports completion to the wallet listener with a
 * null result. On error it forwards the message text unchanged.
 */
package app.bill.cloud;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

public final class SaveRecordCallback implements AuthListener {
    public final CloudRepository repository;

    public final UserSession session;

    public final BillWalletCallback listener;

    public SaveRecordCallback(CloudRepository repository, UserSession cloudSession, BillWalletCallback listener) {
        this.repository = repository;
        this.session = cloudSession;
        this.listener = listener;
    }

    @Override
    public final void onSuccess2(TokenResponse token) {
        TokenResponse.UserInfo userInfo = token.getUser();
        UserSession session = this.session;
        // When the token has no user object, the user id from the previous session is kept.
        String userName = userInfo == null ? session.userId : token.getUser().getId();
        long timestamp = UiHelper.scaleAndOffset(token, 1000L, System.currentTimeMillis());

        CloudRepository repository = this.repository;
        // URL, API key and account are copied from the old session, and only the tokens, the time
        // value and the user id change. The save runs before the listener is told.
        AppPreferences.saveCloudSupabase(repository.context, new UserSession(session.url, session.apiKey, session.account, token.getAccessToken(), token.getRefreshToken(), timestamp, userName));

        CloudRepository.deliverWalletResult(repository, listener, null);
    }

    @Override
    public final void onError(String s) {
        repository.notifyTempError(listener, s);
    }
}
