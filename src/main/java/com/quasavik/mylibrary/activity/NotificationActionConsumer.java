/*
 * Handles the notification list screen's buttons by mode: close, open a bottom pop to schedule a
 * new notification, or open the settings screen. Each branch expects a kotlin.Unit argument and
 * throws ClassCastException otherwise.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

/**
 * 通知页按钮回调：mode 0 关闭 / 1 新建通知 / 其余 打开通知设置页。
 */
public final class NotificationActionConsumer implements function.ObjectConsumer {

    /**
     * 0 and 1 are fixed actions; any other value opens settings.
     */
    public final int mode;
    public final NotificationListActivity activity;

    public NotificationActionConsumer(NotificationListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object arg) {
        switch (mode) {
            case 0: {
                kotlin.Unit view = (kotlin.Unit) arg;
                activity.finish();
                break;
            }
            case 1: {
                kotlin.Unit view = (kotlin.Unit) arg;
                NotificationListActivity activity = this.activity;
                XPopup.Builder builder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo options = builder.popupInfo;
                // These PopupInfo settings are attached directly to the pop; with
                // destroy-on-dismiss, each tap creates a fresh pop.
                options.hasShadowBg = enabled;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = enabled;
                NotificationBottomPop pop = new NotificationBottomPop(activity);
                pop.initialTitle = "";
                pop.initialMinute = -1;
                // Once stored, the list shows it: the stored notifications are read again.
                pop.onScheduled = () -> activity.adapter.setList(activity.gson.fromJson(AppPreferences.getNotificationData(activity.getApplicationContext()), new NotificationListActivity$2(activity).getType()));
                pop.popupInfo = options;
                pop.show();
                break;
            }
            default: {
                kotlin.Unit view = (kotlin.Unit) arg;
                NotificationListActivity activity = this.activity;
                // Settings open as a new screen on top, and this list is not finished, so it stays
                // in the back stack.
                Intent intent = new Intent(activity, NotificationSettingActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
