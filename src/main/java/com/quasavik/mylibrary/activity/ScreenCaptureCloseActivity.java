package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.os.Bundle;

import com.quasavik.mylibrary.service.MyAccessibilityService;

public class ScreenCaptureCloseActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_NoDisplay);

        // Clears the flag without checking the service state, then closes at once.
        MyAccessibilityService.screenCaptureEnabled = false;
        finish();
    }
}
