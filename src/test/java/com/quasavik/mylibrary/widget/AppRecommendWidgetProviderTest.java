/*
 * Feeds app_open_log with opens for two packages, binds widget 81 to AppRecommendWidgetProvider
 * and sends it the refresh broadcast. The widget ranks apps by opens at this hour: the test's own
 * package, opened twice, fills the first slot, and the package that is not installed fills the
 * second. A tap on a slot launches that package and adds one more log row. A tap on the
 * uninstalled one starts nothing.
 */
package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.data2.AppDataUtils;

/** The app recommendation widget: the apps most opened at this hour; a tap opens one and logs it. */
@RunWith(AppTestRunner.class)
public class AppRecommendWidgetProviderTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheAppsMostOpenedAtThisHourAndOpensTheTappedOne() throws Exception {
        // Two opens against one fix the order: this package comes first and the other second.
        AppDataUtils.insertAppOpenLog(context, context.getPackageName(), "My Library", "");
        AppDataUtils.insertAppOpenLog(context, context.getPackageName(), "My Library", "");
        AppDataUtils.insertAppOpenLog(context, "com.example.gone", "Gone", "");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, AppRecommendWidgetProvider.class);
        info.initialLayout = R.layout.widget_app_recommend;
        shadowOf(manager).addBoundWidget(81, info);
        context.sendBroadcast(new Intent(context, AppRecommendWidgetProvider.class).setAction("com.quasavik.mylibrary.ACTION_REFRESH_APP_RECOMMEND"));
        // The refresh completes asynchronously, so the wait lasts until the second slot shows the
        // other app's name.
        Await.until(() -> shadowOf(manager).getViewFor(81) != null && "Gone".contentEquals(((TextView) shadowOf(manager).getViewFor(81).findViewById(R.id.tv_app_name_2)).getText()));
        View widget = shadowOf(manager).getViewFor(81);

        assertEquals("My Library", ((TextView) widget.findViewById(R.id.tv_app_name_1)).getText().toString());
        // Only two packages were logged, so the third slot is INVISIBLE, which hides it but keeps
        // its space.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.ll_app_3).getVisibility());
        widget.findViewById(R.id.ll_app_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getPackageName(), shadowOf(context).getNextStartedActivity().getComponent().getPackageName());
        // The open is logged.
        Await.until(() -> count(context.getPackageName()) == 3);
        // Logging the open is asynchronous as well; the two seeded rows plus this tap give 3.
        assertEquals(3, count(context.getPackageName()));
        // An app that is no longer installed opens nothing.
        widget.findViewById(R.id.ll_app_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    /**
     * Opens and closes its own helper on each call, so every count reads the table as it is now.
     */
    private int count(String packageName) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM app_open_log WHERE package_name = ?", new String[] {packageName})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            helper.close();
        }
    }
}
