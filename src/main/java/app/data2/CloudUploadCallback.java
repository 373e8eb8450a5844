/*
 * Completes a cloud sign-in step: it stores the new tokens as the saved Supabase session and then
 * reports success, or passes the error text on.
 */
package app.data2;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import app.sync.CloudRepository;

/**
 * 获取令牌成功后保存新的云端会话并回调结果，失败时回调错误信息。
 */
public final class CloudUploadCallback implements AuthListener {

    public final CloudRepository presenter;
    public final UserSession bean;
    public final WeekResultCallback callback;

    public CloudUploadCallback(CloudRepository presenter, UserSession bean, MultiCallback cb) {
        this.presenter = presenter; this.bean = bean; this.callback = cb;
    }

    @Override public final void onSuccess2(TokenResponse token) {
        // The token's user id takes priority; the previous session's userId is used only when the
        // token carries no user.
        String userId = token.getUser() != null ? token.getUser().getId() : bean.userId;
        // The expiry comes from UiHelper.computeExpiresAt, given the token, 1000 and the current
        // time in milliseconds.
        long expiresAt = UiHelper.computeExpiresAt(token, 1000L, System.currentTimeMillis());
        // url, apiKey and account are copied from the old session; only the tokens, expiry and
        // user id change.
        AppPreferences.saveCloudSupabase(presenter.context, new UserSession(
                bean.url, bean.apiKey, bean.account,
                token.getAccessToken(),
                token.getRefreshToken(),
                expiresAt,
                userId));
        CloudRepository.postResult(presenter, callback, null);
    }

    @Override public final void onError(String reason) {
        presenter.notifyFailure(callback, reason);
    }
}
