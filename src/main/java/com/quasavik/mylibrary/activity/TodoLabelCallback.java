package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DisplayItemAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.pop.FieldExtractor;
import com.quasavik.mylibrary.pop.TodoPopCallbacks;
import com.quasavik.mylibrary.pop.TodoLabelPop;
import com.quasavik.mylibrary.pop.ValueListHolder;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 标签分类回调
 */
public final class TodoLabelCallback implements ObjectConsumer {

    public final TodoLabelActivity activity;
    public final int action;

    public TodoLabelCallback(TodoLabelActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        TodoLabelActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // Code 0 only closes the screen; no query is run.
                activity.finish();
                break;
            default:
                ((ImageView) activity.binding.d).setImageResource(R.drawable.icon_arrow_down);
                Context applicationContext = activity.getApplicationContext();
                // CallbackDispatcher2 with code 22 holds the activity and is stored as the popup's
                // host.
                CallbackDispatcher2 callbackDispatcher2 = new CallbackDispatcher2(activity, 22);
                TodoLabelPop todoLabelPop = new TodoLabelPop(applicationContext);
                todoLabelPop.setContentView(R.layout.pop_todo_label);
                todoLabelPop.host = callbackDispatcher2;
                RecyclerView recyclerView = (RecyclerView) todoLabelPop.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(todoLabelPop.getContext()));
                DisplayItemAdapter displayItemAdapter = new DisplayItemAdapter(4);
                todoLabelPop.labelAdapter = displayItemAdapter;
                displayItemAdapter.setOnItemClickListener(new TodoPopCallbacks(todoLabelPop, 2));
                recyclerView.setAdapter(displayItemAdapter);
                Activity context = todoLabelPop.getContext();
                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
                Cursor cursor = dbHelper.getReadableDatabase()
                        .query("todo",
                        new String[]{"id", "title", "description", "status", "progress", "priority", "target_date",
                        "label", "create_time", "update_time", "link", "project_name"},
                        "label IS NOT NULL AND label != ''", null, null, null,
                        AppPreferences.getTodoSortMode(context) == 1 ? "priority DESC, create_time DESC"
                        : "priority DESC, update_time DESC");
                List<TodoBean> todos = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    String progress = cursor.getString(cursor.getColumnIndexOrThrow("progress"));
                    int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
                    String targetDate = cursor.getString(cursor.getColumnIndexOrThrow("target_date"));
                    String label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
                    String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                    String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
                    String projectName = cursor.getString(cursor.getColumnIndexOrThrow("project_name"));
                    todos.add(new TodoBean(id, title, description, status, progress, priority, targetDate, label,
                            createTime, updateTime, link, projectName));
                }
                // The cursor is closed before its helper, so the database is released only after
                // the last read.
                cursor.close();
                dbHelper.close();
                // Groups the beans by the key that FieldExtractor(3) returns; each key later
                // becomes a row's name, so it must be a String.
                Map groupingBy = (Map) todos.stream().collect(Collectors.groupingBy(new FieldExtractor(3)));

                List<ValueListHolder> todoLabelBeans = new ArrayList<>();
                for (Map.Entry entry : (Set<Map.Entry>) groupingBy.entrySet()) {
                    String label = (String) entry.getKey();
                    List<TodoBean> labelTodos = (List<TodoBean>) entry.getValue();
                    List<Integer> filledList = new ArrayList<>(6);
                    for (int i = 0; i < 5; i++) {
                        filledList.add(0);
                    }
                    Iterator<TodoBean> iterator = labelTodos.iterator();
                    while (iterator.hasNext()) {
                        int status = iterator.next().getStatus();
                        if (status >= 1 && status <= 5) {
                            filledList.set(status - 1, filledList.get(status - 1) + 1);
                        }
                    }
                    // A group becomes a row only if at least one of its counts passes
                    // ListFilterPredicate2(29).
                    if (filledList.stream().anyMatch(new ListFilterPredicate2(29))) {
                        ValueListHolder todoLabelBean = new ValueListHolder();
                        todoLabelBean.name = label;
                        todoLabelBean.items = filledList;
                        todoLabelBeans.add(todoLabelBean);
                    }
                }

                Iterator<ValueListHolder> iterator = todoLabelBeans.iterator();
                while (iterator.hasNext()) {
                    List<Integer> integer = iterator.next().items;
                    for (Integer num : integer) {
                    }
                }
                // Rows follow the grouping map's iteration order; groupingBy's default HashMap
                // guarantees no particular order.
                todoLabelPop.labelAdapter.setList(todoLabelBeans);
                // DismissAction with code 12 holds the activity and is registered to run when the
                // popup is dismissed.
                DismissAction popup = new DismissAction(activity, 12);
                todoLabelPop.setOnDismissListener(popup);
                // The gravity is set before showing so that it applies to this display, with text
                // view g as the anchor.
                todoLabelPop.setPopupGravity(80);
                todoLabelPop.showPopupWindow((TextView) activity.binding.g);
                break;
        }
    }
}
