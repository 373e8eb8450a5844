/*
 * Handles the result of a token refresh. When a new access token arrives, it builds a new
 * UserSession from the previous one plus the returned tokens, saves it with
 * AppPreferences.saveCloudSupabase, and calls onSuccess with null. A non-2xx status, a null body
 * or a missing access token is reported through notifyError, and so is a network failure. Nothing
 * is saved unless a new access token is present.
 */
package cloud.melsatia;

import app.adapter.MultiCallback;

import app.sync.CloudRepository;

import app.auth.TokenResponse;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TokenRefreshCallback implements Callback {
    public final CloudRepository repository;
    /**
     * The previous session. Its url, apiKey and account carry over unchanged into the new session.
     */
    public final UserSession session;
    public final CloudCallbackResult callback;
    public TokenRefreshCallback(CloudRepository client, UserSession cloudConfig, MultiCallback multiCallback) {
        this.repository = client;
        this.session = cloudConfig;
        this.callback = multiCallback;
    }
    @Override
    public final void onFailure(Call call, Throwable th) {
        StringBuilder sb = new StringBuilder("网络错误: ");
        // A null message is appended as the text null.
        sb.append(th.getMessage());
        String errorMsg = sb.toString();
        this.repository.getClass();
        this.repository.notifyError(this.callback, errorMsg);
    }
    @Override
    public final void onResponse(Call call, Response response) {
        boolean successful = response.isSuccessful();
        CloudCallbackResult cloudCallback = this.callback;
        CloudRepository client = this.repository;
        // All three checks are needed: a 2xx response with no body or no access token takes the
        // error branch.
        if (successful && response.body() != null && ((TokenResponse) response.body()).getAccessToken() != null) {
            TokenResponse tokenResponse = (TokenResponse) response.body();
            TokenResponse.UserInfo userInfo = tokenResponse.getUser();
            // Keeps the previous user id when the response has no user object.
            String id = (userInfo == null) ? this.session.userId : tokenResponse.getUser().getId();
            // The stored timestamp comes from UiHelper.scaleAndOffset applied to the response,
            // 1000 and the current time in milliseconds.
            long timestamp = UiHelper.scaleAndOffset(tokenResponse, 1000L, System.currentTimeMillis());
            UserSession cloudConfig = this.session;
            // The refresh token is stored exactly as returned, with no null check.
            String siteUrl = cloudConfig.url, apiKey = cloudConfig.apiKey, authToken = cloudConfig.account, accessToken = tokenResponse.getAccessToken(), refreshToken = tokenResponse.getRefreshToken(), userId = id; // 使用动态获取的 userId
            UserSession newCloudConfig = new UserSession(siteUrl, apiKey, authToken, accessToken, refreshToken, timestamp, userId);
            // Saving comes before onSuccess, so anything the callback reads from preferences
            // already holds the new tokens.
            AppPreferences.saveCloudSupabase(client.context, newCloudConfig);
            cloudCallback.onSuccess(null);
        } else {
            StringBuilder sb = new StringBuilder("刷新 token 失败: ");
            sb.append(client.describeHttpError(response));
            client.notifyError(cloudCallback, sb.toString());
        }
    }
}
