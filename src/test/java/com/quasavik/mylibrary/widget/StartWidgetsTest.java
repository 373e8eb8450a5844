/*
 * Checks the start widget from two sides. names() builds StartWidgetService's list factory
 * directly and collects the texts of every inflated row. place() renders the provider and returns
 * the widget, whose grid tag holds the click template. Taps are simulated by sending fill-in
 * intents through that template, the way the launcher merges a cell's extras into it.
 */
package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start widget: a grid of the home screen's entries; a tap opens the app on the entry. */
@RunWith(AppTestRunner.class)
public class StartWidgetsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Eleven names in an order different from the default one, so the first test can tell whether
     * the saved order or the default order is used.
     */
    private static final String ORDER = "饮水,日程,待办,习惯,饮食,日待办,账本,物品,倒数日,动态,经期";

    @Test
    public void startGridShowsTheSavedEntriesInTheirOrder() {
        // The home screen's settings save the chosen entries, comma-joined.
        PrefsStore.getInstance(context).putString("homeControlV2", ORDER);
        // The grid shows the saved names in the saved order, one text per entry and nothing else.
        assertEquals(List.of(ORDER.split(",")), names());

        // Fewer than 11 saved entries: the grid shows every entry in the default order.
        PrefsStore.getInstance(context).putString("homeControlV2", "饮水,日程");
        List<String> names = names();
        // Two saved names are fewer than eleven, so the saved list is ignored and all 24 default
        // entries show. They start with 日程 then 日待办, not with the saved 饮水.
        assertEquals(24, names.size());
        assertEquals(List.of("日程", "日待办"), names.subList(0, 2));
    }

    @Test
    public void startWidgetOpensTheAppOnTheTappedEntry() throws Exception {
        // The grid view's tag is read as the PendingIntent template that each cell's fill-in
        // intent is merged into.
        PendingIntent template = (PendingIntent) place().findViewById(R.id.grid_view).getTag();
        // The fill-in carries clickType "习惯". The started activity gets it back as eventValue,
        // with eventName "info".
        template.send(context, 0, new Intent().putExtra("clickType", "习惯"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("info", started.getStringExtra("eventName"));
        assertEquals("习惯", started.getStringExtra("eventValue"));
        // A tap that names no entry opens nothing.
        template.send(context, 0, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // No activity is recorded for the fill-in without clickType, so getNextStartedActivity
        // returns null.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    private List<String> names() {
        // The service is built through Robolectric so that it has a context before
        // onGetViewFactory is called.
        StartWidgetService service = Robolectric.buildService(StartWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 41));
        // No launcher drives the factory here, so onCreate is called by hand before getCount.
        factory.onCreate();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row is inflated into a throwaway FrameLayout parent and all of its texts are
            // appended, so a row with several labels adds several names.
            names.addAll(Start.texts(factory.getViewAt(i).apply(context, new FrameLayout(context))));
        }
        return names;
    }

    private View place() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, StartWidgetProvider.class);
        info.initialLayout = R.layout.widget_start;
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(42, info);
        // Android hands the update to this provider alone.
        new StartWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, StartWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {42}));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(42);
    }
}
