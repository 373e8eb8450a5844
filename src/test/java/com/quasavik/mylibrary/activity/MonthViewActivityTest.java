/*
 * Checks the month grid against three day to-dos. Two of them fall in the current month and one in
 * the previous month, all stored through the data repository before the grid opens. Each grid cell
 * is read as a TaggedList whose tag is the day number and whose items are that day's to-dos. The
 * test then clicks the next arrow and compares the month title with the calendar's next month.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.TaggedList;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.TodoDayRepository;

/** The month grid puts each day to-do of the month in its day's cell, leaves out other months' and turns to the next month. */
@RunWith(AppTestRunner.class)
public class MonthViewActivityTest {

    @Test
    public void putsTheMonthsDayTodosInTheirDaysAndTurnsTheMonth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first seven characters of today's date form the year-and-month prefix that "-01
        // 08:00:00" and similar suffixes complete.
        String month = AppUtils.todayDate().substring(0, 7);
        Calendar last = Calendar.getInstance();
        // Stepping back from day 1 keeps the month arithmetic clear of month-end days.
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        String lastMonth = new java.text.SimpleDateFormat("yyyy-MM").format(last.getTime());
        TodoDayRepository todos = AppDataUtils.createDataSource(context, false);
        // Insert results are ignored; the grid is opened only after the three inserts.
        ActionHandler ignore = result -> { };
        todos.insertTodoDay(new TodoDayBean("1", "pay rent", 0, 0, 0, month + "-01 08:00:00", 0), ignore);
        todos.insertTodoDay(new TodoDayBean("2", "call mum", 0, 0, 0, month + "-02 09:00:00", 1), ignore);
        todos.insertTodoDay(new TodoDayBean("3", "old task", 0, 0, 0, lastMonth + "-03 09:00:00", 0), ignore);

        MonthViewActivity activity = (MonthViewActivity) Start.open(MonthViewActivity.class.getName());

        List<String> days = new ArrayList<>();
        // Only cells with to-dos are kept, written as "day:count", so "1:1" means one to-do on day
        // 1.
        for (Object cell : activity.adapter.getData()) {
            TaggedList day = (TaggedList) cell;
            if (!day.items.isEmpty()) days.add(day.tag + ":" + day.items.size());
        }
        // The previous month's "old task" has no cell.
        assertEquals(List.of("1:1", "2:1"), days);

        activity.findViewById(R.id.iv_next).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The leading year part is stripped from the title. Calendar.MONTH counts from 0, hence
        // the +1: a MONTH value of 0 matches "1月".
        assertEquals((next.get(Calendar.MONTH) + 1) + "月", ((TextView) activity.findViewById(R.id.tv_month)).getText().toString().replaceFirst("^\\d+年", ""));
    }
}
