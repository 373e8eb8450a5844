/*
 * Receives the result of a cloud login request from CloudLoginActivity and keeps the entered
 * email, password and name for the session. On success, it builds a UserSession from those values
 * and the returned tokens, stores it, posts CloudLoginEvent, shows a toast, hides the keyboard and
 * calls showLoggedIn. On error, it refreshes the submit button and logs and toasts the message.
 * Both paths clear activity.submitting first.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.network.AuthListener;
import app.disposal.HabitUtils;
import event.CloudLoginEvent;
import org.greenrobot.eventbus.EventBus;
import app.dispatch.UiHelper;
import app.auth.TokenResponse;

/** 云端登录请求的回调：成功时保存会话并通知，失败时提示。 */
public final class CloudLoginCallback implements AuthListener {

    public final CloudLoginActivity activity;
    public final String email;
    public final String password;
    public final String name;

    public CloudLoginCallback(CloudLoginActivity activity, String email, String password, String name) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.name = name;
    }

    @Override
    public void onSuccess2(TokenResponse response) {
        CloudLoginActivity activity = this.activity;
        activity.submitting = false;
        // A response without a user gives an empty user id.
        String userId = response.getUser() == null ? "" : response.getUser().getId();
        long expiresAt = UiHelper.scaleAndOffset(response, 1000L, System.currentTimeMillis());
        UserSession session = new UserSession(email, password, name, response.getAccessToken(), response.getRefreshToken(), expiresAt, userId);
        // The session is stored before CloudLoginEvent is posted, so it is already in preferences
        // when the event goes out.
        AppPreferences.saveCloudSupabase(activity.getApplicationContext(), session);
        EventBus.getDefault().post(new CloudLoginEvent());
        AppDataUtils.showLongToast(activity.getApplicationContext(), "登录成功");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focused = activity.getCurrentFocus();
            // When nothing has focus, the decor view's window token is used so the keyboard can
            // still be hidden.
            if (focused == null) {
                focused = activity.getWindow().getDecorView();
            }
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        activity.showLoggedIn();
    }

    @Override
    public void onError(String message) {
        CloudLoginActivity activity = this.activity;
        // Only the error path calls updateSubmitButton; the success path calls showLoggedIn
        // instead.
        activity.submitting = false;
        activity.updateSubmitButton();
        HabitUtils.logError("Supabase 云端登录失败: " + message);
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "登录失败: " + message);
    }
}
