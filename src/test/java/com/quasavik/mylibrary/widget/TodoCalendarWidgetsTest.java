/*
 * Tests the two month-calendar widgets. Each test adds today's to-dos, binds a widget id,
 * broadcasts the provider's own refresh action and polls until an expected text appears. The small
 * widget shows a count line for today, and a tap on it opens CalendarTimelineActivity on today's
 * date. The big widget puts today's titles right after today's day number.
 */
package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.localdata.LocalDataUtils;

/** The month calendar widgets: the small one counts today's plans, the big one lists each day's; a tap opens the day. */
@RunWith(AppTestRunner.class)
public class TodoCalendarWidgetsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void calendarWidgetCountsTodaysPlansAndOpensTheDay() throws Exception {
        add("buy milk");
        add("call home");
        // The text waited for includes the count 2, so the refresh only counts as done once both
        // to-dos are in it.
        View widget = refresh(TodoCalendarWidgetProvider.class, R.layout.widget_todo_calendar, "ACTION_REFRESH_TODO_CALENDAR", 61, "今天有2项日程");
        // The message prints every text of the widget when the check fails.
        assertTrue(Start.texts(widget).toString(), Start.texts(widget).contains("今天有2项日程"));

        widget.findViewById(R.id.widget_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(CalendarTimelineActivity.class.getName(), started.getComponent().getClassName());
        // extraDate carries today's date in the same form that AppUtils.todayDate returns.
        assertEquals(AppUtils.todayDate(), started.getStringExtra("extraDate"));
    }

    @Test
    public void bigCalendarWidgetListsTodaysPlansInTodaysCell() throws Exception {
        add("buy milk");
        add("call home");
        View widget = refresh(TodoCalendarBigWidgetProvider.class, R.layout.widget_todo_calendar_big, "ACTION_REFRESH_TODO_CALENDAR_BIG", 62, "call home");

        List<String> texts = Start.texts(widget);
        // The characters from index 8 onward are turned into an int and back, which drops a
        // leading zero: a suffix of "05" becomes the cell text "5".
        String today = String.valueOf(Integer.parseInt(AppUtils.todayDate().substring(8)));
        int cell = texts.indexOf(today);
        // The two titles must be the two texts right after the day number, in either order. The
        // check cell >= 0 keeps subList from running with a missing day.
        assertTrue(texts.toString(), cell >= 0 && texts.subList(cell + 1, cell + 3).containsAll(List.of("buy milk", "call home")));
    }

    private void add(String name) {
        String today = AppUtils.todayDate();
        // Each insert looks up its position for today first, as the other widget tests do.
        LocalDataUtils.insertTodoDay(LocalDataUtils.getTodoDayPosition(context, today), context, name, today);
    }

    /** Places the widget and sends it its own refresh: it builds its views on a thread of its own. */
    private View refresh(Class<? extends AppWidgetProvider> type, int layout, String action, int widgetId, String shown) throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, type);
        info.initialLayout = layout;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).addBoundWidget(widgetId, info);
        // The action is the package prefix plus the provider's own suffix, and it is sent to the
        // provider's component explicitly.
        context.sendBroadcast(new Intent(context, type).setAction("com.quasavik.mylibrary." + action));
        // Waits for a given text rather than for any views at all, since views without the plans
        // would also pass a plain non-null check.
        Await.until(() -> shadowOf(manager).getViewFor(widgetId) != null && Start.texts(shadowOf(manager).getViewFor(widgetId)).contains(shown));
        return shadowOf(manager).getViewFor(widgetId);
    }
}
