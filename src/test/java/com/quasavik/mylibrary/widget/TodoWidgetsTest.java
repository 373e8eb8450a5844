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
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kotlin.reflect.w_2;

/** The to-do list widget and its list service (WidgetService). */
@RunWith(AppTestRunner.class)
public class TodoWidgetsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void widgetServiceListsTheTodosOfTheChosenSource() {
        w_2.addTodo(context, "buy milk", "");
        // This title has a line break, to show how a row treats more than one line.
        w_2.addTodo(context, "call home\nafter work", "");
        // The to-do screen's menu: "all to-dos".
        PrefsStore.getInstance(context).putInt(1, "widgetDataSource");
        WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 31));
        factory.onCreate();

        assertEquals(2, factory.getCount());
        // The titles are sorted before comparing, so the service's row order is not fixed by the
        // test. The two-line title's row leads with "call home" alone.
        assertEquals(List.of("buy milk", "call home"), List.of(title(factory, 0), title(factory, 1)).stream().sorted().toList());
    }

    @Test
    public void todoWidgetMarksTheTappedTodoDoneAndOpensATitle() throws Exception {
        TodoBean milk = w_2.addTodo(context, "buy milk", "");
        TodoBean home = w_2.addTodo(context, "call home", "");
        View widget = place();

        tap(widget, "status", milk.getId());
        // A status tap on milk sets it to 2 while home stays 0, so only the named to-do changes.
        assertEquals(2, w_2.getTodoById(context, milk.getId()).getStatus());
        assertEquals(0, w_2.getTodoById(context, home.getId()).getStatus());
        tap(widget, "title", home.getId());
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("todo", started.getStringExtra("eventName"));
        assertEquals(home.getId(), started.getStringExtra("eventValue"));
        // A tap on a to-do that is gone changes nothing.
        tap(widget, "status", "gone");
        assertEquals(2, w_2.getTodoById(context, milk.getId()).getStatus());
        // The unknown id matched nothing: milk keeps status 2 and no to-do "gone" exists.
        assertNull(w_2.getTodoById(context, "gone"));
    }

    private String title(RemoteViewsService.RemoteViewsFactory factory, int position) {
        // The first text of the inflated row is taken as its title.
        return Start.texts(factory.getViewAt(position).apply(context, new FrameLayout(context))).get(0);
    }

    /**
     * Binds id 32 and delivers an update naming only that id, then idles so the returned views are
     * the ones that update pushed.
     */
    private View place() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, TodoWidgetProvider.class);
        info.initialLayout = R.layout.widget_todo;
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(32, info);
        // Android hands the update to this provider alone.
        new TodoWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, TodoWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {32}));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(32);
    }

    /** A row's tap: its fill-in extras sent through the list's click template. */
    private void tap(View widget, String clickType, String id) throws Exception {
        // The id travels under the EXTRA_ITEM_POSITION key; clickType picks between the status tap
        // and the title tap.
        Intent fillIn = new Intent().putExtra("clickType", clickType).putExtra("com.quasavik.mylibrary.EXTRA_ITEM_POSITION", id);
        ((PendingIntent) widget.findViewById(R.id.list_view).getTag()).send(context, 0, fillIn);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
