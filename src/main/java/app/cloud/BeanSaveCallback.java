/*
 * Stores a refreshed Supabase session when an AuthListener reports new tokens, then reports a null
 * success to listener. An auth error is passed on through postError.
 */
package app.cloud;

import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class BeanSaveCallback implements AuthListener {
    public final CloudRepository presenter;
    public final UserSession bean;
    public final ResultCallback listener;

    public BeanSaveCallback(CloudRepository presenter, UserSession bean, MultiCallback listener) {
        this.presenter = presenter;
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onSuccess2(TokenResponse token) {
        String str;
        TokenResponse.UserInfo user = token.getUser();
        UserSession bean2 = bean;
        if (user == null) {
            // Without a user in the token response, the previous session's userId is kept.
            str = bean2.userId;
        } else {
            str = token.getUser().getId();
        }
        String userId = str;
        long expires = UiHelper.scaleAndOffset(token, 1000L, System.currentTimeMillis());
        CloudRepository repo = presenter;
        // url, apiKey and account carry over from the old session; only the tokens, the expiry and
        // the user id are new. The session is saved before the listener is notified.
        AppPreferences.saveCloudSupabase(repo.context, new UserSession(bean2.url, bean2.apiKey, bean2.account, token.getAccessToken(), token.getRefreshToken(), expires, userId));
        repo.postSerializedResult(listener, null);
    }

    @Override
    public void onError(String msg) {
        presenter.postError(listener, msg);
    }
}
