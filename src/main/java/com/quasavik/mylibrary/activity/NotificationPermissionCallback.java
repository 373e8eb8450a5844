/*
 * Runs after the notification permission request. On grant, it schedules a notification with the
 * stored message and trigger time through NotificationBottomPop. On denial, it shows a long toast.
 * On Android 12 and later it first checks whether exact alarms may be scheduled. If they may not,
 * it opens the system exact-alarm settings screen and finishes the activity without scheduling
 * anything.
 */
package com.quasavik.mylibrary.activity;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.NotificationBottomPop;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

/**
 * 通知权限请求回调
 */
public final class NotificationPermissionCallback implements PermissionListener {
    public final Object activity;
    public final String message;
    public final long triggerTime;

    public NotificationPermissionCallback(AppOpenActivity activity, String message, long triggerTime) {
        this.activity = activity;
        this.message = message;
        this.triggerTime = triggerTime;
    }

    @Override
    public final void onPermissionGranted() {
        AppOpenActivity openActivity = (AppOpenActivity) activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // getSystemService(Class) and canScheduleExactAlarms are only called inside this
            // API-level check, since the exact-alarm permission exists only from API 31.
            AlarmManager alarmManager = openActivity.getSystemService(AlarmManager.class);
            // Android 12+（API 31+）：处理精确闹钟权限
            if (!alarmManager.canScheduleExactAlarms()) {
                //触发精确闹钟权限
                Intent toExactAlarm = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                openActivity.startActivity(toExactAlarm);
                // The activity closes right after the settings screen opens, and no notification
                // is scheduled on this path.
                openActivity.finish();
                return;
            }
            // The null last argument is the same on both branches, so the two paths schedule
            // identically once exact alarms are allowed.
            NotificationBottomPop.scheduleNotification(openActivity, message, triggerTime, null);
        } else {
            // 无需处理精确闹钟权限：直接设置
            NotificationBottomPop.scheduleNotification(openActivity, message, triggerTime, null);
        }
    }

    @Override
    public final void onPermissionDenied(List<String> deniedPermissions) {
        AppDataUtils.showLongToast(((AppOpenActivity) activity).getApplicationContext(), "通知权限被拒绝");
    }
}
