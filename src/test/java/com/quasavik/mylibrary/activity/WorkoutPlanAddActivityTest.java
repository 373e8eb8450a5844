/*
 * Covers two screens. WorkoutPlanAddActivity is driven through WorkoutPlanAddHandler, where code 7
 * toggles an action row by position and code 5 saves. A save needs a title and writes a
 * workout_plan_templates row linked to the chosen actions. WorkoutAIActivity reads a JSON plan
 * list from the clipboard on import and shows it in a result region. On confirm it writes the
 * plans and their selected actions. Every check reads the tables back through AppDatabaseHelper.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import kotlin.reflect.w_2;

/** The workout plan form: saves a plan with the chosen actions, and asks for a name first; the AI import's tabs. */
@RunWith(AppTestRunner.class)
public class WorkoutPlanAddActivityTest {

    @Test
    public void workoutPlanAddSavesAPlanWithItsActionsAndRefusesAnEmptyName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Actions are written straight into workout_actions before the activity opens, so its
        // adapter loads all three when it starts.
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        for (String name : new String[]{"squat", "bench press", "row"}) {
            WorkoutActionBean action = new WorkoutActionBean();
            action.setName(name);
            db.insert("workout_actions", null, w_2.actionToContentValues(action));
        }
        WorkoutPlanAddActivity activity = (WorkoutPlanAddActivity) Start.open(WorkoutPlanAddActivity.class.getName());
        assertEquals(3, activity.actionAdapter.getData().size());
        // Positions 0 and 2 pick squat and row and leave bench press out, so the saved plan must
        // later hold exactly these two actions.
        new WorkoutPlanAddHandler(activity, 7).onItemClick(activity.actionAdapter, null, 0);
        new WorkoutPlanAddHandler(activity, 7).onItemClick(activity.actionAdapter, null, 2);

        // The title is still empty, so the save stops at the name check and no plan row is
        // written.
        new WorkoutPlanAddHandler(activity, 5).accept(kotlin.Unit.INSTANCE);
        assertEquals("请输入计划名称", ((EditText) activity.binding.title).getError().toString());
        try (Cursor plans = db.rawQuery("SELECT id FROM workout_plan_templates", null)) {
            assertEquals(0, plans.getCount());
        }

        ((EditText) activity.binding.title).setText("legs");
        ((EditText) activity.binding.rowViewJ).setText("slow");
        new WorkoutPlanAddHandler(activity, 5).accept(kotlin.Unit.INSTANCE);
        try (Cursor plans = db.rawQuery("SELECT id, name, type, notes FROM workout_plan_templates", null)) {
            plans.moveToFirst();
            assertEquals("legs", plans.getString(1));
            // No type was picked on the form, so the plan is stored with the "day" type.
            assertEquals("day", plans.getString(2));
            assertEquals("slow", plans.getString(3));
            assertEquals(2, w_2.getActionsForPlan(context, plans.getInt(0)).size());
        }
    }

    @Test
    public void workoutAIPromptTabGoesBackFromTheImportedPlansToThePrompt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkoutAIActivity activity = (WorkoutAIActivity) Start.open(WorkoutAIActivity.class.getName());
        ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("plans", "[{\"planName\":\"legs\"}]"));
        // Even a plan with only a name, no type and no actions, parses and switches the screen to
        // the result region.
        activity.findViewById(R.id.tv_import).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_result_region).getVisibility());

        // The prompt tab hides the result region again rather than leaving both shown.
        activity.findViewById(R.id.tv_tab_prompt).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_prompt_region).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_result_region).getVisibility());
    }

    @Test
    public void workoutAIImportAddsAnActionSharedByTwoPlansOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkoutAIActivity activity = (WorkoutAIActivity) Start.open(WorkoutAIActivity.class.getName());
        ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("plans",
                        "[{\"planName\":\"mon\",\"type\":0,\"value\":\"\",\"actions\":[{\"name\":\"lunge\"}]},"
                                + "{\"planName\":\"fri\",\"type\":0,\"value\":\"\",\"actions\":[{\"name\":\"lunge\"}]}]"));
        // Both plans name the same action "lunge". Confirming must reuse one workout_actions row
        // for both plans rather than insert it twice.
        activity.findViewById(R.id.tv_import).performClick();
        // Only selected actions are imported, so each plan's single action is marked selected
        // first.
        for (com.quasavik.mylibrary.bean.WorkoutAIPlanBean plan : activity.plans) {
            plan.getActions().get(0).setSelected(true);
        }
        activity.findViewById(R.id.tv_confirm_import).performClick();

        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        try (Cursor actions = db.rawQuery("SELECT id FROM workout_actions WHERE name = ?", new String[]{"lunge"})) {
            assertEquals(1, actions.getCount());
        }
        try (Cursor plans = db.rawQuery("SELECT id FROM workout_plan_templates", null)) {
            // Both plans are written even though they share their only action.
            assertEquals(2, plans.getCount());
        }
    }
}
