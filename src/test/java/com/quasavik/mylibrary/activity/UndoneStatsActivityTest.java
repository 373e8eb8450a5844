package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quasavik.mylibrary.AppTestRunner;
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

/** The open-items overview: counts the day plan's open items and the to-dos, pinned, late and coming. */
@RunWith(AppTestRunner.class)
public class UndoneStatsActivityTest {

    @Test
    public void undoneStatsCountsTheOpenDayItemsAndTheToDos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String today = AppUtils.todayDate();
        int[][] dayItems = {{0, 0}, {0, 0}, {1, 0}, {0, 1}}; // status, priority: two open, one done, one of another priority
        for (int i = 0; i < dayItems.length; i++) {
            new SqliteTodoDayStore(context).insertTodoDay(new TodoDayBean("d" + i, "item", dayItems[i][0], dayItems[i][1], 0, today, i), new ActionHandler() {
                @Override public void onSuccess(Object result) { }
            });
        }
        String now = AppUtils.now();
        int[][] todos = {{0, 1}, {0, 0}, {2, 0}}; // status, priority: a pinned one, an open one, a done one
        for (int i = 0; i < todos.length; i++) {
            app.net.AppUtils.createTodoRepository(context).insertTodo(new TodoBean("t" + i, "todo", "", todos[i][0], "", todos[i][1], "", "", now, now, "", ""), new DataCallback() {
                @Override public void onSuccess(Object result) { }
                @Override public void onError3(String error) { throw new AssertionError(error); }
            });
        }
        UndoneStatsActivity activity = (UndoneStatsActivity) Start.open(UndoneStatsActivity.class.getName());
        assertEquals("2", activity.binding.tvTodoDayCount.getText().toString());
        // Pinned / in progress from before today / from today on.
        assertEquals("1 / 0 / 2", activity.binding.tvTodoCount.getText().toString());
    }
}
