/*
 * Drives the two app-usage screens under Robolectric with faked installed packages, usage-type
 * rows written straight into the app database, and faked daily usage stats. Each test seeds this
 * state first and only then opens the screen it checks. The level test then taps one row's type
 * cell and a choice in the popup, and checks both the adapter bean and the stored row. The usage
 * test opens its screen twice: first with usage access set to ignored, then to allowed, setting
 * the mode before each open.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.AppUsageBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** App usage: the level list shows each user app with its stored usage type; the usage page sums today's time by those types. */
@RunWith(AppTestRunner.class)
public class AppUsageScreensTest {

    /**
     * Robolectric's application, shared by the package manager shadow, the database helper and the
     * system services used below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the shadow package manager. Flags 0 gives an ordinary app;
     * FLAG_SYSTEM marks a system app, which the level list is expected to leave out.
     */
    private void install(String packageName, int flags) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    @Test
    public void appUsageLevelListsTheUserAppsWithTheirStoredTypesAndLeavesOutASystemApp() throws Exception {
        install("com.example.notes", 0);
        install("com.example.plain", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        ContentValues values = new ContentValues();
        values.put("package_name", "com.example.notes");
        values.put("type", 2);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Only the notes app gets a row, with type 2; the plain app has none and is expected to
        // show type 0.
        helper.getWritableDatabase().insert("app_usage_type", null, values);
        // Closed before the screen opens; the later getReadableDatabase call on the same helper
        // reopens it for the check below.
        helper.close();

        AppUsageLevelActivity activity = (AppUsageLevelActivity) Start.open(AppUsageLevelActivity.class.getName());
        // The list is filled after the screen opens, so Await.until is given the condition that
        // the adapter holds data before anything reads it.
        Await.until(() -> !activity.adapter.getData().isEmpty());
        Map<String, Integer> types = new HashMap<>();
        for (Object app : activity.adapter.getData()) types.put(((AppUsageBean) app).packageName, ((AppUsageBean) app).type);
        assertEquals(2, (int) types.get("com.example.notes"));
        assertEquals(0, (int) types.get("com.example.plain"));
        assertTrue(!types.containsKey("com.example.system"));

        // The plain app's type cell opens the type picker; the type picked there is stored.
        int plain = 0;
        while (!((AppUsageBean) activity.adapter.getData().get(plain)).packageName.equals("com.example.plain")) plain++;
        // The plain app's position is searched for first, because the test does not fix the list
        // order. The picker is then taken from Robolectric's record of the latest PopupWindow.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(plain).itemView.findViewById(R.id.fl_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fl_type_3).performClick();
        // The in-memory bean and the database row must both show type 3.
        assertEquals(3, ((AppUsageBean) activity.adapter.getData().get(plain)).type);
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT type FROM app_usage_type WHERE package_name = 'com.example.plain'", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(3, cursor.getInt(0));
        }
        helper.close();
    }

    private void usedToday(String packageName, long minutes) {
        long now = Calendar.getInstance().getTimeInMillis();
        // Adds one daily stats entry whose timestamps are all now, so it falls within today.
        // Minutes become milliseconds, e.g. 30 → 1,800,000 ms of foreground time.
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now).setLastTimeStamp(now).setLastTimeUsed(now).setTotalTimeInForeground(minutes * 60_000).build());
    }

    @Test
    public void appUsageSumsTodaysTimeByTheAppsStoredTypesAndAsksForAccessWithoutIt() throws Exception {
        install("com.example.notes", 0);
        install("com.example.game", 0);
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Notes is type 1 and game is type 2, so each type's total holds a single app.
        helper.getWritableDatabase().execSQL("INSERT INTO app_usage_type (package_name, type) VALUES ('com.example.notes', 1), ('com.example.game', 2)");
        helper.close();
        usedToday("com.example.notes", 30);
        usedToday("com.example.game", 90);
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));
        // MODE_IGNORED for this app's uid and package denies usage access.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppUsageActivity denied = (AppUsageActivity) Start.open(AppUsageActivity.class.getName());
        // Without access, the container view is shown and usage is not loaded.
        assertEquals(View.VISIBLE, ((View) denied.binding.container).getVisibility());
        assertTrue(!denied.usageLoaded);

        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        AppUsageActivity activity = (AppUsageActivity) Start.open(AppUsageActivity.class.getName());
        // Type 1's total is the notes app's 30 minutes; type 2's total is the game's 90.
        assertEquals("30 90", ((TextView) activity.binding.entry).getText() + " " + ((TextView) activity.binding.detail).getText());
        // The overall total is 30 + 90 = 120 minutes, shown as 2 hours and 0 minutes.
        assertEquals("2 时 0 分", ((TextView) activity.binding.item).getText().toString());
        // The game, with 90 minutes, is expected first, ahead of notes with 30.
        assertEquals("com.example.game", ((AppUsageBean) activity.adapter.getData().get(0)).packageName);
        assertEquals(2, activity.adapter.getData().size());
    }
}
