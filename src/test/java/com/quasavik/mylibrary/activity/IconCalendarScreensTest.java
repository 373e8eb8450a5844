/*
 * Drives the icon calendar screens under Robolectric and checks what they leave in the views and
 * in the app's SQLite tables. addCalendar fills and saves the edit form, rows reads the first
 * column of a query, and addIcon works the icon editor's add pop-up. Later steps open screens
 * against rows that earlier steps wrote, so each test builds its data through the same forms a
 * user would. The ClickClock rule is advanced between repeated taps so the throttles let the next
 * tap through.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import calendar.ui.IconCalendarHomeFragment;
import calendar.ui.IconCalendarYearFragment;

/** Icon calendars: the edit form saves them, the home list shows the active ones and opens one's year with its days, the icon editor adds icons, the sort screen saves their order. */
@RunWith(AppTestRunner.class)
public class IconCalendarScreensTest {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Opens a fresh edit screen, fills all four inputs, taps save and returns the activity, so a
     * caller can check a field error or whether it finished after a refused save.
     */
    private static IconCalendarEditActivity addCalendar(String name, String description, boolean secondLevel, boolean inactive) throws Exception {
        IconCalendarEditActivity activity = (IconCalendarEditActivity) Start.open(IconCalendarEditActivity.class.getName());
        activity.binding.etName.setText(name);
        activity.binding.etDescription.setText(description);
        activity.binding.switchSecondLevel.setChecked(secondLevel);
        // A checked active switch saves the calendar as inactive: the first test passes
        // inactive=true for "read" and finds is_active 0, and false for "run" and finds 1.
        activity.binding.switchActive.setChecked(inactive);
        activity.binding.ivSave.performClick();
        return activity;
    }

    /**
     * Opens its own helper on the test application and collects column 0 of every row as a string;
     * a query with no rows gives an empty list.
     */
    private static List<String> rows(String sql) {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor before the helper is closed below, so the database
        // is not closed under an open cursor.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    @Test
    public void iconCalendarEditSavesCalendarsAndRefusesAnEmptyName() throws Exception {
        // The padded " run " is stored as "run", so the name is trimmed. The blank description of
        // "read" is stored as an empty string, and both rows get the theme colour #5B7CFA.
        addCalendar(" run ", "5 km", false, false);
        addCalendar("read", "", true, true);

        // Each row is flattened to name|description|colour|second level|active, and ORDER BY name
        // makes "read" come before "run" whatever order they were inserted in.
        assertEquals(List.of("read||#5B7CFA|1|0", "run|5 km|#5B7CFA|0|1"),
                rows("SELECT name || '|' || description || '|' || theme_color || '|' || has_second_level || '|' || is_active FROM icon_calendar_calendars ORDER BY name"));
        // Two distinct ids for two saves means each save creates its own calendar row rather than
        // overwriting the last one.
        assertEquals(2, rows("SELECT DISTINCT id FROM icon_calendar_calendars").size());

        // A name of spaces only is refused: the error sits on the name field, the screen stays
        // open, and the table still holds the two earlier rows.
        IconCalendarEditActivity refused = addCalendar("  ", "swim", false, false);
        assertEquals("名称不能为空", refused.binding.etName.getError().toString());
        assertFalse(refused.isFinishing());
        assertEquals(2, rows("SELECT name FROM icon_calendar_calendars").size());
    }

    @Test
    public void iconCalendarListsTheActiveCalendarsAndOpensOnesYear() throws Exception {
        // Three calendars, and only "old" has the inactive flag, so the home list should show the
        // other two.
        addCalendar("Run", "", false, false);
        addCalendar("read", "", false, false);
        addCalendar("old", "", false, true);

        IconCalendarActivity activity = (IconCalendarActivity) Start.open(IconCalendarActivity.class.getName());
        IconCalendarHomeFragment home = (IconCalendarHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // The inactive "old" is left out, and "read", added after "Run", sits at position 0, which
        // puts "Run" at position 1.
        assertEquals(2, home.adapter.getData().size());
        assertEquals("read", ((IconCalendarBean) home.adapter.getData().get(0)).getName());

        // Tapping position 1 therefore opens the year of "Run".
        home.binding.listView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the fragment transaction the tap queued, so the detail fragment is in place before
        // it is checked.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertTrue(activity.getDetailFragment() instanceof IconCalendarYearFragment);
        // The two title items hold the calendar's name and then the current year as text.
        assertEquals("Run", activity.items.get(0).second);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), activity.items.get(1).second);
        // The year opens at this month: each of its days shows its number, today's too, and the blanks before the 1st show none.
        shadowOf(Looper.getMainLooper()).idle();
        LocalDate today = LocalDate.now();
        // Month rows are indexed from 0, so the current month sits at getMonthValue() - 1; for
        // April that is position 3.
        RecyclerView days = activity.getDetailFragment().binding.recyclerView
                .findViewHolderForAdapterPosition(today.getMonthValue() - 1).itemView.findViewById(R.id.recycler_view);
        List<String> numbers = new ArrayList<>();
        // The expected texts run from 1 to the month's length, for example 1 to 30 for April.
        // Blank cells before the 1st add nothing, since they show no text.
        for (int day = 1; day <= today.lengthOfMonth(); day++) numbers.add(String.valueOf(day));
        assertEquals(numbers, Start.texts(days));
    }

