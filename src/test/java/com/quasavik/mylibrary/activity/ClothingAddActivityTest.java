/*
 * Drives the clothing add screen under Robolectric and checks what it writes to the outfit_items
 * table. Each test seeds its tags with AppUtils.findOrCreateTag before opening the screen, so the
 * tag list loads them. Clicks go through tap, which clicks, moves the ClickClock past the throttle
 * and drains the main looper. items counts stored rows by querying the database directly.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


/** The clothing form stores a named item with the tags ticked on it. */
@RunWith(AppTestRunner.class)
public class ClothingAddActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The clock of the screen's click throttles: each tap moves it past the throttle's window. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Clicks first, then advances the shared clock one second so the next click on a throttled
     * view is not swallowed, then runs the main looper so posted work such as a toast or finish
     * has run before the caller asserts.
     */
    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a fresh helper for each count and closes both cursor and helper, so repeated calls
     * leave no open handle behind.
     */
    private int items() {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT id FROM outfit_items", null);
        int count = rows.getCount();
        rows.close();
        helper.close();
        return count;
    }

    @Test
    public void clothingAddStoresANamedItemWithTwoTickedTagsAndRefusesAnEmptyName() throws Exception {
        AppUtils.findOrCreateTag(context, "summer");
        AppUtils.findOrCreateTag(context, "work");
        ClothingAddActivity activity = (ClothingAddActivity) Start.open(ClothingAddActivity.class.getName());
        // Both tags, then the add-tag row.
        assertEquals(3, activity.adapter.getData().size());
        // With no name typed, the save is refused: the latest toast is the empty-name message and
        // no row reaches outfit_items.
        tap(activity, R.id.iv_save);
        assertEquals("请输入衣物名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, items());

        // Positions 0 and 1 are the two seeded tags, so these two clicks tick both; the add-tag
        // row at position 2 is left untouched.
        new ClothingAddClickHandler(activity, 4).onItemClick(activity.adapter, null, 0);
        new ClothingAddClickHandler(activity, 4).onItemClick(activity.adapter, null, 1);
        ((EditText) activity.findViewById(R.id.et_name)).setText("Linen shirt");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("blue");
        tap(activity, R.id.iv_save);
        assertTrue(activity.isFinishing());

        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor row = helper.getReadableDatabase().rawQuery("SELECT name, remark, tag_ids FROM outfit_items", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // Name and remark are joined with a space only so one assertion checks both: Linen shirt
        // plus blue gives Linen shirt blue.
        assertEquals("Linen shirt blue", row.getString(0) + " " + row.getString(1));
        // tag_ids holds the ticked ids joined by commas, so two ticked tags split into exactly two
        // parts.
        assertEquals(2, row.getString(2).split(",").length);
        row.close();
        helper.close();
    }

    @Test
    public void clothingAddKeepsATickedTagWhenANewTagIsAddedThroughThePop() throws Exception {
        AppUtils.findOrCreateTag(context, "summer");
        ClothingAddActivity activity = (ClothingAddActivity) Start.open(ClothingAddActivity.class.getName());
        new ClothingAddClickHandler(activity, 4).onItemClick(activity.adapter, null, 0);
        // Adds winter the way the pop does, which reloads the list; the earlier tick on summer
        // must survive that reload.
        new ClothingAddClickHandler(activity, 5).validate("winter");
        // The list is reloaded with winter: summer stays ticked beside it.
        int ticked = 0;
        // Every adapter entry is cast, the add-tag row included, so all of them must be TagItem
        // objects or the loop throws.
        for (Object item : activity.adapter.getData()) if (((com.quasavik.mylibrary.bean.TagItem) item).selected) ticked++;
        assertEquals(2, ticked);
    }
}
