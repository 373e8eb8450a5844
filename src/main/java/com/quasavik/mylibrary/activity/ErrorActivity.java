/*
 * Shows the error text saved in preferences under "errorInfo", or an empty text when none is
 * saved, so it can be copied, and wires retry, copy, update and export buttons, each throttled to
 * its first click per 300 ms.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.concurrent.TimeUnit;

/**
 * ErrorActivity
 * 将错误信息展示出来方便复制
 */
public class ErrorActivity extends AppCompatActivity {
    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        int[] radius = AppPreferences.lightTypeColors;
        final String errorInfo = PrefsStore.getInstance(this).prefs.getString("errorInfo", "");

        final TextView tvErrorInfo = findViewById(R.id.tv_error_info);
        tvErrorInfo.setText(errorInfo);
        final TextView btnRetry = findViewById(R.id.btn_retry);
        final TextView btnCopy = findViewById(R.id.btn_copy);
        final TextView btnUpdate = findViewById(R.id.btn_update);
        final TextView btnExport = findViewById(R.id.btn_export);
        HabitUtils.clicksOf(btnRetry)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorActionListener(this, 0));
        HabitUtils.clicksOf(btnCopy)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new androidx.media3.session.ActivityActionHandler(this, errorInfo, 21));
        HabitUtils.clicksOf(btnUpdate)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorActionListener(this, 1));
        HabitUtils.clicksOf(btnExport)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorActionListener(this, 2));

    }
}
