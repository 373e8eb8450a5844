/*
 * Keeps a draggable floating button on screen above other apps while running as a foreground
 * service. onCreate posts the notification, whose tap opens AppSearchActivity and whose action
 * sends ACTION_STOP back to this service. It then checks the overlay permission, inflates the
 * button, restores its saved position or picks a default one, and adds it to the WindowManager.
 * onStartCommand handles only the stop request, and onDestroy detaches the button.
 */
package com.quasavik.mylibrary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PopButtonClickListener;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import overlay.DragTouchListener;

public class FloatingWindowService extends Service {

    public static final int NONE = 0;

    private static final String CHANNEL_ID = "floating_search_channel";
    private static final int NOTIFICATION_ID = 1002;
    private static final String ACTION_STOP = "com.quasavik.mylibrary.action.STOP_FLOATING_SEARCH";
    /**
     * Used for both width and height of the overlay window and for the default position offsets,
     * always through dp().
     */
    private static final int BUTTON_SIZE_DP = 44;

    public WindowManager windowManager;
    public View floatingButton;
    public WindowManager.LayoutParams layoutParams;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationManager manager = getSystemService(NotificationManager.class);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                "系统悬浮搜索", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("保持系统级搜索悬浮按钮显示");
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);

        Intent launchIntent = new Intent(this, AppSearchActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent openPendingIntent = PendingIntent.getActivity(this, 20,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 21,
                new Intent(this, FloatingWindowService.class).setAction(ACTION_STOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_search_app_24)
                .setContentTitle("搜索悬浮按钮已开启")
                .setContentText("点击打开搜索，拖动可调整位置")
                .setContentIntent(openPendingIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory("service")
                .addAction(0, "关闭", stopPendingIntent)
                .build();
        // Entering the foreground comes before the permission check, so it happens even when the
        // service stops again at once.
        startForeground(NOTIFICATION_ID, notification);

        // Without overlay permission the preference is switched off and no view is created, so
        // windowManager and floatingButton stay null for onDestroy.
        if (!Settings.canDrawOverlays(this)) {
            AppPreferences.setFloatingSearchEnabled(this, false);
            stopSelf();
        } else {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            floatingButton = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
            floatingButton.setOnClickListener(new PopButtonClickListener(this, 11));
            // FLAG_NOT_FOCUSABLE keeps key input with whatever app is underneath the button.
            layoutParams = new WindowManager.LayoutParams(
                    dp(BUTTON_SIZE_DP),
                    dp(BUTTON_SIZE_DP),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            int[] preferenceValues = AppPreferences.lightTypeColors;
            layoutParams.x = PrefsStore.getInstance(this).prefs.getInt("floatingSearchX", -1);
            layoutParams.y = PrefsStore.getInstance(this).prefs.getInt("floatingSearchY", -1);
            // Both keys default to -1 when never saved, so a missing or negative value falls back
            // to a spot near the right edge; at 1080 px width and density 3 this gives x = 1080 -
            // 240 = 840 and y = 540.
            if (layoutParams.x < 0 || layoutParams.y < 0) {
                layoutParams.x = getResources().getDisplayMetrics().widthPixels - dp(BUTTON_SIZE_DP + 36);
                layoutParams.y = dp(BUTTON_SIZE_DP + 136);
            }

            // The platform touch slop is the distance a finger may move before the gesture counts
            // as scrolling rather than a tap.
            int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
            floatingButton.setOnTouchListener(new DragTouchListener(this, touchSlop));
            // The permission can be revoked between the check above and this call, which then
            // throws SecurityException.
            try {
                windowManager.addView(floatingButton, layoutParams);
            } catch (SecurityException exception) {
                AppPreferences.setFloatingSearchEnabled(this, false);
                AppDataUtils.showLongToast(this, "悬浮窗权限已关闭，请重新授权");
                stopSelf();
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Sent by the notification's stop action; START_NOT_STICKY keeps the system from
        // recreating the service afterwards.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            AppPreferences.setFloatingSearchEnabled(this, false);
            stopSelf();
            return START_NOT_STICKY;
        }
        // START_STICKY lets the system recreate the service after it is killed, and onCreate then
        // rebuilds the button.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // removeView throws IllegalArgumentException when the view was never attached, as after a
        // failed addView, so that case is ignored.
        if (windowManager != null && floatingButton != null) {
            try {
                windowManager.removeView(floatingButton);
            } catch (IllegalArgumentException ignored) {
            }
            floatingButton = null;
        }
        super.onDestroy();
    }

    /**
     * Rounds value times screen density to pixels; 44 dp at density 2.75 gives 121 px.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
