/*
 * Home screen widget provider that shows recommended apps and keeps itself current with an hourly
 * alarm. onEnabled, onUpdate and each refresh broadcast set the alarm again for the top of the
 * next hour, and onUpdate and the refresh broadcast start one WaterListOrWidgetTask thread per
 * widget id to rebuild its views. A launch broadcast that carries a package name opens that app
 * and then starts a DispatchRunnable on a new thread. The three id arrays describe four app slots.
 */
package com.quasavik.mylibrary.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;

import app.dispatch.UiHelper;

import calendar.DispatchRunnable;

import java.util.Calendar;

public class AppRecommendWidgetProvider extends AppWidgetProvider {
    /**
     * Index i in each of the three arrays belongs to the same slot.
     */
    public static final int[] appLayoutIds = {R.id.ll_app_1, R.id.ll_app_2, R.id.ll_app_3, R.id.ll_app_4};
    public static final int[] appIconIds = {R.id.iv_app_icon_1, R.id.iv_app_icon_2, R.id.iv_app_icon_3, R.id.iv_app_icon_4};
    public static final int[] appNameIds = {R.id.tv_app_name_1, R.id.tv_app_name_2, R.id.tv_app_name_3, R.id.tv_app_name_4};

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        scheduleNextRefresh(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super runs first so the standard widget broadcasts still reach onEnabled and onUpdate.
        super.onReceive(context, intent);
        if (intent.getAction() == null) return;

        // The alarm fires once, so setting it again here keeps the hourly chain going.
        if ("com.quasavik.mylibrary.ACTION_REFRESH_APP_RECOMMEND".equals(intent.getAction())) {
            // 收到刷新广播，重新调度下一次刷新
            scheduleNextRefresh(context);
            // 刷新所有小部件
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The refresh broadcast carries no widget ids, so they are looked up for this
            // provider.
            int[] appWidgetIds = UiHelper.getWidgetIds(context, AppRecommendWidgetProvider.class, appWidgetManager);
            for (int appWidgetId : appWidgetIds) {
                // One background thread per widget, so the work stays off the main thread.
                new Thread(new androidx.media3.session.WaterListOrWidgetTask(this, context, appWidgetManager, appWidgetId, 11)).start();
            }
        } else if ("com.quasavik.mylibrary.ACTION_LAUNCH_APP_RECOMMEND".equals(intent.getAction())) {
            String packageName = intent.getStringExtra("extra_package");
            String appName = intent.getStringExtra("extra_app_name");
            // Without a package there is nothing to launch; the app name may still be null.
            if (packageName == null) return;
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A null launch intent means the package has no launchable activity; then neither the
            // launch nor the follow-up thread happens.
            if (launchIntent != null) {
                // Required to start an activity from a broadcast receiver's context.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                new Thread(new DispatchRunnable(context, 18, packageName, appName)).start();
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 调度下一次刷新并刷新各小部件
        scheduleNextRefresh(context);
        for (int appWidgetId : appWidgetIds) {
            new Thread(new androidx.media3.session.WaterListOrWidgetTask(this, context, appWidgetManager, appWidgetId, 11)).start();
        }
    }

    public static void scheduleNextRefresh(Context context) {
        // Rounds down to the hour and adds one: at 14:37:12 the trigger becomes 15:00:00, and at
        // 15:00:00.000 exactly it becomes 16:00:00. After 23:00 the add rolls over to midnight of
        // the next day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.HOUR_OF_DAY, 1);
        long triggerTime = cal.getTimeInMillis();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;

        Intent intent = CommonHelper.newActionIntent(context, AppRecommendWidgetProvider.class, "com.quasavik.mylibrary.ACTION_REFRESH_APP_RECOMMEND");
        // Reusing this request code with the same intent makes getBroadcast return the same
        // PendingIntent, so AlarmManager replaces the earlier alarm instead of stacking a new one.
        int requestCode = 200;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // On Android 12 and later without exact-alarm permission, the alarm falls in a 10-minute
        // window (600000 ms) starting at the hour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime, 600000L, pendingIntent);
        } else {
            // Otherwise it fires at the exact hour, even while the device idles.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn into a new bitmap at
     * its intrinsic size. The size is held at 1 or more, since drawables without an intrinsic size
     * report -1 and createBitmap needs positive sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
