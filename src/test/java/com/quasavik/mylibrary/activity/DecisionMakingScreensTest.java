/*
 * Exercises the decision add form, the decision list and the category editor, and checks the
 * decision_making and decision_making_category tables with raw SQL. addDecision opens the add
 * form, sends a touch at x=1 or at width−1 of the view it casts, fills two text fields and saves.
 * rows reads a query's first column through a fresh AppDatabaseHelper. The add test expects a save
 * with no side touched to be refused, the left side to store type 1, the right side type 0, and
 * the category text to be trimmed and recorded as a category. The list test and the rename test
 * each start from two saved decisions.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.DecisionMakingBean;
import com.quasavik.mylibrary.bean.DecisionMakingCategoryBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Decisions: the add form saves them, the list shows them, the category editor renames a category. */
@RunWith(AppTestRunner.class)
public class DecisionMakingScreensTest {

    /** Adds a decision through the add form: a tap on the trapezoid's left (right) half, the fields, save. */
    private static void addDecision(String content, String category, boolean right) throws Exception {
        DecisionMakingAddActivity activity = (DecisionMakingAddActivity) Start.open(DecisionMakingAddActivity.class.getName());
        View trapezoid = (View) activity.binding.i;
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; only
        // ACTION_DOWN is dispatched, at y 1, so the side chosen rests on that one event's x.
        trapezoid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right ? trapezoid.getWidth() - 1 : 1, 1, 0));
        ((EditText) activity.binding.d).setText(content);
        ((EditText) activity.binding.c).setText(category);
        ((ImageView) activity.binding.g).performClick();
    }

    private static List<String> rows(String sql) {
        AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) rows.add(cursor.getString(0));
        }
        helper.close();
        return rows;
    }

    @Test
    public void decisionMakingAddSavesDecisionsAndRefusesOneWithNeitherVerdict() throws Exception {
        DecisionMakingAddActivity activity = (DecisionMakingAddActivity) Start.open(DecisionMakingAddActivity.class.getName());
        // A new decision has no row to delete: its 删除, whose confirmation deletes the edited bean, stays hidden.
        assertTrue(!((View) activity.binding.k).isShown());
        ((EditText) activity.binding.d).setText("buy a bike");
        ((ImageView) activity.binding.g).performClick();
        // With content filled but no side touched, the save is refused with the pick-a-verdict
        // toast.
        assertEquals("请选择正确或错误", ShadowToast.getTextOfLatestToast());
        // The refused save must leave the decision table empty.
        assertEquals(List.of(), rows("SELECT content FROM decision_making"));

        // The category is typed with surrounding spaces; the assertion below expects plain money,
        // so the saved category is trimmed.
        addDecision("buy a bike", " money ", false);
        addDecision("learn piano", "hobby", true);

        // Ordered by content: buy a bike, saved with the left side, has type 1, and learn piano,
        // saved with the right side, has type 0.
        assertEquals(List.of("buy a bike 1 money", "learn piano 0 hobby"),
                rows("SELECT content || ' ' || type || ' ' || category FROM decision_making ORDER BY content"));
        // Each category used by a saved decision gets its own row in the category table.
        assertEquals(List.of("hobby", "money"), rows("SELECT name FROM decision_making_category ORDER BY name"));
    }

    @Test
    public void decisionMakingListsTheDecisionsAndOpensOneForEditing() throws Exception {
        addDecision("buy a bike", "money", false);
        addDecision("learn piano", "hobby", true);

        DecisionMakingActivity activity = (DecisionMakingActivity) Start.open(DecisionMakingActivity.class.getName());
        assertEquals(2, activity.decisionAdapter.getData().size());
        // Two decisions with two distinct categories give two category entries.
        assertEquals(2, activity.categoryAdapter.getData().size());

        // CallbackDispatcher4, built with the activity and 6, is called directly as the adapter's
        // item-click handler for position 1 with a null view, standing in for a tap on the second
        // row.
        new CallbackDispatcher4(activity, 6).onItemClick(activity.decisionAdapter, null, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DecisionMakingAddActivity.class.getName(), next.getComponent().getClassName());
        // The bean passed on must carry the id of the row at position 1; the check compares ids
        // rather than the objects themselves.
        assertEquals(((DecisionMakingBean) activity.decisionAdapter.getData().get(1)).getId(), ((DecisionMakingBean) next.getSerializableExtra("bean")).getId());
    }

    @Test
    public void decisionMakingCategoryEditRenamesACategoryAndRefusesATakenName() throws Exception {
        addDecision("buy a bike", "money", false);
        addDecision("learn piano", "hobby", true);
        // One intent serves both editors below, each editing category money with an empty
        // description.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecisionMakingCategoryEditActivity.class)
                .putExtra("bean", new DecisionMakingCategoryBean("money", ""));

        DecisionMakingCategoryEditActivity taken = (DecisionMakingCategoryEditActivity) Start.open(intent);
        ((EditText) taken.binding.d).setText("hobby");
        ((TextView) taken.binding.g).performClick();
        // Renaming money to hobby, a name already present, is refused with the name-exists toast.
        assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());

        // A new editor is opened from the same intent for the successful rename.
        DecisionMakingCategoryEditActivity activity = (DecisionMakingCategoryEditActivity) Start.open(intent);
        ((EditText) activity.binding.d).setText("finance");
        ((EditText) activity.binding.c).setText("savings");
        ((TextView) activity.binding.g).performClick();

        // A successful rename finishes the editor.
        assertTrue(activity.isFinishing());
        // money became finance with description savings; hobby keeps its empty description, so the
        // concatenation yields "hobby " with a trailing space.
        assertEquals(List.of("finance savings", "hobby "), rows("SELECT name || ' ' || description FROM decision_making_category ORDER BY name"));
        // The decision filed under money now reads finance, so the rename also carries over to the
        // decisions.
        assertEquals(List.of("finance", "hobby"), rows("SELECT category FROM decision_making ORDER BY category"));
    }
}
