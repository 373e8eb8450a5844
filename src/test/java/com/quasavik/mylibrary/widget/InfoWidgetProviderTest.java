/*
 * Checks the overview widget end to end under Robolectric. The tests seed to-dos and bills through
 * the app's own storage helpers, bind a widget id in the shadow AppWidgetManager, and start the
 * provider either by broadcast or by calling onReceive directly. They then read the rendered
 * views, click targets and scheduled alarms back from the shadows. The views are not there right
 * after the trigger, so the tests poll with Await.until before asserting.
 */
package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.format.DateFormatter;
import app.localdata.LocalDataUtils;

/** The overview widget: today's to-dos and today's bill in a line each; a tap opens that part of the app. */
@RunWith(AppTestRunner.class)
public class InfoWidgetProviderTest {

    /**
     * The Robolectric application; the storage helpers, the widget manager shadow and the
     * activity-start shadow all go through it.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void overviewListsTodaysTodosAndBillAndOpensTheBill() throws Exception {
        String today = AppUtils.todayDate();
        // The position is looked up again before each insert instead of being reused, and the
        // expected line lists the two to-dos in the order they were inserted.
        LocalDataUtils.insertTodoDay(LocalDataUtils.getTodoDayPosition(context, today), context, "buy milk", today);
        LocalDataUtils.insertTodoDay(LocalDataUtils.getTodoDayPosition(context, today), context, "call home", today);
        // The payment of type "0" is 12.5 and the one of type "1" is 100. The bill line below
        // expects 100 in the first figure and 12.5 in the second, each with two decimals, so 12.5
        // shows as 12.50.
        pay("1", 12.5, "0");
        pay("2", 100, "1");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, InfoWidgetProvider.class);
        info.initialLayout = R.layout.layout_widget_info;
        // Binding id 91 with the overview layout gives the provider an id to render into;
        // getViewFor(91) stays null until it has done so.
        shadowOf(manager).addBoundWidget(91, info);
        // What the to-do widgets send when a to-do changes.
        context.sendBroadcast(new Intent(context, InfoWidgetProvider.class).setAction("com.quasavik.mylibrary.ACTION_REFRESH"));
        // The views are polled for until the provider has pushed them, not read straight after the
        // broadcast.
        Await.until(() -> shadowOf(manager).getViewFor(91) != null);
        View widget = shadowOf(manager).getViewFor(91);

        // The number in the parentheses is the count of today's to-dos, here 2. Their titles
        // follow, joined in insertion order.
        assertEquals("( 2 )：buy milk、call home", text(widget, R.id.tv_todo_day));
        assertEquals("收入 100.00，支出 12.50", text(widget, R.id.tv_bill));
        // Nothing to count down to: that line is hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.ll_countdown_day).getVisibility());
        // Clicking the bill row fires its PendingIntent. Idling the main looper lets the started
        // activity be recorded before getNextStartedActivity reads it.
        widget.findViewById(R.id.ll_bill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账本", shadowOf(context).getNextStartedActivity().getStringExtra("eventValue"));
    }

    @Test
    public void alarmRefreshesAWidgetPlacedLaterAndStopsWithTheLastWidget() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, InfoWidgetProvider.class);
        info.initialLayout = R.layout.layout_widget_info;
        shadowOf(manager).addBoundWidget(91, info);
        // ENABLED is delivered while only widget 91 is bound. Widget 92 is bound afterwards, so
        // the alarm set here has to find it on its own when it fires.
        new InfoWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        shadowOf(manager).addBoundWidget(92, info);
        // Sending the alarm's PendingIntent by hand stands in for one tick of the repeating alarm.
        // Widget 92 only gets views if that tick refreshes the widgets bound now, not just those
        // bound when the alarm was set.
        alarm().send();
        Await.until(() -> shadowOf(manager).getViewFor(92) != null);

        // After DISABLED the provider's alarm must be gone, so alarm() finds no match and returns
        // null.
        new InfoWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(alarm());
    }

    /** The repeating alarm that this provider gets, if one is set. */
    private PendingIntent alarm() {
        // Matches each scheduled alarm by the class name of its saved intent's target component,
        // so alarms set by other components are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (InfoWidgetProvider.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) return alarm.operation;
        }
        // Null means no alarm aimed at this provider is scheduled, which the DISABLED check relies
        // on.
        return null;
    }

    /**
     * Reads the current text of the view with that id; it throws ClassCastException if that view
     * is not a TextView.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Saves a payment dated today at 09:00 so that it falls in today's bill. The callback turns a
     * save error into a test failure instead of letting the payment go missing without notice.
     */
    private void pay(String id, double price, String type) {
        String now = AppUtils.todayDate() + " 09:00:00";
        AppDataUtils.createCacheStore(context).savePay(new BillPayBean(id, now, "food", "lunch", price, "cash", "", type, "", false, "", now), new DateFormatter() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
    }
}
