/*
 * Works the outfit screens against rows placed in the app database. Two helpers do this: insert
 * writes one row from alternating column and value strings, and rows runs a query and returns the
 * first column as strings. Tests either write tags, items, formulas and looks directly or save a
 * formula through the add form. They then open the detail, look, list and random screens with
 * Start.open and read bindings, adapters, dialogs and toasts. A formula's combo_string is saved as
 * JSON, a list holding one list of tag ids for each group.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The outfit screens: a formula is saved from its groups of tags, shown with its looks, and a look of the clothes chosen is saved under it once per name; the random outfit picks a garment for each of its groups. */
@RunWith(AppTestRunner.class)
public class OutfitScreensTest {

    /**
     * JUnit requires a rule field to be public; the look test uses this clock to move time on
     * between two save clicks.
     */
    @Rule
    public final ClickClock clock = new ClickClock();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads pairs two at a time as column then value, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last pair. insertOrThrow makes a constraint failure
     * abort the test, and each call opens and closes its own connection.
     */
    private void insert(String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        db.insertOrThrow(table, null, values);
        db.close();
    }

    /**
     * Keeps only column 0 of each row, as a string; try-with-resources closes the cursor before
     * the database is closed.
     */
    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        db.close();
        return rows;
    }

    @Test
    public void formulaAddSavesTheTaggedGroupsAndRefusesAnUntitledFormula() throws Exception {
        OutfitFormulaAddActivity untitled = (OutfitFormulaAddActivity) Start.open(OutfitFormulaAddActivity.class.getName());
        ((GroupedSelection) untitled.adapter.getData().get(0)).items.add("t1");
        ((android.view.View) untitled.binding.h).performClick();
        // Although its first group already holds a tag id, the untitled formula is refused with
        // the asserted toast, and no formula row is written.
        assertEquals("请输入公式标题", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows("SELECT name FROM outfit_formulas"));

        OutfitFormulaAddActivity activity = (OutfitFormulaAddActivity) Start.open(OutfitFormulaAddActivity.class.getName());
        ((EditText) activity.binding.c).setText("office");
        // Group 0 of the adapter data; the ids added to its items are what the save writes.
        GroupedSelection group = (GroupedSelection) activity.adapter.getData().get(0);
        group.items.add("t1");
        group.items.add("t2");
        ((android.view.View) activity.binding.h).performClick();

        assertTrue(activity.isFinishing());
        // The single group serialises as one nested JSON array, with its ids in the order they
        // were added.
        assertEquals(List.of("[[\"t1\",\"t2\"]]"), rows("SELECT combo_string FROM outfit_formulas WHERE name = 'office'"));
    }

    @Test
    public void editingAFormulaKeepsItsUsageCountAndCreationTime() throws Exception {
        insert("outfit_tags", "id", "t1", "name", "white shirt");
        // Seeded with created_at 1000 and usage_count 4 so the edit can be seen to keep both.
        insert("outfit_formulas", "id", "f1", "name", "office", "combo_string", "[[\"t1\"]]", "created_at", "1000", "usage_count", "4");
        // extra_formula_id opens the form on the existing formula f1 rather than a blank one.
        OutfitFormulaAddActivity activity = (OutfitFormulaAddActivity) Start.open(
                new Intent(context, OutfitFormulaAddActivity.class).putExtra("extra_formula_id", "f1"));
        ((EditText) activity.binding.c).setText("office days");
        ((android.view.View) activity.binding.h).performClick();

        // The concatenated query returns one string per row, so this also checks that the edit
        // updated the row rather than adding a second one.
        assertEquals(List.of("office days|1000|4"), rows("SELECT name || '|' || created_at || '|' || usage_count FROM outfit_formulas"));
    }

    @Test
    public void formulaDetailShowsTheTagsAndCountsTheLooks() throws Exception {
        insert("outfit_tags", "id", "t1", "name", "white shirt");
        insert("outfit_tags", "id", "t2", "name", "grey trousers");
        insert("outfit_formulas", "id", "f1", "name", "office", "combo_string", "[[\"t1\",\"t2\"]]", "description", "weekdays");
        insert("outfit_looks", "id", "l1", "formula_id", "f1", "name", "monday", "item_ids", "t1,t2");
        // Two looks filed under f1, so the count shown on the detail screen is "2".
        insert("outfit_looks", "id", "l2", "formula_id", "f1", "name", "tuesday", "item_ids", "t1,t2");

        OutfitFormulaDetailActivity activity = (OutfitFormulaDetailActivity) Start.open(
                new Intent(context, OutfitFormulaDetailActivity.class).putExtra("extra_formula_id", "f1"));

        assertEquals("office", ((TextView) activity.binding.k).getText().toString());
        // The group's chips show the tags' names.
        shadowOf(Looper.getMainLooper()).idle();
        // containsAll lets the chips hold other texts besides the two tag names.
        assertTrue(Start.texts((View) activity.binding.f).containsAll(List.of("white shirt", "grey trousers")));
        assertEquals("2", ((TextView) activity.binding.h).getText().toString());
    }

    @Test
    public void lookAddSavesALookOfTheChosenClothesAndRefusesOneWithoutAName() throws Exception {
        insert("outfit_formulas", "id", "f1", "name", "office", "combo_string", "[[\"t1\",\"t2\"]]");
        // The updated_at values 3, 2 and 1 are all distinct, which fixes the order of the
        // selector's list; the item at position 1 is clicked there and i2 is expected to join i1.
        insert("outfit_items", "id", "i1", "name", "linen shirt", "updated_at", "3");
        insert("outfit_items", "id", "i2", "name", "grey trousers", "updated_at", "2");
        insert("outfit_items", "id", "i3", "name", "red scarf", "updated_at", "1");
        // extra_item_ids passes one item, i1, as already chosen, which is why the count starts at
        // 1.
        OutfitLookAddActivity activity = (OutfitLookAddActivity) Start.open(new Intent(context, OutfitLookAddActivity.class).putExtra("extra_formula_id", "f1").putExtra("extra_item_ids", "i1"));
        assertEquals("已选择 1 件衣物", ((TextView) activity.binding.d).getText().toString());

        ((android.view.View) activity.binding.g).performClick();
        // Robolectric only records an activity started for a result, so the test opens the
        // selector itself and later hands its result code and intent back with receiveResult.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClothingItemSelectActivity select = (ClothingItemSelectActivity) Start.open(choose);
        // Clicks position 1 with id 1 and no view; tv_save then returns the choice.
        select.listView.performItemClick(null, 1, 1);
        select.findViewById(R.id.tv_save).performClick();
        shadowOf(activity).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("已选择 2 件衣物", ((TextView) activity.binding.d).getText().toString());

        ((android.view.View) activity.binding.h).performClick();
        // With the selection made but no name, the save is refused with the asserted toast.
        assertEquals("穿搭命名或选择衣服不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.binding.c).setText("monday");
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ((android.view.View) activity.binding.h).performClick();

        assertTrue(activity.isFinishing());
        // item_ids is stored joined by commas in the order chosen, i1 then i2.
        assertEquals(List.of("monday"), rows("SELECT name FROM outfit_looks WHERE formula_id = 'f1' AND item_ids = 'i1,i2'"));
    }

    @Test
    public void randomOutfitShowsAClothingItemForEachTagGroupOfASavedFormula() throws Exception {
        insert("outfit_tags", "id", "t1", "name", "shirt");
        // i1 carries t1, the only tag in the formula's one group, so the random pick has exactly
        // one candidate and the dialog's content is fixed.
        insert("outfit_items", "id", "i1", "name", "linen shirt", "tag_ids", "t1");
        OutfitFormulaAddActivity form = (OutfitFormulaAddActivity) Start.open(OutfitFormulaAddActivity.class.getName());
        ((EditText) form.binding.c).setText("office");
        ((GroupedSelection) form.adapter.getData().get(0)).items.add("t1");
        ((android.view.View) form.binding.h).performClick();

        Start.open(OutfitActivity.class.getName()).findViewById(R.id.card_random_outfit).performClick();
        android.view.View rows = ShadowDialog.getLatestDialog().findViewById(R.id.ll_rows);
        // The dialog's rows give the group's tag name prefixed with # and then the chosen item's
        // name.
        assertEquals(List.of("#shirt", "linen shirt"), Start.texts(rows));
    }

    @Test
    public void formulaListNamesTheTagsOfAFormulaSavedByTheForm() throws Exception {
        insert("outfit_tags", "id", "t1", "name", "shirt");
        insert("outfit_tags", "id", "t2", "name", "jeans");
        OutfitFormulaAddActivity form = (OutfitFormulaAddActivity) Start.open(OutfitFormulaAddActivity.class.getName());
        ((EditText) form.binding.c).setText("office");
        ((GroupedSelection) form.adapter.getData().get(0)).items.addAll(List.of("t1", "t2"));
        ((android.view.View) form.binding.h).performClick();

        OutfitActivity outfit = (OutfitActivity) Start.open(OutfitActivity.class.getName());
        outfit.switchTab("formula");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fragment is looked up in the container only after switchTab and an idle, because the
        // fragment transaction runs on the looper.
        app.outfit.FormulaListFragment list = (app.outfit.FormulaListFragment) outfit.getSupportFragmentManager().findFragmentById(outfit.binding.container.getId());
        // The fragment fills its adapter later, so the test waits for the one saved formula.
        com.quasavik.mylibrary.Await.until(() -> list.adapter.getData().size() == 1);
        // combo joins the group's tag names in order, each prefixed with # and separated by a
        // space.
        assertEquals("#shirt #jeans", ((com.quasavik.mylibrary.bean.FormulaItem) list.adapter.getData().get(0)).combo);
    }
}
