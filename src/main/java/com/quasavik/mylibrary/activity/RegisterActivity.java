package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

/**
 * The sign-up screen of the login's 注册: an account name, a password and an e-mail address. The
 * membership server (system property member.url) first checks the name (ActionDispatcher's okhttp
 * answer), then takes the sign-up (RecordingController's). Signing up grants no membership.
 */
public class RegisterActivity extends AppCompatActivity {
    public boolean loading = false;
    public View progressBar;
    public EditText accountInput;
    public EditText passwordInput;
    public EditText emailInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        progressBar = findViewById(R.id.progress_bar);
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);
        emailInput = findViewById(R.id.et_email);
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
        }
        findViewById(R.id.tv_submit).setOnClickListener(view -> submit());
    }

    public final void submit() {
        if (loading) {
            return;
        }
        String name = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password) || TextUtils.isEmpty(email)) {
            AppDataUtils.showToast(getApplicationContext(), "请填写完整");
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        post("check", new okhttp3.FormBody.Builder().add("account", name), new ActionDispatcher(this, name, (Object) password, email, 14));
    }

    /** Sends the sign-up once the name is free; called on okhttp's thread. */
    public static void signUp(RegisterActivity activity, String name, String password, String email) {
        post("register", new okhttp3.FormBody.Builder().add("account", name).add("password", password).add("email", email),
                new RecordingController(activity, 3, null, null));
    }

    private static void post(String path, okhttp3.FormBody.Builder form, okhttp3.Callback callback) {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(System.getProperty("member.url", "https://member.example/") + path).post(form.build()).build();
        new okhttp3.OkHttpClient().newCall(request).enqueue(callback);
    }

    /** Ends the loading state; safe from okhttp's thread. */
    public static void resetLoading(RegisterActivity activity) {
        activity.loading = false;
        activity.runOnUiThread(() -> activity.progressBar.setVisibility(View.GONE));
    }
}
