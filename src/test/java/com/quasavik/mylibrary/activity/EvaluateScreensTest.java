/*
 * Tests open the evaluation screens, type and tap through them, and check both the screen's fields
 * and the rows written to the app's SQLite database. categories() reads evaluate_category straight
 * from the database, so the first test can tell a refused add from an accepted one. addEvaluate
 * and sortIntent both use category "food" and class "fruit", so the entries one saves are the ones
 * the other's screen lists. Between two taps on one view, a test advances the clock rule by a
 * second.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


/** Evaluations: the home asks for a first category and refuses an empty one; the sort screen lists one subclass's entries. */
@RunWith(AppTestRunner.class)
public class EvaluateScreensTest {

    /** The screens' 300 ms click throttles run on this clock, so one test can tap a view again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Opens its own helper for each call and closes it afterwards, so each call sees the rows the
     * screen has committed so far. The query has no ORDER BY, which is harmless while there is at
     * most one row.
     */
    private static List<String> categories() {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name FROM evaluate_category", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    @Test
    public void evaluateAsksForAFirstCategoryAndRefusesAnEmptyOne() throws Exception {
        EvaluateActivity activity = (EvaluateActivity) Start.open(EvaluateActivity.class.getName());
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        // The first tap comes with the input still empty, and it must leave the table empty.
        pop.findViewById(R.id.tv_ok).performClick();
        // Moves past the throttle so the second tap on tv_ok counts; without this the add would
        // look refused.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(categories().isEmpty());

        ((EditText) pop.findViewById(R.id.et_content)).setText("food");
        pop.findViewById(R.id.tv_ok).performClick();
        assertEquals(List.of("food"), categories());
        assertEquals("food", activity.selectedCategory);
        // After the add, tab 0 holds the new category and tab 1 the add-category entry "添加大类".
        StringPair tab = (StringPair) activity.tabAdapter.getData().get(0);
        assertEquals("food", tab.second);
        assertEquals("添加大类", ((StringPair) activity.tabAdapter.getData().get(1)).second);

        // A fresh instance must load the saved category and select it without any popup input.
        EvaluateActivity reopened = (EvaluateActivity) Start.open(EvaluateActivity.class.getName());
        assertEquals(List.of("food"), reopened.categories);
        assertEquals("food", reopened.selectedCategory);
    }

    /** Adds an entry through the evaluate form, opened for a class and subclass as EvaluateAddActivity.start does. */
    private static void addEvaluate(String name, String subclass) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateAddActivity.class)
                .putExtra("category", "food").putExtra("className", "fruit").putExtra("subclass", subclass);
        // Start.open takes a ready intent here, not a class name, so the extras reach the form.
        EvaluateAddActivity activity = (EvaluateAddActivity) Start.open(intent);
        ((EditText) activity.binding.etName).setText(name);
        // Saves the entry under category food, class fruit and the given subclass.
        activity.findViewById(R.id.iv_save).performClick();
    }

    /**
     * Carries category and class but no subclass. Callers add "subclass" when they need one, and
     * the bare intent is the case where the screen closes.
     */
    private static Intent sortIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), EvaluateSortActivity.class)
                .putExtra("category", "food").putExtra("class", "fruit");
    }

    @Test
    public void evaluateSortListsTheSubclassEntriesAndClosesWithoutASubclass() throws Exception {
        // Two entries under apple and one under pear, so a list filtered by subclass holds 2
        // names, not 3.
        addEvaluate("gala", "apple");
        addEvaluate("fuji", "apple");
        addEvaluate("conference", "pear");

        EvaluateSortActivity activity = (EvaluateSortActivity) Start.open(sortIntent().putExtra("subclass", "apple"));
        List<String> names = new ArrayList<>();
        for (Object bean : activity.adapter.getData()) names.add(((EvaluateBean) bean).getName());
        // The adapter's order isn't part of the contract, so the names are sorted in natural order
        // (null comparator) before comparing.
        names.sort(null);
        assertEquals(List.of("fuji", "gala"), names);
        // The heading joins category, class and subclass, with a full-width colon after the
        // category.
        assertEquals("food：fruit - apple", activity.binding.textView.getText().toString());

        // isFinishing is already true after opening, so the screen finishes during start-up when
        // the subclass extra is missing.
        assertTrue(Start.open(sortIntent()).isFinishing());
    }

    @Test
    public void evaluateAddOffersTheCategorysClassesAndSavesThePickedOne() throws Exception {
        // Fruit appears twice (apple and pear) and veg once, and the title list must show each
        // class name once: ["fruit", "veg"].
        ArrayList<com.quasavik.mylibrary.bean.CommonClassBean> classes = new ArrayList<>(List.of(
                new com.quasavik.mylibrary.bean.CommonClassBean("fruit", "apple"), new com.quasavik.mylibrary.bean.CommonClassBean("fruit", "pear"),
                new com.quasavik.mylibrary.bean.CommonClassBean("veg", "kale")));
        // As EvaluateAddActivity.start opens it from the sort screen.
        EvaluateAddActivity activity = (EvaluateAddActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), EvaluateAddActivity.class)
                .putExtra("category", "food").putParcelableArrayListExtra("class", classes).putExtra("className", "fruit").putExtra("subclass", "apple"));
        androidx.recyclerview.widget.RecyclerView titles = activity.findViewById(R.id.recycler_view_class);
        // Row index 1 is the second title, "veg".
        View veg = Start.row(titles, 1);
        assertEquals(List.of("fruit", "veg"), Start.texts(titles));
        veg.performClick();
        // Tapping a class title fills the class field with that name.
        assertEquals("veg", ((EditText) activity.binding.etClass).getText().toString());
        ((EditText) activity.binding.etName).setText("kale chips");
        activity.findViewById(R.id.iv_save).performClick();
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // The columns are joined with spaces so one string compares all three. moveToFirst reads
        // the row this save wrote.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name || ' ' || class || ' ' || subclass FROM evaluate", null)) {
            cursor.moveToFirst();
            // "kale chips veg apple": the class comes from the tapped title, and the subclass
            // "apple" is kept from the intent.
            assertEquals("kale chips veg apple", cursor.getString(0));
        }
        helper.close();
    }
}
