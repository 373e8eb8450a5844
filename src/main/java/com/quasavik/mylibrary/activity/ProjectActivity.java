/*
 * Shows the tasks of one project in a list and reloads that list when an event bus message
 * arrives. onCreate checks each required child view, wires throttled click listeners and the
 * row-child click handler, then calls loadTasks(true). loadTasks reads every row of the project
 * table and picks the project whose name matches a fixed literal. It then queries the project_task
 * rows carrying that project's id, hands them to the adapter and stores the id in projectId. The
 * activity registers with the default EventBus in onCreate and unregisters in onDestroy, so
 * onMessageEvent only fires between those two calls.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaskListAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.message.ProjectTaskEventBean;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.holder.RowHolder;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.ProjectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class ProjectActivity extends AppCompatActivity {
    /**
     * Passed to the TaskListAdapter constructor in onCreate as the adapter's mode.
     */
    public static final int DEFAULT_MODE = 0;
    public RowHolder binding;
    public TaskListAdapter adapter;
    public String keyword = "";
    /**
     * Empty until loadTasks finds the named project; from then on it holds that project's id, the
     * same value bound into the project_id = ? filter.
     */
    public String projectId = "";
    public ProjectTaskBean currentTask;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which for an Android activity is the main thread.
     */
    public final Handler handler = new Handler();
    public final DelayedTask refreshTask = new DelayedTask(this, 12);
    /** refreshTask (it hides the undo bar), under the name app.dispatch.MultiTaskHandler reads. */
    public final Runnable hideUndoRunnable = refreshTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses to register a class with no @Subscribe method, so this call depends on
        // onMessageEvent below; it must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar bar = ImmersionBar.with(this);
        // Dark status-bar text is requested in day mode and light text in night mode, following
        // HabitUtils.isNightMode.
        bar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        bar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_project, null, false);
        // id always holds the resource id of the view currently being looked up, so a null lookup
        // falls through every nested if to the throw with that id; e.g. if et_content is found but
        // fl_search_key is not, id is R.id.fl_search_key when the message is built.
        int id = R.id.et_content;
        EditText input = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_content);
        if (input != null) {
            id = R.id.fl_search_key;
            FrameLayout searchKeyLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_search_key);
            if (searchKeyLayout != null) {
                id = R.id.iv_back;
                ImageView backView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
                if (backView != null) {
                    id = R.id.iv_screen;
                    ImageView screenView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_screen);
                    if (screenView != null) {
                        id = R.id.ll_delete_back;
                        LinearLayout deleteBackLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_delete_back);
                        if (deleteBackLayout != null) {
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                            if (recyclerView != null) {
                                id = R.id.tv_search_key;
                                TextView searchKeyView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_search_key);
                                if (searchKeyView != null) {
                                    id = R.id.tv_send;
                                    TextView sendView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_send);
                                    if (sendView != null) {
                                        // The cast assumes the layout's root element is a
                                        // FrameLayout; any other root type throws
                                        // ClassCastException here.
                                        FrameLayout root = (FrameLayout) view;
                                        binding = new RowHolder(root, input, searchKeyLayout, backView, screenView,
                                                deleteBackLayout, recyclerView, searchKeyView, sendView);
                                        // The binding's root becomes the content view before the
                                        // list and listeners are set up on the bound views.
                                        setContentView(binding.getRoot());

                                        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                                        manager.setOrientation(RecyclerView.VERTICAL);
                                        ((RecyclerView) binding.detail).setLayoutManager(manager);
                                        adapter = new TaskListAdapter(DEFAULT_MODE);
                                        // Taps on these three ids inside a row go to the
                                        // ActionDispatcher3 listener, not to a whole-row click
                                        // handler.
                                        adapter.addChildClickViewIds(R.id.ll_content, R.id.iv_status, R.id.tv_status);
                                        adapter.setOnItemChildClickListener(new ActionDispatcher3(this, 24));
                                        ((RecyclerView) binding.detail).setAdapter(adapter);
                                        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), RecyclerView.VERTICAL);
                                        // Rows are separated with the bg_divider drawable instead
                                        // of the decoration's default divider.
                                        divider.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_divider));
                                        ((RecyclerView) binding.detail).addItemDecoration(divider);

                                        // Each of the five clickable views gets its own
                                        // ProjectActionListener, told apart by index 0 to 4;
                                        // throttleFirst passes only the first click in any 300 ms
                                        // window, so a quick double tap triggers one action.
                                        HabitUtils.clicks((ImageView) binding.leadingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectActionListener(this, 0));
                                        HabitUtils.clicks((LinearLayout) binding.tertiary).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectActionListener(this, 1));
                                        HabitUtils.clicks((ImageView) binding.trailingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectActionListener(this, 2));
                                        HabitUtils.clicks((FrameLayout) binding.secondary).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectActionListener(this, 3));
                                        HabitUtils.clicks((TextView) binding.extra).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ProjectActionListener(this, 4));
                                        ((EditText) binding.primary).addTextChangedListener(new FilterTextWatcher(this, 10));
                                        // Passing true makes loadTasks copy the display
                                        // preferences into the adapter before the first query.
                                        loadTasks(true);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed id into its full package:type/entry name, so the
        // exception states which view the layout lacks.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // Checking first means unregister runs only for a registered instance; ending the
        // registration here stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Reloads the task list from the database. With isDB true it also re-reads three display
     * preferences into the adapter; with false, the refresh-event path, the adapter keeps the
     * flags it already has. If no project has the sought name, both the adapter list and projectId
     * stay as they were.
     */
    public final void loadTasks(boolean isDB) {
        if (isDB) {
            TaskListAdapter taskAdapter = adapter;
            boolean strikethrough = AppPreferences.isStrikethrough(getApplicationContext());
            boolean hideDescription = AppPreferences.isHideDescription(getApplicationContext());
            boolean showCreateTime = AppPreferences.isShowCreateTime(getApplicationContext());
            // Whether the adapter type is 0 or any other value, the same three preference values
            // are assigned.
            switch (taskAdapter.type) {
                case 0:
                    taskAdapter.strikeThrough = strikethrough;
                    taskAdapter.hideDescription = hideDescription;
                    taskAdapter.hideCreateTime = showCreateTime;
                    break;
                default:
                    taskAdapter.strikeThrough = strikethrough;
                    taskAdapter.hideDescription = hideDescription;
                    taskAdapter.hideCreateTime = showCreateTime;
                    break;
            }
        }

        // A fresh helper is opened per call and closed once the cursor is done, so no connection
        // is kept between reloads.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] columns = {"id", "name", "description", "status", "start_date",
                "end_date", "star", "is_hide"};
        // No selection, ordering or limit: every project row is read, in whatever order the
        // database returns them.
        Cursor cursor = db.query("project", columns, null, null, null, null, null);
        List<ProjectItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String desc = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
            String start = cursor.getString(cursor.getColumnIndexOrThrow("start_date"));
            String end = cursor.getString(cursor.getColumnIndexOrThrow("end_date"));
            String star = cursor.getString(cursor.getColumnIndexOrThrow("star"));
            String hide = cursor.getString(cursor.getColumnIndexOrThrow("is_hide"));
            // Only id and name go into the item; they are all the matching loop below reads.
            ProjectItem item = new ProjectItem();
            item.id = id;
            item.name = name;
            list.add(item);
        }
        cursor.close();
        dbHelper.close();
        // only the tasks of the first project named "测试项目" are listed
        for (ProjectItem i : list) {
            // equals matches only the exact stored text of the name.
            if (i.name.equals("测试项目")) {
                AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase databases = helper.getReadableDatabase();
                String[] columnss = {"id", "title", "description", "status", "priority", "progress", "target_date", "label", "create_time", "update_time", "milestone", "link", "subtask"};
                String valsss = i.id;
                // The project id is bound as a selection argument rather than spliced into the SQL
                // text.
                Cursor cursorss = databases.query("project_task", columnss, "project_id = ?", new String[]{valsss}, null, null, null);
                List<ProjectTaskBean> lists = new ArrayList<>();
                while (cursorss.moveToNext()) {
                    String id = cursorss.getString(cursorss.getColumnIndexOrThrow("id"));
                    String title = cursorss.getString(cursorss.getColumnIndexOrThrow("title"));
                    String desc = cursorss.getString(cursorss.getColumnIndexOrThrow("description"));
                    String status = cursorss.getString(cursorss.getColumnIndexOrThrow("status"));
                    String priority = cursorss.getString(cursorss.getColumnIndexOrThrow("priority"));
                    String progress = cursorss.getString(cursorss.getColumnIndexOrThrow("progress"));
                    String target_date = cursorss.getString(cursorss.getColumnIndexOrThrow("target_date"));
                    String label = cursorss.getString(cursorss.getColumnIndexOrThrow("label"));
                    String create_time = cursorss.getString(cursorss.getColumnIndexOrThrow("create_time"));
                    String update_time = cursorss.getString(cursorss.getColumnIndexOrThrow("update_time"));
                    String milestone = cursorss.getString(cursorss.getColumnIndexOrThrow("milestone"));
                    String link = cursorss.getString(cursorss.getColumnIndexOrThrow("link"));
                    String subtask = cursorss.getString(cursorss.getColumnIndexOrThrow("subtask"));
                    // The thirteen values pass to the ProjectTaskBean constructor in the same
                    // order as the columnss array.
                    lists.add(new ProjectTaskBean(id, title, desc, status, priority, progress, target_date, label, create_time, update_time, milestone, link, subtask));
                }
                cursorss.close();
                helper.close();
                // projectId and the adapter list are set together, only after the task cursor and
                // helper are closed.
                projectId = valsss;
                adapter.setList(lists);
                break;
            }
        }
    }

    /**
     * Delivery on the main thread lets loadTasks update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProjectTaskEventBean bean) {
        // Only the message "refresh" triggers a reload, and it passes false, so preferences are
        // not re-read.
        if (bean.getMessage().equals("refresh")) {
            loadTasks(false);
        }
    }
}
