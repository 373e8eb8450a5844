/*
 * Shows a static page and routes taps on three views to OpenSourceConsumer. The views are the
 * close button and two entries, and the kinds 0, 1 and 2 tell the consumer which view was tapped.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

/** The open source libraries and third-party services the app uses, each with its link. */
public class OpenSourceActivity extends AppCompatActivity {
    public static final int requestCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status bar icons are dark only outside night mode, so they stay readable against a light
        // bar.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_open_source);
        // throttleFirst passes the first click in each 300 ms window and drops the rest, so a
        // double tap acts once.
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OpenSourceConsumer(this, 0));
        HabitUtils.clicks(findViewById(R.id.tv_mp_chart)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OpenSourceConsumer(this, 1));
        HabitUtils.clicks(findViewById(R.id.tv_umeng)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OpenSourceConsumer(this, 2));
    }
}
