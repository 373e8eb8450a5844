package com.quasavik.mylibrary.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TodoListItem;
import app.adapter.TodoMultiAdapter;

import com.google.android.flexbox.FlexboxLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityFinishEventBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.InfoWidgetProvider;
import com.quasavik.mylibrary.widget.TodoWidgetProvider;

import app.disposal.HabitUtils;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class TodoLabelActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public androidx.appcompat.widget.FiveViewBinding binding;

    public TodoMultiAdapter adapter;

    public ArrayList todos;
    /**
     * Empty until onCreate copies the "label" extra, and then bound as the only selection argument
     * of the query.
     */
    public String label = "";

    public static void notifyWidgets(TodoLabelActivity activity) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity.getApplicationContext());
        
        ComponentName todoProvider = new ComponentName(
                activity.getApplicationContext(),
                TodoWidgetProvider.class
        );

        // With no widgets placed this array is empty, so the loop does nothing, but the update
        // broadcast below is still sent.
        int[] todoWidgetIds = appWidgetManager.getAppWidgetIds(todoProvider);

        for (int id : todoWidgetIds) {
            appWidgetManager.notifyAppWidgetViewDataChanged(
                    id,
                    R.id.list_view
            );
        }

        Intent todoIntent = new Intent(
                activity.getApplicationContext(),
                TodoWidgetProvider.class
        );
        // Explicit intent to the provider with the ACTION_APPWIDGET_UPDATE action, so the provider
        // receives an update for exactly these ids.
        todoIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        todoIntent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                todoWidgetIds
        );
        activity.sendBroadcast(todoIntent);

        ComponentName infoProvider = new ComponentName(
                activity.getApplicationContext(),
                InfoWidgetProvider.class
        );

        int[] infoWidgetIds = AppWidgetManager.getInstance(activity.getApplicationContext())
                .getAppWidgetIds(infoProvider);
        Intent infoIntent = new Intent(
                activity.getApplicationContext(),
                InfoWidgetProvider.class
        );
        infoIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        infoIntent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                infoWidgetIds
        );
        activity.sendBroadcast(infoIntent);
    }

    // 按状态分组：状态变化时先插入一个状态标题项
    public final void groupTodosByStatus() {
        List<TodoBean> todos = new ArrayList<>(this.todos);
        // An order preference of 0 picks comparator mode 0 and any other value picks mode 1, so
        // this sort decides the final order no matter how SQL ordered the rows.
        if (AppPreferences.getOrderBy(getApplicationContext()) == 0) {
            Collections.sort(todos, new TodoBeanComparator(0));
        } else {
            Collections.sort(todos, new TodoBeanComparator(1));
        }

        List<TodoListItem> updatedData = new ArrayList<>();
        int statusItem = -1;
        for (TodoBean todo : todos) {
            if (todo.getStatus() != statusItem) {
                String statusString = todo.getStatusString();
                TodoListItem statusHeader = new TodoListItem();
                statusHeader.itemType = 1;
                statusHeader.text = statusString;
                updatedData.add(statusHeader);
                statusItem = todo.getStatus();
            }
            TodoListItem todoShad = new TodoListItem();
            todoShad.itemType = 2;
            todoShad.todo = todo;
            updatedData.add(todoShad);
        }
        // The item types 1 and 2 set above must match the layouts registered with addItemType in
        // onCreate.
        adapter.setList(updatedData);
    }

    /**
     * pref is true only on the first load from onCreate; refresh events pass false, so display
     * preferences are copied into the adapter once per activity instance.
     */
    public final void loadTodos(boolean pref) {
        Context context = getApplicationContext();
        String[] selectionArgs = {label};
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        // Preference 1 orders by creation time and any other value by update time, with priority
        // first in both cases; groupTodosByStatus sorts the rows again afterwards.
        Cursor cursor = helper.getReadableDatabase()
                .query("todo",
                new String[]{"id", "title", "description", "status", "progress", "priority", "target_date", "label",
                "create_time", "update_time", "link", "project_name"}, "label = ?", selectionArgs, null, null,
                AppPreferences.getOrderBy(context) == 1 ? "priority DESC, create_time DESC"
                : "priority DESC, update_time DESC");
        ArrayList list = new ArrayList<>();
        // getColumnIndexOrThrow throws IllegalArgumentException if a listed column is absent from
        // the result.
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            String progress = cursor.getString(cursor.getColumnIndexOrThrow("progress"));
            int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
            String targetDate = cursor.getString(cursor.getColumnIndexOrThrow("target_date"));
            String todoLabel = cursor.getString(cursor.getColumnIndexOrThrow("label"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String projectName = cursor.getString(cursor.getColumnIndexOrThrow("project_name"));
            list.add(new TodoBean(id, title, description, status, progress, priority, targetDate, todoLabel,
                    createTime, updateTime, link, projectName));
        }
        // The cursor is closed before its helper; both are closed on each call because a new
        // helper is opened per load.
        cursor.close();
        helper.close();
        // Must be assigned before grouping, because groupTodosByStatus reads the field and not
        // this local list.
        todos = list;
        groupTodosByStatus();

        if (pref) {
            adapter.hideDescription = AppPreferences.isHideDescription(getApplicationContext());
            adapter.strikeDone = AppPreferences.isStrikethrough(getApplicationContext());
            adapter.showCreateTime = AppPreferences.isShowCreateTime(getApplicationContext());
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before any view setup; onDestroy is where it is removed.
        EventBus.getDefault().register(this);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_todo_label, null, false);
        // missingId is moved forward before each lookup, so when a lookup returns null the
        // exception at the end names the first missing view.
        int missingId = R.id.flex_title;
        FlexboxLayout flexTitle = (FlexboxLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.flex_title);
        if (flexTitle != null) {
            missingId = R.id.iv_arrow;
            ImageView ivArrow = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_arrow);
            if (ivArrow != null) {
                missingId = R.id.iv_close;
                ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                if (ivClose != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                        if (tvTitle != null) {
                            LinearLayout root = (LinearLayout) view;
                            binding = new androidx.appcompat.widget.FiveViewBinding(root, flexTitle, ivArrow, ivClose,
                                    recyclerView, tvTitle, 23);
                            setContentView(binding.getRoot());

                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            ((RecyclerView) binding.f).setLayoutManager(layoutManager);

                            // Starts with no list and every display flag false; loadTodos(true)
                            // later replaces the flags with the stored preferences.
                            adapter = new TodoMultiAdapter(null);
                            adapter.hideDescription = false;
                            adapter.strikeDone = false;
                            adapter.showCreateTime = false;
                            adapter.addItemType(1, R.layout.item_todo_label_status);
                            adapter.addItemType(2, R.layout.item_todo_label);
                            // Only taps on iv_status inside a row reach the child-click listener;
                            // other taps go to the item-click listener.
                            adapter.addChildClickViewIds(R.id.iv_status);
                            adapter.setOnItemClickListener(new CallbackDispatcher6(this, 15));
                            adapter.setOnItemChildClickListener(new CallbackHub(this, 16));

                            ((RecyclerView) binding.f).setAdapter(adapter);

                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
                            Context context = getApplicationContext();
                            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.bg_divider));
                            ((RecyclerView) binding.f).addItemDecoration(dividerItemDecoration);

                            adapter.setEmptyView(R.layout.empty_todo);

                            // finish() only schedules the close, so without the extra the code
                            // below still runs and loads with an empty label.
                            if (getIntent().hasExtra("label")) {
                                label = getIntent().getStringExtra("label");
                                ((TextView) binding.g).setText(label);
                            } else {
                                finish();
                            }

                            loadTodos(true);

                            // throttleFirst drops any tap that comes within 300 ms after a handled
                            // one, so a double tap acts once.
                            HabitUtils.clicksOf((ImageView) binding.e)
                                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new TodoLabelCallback(this, DEFAULT_VALUE));
                            HabitUtils.clicksOf((FlexboxLayout) binding.c)
                                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new TodoLabelCallback(this, 1));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * MAIN thread mode makes the reload, which touches the adapter, run on the UI thread whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRequest messageRefresh) {
        if (messageRefresh.action.equals("refresh")) {
            loadTodos(false);
        }
    }

    @Override
    public final void onDestroy() {
        // Posted for other subscribers while the activity is still registered on the bus.
        EventBus.getDefault().post(new TodoActivityFinishEventBean());
        // Checked so that unregister is called only for a subscriber that is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
