/*
 * Turns RxJava events from HomeSettingConfigActivity into navigation, with kind picking the
 * target. Kind 0 closes the screen, 1 opens AppRecommendHourListActivity, 2 opens
 * QuickActionListActivity and any other value opens HomeToolListActivity. The opened screens get
 * no extras, and the settings screen stays beneath them on the back stack.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

public final class HomeSettingNavigationHandler implements io.reactivex.rxjava3.functions.Consumer {

   public final HomeSettingConfigActivity activity;
    public final int kind;

    public HomeSettingNavigationHandler(HomeSettingConfigActivity homeSettingConfigActivity, int i) {
        this.kind = i;
        this.activity = homeSettingConfigActivity;
    }

    @Override
    public final void accept(Object t) {
        int i = this.kind;
        HomeSettingConfigActivity activity2 = this.activity;
        switch (i) {
            case 0:
                int i2 = HomeSettingConfigActivity.DEFAULT_STATE;
                activity2.finish();
                return;
            case 1:
                int i3 = HomeSettingConfigActivity.DEFAULT_STATE;
                Intent intent = new Intent(activity2, (Class<?>) AppRecommendHourListActivity.class);
                activity2.startActivity(intent);
                return;
            case 2:
                int i4 = HomeSettingConfigActivity.DEFAULT_STATE;
                Intent intent2 = new Intent(activity2, (Class<?>) QuickActionListActivity.class);
                activity2.startActivity(intent2);
                return;
            // This branch takes every kind other than 0, 1 and 2, negatives included, so an
            // unexpected kind opens the tool list instead of failing.
            default:
                int i5 = HomeSettingConfigActivity.DEFAULT_STATE;
                Intent intent3 = new Intent(activity2, (Class<?>) HomeToolListActivity.class);
                activity2.startActivity(intent3);
                return;
        }
    }
}
