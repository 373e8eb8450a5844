/*
 * Shows the login screen. It inflates the layout, checks that every required view exists and wraps
 * them in a binding. Throttled taps on three views are routed to LoginClickHandler, the account
 * field gets focus, and the field is prefilled from the intent or from storage. hideLoading clears
 * the loading flag and hands the view update to the main thread. parseDate turns ISO-8601
 * timestamps into Date values.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.c_2;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.disposal.HabitUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    public c_2 binding;
    public boolean loading = false;

    /**
     * The flag is reset on the calling thread. The UiRunnable is passed to runOnUiThread, which
     * runs it at once when already on the main thread and otherwise posts it there.
     */
    public static void hideLoading(LoginActivity loginActivity) {
        loginActivity.loading = false;
        loginActivity.runOnUiThread(new UiRunnable(loginActivity, 7));
    }

    /**
     * Tries three ISO-8601 patterns, from six fractional digits down to none; XXX accepts offsets
     * such as Z or +08:00. A string that matches none of them throws the ParseException from the
     * last attempt.
     */
    public static Date parseDate(String str) throws ParseException {
        // New formatters are made on every call, so no SimpleDateFormat instance is shared between
        // calls. Each is given UTC as its zone.
        DateFormat microFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX");
        DateFormat milliFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        DateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        microFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        milliFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        secondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Try the most precise format first, then fall back to coarser ones
        try {
            return microFormat.parse(str);
        } catch (ParseException unused) {
            try {
                return milliFormat.parse(str);
            } catch (ParseException unused2) {
                return secondFormat.parse(str);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View viewInflate = getLayoutInflater().inflate(R.layout.activity_login, (ViewGroup) null, false);
        // resId always holds the id being looked up, so the exception at the end names the first
        // view that was not found.
        int resId = R.id.et_account;
        EditText accountInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.et_account);
        if (accountInput != null) {
            resId = R.id.et_password;
            EditText passwordInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.et_password);
            if (passwordInput != null) {
                resId = R.id.iv_close;
                ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.iv_close);
                if (closeView != null) {
                    resId = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.progress_bar);
                    if (progressBar != null) {
                        resId = R.id.tv_activity_title;
                        TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_activity_title);
                        if (titleView != null) {
                            resId = R.id.tv_register;
                            TextView registerView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_register);
                            if (registerView != null) {
                                resId = R.id.tv_submit;
                                TextView submitView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewInflate, R.id.tv_submit);
                                if (submitView != null) {
                                    // Reached only when all seven lookups succeeded.
                                    this.binding = new c_2((FrameLayout) viewInflate, accountInput, passwordInput, closeView, progressBar, titleView, registerView, submitView, 11);
                                    setContentView(this.binding.getRoot());
                                    // Taps on each of the three views are throttled to one per 300
                                    // ms and go to LoginClickHandler with their own index.
                                    HabitUtils.clicksOf((ImageView) this.binding.e).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new LoginClickHandler(this, 0));
                                    HabitUtils.clicksOf((TextView) this.binding.h).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new LoginClickHandler(this, 1));
                                    HabitUtils.clicksOf((TextView) this.binding.i).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new LoginClickHandler(this, 2));
                                    ((EditText) this.binding.c).requestFocus();
                                    // The "account" extra takes priority; the stored account is
                                    // used only when the extra is null or empty, and if both are
                                    // empty the field stays blank. setSelection puts the cursor
                                    // after the last character.
                                    String stringExtra = getIntent().getStringExtra("account");
                                    if (TextUtils.isEmpty(stringExtra)) {
                                        stringExtra = AppPreferences.getAccount(getApplicationContext());
                                    }
                                    if (!TextUtils.isEmpty(stringExtra)) {
                                        ((EditText) this.binding.c).setText(stringExtra);
                                        ((EditText) this.binding.c).setSelection(((EditText) this.binding.c).length());
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a nested lookup returned null, with resId naming that view.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(resId)));
    }
}
