package goods.data;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

/**
 * Handles the token response by storing a new cloud session and then reporting on the callback.
 */
public final class SyncListener implements AuthListener {
    public final UserSession session;
    public final ResultCallback callback;
    public final CloudRepository presenter;

    public SyncListener(CloudRepository presenter, UserSession session, MultiCallback callback) {
        this.presenter = presenter;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse response) {
        String userId;
        TokenResponse tokenResponse = response;
        // When the response carries no user, the session's user id is kept.
        if (tokenResponse.getUser() == null) {
            userId = session.userId;
        } else {
            userId = tokenResponse.getUser().getId();
        }
        String refreshToken = tokenResponse.getRefreshToken();
        String token = tokenResponse.getAccessToken();
        long expiresStamp = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());
        CloudRepository repository = presenter;
        // url, apiKey and account carry over from the old session. The token, refresh token,
        // expiry and account id come from the response.
        UserSession info = new UserSession(session.url, session.apiKey, session.account, token, refreshToken, expiresStamp, userId);
        // The session is saved before success is posted, so the callback sees it stored.
        AppPreferences.saveCloudSupabaseConfig(repository.context, info);

        // Success carries null, and callers read the session from preferences.
        presenter.postResultMainX(callback, null);
    }

    @Override
    public final void onError(String message) {
        presenter.postValidatedEvent(callback, message);
    }
}
