/*
 * Saves three pays dated today through the cache store and places bill widget 51 on the page
 * chosen by the static BillWidgetProvider.currentPage. It then reads the texts the widget renders.
 * Spending and income are summed separately. A tap on the page control moves to the month page,
 * and a tap on the income total opens the bill screen with a month income event. Enabling and then
 * disabling the provider adds and then removes its one repeating refresh alarm.
 */
package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.format.DateFormatter;

/** The bill widget: today's, this month's or this year's income and spending; a tap on a total opens it. */
@RunWith(AppTestRunner.class)
public class BillWidgetProviderTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void billWidgetSumsTheDaysPaysAndOpensTheMonthsIncome() throws Exception {
        String now = AppUtils.todayDate() + " 09:00:00";
        // Type "0" pays are spending, so 12.5 + 3 shows as 15.50; the single type "1" pay shows as
        // income 100.00.
        pay("1", 12.5, "0", now);
        pay("2", 3, "0", now);
        pay("3", 100, "1", now);
        // currentPage is static and shared by every provider instance, so it is set before placing
        // to fix which page renders first.
        BillWidgetProvider.currentPage = 1;
        View widget = place();
        List<String> texts = Start.texts(widget);
        assertTrue(texts.toString(), texts.containsAll(List.of("日", "收 100.00", "支 15.50")));

        widget.findViewById(R.id.fl2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click re-renders the widget, so its view is fetched again rather than reusing the
        // old one.
        widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(51);
        assertTrue(Start.texts(widget).contains("月"));
        widget.findViewById(R.id.tv_income).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("bill", started.getStringExtra("eventName"));
        assertEquals("income_month", started.getStringExtra("eventValue"));

        // The six-hourly refresh runs while a bill widget is placed, and stops with the last one.
        android.app.AlarmManager alarms = context.getSystemService(android.app.AlarmManager.class);
        new BillWidgetProvider().onEnabled(context);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        new BillWidgetProvider().onDisabled(context);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /**
     * Builds a pay that uses the same date for both of its date arguments; any save error fails
     * the test through the callback.
     */
    private void pay(String id, double price, String type, String date) {
        BillPayBean bean = new BillPayBean(id, date, "food", "lunch", price, "cash", "", type, "", false, "", date);
        AppDataUtils.createCacheStore(context).savePay(bean, new DateFormatter() {
            @Override public void onSuccess(Object data) { }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
    }

    /**
     * Binds widget 51 with the bill layout and returns the view the provider rendered for it once
     * the main looper has run.
     */
    private View place() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, BillWidgetProvider.class);
        info.initialLayout = R.layout.layout_widget_bill;
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(51, info);
        // Android hands the update to this provider alone.
        new BillWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, BillWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {51}));
        // Idling the main looper lets the posted update work finish before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(51);
    }
}
