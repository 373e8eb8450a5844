/*
 * Token-refresh listener for the countdown module. On new tokens it rebuilds the stored
 * UserSession, keeping url, apiKey and account from the original, saves it through AppPreferences,
 * and then posts a null success to the callback. Errors are forwarded unchanged through
 * notifyDayError.
 */
package app.countdown;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiCallback;

import app.auth.TokenResponse;

import app.dispatch.UiHelper;

import app.sync.CloudRepository;

import app.network.AuthListener;

/**
 * 倒数日模块的同步结果处理类
 */
public final class SyncResultHandler implements AuthListener {
    public final UserSession original;
    public final OperationCallback callback;
    public final CloudRepository presenter;

    public SyncResultHandler(CloudRepository presenter, UserSession original, MultiCallback callback) {
        this.presenter = presenter;
        this.original = original;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(TokenResponse newTokens) {
        // When the token response carries no user, the id from the original session is kept.
        String userId;
        if (newTokens.getUser() == null) {
            userId = original.userId;
        } else {
            userId = newTokens.getUser().getId();
        }
        long newExpiresAt = UiHelper.scaleAndOffset(newTokens, 1000L, System.currentTimeMillis());
        UserSession updated = new UserSession(
                original.url, original.apiKey, original.account,
                newTokens.getAccessToken(), newTokens.getRefreshToken(),
                newExpiresAt, userId);
        // Saving happens before the success post, so the callback runs with the refreshed session
        // already stored.
        AppPreferences.saveCloudSupabase(presenter.context, updated);
        presenter.postResultMainU(callback, null);
    }

    @Override
    public final void onError(String msg) {
        presenter.notifyDayError(callback, msg);
    }
}
