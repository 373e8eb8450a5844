/*
 * Runs as a foreground service that shows a low-importance notification with two actions, one
 * opening ScreenCaptureActivity and one opening ScreenCaptureCloseActivity. Every start request
 * creates the notification channel again and reposts the same notification. Binding is not
 * supported.
 */
package com.quasavik.mylibrary.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ScreenCaptureActivity;
import com.quasavik.mylibrary.activity.ScreenCaptureCloseActivity;

import androidx.core.app.NotificationCompat;

public class BoomService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // 创建通知渠道（API 26+）
        NotificationChannel channel = new NotificationChannel(
                "quick_access_service_channel",
                "Quick Access Service Channel",
                NotificationManager.IMPORTANCE_LOW // 低干扰
        );
        channel.setDescription("Channel for Quick Access Service");
        channel.setShowBadge(false); // 不显示角标
        // Creating a channel whose id already exists does not add a second channel, so this runs
        // again on every start without adding anything.
        getSystemService(NotificationManager.class).createNotificationChannel(channel);

        // 获取PendingIntent
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Both intents are immutable. FLAG_UPDATE_CURRENT keeps any existing PendingIntent for the
        // same target and request code but replaces its extras.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(
                this, 0, new Intent(this, ScreenCaptureActivity.class), pendingFlags | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(
                this, 1, new Intent(this, ScreenCaptureCloseActivity.class), pendingFlags | PendingIntent.FLAG_IMMUTABLE);
        // 构建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "quick_access_service_channel");
        // startForeground posts this notification under id 1, so repeated starts replace it rather
        // than adding another. START_STICKY asks the system to recreate the service after it is
        // killed.
        builder.setContentTitle("My Library");
        builder.setContentText("开启/关闭账本屏幕识别");
        builder.setSmallIcon(R.drawable.ic_launcher_round);
        builder.addAction(R.drawable.icon_add, "开启", pendingIntent1); // 点击主按钮行为
        builder.addAction(R.drawable.icon_add, "关闭", pendingIntent2);

        // 提升进程优先级为前台服务
        startForeground(1, builder.build());

        // 返回 START_STICKY
        return START_STICKY;
    }
}
