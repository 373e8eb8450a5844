/*
 * Handles a broadcast that carries a scheduled notification's title, text, link and id. When the
 * id is nonzero, it first deletes the matching entry from the stored JSON list of scheduled
 * notifications, saves the list back and posts a NotificationDataEventBean. It then shows a
 * high-priority notification, whose tap opens MainActivity with the link when one is given. The
 * list cleanup comes before the permission check, so it still runs when notifications are not
 * allowed.
 */
package com.quasavik.mylibrary.widget;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.bean.message.NotificationDataEventBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.Iterator;
import java.util.List;

public class MyNotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any missing extra becomes an empty string, so the builder never gets a null title or
        // text.
        String title = intent.getStringExtra("message_title")  == null ? "" : intent.getStringExtra("message_title");
        String body = intent.getStringExtra("message_text")  == null ? "" : intent.getStringExtra("message_text");
        String url = intent.getStringExtra("message_link")  == null ? "" : intent.getStringExtra("message_link");
            int notificationId = intent.getIntExtra("notification_id", 0);

        // The ID is fixed, so each new notification replaces the one shown before it instead of
        // piling up.
        final int NOTIFICATION_ID = 1001;

        // 获取通知管理器
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The channel is created on every receive. Its id must match the one given to the
            // builder below, or the notification has no channel.
            NotificationChannel channel = new NotificationChannel("notification_channel_test_3", "发送通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Channel for notifications");
            notificationManager.createNotificationChannel(channel);


        // 删除 SharedPreferences 中的对应项
        if (notificationId != 0) {
            Gson gson = new Gson();
            String json = AppPreferences.getNotificationData(context);
            java.lang.reflect.Type listType = new TypeToken<List<ScheduledNotificationBean>>() {}.getType();
            // Gson returns null for null or empty JSON, which the check below handles.
            List<ScheduledNotificationBean> existingData = gson.fromJson(json, listType);

            if (existingData != null) {
                for (Iterator<ScheduledNotificationBean> iterator = existingData.iterator(); iterator.hasNext(); ) {
                    ScheduledNotificationBean bean = iterator.next();
                    // Only the first entry with a matching id is removed.
                    if (bean.getId() == notificationId) {
                        iterator.remove();
                        break;
                    }
                }
                // 重新保存到 SharedPreferences
                String updatedJson = gson.toJson(existingData);
                // The list is written back and the event posted even when no entry matched, so
                // subscribers reload either way.
                PrefsStore.getInstance(context).putString("notificationData", updatedJson);
                org.greenrobot.eventbus.EventBus.getDefault().post(new NotificationDataEventBean());
            }
        }

        // 构建通知
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

            // 检查通知权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without the POST_NOTIFICATIONS grant, the method returns quietly and nothing is
                // shown.
                return;
            }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_test_3");
        builder.setSmallIcon(R.drawable.ic_launcher_round);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);

        if (!TextUtils.isEmpty(url)) {
            // 点击通知打开 MainActivity 并传递链接
            Intent openUrlIntent = new Intent(context, MainActivity.class);
            openUrlIntent.putExtra("eventName", "open");
            openUrlIntent.putExtra("eventValue", url);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with the latest link.
            PendingIntent pendingOpenUrlIntent = PendingIntent.getActivity(context, 0, openUrlIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingOpenUrlIntent);
        }

        notificationManagerCompat.notify(NOTIFICATION_ID, builder.build());

    }
}
