package com.quasavik.mylibrary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarFloatingTaskActivity;
import com.quasavik.mylibrary.activity.CalendarSettingActivity;
import com.quasavik.mylibrary.bean.CalendarRoleInfo;
import com.quasavik.mylibrary.fragment.tododay.DragStartTask;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.pop.MultiActionHandler;
import com.quasavik.mylibrary.pop.PopButtonClickListener;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import overlay.DragTouchListener;
import overlay.LayoutFixRunnable;

import app.data2.AppDataUtils;

import app.net.AppUtils;

import app.localdata.LocalDataUtils;

public class CalendarFloatingTimerService extends Service {

    public static final int NONE = 0;

    private static final String CHANNEL_ID = "calendar_floating_timer_channel";
    private static final int NOTIFICATION_ID = 1003;
    private static final String ACTION_STOP = "com.quasavik.mylibrary.action.STOP_CALENDAR_FLOATING_TIMER";
    // Low bits: screen edge the ball is docked to; TASK_FLAG: a task is running
    private static final int EDGE_NONE = 0;
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_RIGHT = 2;
    private static final int TASK_FLAG = 4;
    private static final int ROUND_RADIUS_DP = 10;
    private static final int EDGE_RADIUS_DP = 8;
    private static final int STOP_BUTTON_RADIUS_DP = 5;
    private static final long TIME_SLOT_MILLIS = 15 * 60 * 1000L;

