/*
 * Robolectric tests that drive FoodAddActivity through its views, pop windows and list listeners,
 * then read the app's SQLite tables back through AppDatabaseHelper to check what the screen
 * stored. The ClickClock rule is moved forward between repeated taps so the screen's click
 * throttles let the second tap through. The eat helper is the shared step: it finds a food's
 * position by name in searchAdapter, fires the list listener and fills the pop that opens. Each
 * test opens the screen through Start.open, and each test that checks storage opens and closes its
 * own helper.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


/** Food eating: the import seeds the default foods once, picked foods are eaten by grams or by a nutrient and saved on leaving; the new food pop saves a named food. */
@RunWith(AppTestRunner.class)
public class FoodAddActivityTest {

    /** The screen's 300 ms click throttles run on this clock, so the test can tap import again. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /** Taps the food of that name in the list, types the value into the grams pop's field and taps its OK. */
    static void eat(FoodAddActivity activity, String name, int field, String value) {
        // The scan starts at the top of the list and stops at the first exact name match; a name
        // that is not listed runs past the end and List.get throws IndexOutOfBoundsException,
        // failing the test.
        int position = 0;
        while (!((FoodTypeBean) activity.searchAdapter.getData().get(position)).name.equals(name)) position++;
        // The food list's item listener, as the screen sets it.
        new CallbackDispatcher4(activity, 19).onItemClick(activity.searchAdapter, null, position);
        // Must follow the tap directly: the latest pop window is the grams pop that the listener
        // just showed.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(field)).setText(value);
        // The field passed in decides how the amount is given, for example grams through
        // et_content or protein through et_protein.
        pop.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void foodAddSavesTheEatenFoodsAndRefusesASecondImport() throws Exception {
        // The food table starts empty here, so the first import tap is allowed.
        FoodAddActivity activity = (FoodAddActivity) Start.open(FoodAddActivity.class.getName());
        activity.findViewById(R.id.iv_import).performClick();
        // The count after the first import is the reference for the refused second import.
        int foods = activity.searchAdapter.getData().size();
        // Moves past the 300 ms throttle; without it the second tap would be swallowed and no
        // toast would show.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.iv_import).performClick();
        assertEquals("仅能在无数据时使用，后续会支持链接导入功能", ShadowToast.getTextOfLatestToast());
        // The refused import leaves allFoods at the size the first import gave.
        assertEquals(foods, activity.allFoods.size());

        eat(activity, "米（生）", R.id.et_content, "150");
        // Given as 30 protein, yet the query below expects 150 grams stored for this food, so the
        // screen turns the nutrient value into grams before saving.
        eat(activity, "瘦肉（生）", R.id.et_protein, "30");
        // Two distinct foods give two eaten entries.
        assertEquals(2, activity.eatAdapter.getData().size());
        // Leaving the screen is what writes the eaten list to food_eat.
        activity.onBackPressed();

        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        // Joins each eaten row to its food so a row reads as name and grams.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT f.name || ' ' || e.grams FROM food_eat e JOIN food f ON f.id = e.food_id ORDER BY f.name", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        // Both lists are sorted with natural String order, so the check does not depend on the row
        // order the query returns.
        rows.sort(null);
        List<String> expected = new ArrayList<>(List.of("米（生） 150", "瘦肉（生） 150"));
        expected.sort(null);
        assertEquals(expected, rows);
    }

    @Test
    public void theNewFoodPopSavesAFoodAndRefusesOneWithoutAName() throws Exception {
        FoodAddActivity activity = (FoodAddActivity) Start.open(FoodAddActivity.class.getName());
        // Opens the new-food pop; it is the latest pop window right after this tap.
        activity.findViewById(R.id.iv_add).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_grams)).setText("100");
        // Saving with grams but no name is refused with the toast checked next.
        pop.findViewById(R.id.iv_save).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        ((EditText) pop.findViewById(R.id.et_name)).setText("tofu");
        ((EditText) pop.findViewById(R.id.et_protein)).setText("8");
        pop.findViewById(R.id.iv_save).performClick();

        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name || ' ' || grams || ' ' || protein FROM food", null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        // Exactly one row, so the refused save wrote nothing and the second save stored the typed
        // grams and protein.
        assertEquals(List.of("tofu 100 8"), rows);
        // With no class chosen it lands in 未分类, which is selected and lists it.
        assertEquals("未分类", activity.selectedClass);
        // The new food is first in the list shown for the selected class.
        assertEquals("tofu", ((FoodTypeBean) activity.searchAdapter.getData().get(0)).name);
    }

    @Test
    public void theNewFoodPopAddsAClassOnceRefusesItsNameAgainAndClosesOnItsCloseIcon() throws Exception {
        FoodAddActivity activity = (FoodAddActivity) Start.open(FoodAddActivity.class.getName());
        activity.findViewById(R.id.iv_add).performClick();
        // The window is kept so its showing state can be checked after the close tap.
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = window.getContentView();
        for (int i = 0; i < 2; i++) {
            // Each round first moves past the throttle so the pop's add icon answers the second
            // tap.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            pop.findViewById(R.id.iv_add).performClick();
            // The class-name input is a separate pop, now the latest one.
            View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) input.findViewById(R.id.et_content)).setText("Snack");
            input.findViewById(R.id.tv_ok).performClick();
        }
        // The second round with the same name is refused.
        assertEquals("该类别已经存在", ShadowToast.getTextOfLatestToast());
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT class FROM food_class WHERE class = 'Snack'", null)) {
            // One row, so the refused name was not stored a second time.
            assertEquals(1, cursor.getCount());
        }
        helper.close();
        pop.findViewById(R.id.iv_close).performClick();
        // Runs what the close tap posted on the main looper, up to one second ahead, before the
        // window's state is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(false, window.isShowing());
    }

    @Test
    public void aTappedFoodClassIsCheckedAndListsItsFoods() throws Exception {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        // Classes and foods are written before the screen opens, so it loads them at start.
        for (String type : new String[] {"Grain", "Meat"}) helper.getWritableDatabase().insert("food_class", null, CommonHelper.newContentValues("class", type, "type", ""));
        String[][] foods = {{"rice", "Grain"}, {"beef", "Meat"}, {"oats", "Grain"}};
        for (String[] food : foods) {
            // Each food's id is its name, and type links it to its class.
            android.content.ContentValues values = CommonHelper.newContentValues("id", food[0], "name", food[0]);
            values.put("type", food[1]);
            helper.getWritableDatabase().insert("food", null, values);
        }
        helper.close();
        FoodAddActivity activity = (FoodAddActivity) Start.open(FoodAddActivity.class.getName());
        // Two foods show at start: rice and oats, the foods of the first class, Grain; beef is not
        // listed.
        assertEquals(2, activity.searchAdapter.getData().size());
        // The class list's item listener, as the screen sets it.
        new CallbackDispatcher4(activity, 28).onItemClick(activity.classAdapter, null, 1);
        // Position 1 is Meat; tapping it unchecks Grain and checks Meat.
        assertEquals(false, ((SelectionState) activity.classAdapter.getData().get(0)).checked);
        assertEquals(true, ((SelectionState) activity.classAdapter.getData().get(1)).checked);
        assertEquals(1, activity.searchAdapter.getData().size());
        // The list now holds Meat's one food.
        assertEquals("beef", ((FoodTypeBean) activity.searchAdapter.getData().get(0)).name);
    }
}
