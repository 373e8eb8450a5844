/*
 * Handles the outcome of a token refresh for a stored session. On success it builds a new
 * UserSession from the old one plus the refreshed tokens and saves it to AppPreferences. It then
 * posts a mode-2 LoaderTask for the same callback to GoodsCountRepository.mainHandler; on failure
 * the message goes through postError.
 */
package com.quasavik.mylibrary.data;

import android.content.Context;

import app.adapter.CallbackDispatcher;
import app.auth.TokenResponse;
import app.dispatch.UiHelper;
import app.network.AuthListener;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

/**
 * 令牌刷新回调：成功时保存新的会话信息并在主线程投递后续任务，失败时回传错误。
 */
public final class LocationSaveCallback implements AuthListener {
    public final UserSession account;
    public final Context context;
    public final DataCallback callback;
    public LocationSaveCallback(UserSession account, Context context, CallbackDispatcher callback) {
        this.account = account;
        this.context = context;
        this.callback = callback;
    }
    @Override
    public final void onSuccess2(TokenResponse response) {
        // 用刷新得到的令牌更新会话并保存
        TokenResponse.UserInfo user = response.getUser();
        UserSession session = account;
        // If the response has no user, the session keeps its previous user id.
        String resolvedUserId = user == null ? session.userId : response.getUser().getId();
        // The expiry is computed by UiHelper.scaleAndOffset from the response, a factor of 1000
        // and the current epoch milliseconds.
        long expiresAt = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());
        // The url, api key and account carry over; only the tokens, expiry and user id change.
        UserSession refreshed = new UserSession(
                session.url, session.apiKey, session.account,
                response.getAccessToken(),
                response.getRefreshToken(),
                expiresAt,
                resolvedUserId
        );
        // The save finishes before the task is posted, so the new config is stored by the time the
        // task runs.
        AppPreferences.saveCloudSupabaseConfig(context, refreshed);
        GoodsCountRepository.mainHandler.post(new LoaderTask(this.callback, null, 2));
    }

    @Override
    public final void onError(String message) {
        GoodsCountRepository.postError(callback, message);
    }
}
