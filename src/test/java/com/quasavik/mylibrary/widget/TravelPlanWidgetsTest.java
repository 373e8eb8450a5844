/*
 * Tests the travel plan widget and its list service. Plans and events are saved through the
 * TravelRepository from HabitUtils.createTravelPlanService, which answers by callback, so each
 * helper collects the callback values and waits on them. The service's factory is refreshed on a
 * worker thread and its rows are read. The provider's click template is checked for its action and
 * its widget id, and a tap through it is checked to leave the plan's events as they were.
 */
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
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.disposal.HabitUtils;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;

/** The travel plan widget: its list service shows today's stops of the plan under way. */
@RunWith(AppTestRunner.class)
public class TravelPlanWidgetsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void travelListShowsTodaysStopsOfThePlanUnderWay() throws Exception {
        // The plan runs from today to tomorrow, so it is the one under way.
        String planId = plan();
        // Day 1 is the plan's first date, which is today. The day-2 castle falls on tomorrow and
        // so stays out of today's list.
        event(planId, 1, "09:00", "temple");
        event(planId, 1, "12:00", "ramen");
        event(planId, 2, "10:00", "castle");
        TravelPlanWidgetService service = Robolectric.buildService(TravelPlanWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 101));
        // The launcher asks for the rows on a thread of its own.
        List<Boolean> done = new ArrayList<>();
        new Thread(() -> {
            factory.onDataSetChanged();
            done.add(true);
        }).start();
        Await.until(() -> !done.isEmpty());

        // Two rows for the two day-1 stops, temple and ramen. The castle on day 2 is left out.
        assertEquals(2, factory.getCount());
        List<String> first = Start.texts(factory.getViewAt(0).apply(context, new FrameLayout(context)));
        // The 09:00 stop is the first row, with its time and name, and the 12:00 one is the
        // second.
        assertTrue(first.toString(), first.containsAll(List.of("09:00", "temple")));
        assertTrue(Start.texts(factory.getViewAt(1).apply(context, new FrameLayout(context))).contains("ramen"));
    }

    @Test
    public void travelWidgetIgnoresACheckboxTapWithoutItsPlan() throws Exception {
        String planId = plan();
        String temple = event(planId, 1, "09:00", "temple");
        event(planId, 1, "12:00", "ramen");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, TravelPlanWidgetProvider.class);
        info.initialLayout = R.layout.widget_travel_plan;
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(102, info);
        // Android hands the update to this provider alone.
        new TravelPlanWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, TravelPlanWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {102}));
        shadowOf(Looper.getMainLooper()).idle();
        View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(102);
        // The list view's tag is read as the click template that row taps are merged into.
        PendingIntent template = (PendingIntent) widget.findViewById(R.id.list_view).getTag();
        // The template targets the provider's own TRAVEL_PLAN_CLICK action and carries widget id
        // 102.
        assertEquals("com.quasavik.mylibrary.TRAVEL_PLAN_CLICK", shadowOf(template).getSavedIntent().getAction());
        assertEquals(102, shadowOf(template).getSavedIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // The fill-in names the temple event but gives no plan id alongside it.
        template.send(context, 0, new Intent().putExtra("clickType", "completed").putExtra("extraItemId", temple));
        shadowOf(Looper.getMainLooper()).idle();
        // The plan still lists both of its events after that tap.
        assertEquals(2, events(planId).size());
    }

    @Test
    public void eachTravelWidgetsTapCarriesItsOwnId() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, TravelPlanWidgetProvider.class);
        info.initialLayout = R.layout.widget_travel_plan;
        shadowOf(manager).addBoundWidget(104, info);
        shadowOf(manager).addBoundWidget(105, info);
        // onUpdate is called directly with both ids in one pass; the first widget's template must
        // still carry 104.
        new TravelPlanWidgetProvider().onUpdate(context, manager, new int[] {104, 105});
        PendingIntent first = (PendingIntent) shadowOf(manager).getViewFor(104).findViewById(R.id.list_view).getTag();
        assertEquals(104, shadowOf(first).getSavedIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    private String plan() throws Exception {
        // Collects the callback value of both saves.
        List<Object> saved = new ArrayList<>();
        TravelRepository travel = HabitUtils.createTravelPlanService(context);
        // A plan whose dates cannot be read is passed over.
        travel.savePlan(new TravelPlanBean("", "someday", "soon", "later", "", 0, ""), saved::add);
        // This plan is passed over by nothing: it starts today and ends tomorrow.
        TravelPlanBean plan = new TravelPlanBean("", "Kyoto", AppUtils.todayDate(), AppUtils.tomorrowDate(), "", 0, "");
        travel.savePlan(plan, saved::add);
        // Both saves answer by callback, so the plan's id is returned only after both have come
        // back.
        Await.until(() -> saved.size() == 2);
        return plan.getId();
    }

    private String event(String planId, int day, String hour, String name) throws Exception {
        // The arguments used here are the day number, the time of day and the name, with the rest
        // left empty or 0.
        TravelEventBean event = new TravelEventBean("", "", day, hour, 1, name, "", 0, "");
        // The parent id ties the event to the plan, which is how loadPlanEvents finds it.
        event.setParentId(planId);
        List<Object> saved = new ArrayList<>();
        HabitUtils.createTravelPlanService(context).saveEvent(event, saved::add);
        Await.until(() -> !saved.isEmpty());
        // Waits for the save's callback before returning the event's id.
        return event.getId();
    }

    private List<?> events(String planId) throws Exception {
        List<Object> found = new ArrayList<>();
        // loadPlanEvents hands its whole list over as one callback value.
        HabitUtils.createTravelPlanService(context).loadPlanEvents(found::add, planId);
        Await.until(() -> !found.isEmpty());
        // The single value collected is the plan's event list, so found.get(0) is cast back to a
        // list.
        return (List<?>) found.get(0);
    }
}
