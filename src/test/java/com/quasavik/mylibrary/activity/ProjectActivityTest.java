/*
 * Drives the project screen under Robolectric and checks its effects through the app's SQLite
 * database. taskCount reads the project_task table directly, and addProject inserts the one
 * project row the screen needs before it stores anything. The first test types into the primary
 * field and clicks the extra view, once with no project row and then with one, and also submits
 * through ProjectActionListener. The second test opens a task from the laid-out list and reads its
 * title from the newest popup.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import kotlin.Unit;

/** The test project's task list: a typed line becomes a task (first line title, the rest its description); with no project nothing is added. */
@RunWith(AppTestRunner.class)
public class ProjectActivityTest {

    /**
     * Application context shared by both helpers; each opens its own AppDatabaseHelper on it and
     * closes the database before returning.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private int taskCount() {
        SQLiteDatabase db = new AppDatabaseHelper(context).getReadableDatabase();
        // Counts every row of project_task, whatever project it belongs to; try-with-resources
        // closes the cursor and the finally block closes the database even if the query throws.
        try (Cursor cursor = db.rawQuery("SELECT id FROM project_task", null)) {
            return cursor.getCount();
        } finally {
            db.close();
        }
    }

    /** A project, as the project list stores one. */
    private void addProject() {
        ContentValues project = new ContentValues();
        project.put("id", "p1");
        project.put("name", "测试项目");
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        // Only id and name are written, which is enough for the screen to find a project when it
        // next opens.
        db.insert("project", null, project);
        db.close();
    }

    @Test
    public void addsTypedTasksToTheTestProjectAndNothingWithoutIt() throws Exception {
        ProjectActivity without = (ProjectActivity) Start.open(ProjectActivity.class.getName());
        ((EditText) without.binding.primary).setText("lost task");
        ((TextView) without.binding.extra).performClick();
        // With no project row the typed text is not stored, so the table stays empty.
        assertEquals(0, taskCount());

        // Inserted before the second open, so only that new instance starts with the project
        // present.
        addProject();
        ProjectActivity activity = (ProjectActivity) Start.open(ProjectActivity.class.getName());
        ((EditText) activity.binding.primary).setText("paint the fence\nwhite, two coats");
        ((TextView) activity.binding.extra).performClick();
        ((EditText) activity.binding.primary).setText("buy brushes");
        // The second task goes through the listener called directly rather than the extra click;
        // together with the first entry this makes two stored rows.
        new ProjectActionListener(activity, 4).accept(Unit.INSTANCE);

        assertEquals(2, taskCount());
        // The first adapter item is the two-line entry: it was split at the newline, with the
        // first line as the title and the rest as the description.
        ProjectTaskBean first = (ProjectTaskBean) activity.adapter.getData().get(0);
        assertEquals("paint the fence", first.getTitle());
        assertEquals("white, two coats", first.getDescription());
        // Reopened, the list reads both tasks back.
        assertEquals(2, ((ProjectActivity) Start.open(ProjectActivity.class.getName())).adapter.getData().size());
    }

    @Test
    public void aTappedTaskOpensItsDetail() throws Exception {
        addProject();
        ProjectActivity activity = (ProjectActivity) Start.open(ProjectActivity.class.getName());
        ((EditText) activity.binding.primary).setText("paint the fence");
        ((TextView) activity.binding.extra).performClick();

        RecyclerView list = (RecyclerView) activity.binding.detail;
        // Measured and laid out by hand, since nothing lays the list out in this test and
        // findViewByPosition only returns laid-out views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_content).performClick();

        // The task detail appears in a popup window, which Robolectric's application shadow
        // records as the latest one.
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("paint the fence", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
    }
}
