/*
 * Handles clicks and entered text for an AppLockPasswordPop. The action code given at construction
 * decides what accept does, and onValueChanged stores a newly entered password. Actions 1 and 2
 * only close the pop-up. Any other action clears the saved lock text, flags and index, refreshes
 * the attached lock settings screen if there is one, then closes the pop-up and shows a toast.
 * Both paths read the LoadState record from AppPreferences, change it and save the whole record
 * back.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import androidx.media3.session.PickResultHandler;
import com.quasavik.mylibrary.activity.DelayedRunnable;
import com.quasavik.mylibrary.activity.LockSettingActionHandler;
import com.quasavik.mylibrary.activity.LockSettingActivity;
import com.quasavik.mylibrary.bean.LoadState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import function.ObjectConsumer;

public final class AppLockPasswordHandler implements com.quasavik.mylibrary.widget.StringListener, ObjectConsumer {
    public final int action;

    public final AppLockPasswordPop pop;

    public AppLockPasswordHandler(AppLockPasswordPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void accept(Object _objectValue) {
        switch (action) {
            case 1:
                pop.dismiss(true);
                return;
            case 2:
                pop.dismiss(true);
                return;
            default: {
                // Reset the stored lock settings and clear the password
                LoadState lockConfig = AppPreferences.getAppLock(pop.getContext());
                lockConfig.text = "";
                lockConfig.loading = false;
                lockConfig.failed = false;
                lockConfig.index = 0;
                AppPreferences.saveAppLock(pop.getContext(), lockConfig);
                // The settings screen is refreshed only when the pop-up holds a handler; without
                // one, the preferences are still cleared.
                LockSettingActionHandler clearHandler = pop.lockSettingHandler;
                if (clearHandler != null) {
                    LockSettingActivity activity = clearHandler.activity;
                    activity.bindSettings(AppUtils.loadDailyState(activity.getApplicationContext()));
                }
                pop.dismiss(true);
                AppDataUtils.showLongToast(pop.getContext(), "\u5df2\u6e05\u9664\u5bc6\u7801");
                return;
            }
        }
    }

    @Override
    public final void onValueChanged(String string) {

        // A new password is saved only when a callback is set, but the pop-up is dismissed either
        // way.
        PickResultHandler listener = pop.callback;
        if (listener != null) {
            LockSettingActivity activity = (LockSettingActivity) listener.c;
            LoadState lockConfig = AppPreferences.getAppLock(activity.getApplicationContext());
            lockConfig.text = string;
            AppPreferences.saveAppLock(activity.getApplicationContext(), lockConfig);
            ((TextView) activity.binding.k).setText("\u4fee\u6539\u5bc6\u7801");
            AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8bbe\u7f6e\u6210\u529f");
            // If listener.b is true, a DelayedRunnable is posted to the activity's root view to
            // run 300 ms later.
            if (listener.b) {
                activity.binding.getRoot().postDelayed(new DelayedRunnable(activity, 9), 300L);
            }
        }
        pop.dismiss(true);

    }
}
