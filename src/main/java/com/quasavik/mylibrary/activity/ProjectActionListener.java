/*
 * Click actions for the project task screen, chosen by type: 0 closes the activity, 1 stores the
 * pending currentTask, 2 opens the search-and-sort pop-up, 3 clears the keyword search, and any
 * other value adds a new task from the input field. Case 1 and the default each insert one row
 * into the project_task table through an AppDatabaseHelper that is opened and closed within the
 * call. They then update the adapter and post a flag state on the default EventBus. Case 2 fills a
 * ScreenPop with the current sort order and keyword and routes its results back to the activity.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;
import com.quasavik.mylibrary.pop.PopEditorActionListener;
import com.quasavik.mylibrary.pop.ScreenPop;
import com.quasavik.mylibrary.pop.ScreenPopClickListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.dispatch.UiHelper;
import function.ObjectConsumer;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ProjectActionListener implements ObjectConsumer {

    public final ProjectActivity activity;

    public final int type;

    public ProjectActionListener(ProjectActivity projectActivity, int i) {
        this.type = i;
        this.activity = projectActivity;
    }

    @Override
    public final void accept(Object obj) {
        // The Unit argument is only cast; the action depends on type alone.
        kotlin.Unit errorDetail = (kotlin.Unit) obj;
        int i = this.type;
        ProjectActivity projectActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = ProjectActivity.DEFAULT_MODE;
                projectActivity.finish();
                return;
            case 1:
                // Does nothing without a currentTask. Otherwise it hides the tertiary layout and
                // inserts the task with all its fields and this screen's projectId.
                if (projectActivity.currentTask != null) {
                    ((LinearLayout) projectActivity.binding.tertiary).setVisibility(View.GONE);
                    Context applicationContext = projectActivity.getApplicationContext();
                    AppDatabaseHelper taskDbHelper = new AppDatabaseHelper(applicationContext);
                    SQLiteDatabase writableDatabase = taskDbHelper.getWritableDatabase();
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    ContentValues contentValues = new ContentValues();
                    // The task keeps its own id, so the row is stored under the id already in
                    // currentTask.
                    contentValues.put("id", projectActivity.currentTask.getId());
                    contentValues.put("title", projectActivity.currentTask.getTitle());
                    contentValues.put("description", projectActivity.currentTask.getDescription());
                    contentValues.put("status", projectActivity.currentTask.getStatus());
                    contentValues.put("priority", projectActivity.currentTask.getPriority());
                    contentValues.put("progress", projectActivity.currentTask.getProgress());
                    contentValues.put("target_date", projectActivity.currentTask.getTargetDate());
                    contentValues.put("label", projectActivity.currentTask.getLabel());
                    contentValues.put("create_time", projectActivity.currentTask.getCreateTime());
                    contentValues.put("update_time", projectActivity.currentTask.getUpdateTime());
                    contentValues.put("milestone", projectActivity.currentTask.getMilestone());
                    contentValues.put("link", projectActivity.currentTask.getLink());
                    contentValues.put("subtask", projectActivity.currentTask.getSubtask());
                    contentValues.put("project_id", projectActivity.projectId);
                    // insert reports failure by its return value rather than an exception, and the
                    // list below is updated either way.
                    writableDatabase.insert("project_task", null, contentValues);
                    taskDbHelper.close();
                    // Index 0 plus notifyDataSetChanged redraws the whole list with this task on
                    // top.
                    projectActivity.adapter.getData().add(0, projectActivity.currentTask);
                    projectActivity.adapter.notifyDataSetChanged();
                    // Clearing currentTask turns any further click on this action into a no-op.
                    projectActivity.currentTask = null;
                    UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                    return;
                }
                return;
            case 2:
                int i3 = ProjectActivity.DEFAULT_MODE;
                projectActivity.getClass();
                Context applicationContext2 = projectActivity.getApplicationContext();
                // Sort order 1 highlights the create-time option; any other value highlights the
                // update-time option.
                int order_by = AppPreferences.getOrderBy(projectActivity.getApplicationContext());
                // keyword must be non-null, since its length later places the cursor at the end of
                // the search text.
                String keyword = projectActivity.keyword;
                ScreenPop screenPop = new ScreenPop(applicationContext2);
                screenPop.setContentView(R.layout.pop_srceen);
                screenPop.findViewById(R.id.iv_close).setOnClickListener(new ScreenPopClickListener(screenPop, 0));
                screenPop.findViewById(R.id.tv_update_time).setOnClickListener(new ScreenPopClickListener(screenPop, 1));
                screenPop.findViewById(R.id.tv_create_time).setOnClickListener(new ScreenPopClickListener(screenPop, 2));
                if (order_by == 1) {
                    ((TextView) screenPop.findViewById(R.id.tv_create_time)).setBackgroundColor(applicationContext2.getColor(R.color.color_blue));
                } else {
                    ((TextView) screenPop.findViewById(R.id.tv_update_time)).setBackgroundColor(applicationContext2.getColor(R.color.color_blue));
                }
                ((EditText) screenPop.findViewById(R.id.et_search)).setText(keyword);
                ((EditText) screenPop.findViewById(R.id.et_search)).setSelection(keyword.length());
                // The search field is set to get focus with the keyboard shown when the pop-up
                // opens.
                screenPop.setAutoShowKeyboard((EditText) screenPop.findViewById(R.id.et_search), true);
                ((EditText) screenPop.findViewById(R.id.et_search)).setOnEditorActionListener(new PopEditorActionListener(screenPop, 2));
                // The pop-up's results reach the activity through these two objects, which are set
                // before showPopupWindow is called.
                screenPop.listener = new ListenerAdapter(projectActivity, 27);
                screenPop.callback = new ReadyCallback(projectActivity, 5);
                screenPop.showPopupWindow();
                return;
            case 3:
                // Resets search state: empty keyword and label, hidden secondary bar, visible
                // primary input and extra view, then a task reload.
                projectActivity.keyword = "";
                ((TextView) projectActivity.binding.label).setText("");
                ((FrameLayout) projectActivity.binding.secondary).setVisibility(View.GONE);
                ((EditText) projectActivity.binding.primary).setVisibility(View.VISIBLE);
                ((TextView) projectActivity.binding.extra).setVisibility(View.VISIBLE);
                projectActivity.loadTasks(false);
                return;
            default:
                // Without a projectId, nothing is saved and the input keeps its text.
                if (TextUtils.isEmpty(projectActivity.projectId)) {
                    return;
                }
                Context applicationContext3 = projectActivity.getApplicationContext();
                // The raw, untrimmed text is used, so an empty field still creates a task whose
                // title and description are empty.
                String text = ((EditText) projectActivity.binding.primary).getText().toString();
                String projectId = projectActivity.projectId;
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext3);
                SQLiteDatabase writableDatabase2 = appDatabaseHelper.getWritableDatabase();
                String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new java.util.Date());
                ContentValues contentValues2 = new ContentValues();
                // One generated value serves as both the row id and the bean id, keeping list and
                // database in step.
                String randomUuidReplace = CommonHelper.randomUuidReplace("-", "");
                // First line is the title, the rest is the description
                String[] split = text.split("\\r?\\n", 2);
                // The split is limited to 2 and breaks at the first \n or \r\n only. For example,
                // "Buy milk\r\nand eggs\nsoon" gives the title "Buy milk" and the description "and
                // eggs\nsoon".
                String title = split[0];
                String description = split.length > 1 ? split[1] : "";
                contentValues2.put("title", title);
                contentValues2.put("description", description);
                // New tasks start with status and priority "0" and an empty label; progress,
                // target_date, milestone, link and subtask are not written to the row.
                contentValues2.put("status", "0");
                contentValues2.put("priority", "0");
                contentValues2.put("label", "");
                contentValues2.put("id", randomUuidReplace);
                // Create and update time share one timestamp taken once above.
                contentValues2.put("create_time", now);
                contentValues2.put("update_time", now);
                contentValues2.put("project_id", projectId);
                // The in-memory bean mirrors the row except for project_id, which is stored only
                // in the database.
                ProjectTaskBean projectTaskBean = new ProjectTaskBean();
                projectTaskBean.setId(randomUuidReplace);
                projectTaskBean.setTitle(title);
                projectTaskBean.setDescription(description);
                projectTaskBean.setStatus("0");
                projectTaskBean.setPriority("0");
                projectTaskBean.setLabel("");
                projectTaskBean.setCreateTime(now);
                projectTaskBean.setUpdateTime(now);
                writableDatabase2.insert("project_task", null, contentValues2);
                appDatabaseHelper.close();
                // addData appends at the end, unlike case 1, which inserts at index 0.
                projectActivity.adapter.addData(projectTaskBean);
                ((EditText) projectActivity.binding.primary).setText("");
                InputMethodManager inputMethodManager = (InputMethodManager) projectActivity.getSystemService("input_method");
                View currentFocus = projectActivity.getCurrentFocus();
                // When nothing has focus, a new View is created just to supply a window token for
                // hiding the keyboard.
                inputMethodManager.hideSoftInputFromWindow((currentFocus == null ? new View(projectActivity) : currentFocus).getWindowToken(), 0);
                ((EditText) projectActivity.binding.primary).clearFocus();
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                return;
        }
    }
}