    /** Taps the grid's add cell (the last), as the screen's grid listener takes it, types the name into the pop and taps OK. */
    private void addIcon(IconCalendarIconEditActivity activity, String name) {
        // Passing size - 1 picks the add cell, which is always last. A first call on the empty
        // grid therefore uses position 0.
        new IconCalendarIconEditListener(activity, 0).onItemClick(activity.iconAdapter, null, activity.iconAdapter.getData().size() - 1);
        // The name pop-up is the latest pop-up window the application has shown.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_content)).setText(name);
        pop.findViewById(R.id.tv_ok).performClick();
        // Moves the clock past the throttle so the next addIcon's tap on the add cell is not
        // dropped.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    @Test
    public void iconCalendarIconEditAddsIconsAndRefusesAnEmptyName() throws Exception {
        addCalendar("run", "", false, false);
        // Only one calendar exists, so row 0 holds its id, which the icon screen is opened with.
        String id = rows("SELECT id FROM icon_calendar_calendars").get(0);
        IconCalendarIconEditActivity activity = (IconCalendarIconEditActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), IconCalendarIconEditActivity.class).putExtra("id", id));

        // A blank name gets a toast and no row; the two later names are saved.
        addIcon(activity, " ");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        addIcon(activity, "5 km");
        addIcon(activity, "10 km");

        // As text, "10 km" sorts before "5 km" because '1' < '5'.
        assertEquals(List.of("10 km", "5 km"), rows("SELECT first_level_name FROM icon_calendar_icons ORDER BY first_level_name"));
        // Both icons point at the calendar whose id opened the screen.
        assertEquals(List.of(id, id), rows("SELECT icon_calendar_id FROM icon_calendar_icons"));
        // Three grid cells: the two saved icons plus the add cell.
        assertEquals(3, activity.iconAdapter.getData().size());
    }

    @Test
    public void iconCalendarIconSortSavesTheDraggedOrder() throws Exception {
        addCalendar("run", "", false, false);
        String id = rows("SELECT id FROM icon_calendar_calendars").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconCalendarIconEditActivity.class).putExtra("id", id);
        IconCalendarIconEditActivity edit = (IconCalendarIconEditActivity) Start.open(intent);
        addIcon(edit, "5 km");
        addIcon(edit, "10 km");
        addIcon(edit, "20 km");

        // The sort screen loads the three icons in the order they were added: 5 km, 10 km, 20 km.
        IconCalendarIconSortActivity activity = (IconCalendarIconSortActivity) Start.open(
                new Intent(RuntimeEnvironment.getApplication(), IconCalendarIconSortActivity.class).putExtra("id", id));
        RecyclerView grid = (RecyclerView) activity.binding.d;
        // A drag of the first icon onto the third, through the grid's drag callback: the
        // icons after it move up one cell.
        new IconSortDragCallback(15, activity, 0).onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        ((View) activity.binding.e).performClick();

        // After the click the screen has finished, and rowid order follows the drag: 5 km moved
        // from first to third, giving 10 km, 20 km, 5 km.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("10 km", "20 km", "5 km"), rows("SELECT first_level_name FROM icon_calendar_icons ORDER BY rowid"));
    }
}
