/*
 * Click listener on the home settings configuration screen that opens one of two settings screens,
 * chosen by the actionType given at construction.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

/**
 * 主页设置配置页：打开主页设置页或中间待办设置页的点击监听
 */
public final class HomeSettingClickListener implements View.OnClickListener {

    public final int actionType;
    public final HomeSettingConfigActivity activity;

    /**
     * 主页设置配置页：打开主页设置页或中间待办设置页的点击监听
     */
    public HomeSettingClickListener(HomeSettingConfigActivity homeSettingConfig, int actionType) {
        this.actionType = actionType;
        activity = homeSettingConfig;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 opens the home settings screen, and any other value opens the center to-do
        // settings screen; both start with a plain intent with no extras and no result request.
        switch (actionType) {
            case 0:
                int configCode = HomeSettingConfigActivity.REQUEST_CODE;
                // 开启主页设置页
                int fbs = HomeSettingActivity.REQUEST_CODE;
                activity.startActivity(new Intent(activity, HomeSettingActivity.class));
                break;
            default:
                int configCode2 = HomeSettingConfigActivity.REQUEST_CODE;
                // 开启中间待办设置页
                int shortcut = HomeCenterTodoSettingActivity.DEFAULT_INDEX;
                activity.startActivity(new Intent(activity, HomeCenterTodoSettingActivity.class));
                break;
        }
    }

}
