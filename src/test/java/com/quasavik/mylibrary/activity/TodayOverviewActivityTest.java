/*
 * Seeds either today's day-plan items and to-dos or two water records through the data layer, then
 * opens the overview page. A loader thread fills in its figures, so each test polls with
 * Await.until until a value appears before checking the rest. The water test also taps the water
 * card and checks which activity it starts.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.localdata.LocalDataUtils;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.SqliteTodoDayStore;
import todo.data.DataCallback;

/** The day's overview: counts today's open day-plan items and the pinned to-dos; shows today's water against its target. */
@RunWith(AppTestRunner.class)
public class TodayOverviewActivityTest {

    @Test
    public void todayOverviewCountsTodaysOpenItemsAndThePinnedToDos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        // Two items at status 0 and one at 1; the expected count of 2 leaves out the status-1
        // item.
        int[] statuses = {0, 0, 1};
        for (int i = 0; i < statuses.length; i++) {
            // Ids d0 to d2, all dated today, ordered by i.
            new SqliteTodoDayStore(context).insertTodoDay(new TodoDayBean("d" + i, "item", statuses[i], 0, 0, today, i), new ActionHandler() {
                @Override public void onSuccess(Object result) { }
            });
        }
        String now = AppUtils.now();
        // Two to-dos with priority 1 and one with 0; the pinned count expects the two.
        int[] priorities = {1, 1, 0};
        for (int i = 0; i < priorities.length; i++) {
            app.net.AppUtils.createTodoRepository(context).insertTodo(new TodoBean("t" + i, "todo", "", 0, "", priorities[i], "", "", now, now, "", ""), new DataCallback() {
                @Override public void onSuccess(Object result) { }
                @Override public void onError3(String error) { throw new AssertionError(error); }
            });
        }
        TodayOverviewActivity activity = (TodayOverviewActivity) Start.open(TodayOverviewActivity.class.getName());
        // The counts come from a loader thread.
        Await.until(() -> "2".contentEquals(activity.binding.tvTodoDayCount.getText()));
        assertEquals("2", activity.binding.tvTodoDayCount.getText().toString());
        assertEquals("2", activity.binding.tvTodoPinnedCount.getText().toString());
    }

    @Test
    public void todayOverviewShowsTodaysWaterAndItsCardOpensTheDrinkPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        drinkTwoCupsToday(context);
        TodayOverviewActivity activity = (TodayOverviewActivity) Start.open(TodayOverviewActivity.class.getName());
        // The cards come from a loader thread.
        Await.until(() -> activity.binding.tvWaterProgressValue.getText().toString().startsWith("800/"));
        // 300 + 500 = 800 ml against a target of 2100.
        assertEquals("800/2100", activity.binding.tvWaterProgressValue.getText().toString());
        // The bar's fraction is 800 / 2100, about 0.381.
        assertEquals(800 / 2100f, activity.binding.waterBarProgress.progress, 1e-6);
        // No food was recorded, so its value reads 0.
        assertEquals("0", activity.binding.tvFoodProgressValue.getText().toString());
        activity.binding.itemWaterProgress.performClick();
        assertEquals(HealthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** 300 ml and 500 ml of water today, saved as the drink page saves them. */
    static void drinkTwoCupsToday(Context context) {
        String today = AppUtils.todayDate();
        QueryListener ignore = new QueryListener() {
            @Override public void onSuccess(Object tag) { }
            // A failed save throws, so the test stops at the seeding step rather than at a wrong
            // total.
            @Override public void onError(String errorText) { throw new AssertionError(errorText); }
        };
        // Both records carry today's date with a time of day, so both fall in today's total.
        LocalDataUtils.saveWaterRecord(context, new WaterBean("1", "cup", 300, today + " 08:00:00", 0), ignore);
        LocalDataUtils.saveWaterRecord(context, new WaterBean("2", "cup", 500, today + " 12:00:00", 0), ignore);
    }
}
