/*
 * When a token refresh succeeds, saves a new session that keeps url, apiKey and account from the
 * template and takes the tokens from the response. It then posts null to the callback. Refresh
 * errors are forwarded as an error toast.
 */
package app.cloud2;

import app.auth.TokenResponse;
import app.cloud.MultiCallback;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

/**
 * 令牌刷新成功后保存会话。
 */
public final class SaveCallback implements AuthListener {
    public final CloudSyncRepository repo;
    public final UserSession template;
    public final ResultCallback callback;

    public SaveCallback(CloudSyncRepository repo, UserSession template, MultiCallback callback) {
        this.repo = repo;
        this.template = template;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse resp) {
        // If the response carries no user, the template's userId is kept.
        String userId = resp.getUser() == null ? template.userId : resp.getUser().getId();
        // The expiry stored in the session comes from scaleAndOffset, applied to the response with
        // 1000 and the current time in milliseconds.
        long expiresMs = UiHelper.scaleAndOffset(resp, 1000L, System.currentTimeMillis());
        AppPreferences.saveCloudSupabase(repo.appContext, new UserSession(template.url, template.apiKey, template.account, resp.getAccessToken(), resp.getRefreshToken(), expiresMs, userId));
        // Null is posted only after saveCloudSupabase has returned.
        repo.postValue(callback, null);
    }

    @Override
    public final void onError(String error) {
        repo.postErrorToast(callback, error);
    }
}
