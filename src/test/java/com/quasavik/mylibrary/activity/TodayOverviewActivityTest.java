package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.SqliteTodoDayStore;
import todo.data.DataCallback;

/** The day's overview: counts today's open day-plan items and the pinned to-dos. */
@RunWith(AppTestRunner.class)
public class TodayOverviewActivityTest {

    @Test
    public void todayOverviewCountsTodaysOpenItemsAndThePinnedToDos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        int[] statuses = {0, 0, 1};
        for (int i = 0; i < statuses.length; i++) {
            new SqliteTodoDayStore(context).insertTodoDay(new TodoDayBean("d" + i, "item", statuses[i], 0, 0, today, i), new ActionHandler() {
                @Override public void onSuccess(Object result) { }
            });
        }
        String now = AppUtils.now();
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
}
