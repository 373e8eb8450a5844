package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.localdata.LocalDataUtils;

/** The day to-do widget: its list service groups the next three days' to-dos; a tap on one checks it. */
@RunWith(AppTestRunner.class)
public class TodoDayWidgetsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void todoDayListGroupsTheTodosByDay() {
        add("buy milk", AppUtils.todayDate());
        add("call home", AppUtils.todayDate());
        add("pay rent", AppUtils.tomorrowDate());
        TodoDayWidgetService service = Robolectric.buildService(TodoDayWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 21));
        factory.onCreate();

        // Three to-dos over two days give two rows, one per day that has to-dos, not one per
        // to-do.
        assertEquals(2, factory.getCount());
        List<String> today = Start.texts(factory.getViewAt(0).apply(context, new FrameLayout(context)));
        // Today's row holds both of today's titles; the message prints its texts if it does not.
        assertTrue(today.toString(), today.contains("buy milk") && today.contains("call home"));
        assertTrue(Start.texts(factory.getViewAt(1).apply(context, new FrameLayout(context))).contains("pay rent"));
    }

    @Test
    public void todoDayWidgetChecksTheTappedTodo() throws Exception {
        String today = AppUtils.todayDate();
        add("buy milk", today);
        add("call home", today);
        // The ids are read in the order queryTodoDaysWithTimes returns them, and status(today, 0)
        // and status(today, 1) later read the same positions.
        List<TodoDayBean> todos = LocalDataUtils.queryTodoDaysWithTimes(context, today);
        View widget = place();

        tap(widget, todos.get(0).getId(), today);
        // A row with no date is looked up under today.
        tap(widget, todos.get(1).getId(), null);
        // The taps are not awaited, so both statuses are polled until each reads 1.
        Await.until(() -> status(today, 0) == 1 && status(today, 1) == 1);

        assertEquals(1, status(today, 0));
        assertEquals(1, status(today, 1));
    }

    private void add(String name, String date) {
        LocalDataUtils.insertTodoDay(LocalDataUtils.getTodoDayPosition(context, date), context, name, date);
    }

    /**
     * Reads the status of the to-do at that index in the date's list; an index past the end
     * throws.
     */
    private int status(String date, int index) {
        return LocalDataUtils.queryTodoDaysWithTimes(context, date).get(index).getStatus();
    }

    /**
     * Binds id 22 and delivers an update naming only that id, then idles so the returned views are
     * the ones that update pushed.
     */
    private View place() throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, TodoDayWidgetProvider.class);
        info.initialLayout = R.layout.widget_todo_day;
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(22, info);
        // Android hands the update to this provider alone.
        new TodoDayWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, TodoDayWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {22}));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(22);
    }

    /** A to-do's tap: the row's fill-in extras sent through the list's click template. */
    private void tap(View widget, String id, String date) throws Exception {
        // The to-do's id travels under the EXTRA_ITEM_POSITION key, and clickType "title" is the
        // tap that checks the to-do in this widget.
        Intent fillIn = new Intent().putExtra("clickType", "title").putExtra("com.quasavik.mylibrary.EXTRA_ITEM_POSITION", id);
        // With a null date the extra is left out altogether, which exercises the lookup under
        // today.
        if (date != null) fillIn.putExtra("extraDate", date);
        ((PendingIntent) widget.findViewById(R.id.list_view).getTag()).send(context, 0, fillIn);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