    public WindowManager windowManager;
    public View floatingView;
    public TextView labelView;
    public TextView elapsedView;
    public ImageButton stopButton;
    public WindowManager.LayoutParams layoutParams;
    public boolean running;
    public boolean actionPending;
    public int baseColor;
    public int currentColor;
    public String lastNotificationText = "";
    public String lastTaskId = "";
    public int edgeState = EDGE_NONE;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DragStartTask tickRunnable = new DragStartTask(this, 1);

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, buildNotification());
        if (!PrefsStore.getInstance(this).prefs.getBoolean("calendarFloatingTimerEnabled", false)) {
            stopSelf();
        } else if (!Settings.canDrawOverlays(this)) {
            AppPreferences.setCalendarFloatingTimerEnabled(this, false);
            stopSelf();
        } else {
            createOverlay();
            running = true;
            handler.removeCallbacks(tickRunnable);
            handler.post(tickRunnable);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            AppPreferences.setCalendarFloatingTimerEnabled(this, false);
            stopSelf();
            return START_NOT_STICKY;
        }
        int[] preferenceValues = AppPreferences.lightTypeColors;
        if (!PrefsStore.getInstance(this).prefs.getBoolean("calendarFloatingTimerEnabled", false)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!Settings.canDrawOverlays(this)) {
            AppPreferences.setCalendarFloatingTimerEnabled(this, false);
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this, "悬浮窗权限已关闭，请重新授权");
            stopSelf();
            return START_NOT_STICKY;
        }
        if (floatingView == null) {
            createOverlay();
        } else {
            refreshView();
        }
        running = true;
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        running = false;
        handler.removeCallbacks(tickRunnable);
        if (windowManager != null && floatingView != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (IllegalArgumentException ignored) {
            }
            floatingView = null;
        }
        super.onDestroy();
    }

    public final void createOverlay() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.calendar_floating_timer, null);
        labelView = floatingView.findViewById(R.id.tv_schedule_label);
        elapsedView = floatingView.findViewById(R.id.tv_elapsed_time);
        stopButton = floatingView.findViewById(R.id.btn_stop_timer);
        stopButton.setOnClickListener(new PopButtonClickListener(this, 10));
        labelView.setOnClickListener(new PopButtonClickListener(this, 10));
        baseColor = getColor(R.color.color_green);
        currentColor = baseColor;

        layoutParams = new WindowManager.LayoutParams(
                dp(40),
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = PrefsStore.getInstance(this).prefs.getInt("calendarFloatingTimerX", -1);
        layoutParams.y = PrefsStore.getInstance(this).prefs.getInt("calendarFloatingTimerY", -1);
        if (layoutParams.x < 0 || layoutParams.y < 0) {
            layoutParams.x = getResources().getDisplayMetrics().widthPixels - dp(62);
            layoutParams.y = dp(180);
        }

        DragTouchListener dragTouchListener = new DragTouchListener(this);
        labelView.setOnTouchListener(dragTouchListener);
        elapsedView.setOnTouchListener(dragTouchListener);
        refreshView();
        try {
            windowManager.addView(floatingView, layoutParams);
            floatingView.post(new LayoutFixRunnable(this, 1));
        } catch (SecurityException exception) {
            AppPreferences.setCalendarFloatingTimerEnabled(this, false);
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this, "悬浮窗权限已关闭，请重新授权");
            stopSelf();
        }
    }

    /** Redraws the ball after a task stop (PopActionRunner kind 8). */
    public final void updateFloatingView() {
        refreshView();
    }

    public final void refreshView() {
        if (labelView != null) {
            CalendarRoleInfo taskInfo = AppUtils.getCurrentUser(this);
            boolean hasTask = taskInfo != null && !TextUtils.isEmpty(taskInfo.name);
            if (layoutParams != null) {
                int targetWidth = dp(hasTask ? 32 : 40);
                if (layoutParams.width != targetWidth) {
                    layoutParams.width = targetWidth;
                    if (windowManager != null && floatingView != null && floatingView.isAttachedToWindow()) {
                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        int maxX = Math.max(0, widthPixels - targetWidth);
                        layoutParams.x = Math.max(0, Math.min(layoutParams.x, maxX));
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        floatingView.post(new LayoutFixRunnable(this, 0));
                    }
                }
            }
            ViewGroup.LayoutParams labelParams = labelView.getLayoutParams();
            int targetHeight = dp(hasTask ? 30 : 34);
            if (labelParams.height != targetHeight) {
                labelParams.height = targetHeight;
                labelView.setLayoutParams(labelParams);
            }
            if (elapsedView != null) {
                elapsedView.setVisibility(hasTask ? View.VISIBLE : View.GONE);
            }
            if (stopButton != null) {
                stopButton.setVisibility(hasTask ? View.VISIBLE : View.GONE);
            }
            if (!hasTask) {
                lastTaskId = "";
                setIndicatorColor(baseColor);
                labelView.setText("选");
            } else {
                String taskId = taskInfo.role;
                if (!TextUtils.equals(lastTaskId, taskId)) {
                    lastTaskId = taskId;
                    setIndicatorColor(baseColor);
                    AppDataUtils.createBackupStore(this).getAllRoles(new ContactLookupCallback(this, taskId, 16));
                }
                // Show only the first character (code point) of the task title
                int labelEnd = taskInfo.name.offsetByCodePoints(0, 1);
                labelView.setText(taskInfo.name.substring(0, labelEnd));
            }
        }
        if (elapsedView != null) {
            elapsedView.setText(formatElapsedVertical(getElapsedSlots(AppUtils.getCurrentUser(this))));
        }
        CalendarRoleInfo taskInfo = AppUtils.getCurrentUser(this);
        String notificationText = taskInfo == null ? "" : taskInfo.role + "\u0001" + taskInfo.name;
        if (!notificationText.equals(lastNotificationText)) {
            lastNotificationText = notificationText;
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.notify(NOTIFICATION_ID, buildNotification());
            }
        }
        updateBackground();
    }

    public final void updateBackground() {
        if (floatingView == null || layoutParams == null || floatingView.getWidth() <= 0) {
            return;
        }
        int edgeThreshold = dp(4);
        int maxX = getResources().getDisplayMetrics().widthPixels - floatingView.getWidth();
        int edge;
        if (layoutParams.x <= edgeThreshold) {
            edge = EDGE_LEFT;
        } else if (layoutParams.x >= maxX - edgeThreshold) {
            edge = EDGE_RIGHT;
        } else {
            edge = EDGE_NONE;
        }
        CalendarRoleInfo taskInfo = AppUtils.getCurrentUser(this);
        boolean hasTask = taskInfo != null && !TextUtils.isEmpty(taskInfo.name);
        int newEdgeState = (hasTask ? TASK_FLAG : 0) | edge;
        if (newEdgeState == edgeState) {
            return;
        }
        edgeState = newEdgeState;
        float roundRadius = dp(ROUND_RADIUS_DP);
        float edgeRadius = dp(EDGE_RADIUS_DP);
        float flatRadius = 0F;
        // The label joins the elapsed time below it while a task is running
        float bottomRadius = hasTask ? flatRadius : edgeRadius;
        float stopRadius = dp(STOP_BUTTON_RADIUS_DP);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6000000);
        GradientDrawable labelBackground = new GradientDrawable();
        labelBackground.setColor(currentColor);
        GradientDrawable stopBackground = new GradientDrawable();
        stopBackground.setColor(getColor(R.color.color_red));
        if (edge == EDGE_LEFT) {
            background.setCornerRadii(new float[]{flatRadius, flatRadius, roundRadius, roundRadius, roundRadius, roundRadius, flatRadius, flatRadius});
            labelBackground.setCornerRadii(new float[]{flatRadius, flatRadius, edgeRadius, edgeRadius, bottomRadius, bottomRadius, flatRadius, flatRadius});
            stopBackground.setCornerRadii(new float[]{flatRadius, flatRadius, stopRadius, stopRadius, stopRadius, stopRadius, flatRadius, flatRadius});
        } else if (edge == EDGE_RIGHT) {
            background.setCornerRadii(new float[]{roundRadius, roundRadius, flatRadius, flatRadius, flatRadius, flatRadius, roundRadius, roundRadius});
            labelBackground.setCornerRadii(new float[]{edgeRadius, edgeRadius, flatRadius, flatRadius, flatRadius, flatRadius, bottomRadius, bottomRadius});
            stopBackground.setCornerRadii(new float[]{stopRadius, stopRadius, flatRadius, flatRadius, flatRadius, flatRadius, stopRadius, stopRadius});
        } else {
            background.setCornerRadius(roundRadius);
            labelBackground.setCornerRadii(new float[]{edgeRadius, edgeRadius, edgeRadius, edgeRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius});
            stopBackground.setCornerRadius(stopRadius);
        }
        floatingView.setBackground(background);
        labelView.setBackground(labelBackground);
        stopButton.setBackground(stopBackground);
    }

    public final void setIndicatorColor(int color) {
        if (currentColor == color) {
            return;
        }
        currentColor = color;
        edgeState = -1;
        updateBackground();
    }

    public final void startTimer() {
        if (actionPending) {
            return;
        }
        CalendarRoleInfo taskInfo = AppUtils.getCurrentUser(this);
        if (taskInfo == null) {
            Intent intent = new Intent(this, CalendarFloatingTaskActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            actionPending = true;
            MultiActionHandler handler = new MultiActionHandler(this, 3);
            Context context = getApplicationContext();
            CalendarRoleInfo currentTask = AppUtils.getCurrentUser(context);
            // A task with a valid "HH:mm" start time is handled with its timing data
            if (currentTask != null && !TextUtils.isEmpty(currentTask.startTime)) {
                String[] parts = currentTask.startTime.split(":");
                if (parts.length == 2) {
                    boolean validTime = true;
                    try {
                        Integer.parseInt(parts[0]);
                        Integer.parseInt(parts[1]);
                    } catch (Exception exception) {
                        validTime = false;
                    }
                    if (validTime) {
                        AppUtils.sendContactsRecursively(context, LocalDataUtils.getStore(context, false),
                                AppDataUtils.createBackupStore(context), currentTask,
                                AppDataUtils.toRecord(currentTask), 0, handler);
                        return;
                    }
                }
            }
            AppUtils.resetAfterImport(context, handler);
        }
    }

    // Number of started 15-minute slots since the task's start date and time
    private long getElapsedSlots(CalendarRoleInfo taskInfo) {
        if (taskInfo == null || TextUtils.isEmpty(taskInfo.startTime)) {
            return 0;
        }
        Calendar startCalendar = Calendar.getInstance();
        try {
            if (taskInfo.startTime.length() > 5) {
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(taskInfo.startTime);
                if (date != null) {
                    startCalendar.setTime(date);
                }
            }
            String[] parts = taskInfo.startTime.substring(taskInfo.startTime.length() - 5).split(":");
            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            startCalendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
        } catch (Exception exception) {
            return 0;
        }
        long millis = System.currentTimeMillis() - startCalendar.getTimeInMillis();
        if (millis <= 0) {
            return 0;
        }
        return (millis + TIME_SLOT_MILLIS - 1) / TIME_SLOT_MILLIS;
    }

    // One digit per line for the narrow floating view
    private String formatElapsedVertical(long value) {
        String number = String.valueOf(value);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0) {
                result.append('\n');
            }
            result.append(number.charAt(i));
        }
        return result.toString();
    }

    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final Notification buildNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                "日程悬浮计时", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("保持日程悬浮球显示");
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);

        Intent settingIntent = new Intent(this, CalendarSettingActivity.class);
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 30, settingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent stopIntent = PendingIntent.getService(this, 31,
                new Intent(this, CalendarFloatingTimerService.class).setAction(ACTION_STOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CalendarRoleInfo taskInfo = AppUtils.getCurrentUser(this);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_work_timer)
                .setContentTitle("日程悬浮球已开启")
                .setContentText(taskInfo == null ? "点击悬浮球选择日程任务" : "正在计时：" + taskInfo.name)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory("service")
                .addAction(0, "关闭悬浮球", stopIntent)
                .build();
    }
}
