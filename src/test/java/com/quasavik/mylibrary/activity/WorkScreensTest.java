/*
 * Tests the work-project screens against the app's SQLite database, seeding rows through
 * AppDataUtils and reading them back with raw queries through AppDatabaseHelper. Most button
 * actions are driven by constructing the listener or handler class a screen wires up and calling
 * accept with Kotlin's Unit; the others use real clicks on views and dialogs. The
 * saveEmptyThenFilled helper runs the same empty-then-filled save for the project and stage forms
 * and hands back an open cursor the caller must close. Fragment switches and adapter updates need
 * the main looper idled before their views are read.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.bean.WorkTaskLogBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.data2.AppDataUtils;

/** The work projects: the projects page, the project form, the stage form, the stages list of a project and a task's page. */
@RunWith(AppTestRunner.class)
public class WorkScreensTest {

    /**
     * Every helper goes through this, so all of them share the one Robolectric application.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens a new helper on each call; the caller owns the returned cursor and must close it.
     */
    private static Cursor query(String sql) {
        return new AppDatabaseHelper(context()).getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * The id must name an EditText, or the cast fails.
     */
    private static void set(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Saves the form with its name empty (it stays open and saves nothing), then named and described
     * (it closes); returns the one row of the table, on its id, name, description and the given columns.
     */
    private static Cursor saveEmptyThenFilled(android.app.Activity activity, io.reactivex.rxjava3.functions.Consumer<Object> save, String table, String columns) throws Throwable {
        // The caller's columns follow the three fixed ones, so the returned cursor's index 3
        // onward is in the caller's order.
        String sql = "SELECT id, name, description, " + columns + " FROM " + table;
        // First save with the name empty: the form must stay open and the table must still be
        // empty.
        save.accept(kotlin.Unit.INSTANCE);
        assertFalse(activity.isFinishing());
        try (Cursor rows = query(sql)) {
            assertEquals(0, rows.getCount());
        }
        set(activity, R.id.et_name, "garden");
        set(activity, R.id.et_desc, "spring beds");
        // Second save, with name and description typed: the form finishes and exactly one row
        // exists.
        save.accept(kotlin.Unit.INSTANCE);
        assertTrue(activity.isFinishing());
        // Left open on purpose and moved to its row, so the caller can read the extra columns and
        // close it in try-with-resources.
        Cursor rows = query(sql);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The id is generated on save, so only its presence is checked.
        assertFalse(rows.isNull(0));
        assertEquals("garden", rows.getString(1));
        assertEquals("spring beds", rows.getString(2));
        return rows;
    }

    @Test
    public void workGroupAddSavesAProjectAndIgnoresAnEmptyName() throws Throwable {
        WorkGroupAddActivity activity = (WorkGroupAddActivity) Start.open(WorkGroupAddActivity.class.getName());
        // Indexes 3 and 4 are status and color; neither is set on the form, yet the saved project
        // carries these values.
        try (Cursor group = saveEmptyThenFilled(activity, new WorkGroupAddListener(activity, 1), "work_groups", "status, color")) {
            assertEquals("planned", group.getString(3));
            assertEquals("#dc8a78", group.getString(4));
        }
    }

    @Test
    public void workStageAddSavesAStageOfTheProjectAndIgnoresAnEmptyName() throws Throwable {
        // As the stages list starts it.
        Intent intent = new Intent(context(), WorkStageAddActivity.class).putExtra("group_id", "g1");
        WorkStageAddActivity activity = (WorkStageAddActivity) Start.open(intent);
        // The group_id from the intent is stored on the new stage at index 3, and its status comes
        // out as "planned".
        try (Cursor stage = saveEmptyThenFilled(activity, new WorkStageAddListener(activity, 1), "work_stages", "group_id, status")) {
            assertEquals("g1", stage.getString(3));
            assertEquals("planned", stage.getString(4));
        }
    }

    @Test
    public void workStageEditListsTheProjectsStagesAndOpensOneToEdit() throws Exception {
        // Two stages belong to g1 and one to g2, so the list filtered to g1 must show two rows.
        for (String[] stage : new String[][]{{"design", "g1"}, {"build", "g1"}, {"other", "g2"}}) {
            WorkStageBean bean = new WorkStageBean();
            bean.setName(stage[0]);
            bean.setGroup_id(stage[1]);
            AppDataUtils.insertWorkStage(context(), bean);
        }
        Intent intent = new Intent(context(), WorkStageEditActivity.class).putExtra("group_id", "g1");
        WorkStageEditActivity activity = (WorkStageEditActivity) Start.open(intent);
        assertEquals(2, activity.adapter.getData().size());

        // The edit icon on row 1 starts the stage form with the project's id and that row's bean;
        // only the names are compared.
        Start.row(activity.findViewById(R.id.recycler_view), 1).findViewById(R.id.iv_edit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkStageAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("group_id"));
        assertEquals(((WorkStageBean) activity.adapter.getData().get(1)).getName(), ((WorkStageBean) next.getSerializableExtra("bean")).getName());
    }

    @Test
    public void workTaskDetailShowsTheTaskWithItsSubtasksAndLogsACommentButNotAnEmptyOne() throws Exception {
        // t1 has no parent while t2 and t3 name t1, so t1's page must list two subtasks.
        String[][] tasks = {{"t1", "write report", null}, {"t2", "outline", "t1"}, {"t3", "draft", "t1"}};
        for (String[] t : tasks) {
            WorkTaskBean task = new WorkTaskBean();
            task.setId(t[0]);
            task.setTitle(t[1]);
            task.setParent_id(t[2]);
            task.setGroup_id("g1");
            AppDataUtils.insertWorkTask(context(), task);
        }
        // As WorkTaskDetailActivity.start hands them on.
        Intent intent = new Intent(context(), WorkTaskDetailActivity.class).putExtra("task_id", "t1").putExtra("project_id", "g1");
        WorkTaskDetailActivity activity = (WorkTaskDetailActivity) Start.open(intent);
        assertEquals("write report", activity.task.getTitle());
        assertEquals(2, activity.subtaskAdapter.getData().size());
        // The log count is taken first and the later checks are relative to it, so no starting
        // count is assumed.
        int logs = activity.logAdapter.getData().size();

        // With the comment box empty, the action must add no log.
        new WorkTaskDetailCallback(activity, 6).accept(kotlin.Unit.INSTANCE);
        assertEquals(logs, activity.logAdapter.getData().size());

        set(activity, R.id.et_comment, "outline agreed");
        // With text typed, exactly one log is added, one log holds the comment, and the box is
        // cleared.
        new WorkTaskDetailCallback(activity, 6).accept(kotlin.Unit.INSTANCE);
        assertEquals(logs + 1, activity.logAdapter.getData().size());
        boolean found = false;
        for (Object log : activity.logAdapter.getData()) found |= "outline agreed".equals(((WorkTaskLogBean) log).getContent());
        assertTrue(found);
        assertEquals("", ((EditText) activity.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void workListsTheProjectsLeftAndStartsANewOne() throws Exception {
        // The insert sets the project's id, which markWorkGroupDeleted then uses, so attic is
        // hidden and only two projects are listed.
        for (String name : new String[]{"garden", "kitchen", "attic"}) {
            WorkGroupBean group = new WorkGroupBean();
            group.setName(name);
            AppDataUtils.insertWorkGroup(context(), group);
            if (name.equals("attic")) AppDataUtils.markWorkGroupDeleted(context(), group.getId());
        }
        WorkActivity activity = (WorkActivity) Start.open(WorkActivity.class.getName());
        app.work.ui.WorkGroupListFragment list = (app.work.ui.WorkGroupListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        assertEquals(2, list.groupAdapter.getData().size());
        // A project's ring shows the done share of its started tasks.
        WorkGroupBean garden = (WorkGroupBean) list.groupAdapter.getData().get(0);
        garden.setDoneCount(3);
        garden.setInProgressCount(1);
        // notifyItemChanged rebinds only row 0, and idling lets that rebind run before the ring is
        // read.
        list.groupAdapter.notifyItemChanged(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(75f, ((com.quasavik.mylibrary.widget.CircleProgressView) list.groupList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.circle_progress)).progress, 0f);

        // In the screen's default mode this action starts the project form; the next test sets
        // mode to 1 and gets the task dialog instead.
        new WorkActivityActionHandler(activity, 2).accept(kotlin.Unit.INSTANCE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkGroupAddActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aProjectsAddButtonSavesANewTaskAndIgnoresAnEmptyTitle() throws Exception {
        WorkGroupBean group = new WorkGroupBean();
        group.setName("garden");
        AppDataUtils.insertWorkGroup(context(), group);
        // projectId opens that project; mode is then set to 1 so the same handler opens the task
        // dialog.
        WorkActivity activity = (WorkActivity) Start.open(new Intent(context(), WorkActivity.class).putExtra("projectId", group.getId()));
        activity.mode = 1;
        new WorkActivityActionHandler(activity, 2).accept(kotlin.Unit.INSTANCE);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The pop is the dialog's first content child, found under android.R.id.content.
        com.quasavik.mylibrary.pop.WorkTaskEditPop pop = (com.quasavik.mylibrary.pop.WorkTaskEditPop) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The save button, with the title left empty, saves nothing.
        new com.quasavik.mylibrary.pop.WorkTaskEditCallbacks(pop, 1).accept(kotlin.Unit.INSTANCE);
        ((EditText) pop.findViewById(R.id.et_title)).setText("dig the beds");
        // The empty-title save just before this must have added nothing, which the count of 2
        // below confirms.
        pop.findViewById(R.id.iv_save).performClick();
        ((EditText) pop.findViewById(R.id.et_title)).setText("sow the beans");
        // The second task is saved through the callback directly; ordered by title, "dig the beds"
        // comes first and carries the project's id.
        new com.quasavik.mylibrary.pop.WorkTaskEditCallbacks(pop, 1).accept(kotlin.Unit.INSTANCE);
        try (Cursor tasks = query("SELECT title, group_id FROM work_tasks WHERE id IS NOT NULL ORDER BY title")) {
            assertEquals(2, tasks.getCount());
            tasks.moveToFirst();
            assertEquals("dig the beds", tasks.getString(0));
            assertEquals(group.getId(), tasks.getString(1));
        }
    }

    @Test
    public void aStagesSectionAddSavesTheNewTaskInThatStage() throws Exception {
        WorkGroupBean group = new WorkGroupBean();
        group.setName("garden");
        AppDataUtils.insertWorkGroup(context(), group);
        WorkStageBean stage = new WorkStageBean();
        stage.setName("beds");
        stage.setGroup_id(group.getId());
        AppDataUtils.insertWorkStage(context(), stage);
        WorkTaskBean task = new WorkTaskBean();
        task.setTitle("dig the beds");
        task.setState("planned");
        task.setGroup_id(group.getId());
        task.setStage_id(stage.getId());
        AppDataUtils.insertWorkTask(context(), task);
        WorkActivity activity = (WorkActivity) Start.open(new Intent(context(), WorkActivity.class).putExtra("projectId", group.getId()));
        app.work.ui.WorkProjectFragment project = (app.work.ui.WorkProjectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // Tapping the first stage row swaps the task list into fl_center; idling lets that switch
        // finish before the fragment is looked up.
        Start.row(project.getView().findViewById(R.id.rv_stages), 0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.work.ui.WorkTaskListFragment list = (app.work.ui.WorkTaskListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        // One stage with one task gives two entries, and row 0 is the section header whose add
        // button is pressed below.
        assertEquals(2, list.adapter.getData().size());
        // The section header's add.
        Start.row(list.taskList, 0).findViewById(R.id.iv_add).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.quasavik.mylibrary.pop.WorkTaskEditPop pop = (com.quasavik.mylibrary.pop.WorkTaskEditPop) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) pop.findViewById(R.id.et_title)).setText("sow the beans");
        pop.findViewById(R.id.iv_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The new task takes the stage id of the section whose add was pressed, and the list grows
        // by one row.
        try (Cursor tasks = query("SELECT stage_id FROM work_tasks WHERE title = 'sow the beans'")) {
            assertTrue(tasks.moveToFirst());
            assertEquals(stage.getId(), tasks.getString(0));
        }
        assertEquals(3, list.adapter.getData().size());
    }
}
