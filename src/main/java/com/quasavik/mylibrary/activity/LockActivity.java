package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/**
 * The app lock: the four-digit code (LockCallback checks it), or the fingerprint while system unlock
 * is on; on success the screen it stood in front of ("targetIntent" extra) opens. A forgotten code
 * can be requested off.
 */
public class LockActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 0;
    public androidx.media3.exoplayer.b_2 codeInput;
    public TextView forgotText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_lock, null, false);
        setContentView(root);
        codeInput = new androidx.media3.exoplayer.b_2(root, new LockCallback(this, 2));
        forgotText = root.findViewById(R.id.tv_forgot);
        refreshForgetPasswordState();
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new LockCallback(this, 0));
        HabitUtils.clicks(forgotText).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new LockCallback(this, 1));
        HabitUtils.clicks(root.findViewById(R.id.iv_fingerprint)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new LockCallback(this, 2));
        // The fingerprint only with system unlock on (loading); by itself only when that is preferred (failed).
        LoadState appLock = AppPreferences.getAppLock(getApplicationContext());
        root.findViewById(R.id.iv_fingerprint).setVisibility(appLock.loading ? View.VISIBLE : View.GONE);
        if (appLock.loading && appLock.failed) root.postDelayed(new DelayedRunnable(this, 8), 300L);
    }

    public final void refreshForgetPasswordState() {
        forgotText.setText(AppPreferences.getAppLock(getApplicationContext()).timestamp > 0L
                ? "已申请忘记密码，24 小时后自动解锁" : "忘记密码");
    }

    public final void onExtraClick() {
        startAuthentication();
    }

    /** The fingerprint prompt, where the device has one enrolled. */
    public final void startAuthentication() {
        if (BiometricManager.from(this).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        unlock();
                    }
                });
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder().setTitle("解锁").setNegativeButtonText("使用密码").build());
    }

    /** As a matching code does: the lock is passed and the target screen opens. */
    public final void unlock() {
        AppUtils.lockBypassed = true;
        Intent targetIntent = getIntent().getParcelableExtra("targetIntent");
        if (targetIntent != null) {
            startActivity(targetIntent);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
