package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.data2.AppDataUtils;
import com.quasavik.mylibrary.service.MyAccessibilityService;

public class ScreenCaptureActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_NoDisplay);

        Context context = getApplicationContext();
        // The flag is set only when the accessibility service is enabled; every path calls finish,
        // as a Theme_NoDisplay activity must before resuming.
        if (!AppDataUtils.isAccessibilityServiceEnabled(context)) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(context, "未开启无障碍服务");
            finish();
            return;
        }
        MyAccessibilityService.screenCaptureEnabled = true;
        finish();
    }

}
