package com.quasavik.mylibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

/**
 * Sharing data with another device on the local network: send a request to a saved host, or wait
 * for one (response), or try the connection (test). MessageActivity does the exchange.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_share);
        HabitUtils.clicks(findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ShareListener(this, 0));
        HabitUtils.clicks(findViewById(R.id.tv_request)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ShareListener(this, 1));
        HabitUtils.clicks(findViewById(R.id.tv_response)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ShareListener(this, 2));
        HabitUtils.clicks(findViewById(R.id.tv_test)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ShareListener(this, 3));
    }
}
