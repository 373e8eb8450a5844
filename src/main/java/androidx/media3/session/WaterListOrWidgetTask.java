package androidx.media3.session;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.AppRecommendWidgetProvider;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.family.FamilyWaterFragment;
import app.data2.AppDataUtils;

/**
 * A task of the water list and the app recommendation widget; kind picks the use. 9: one of the
 * water queries (b counts them, c of them in all) has added its records to d; when the last one
 * is in, the fragment (target) shows the list. 11: run off the main thread, fills widget d of the
 * recommendation widget (context b, manager c) with the apps most opened at this hour, each
 * opening its app through the provider's launch broadcast.
 */
public final class WaterListOrWidgetTask implements Runnable {
    private static final int[] APP_SLOTS = {R.id.ll_app_1, R.id.ll_app_2, R.id.ll_app_3, R.id.ll_app_4};
    private static final int[] APP_ICONS = {R.id.iv_app_icon_1, R.id.iv_app_icon_2, R.id.iv_app_icon_3, R.id.iv_app_icon_4};
    private static final int[] APP_NAMES = {R.id.tv_app_name_1, R.id.tv_app_name_2, R.id.tv_app_name_3, R.id.tv_app_name_4};

    public final Object target;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public WaterListOrWidgetTask(Object target, Object b, Object c, Object d, int kind) {
        this.target = target;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                if (((AtomicInteger) b).incrementAndGet() < (Integer) c) return;
                FamilyWaterFragment fragment = (FamilyWaterFragment) target;
                new Handler(Looper.getMainLooper()).post(() -> fragment.updateWaterList((List) d));
                return;
            }
            case 11: {
                Context context = (Context) b;
                AppWidgetManager manager = (AppWidgetManager) c;
                int widgetId = (Integer) d;
                PackageManager pm = context.getPackageManager();
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_app_recommend);
                List<Map.Entry<String, String>> apps = AppDataUtils.getTopOpenedApps(context, APP_SLOTS.length, Calendar.getInstance(), false);
                for (int i = 0; i < APP_SLOTS.length; i++) {
                    if (i >= apps.size()) {
                        views.setViewVisibility(APP_SLOTS[i], View.INVISIBLE);
                        continue;
                    }
                    String packageName = apps.get(i).getKey();
                    String name = apps.get(i).getValue();
                    views.setViewVisibility(APP_SLOTS[i], View.VISIBLE);
                    views.setTextViewText(APP_NAMES[i], name);
                    try {
                        views.setImageViewBitmap(APP_ICONS[i], AppRecommendWidgetProvider.drawableToBitmap(pm.getApplicationIcon(packageName)));
                    } catch (PackageManager.NameNotFoundException e) {
                        views.setImageViewResource(APP_ICONS[i], R.drawable.icon_app);
                    }
                    Intent launch = new Intent(context, AppRecommendWidgetProvider.class);
                    launch.setAction("com.quasavik.mylibrary.ACTION_LAUNCH_APP_RECOMMEND");
                    launch.putExtra("extra_package", packageName);
                    launch.putExtra("extra_app_name", name);
                    // One request code per widget and slot keeps the slots' extras apart.
                    views.setOnClickPendingIntent(APP_SLOTS[i], PendingIntent.getBroadcast(context, widgetId * APP_SLOTS.length + i,
                            launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
                manager.updateAppWidget(widgetId, views);
                return;
            }
            default:
        }
    }
}
