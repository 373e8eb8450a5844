/*
 * Maps an action code to one step on LockSettingActivity: 0 finishes the screen, 1 opens the mode
 * picker, 2 opens the password pop with false, and any other code clears the stored app-lock
 * timestamp.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;

import function.ObjectConsumer;

public final class LockSettingActionHandler implements ObjectConsumer {
    public final int action;
    public final LockSettingActivity activity;

    public LockSettingActionHandler(LockSettingActivity lockSettingActivity, int i) {
        this.action = i;
        this.activity = lockSettingActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        LockSettingActivity lockSettingActivity = this.activity;
        switch (i) {
            case 0:
                lockSettingActivity.finish();
                return;
            case 1:
                lockSettingActivity.showModePicker();
                return;
            case 2:
                lockSettingActivity.showPasswordPop(false);
                return;
            default:
                // The app-lock state is read, its timestamp is set to 0 and it is saved back. Then
                // a long toast is shown and the forgot status view is refreshed to match.
                LoadState loadState = AppPreferences.getAppLock(lockSettingActivity.getApplicationContext());
                loadState.timestamp = 0L;
                AppPreferences.saveAppLock(lockSettingActivity.getApplicationContext(), loadState);
                AppDataUtils.showLongToast(lockSettingActivity.getApplicationContext(), "已取消申请");
                lockSettingActivity.refreshForgotStatus();
                return;
        }
    }
}
