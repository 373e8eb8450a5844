/*
 * Puts the intent's "text" extra into tv_content and makes it selectable so part of it can be
 * long-pressed and copied. The close icon, which passes one tap per 300 ms, finishes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

/** Shows the whole text of the message that SmsCodeActivity hands over in the "text" extra. */
public class SmsMoveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_sms_move);
        TextView tvContent = findViewById(R.id.tv_content);
        // A missing extra gives null, which TextView shows as empty text.
        tvContent.setText(getIntent().getStringExtra("text"));
        tvContent.setTextIsSelectable(true);
        ImageView ivClose = findViewById(R.id.iv_close);
        HabitUtils.clicks(ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(o -> finish());
    }
}
