/*
 * Opens the timeline settings, turns two switches, and checks the day-source string AppPreferences
 * keeps; a fresh instance must show it again. The year test inserts two to-dos through the
 * repository and opens the year page for a date in 2025. It checks that the months' tagsByDay mark
 * exactly the days holding a to-do. An unparsable date must toast and close the page.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.MonthCalendar;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import todo.data.DataCallback;

/** The timeline: its settings keep which sources a day shows, its year page marks the days that have entries. */
@RunWith(AppTestRunner.class)
public class TimelineScreensTest {

    @Test
    public void timelineSettingKeepsTheSourcesSwitchedOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TimelineSettingActivity activity = (TimelineSettingActivity) Start.open(TimelineSettingActivity.class.getName());
        ((SwitchButton) activity.findViewById(R.id.switch_bill)).setChecked(false);
        ((SwitchButton) activity.findViewById(R.id.switch_habit)).setChecked(false);
        // Calendar on the left, calendar, day plan, emotions, bills, to-dos, habits.
        assertEquals("1111010", AppPreferences.getOneDaySetting(context));

        // A fresh instance reads back the stored string: bill is off, and to-do was never touched
        // and stays on.
        TimelineSettingActivity again = (TimelineSettingActivity) Start.open(TimelineSettingActivity.class.getName());
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_bill)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_todo)).isChecked());
    }

    @Test
    public void timelineYearMarksTheDaysOfTheYearsToDosAndRefusesABadDate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One to-do on 7 March and one on 20 November 2025.
        for (String time : new String[]{"2025-03-07 10:00:00", "2025-11-20 09:30:00"}) {
            app.net.AppUtils.createTodoRepository(context).insertTodo(new TodoBean(time, "task", "", 0, "", 0, "", "", time, time, "", ""), new DataCallback() {
                @Override public void onSuccess(Object result) { }
                @Override public void onError3(String error) { throw new AssertionError(error); }
            });
        }
        // The date falls in 2025, and the page is expected to show all twelve months of that year.
        TimelineYearActivity activity = (TimelineYearActivity) Start.open(new Intent(context, TimelineYearActivity.class).putExtra("date", "2025-06-01"));
        List<?> months = activity.adapter.getData();
        assertEquals(12, months.size());
        // Index 2 is March; day 7 carries a single tag of this colour for the to-do.
        assertEquals(List.of("#ED8789"), ((MonthCalendar) months.get(2)).tagsByDay.get(7));
        assertEquals(List.of("#ED8789"), ((MonthCalendar) months.get(10)).tagsByDay.get(20));
        // Summing map sizes counts tagged days, so two means no other day of the year was marked.
        assertEquals(2, countMarkedDays(months));

        // Not in the yyyy-MM-dd form the first call used, so the page must refuse it.
        TimelineYearActivity bad = (TimelineYearActivity) Start.open(new Intent(context, TimelineYearActivity.class).putExtra("date", "1 June"));
        assertEquals("日期格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }

    /**
     * Adds up the size of each month's tagsByDay, one per tagged day.
     */
    private static int countMarkedDays(List<?> months) {
        int days = 0;
        for (Object month : months) days += ((MonthCalendar) month).tagsByDay.size();
        return days;
    }
}
