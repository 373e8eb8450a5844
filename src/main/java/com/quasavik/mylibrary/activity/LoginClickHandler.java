package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;

/**
 * The throttled clicks of LoginActivity: 0 closes, 1 (register) opens the sign-up screen with the
 * typed account, and 2 (submit) sends the account and password to the membership server (system
 * property member.url), whose answer ActivityHolder kind 1 handles.
 */
public final class LoginClickHandler implements ObjectConsumer {
    public final LoginActivity activity;
    public final int action;

    public LoginClickHandler(LoginActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void accept(Object obj) {
        if (action == 0) {
            activity.finish();
            return;
        }
        if (action == 1) {
            Intent intent = new Intent(activity, RegisterActivity.class);
            intent.putExtra("account", ((EditText) activity.binding.c).getText().toString().trim());
            activity.startActivity(intent);
            return;
        }
        if (activity.loading) {
            return;
        }
        String account = ((EditText) activity.binding.c).getText().toString().trim();
        String password = ((EditText) activity.binding.d).getText().toString();
        if (TextUtils.isEmpty(account)) {
            AppDataUtils.showToast(activity.getApplicationContext(), "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppDataUtils.showToast(activity.getApplicationContext(), "请输入密码");
            return;
        }
        activity.loading = true;
        ((ProgressBar) activity.binding.f).setVisibility(View.VISIBLE);
        okhttp3.Request.Builder request = new okhttp3.Request.Builder();
        request.url(System.getProperty("member.url", "https://member.example/") + "login");
        request.post(new okhttp3.FormBody.Builder().add("account", account).add("password", password).build());
        new okhttp3.OkHttpClient().newCall(request.build()).enqueue(new ActivityHolder(activity, account, 1));
    }
}
