/*
 * Handles click events for TargetActivity. Mode 0 closes the activity. Any other mode opens
 * TargetDetailActivity, passing a TargetBean built from fixed literal values as the intent extra
 * named bean.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.bean.TargetBean;

public final class TargetClickListener implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final TargetActivity activity;

    public TargetClickListener(TargetActivity targetActivity, int mode) {
        this.mode = mode;
        this.activity = targetActivity;
    }

    @Override
    public void accept(Object obj) {
        int currentMode = this.mode;
        Activity activity2 = this.activity;
        switch (currentMode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                int code = TargetActivity.NO_ID;
                activity2.finish();
                return;
            default:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                int code2 = TargetActivity.NO_ID;
                activity2.getClass();
                // Every value here is fixed in code, so each click opens the detail screen for the
                // same target, whatever was shown on screen.
                TargetBean targetBean = new TargetBean("阅读《埃隆·马斯克传》", "", "", 21, "2025-01-09", 608.0d, 200.0d, "2025-01-10,50;2025-01-11,100;2025-01-13,200;");
                Intent intent = new Intent(activity2, TargetDetailActivity.class);
                intent.putExtra("bean", targetBean);
                activity2.startActivity(intent);
                return;
        }
    }
}
