/*
 * Turns Retrofit token-request results into AuthListener calls, with op choosing between two sets
 * of message prefixes. A response counts as success only when it is HTTP-successful, has a body,
 * and that body's access token is non-null. The body is then cast to TokenResponse and passed to
 * onSuccess2. Every other outcome reaches onError as a single string.
 */
package app.network;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.TokenResponse;

public final class AuthCallback implements Callback {
    public final AuthListener listener;
    public final int op;

    public AuthCallback(AuthListener authListener, int op) {
        this.op = op;
        this.listener = authListener;
    }

    /**
     * Transport failures give the same prefixed message whatever the op, built from the
     * throwable's message, which prints as "null" when the throwable has none.
     */
    @Override
    public final void onFailure(Call call, Throwable error) {
        int op = this.op;
        AuthListener authListener = this.listener;
        switch (op) {
            case 0:
                authListener.onError("网络错误: " + error.getMessage());
                return;
            default:
                authListener.onError("网络错误: " + error.getMessage());
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int op = this.op;
        AuthListener authListener = this.listener;
        switch (op) {
            case 0:
                if (response.isSuccessful() && response.body() != null && ((TokenResponse) response.body()).getAccessToken() != null) {
                    authListener.onSuccess2((TokenResponse) response.body());
                    return;
                }
                // The error body is read fully as a string. If there is none, the text is "HTTP "
                // plus the status code, such as "HTTP 401". Reading can throw IOException, which
                // switches to a second prefix.
                try {
                    StringBuilder sb = new StringBuilder("登录失败: ");
                    sb.append(response.errorBody() != null ? response.errorBody().string() : "HTTP " + response.code());
                    authListener.onError(sb.toString());
                    return;
                } catch (IOException e) {
                    authListener.onError("登录错误: " + e.getMessage());
                    return;
                }
            // Any op other than 0 runs the same checks with its own two prefixes.
            default:
                if (response.isSuccessful() && response.body() != null && ((TokenResponse) response.body()).getAccessToken() != null) {
                    authListener.onSuccess2((TokenResponse) response.body());
                    return;
                }
                try {
                    StringBuilder sb = new StringBuilder("刷新 token 失败: ");
                    sb.append(response.errorBody() != null ? response.errorBody().string() : "HTTP " + response.code());
                    authListener.onError(sb.toString());
                    return;
                } catch (IOException e) {
                    authListener.onError("刷新 token 错误: " + e.getMessage());
                    return;
                }
        }
    }
}
