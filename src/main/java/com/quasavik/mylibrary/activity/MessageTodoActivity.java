package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ScreenTouchListener;
import androidx.appcompat.widget.FilterTextWatcher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import app.holder.ActivityMessageTodoBinding;
import app.disposal.HabitUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;

public class MessageTodoActivity extends AppCompatActivity {
    public MultiTypeAdapter4 adapter;
    public static final int DEFAULT_VALUE = 0;
    public String label = "";
    public ActivityMessageTodoBinding binding;

    /**
     * Uses adapter and binding, so it must only run after onCreate has assigned both.
     */
    public final void loadTodos() {
        Context context = this.getApplicationContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String[] projection = {
                "id","title", "description","status","progress", "priority",
                "target_date","label", "create_time", "update_time","link","project_name"
        };

        // Null selection and args make the query return every row.
        String selection = null;
        String[] selectionArgs = null;

        //筛选
        if (!TextUtils.isEmpty(label)) {
            selection = "label = ?";
            selectionArgs = new String[]{label};
        }

        // A stored value of 1 sorts by creation time and any other value sorts by update time;
        // both sort ascending, so the most recent row ends up last, which is the row the scroll
        // below targets.
        String order = AppPreferences.getOrderBy(context) == 1 ? "create_time ASC" : "update_time ASC";

        Cursor cursor = db.query("todo", projection, selection, selectionArgs, null, null, order);

        ArrayList<TodoBean> todoList = new ArrayList<>();
        while (cursor.moveToNext()) {
            TodoBean todo = new TodoBean(
                    cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("description")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                    cursor.getString(cursor.getColumnIndexOrThrow("progress")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("priority")),
                    cursor.getString(cursor.getColumnIndexOrThrow("target_date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("label")),
                    cursor.getString(cursor.getColumnIndexOrThrow("create_time")),
                    cursor.getString(cursor.getColumnIndexOrThrow("update_time")),
                    cursor.getString(cursor.getColumnIndexOrThrow("link")),
                    cursor.getString(cursor.getColumnIndexOrThrow("project_name"))
            );
            todoList.add(todo);
        }
        cursor.close();
        dbHelper.close();

        // Holds the ten-character prefixes already met, so add() returns true only for the first
        // row carrying each prefix.
        Set<String> seenDate = new HashSet<>();

        // The column used here matches the one used for ordering, so the rows are in ascending
        // time order and the flagged row is the earliest of its group.
        if (AppPreferences.getOrderBy(context) == 1) {
            for (TodoBean c : todoList) {
                if (c == null || c.getCreateTime() == null) continue;
                String date = c.getCreateTime().trim();
                // Values shorter than ten characters are skipped and never flagged; for example,
                // two rows whose times share their first ten characters yield one flagged row, the
                // one that comes first.
                if (date.length() < 10) continue;
                date = date.substring(0, 10);
                if (seenDate.add(date)) {
                    c.setFirst(true);
                }
            }
        } else {
            for (TodoBean c : todoList) {
                if (c == null || c.getUpdateTime() == null) continue;
                String date = c.getUpdateTime().trim();
                if (date.length() < 10) continue;
                date = date.substring(0, 10);
                if (seenDate.add(date)) {
                    c.setFirst(true);
                }
            }
        }

        adapter.setList(todoList);
        // Jumps to the last row so the latest entry is visible after each reload.
        binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built, so onDestroy's isRegistered check still covers
        // the case where onCreate later throws.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_message_todo, null, false);
        // Tracks the id being looked up; each successful lookup moves it on to the next id, so the
        // exception below names the first view that was missing.
        int id = R.id.et_content;
        EditText etContent = (EditText) g_2.findDescendantById(view, R.id.et_content);
        if (etContent != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    id = R.id.tv_name;
                    TextView tvName = (TextView) g_2.findDescendantById(view, R.id.tv_name);
                    if (tvName != null) {
                        id = R.id.tv_send;
                        TextView tvSend = (TextView) g_2.findDescendantById(view, R.id.tv_send);
                        if (tvSend != null) {
                            // Casting the inflated view assumes the layout's root is a
                            // LinearLayout.
                            LinearLayout root = (LinearLayout) view;
                            binding = new ActivityMessageTodoBinding(root, etContent, ivBack, recyclerView, tvName, tvSend, 1);
                            setContentView(root);

                            Context context = getApplicationContext();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            binding.recyclerView.setLayoutManager(linearLayoutManager);

                            // Fires when the list's bottom edge moves up (bottom < bottomWas), for
                            // example when its visible height shrinks, and keeps the last row in
                            // view; growing layouts are ignored.
                            binding.recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, leftWas, topWas, rightWas, bottomWas) -> {
                                if (bottom < bottomWas) {
                                    binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                }
                            });

                            // Created before loadTodos below, which passes the rows to this
                            // adapter.
                            adapter = new MultiTypeAdapter4(AppPreferences.getSelfContactPhoto(context), 8);
                            adapter.addChildClickViewIds(R.id.rcf_message);

                            adapter.setOnItemChildClickListener(new MultiActionCallback(this, 9));
                            binding.recyclerView.setAdapter(adapter);

                            binding.textView.setText("待办");

                            loadTodos();

                            // throttleFirst lets only the first tap in each 300 ms window reach
                            // the consumer, so quick double taps trigger one action.
                            HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MessageTodoConsumer(this, 0));
                            HabitUtils.clicks(binding.textView2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MessageTodoConsumer(this, 1));
                            HabitUtils.clicks(binding.textView).throttleFirst(300,TimeUnit.MILLISECONDS).subscribe(new MessageTodoConsumer(this, 2));

                            binding.editText.addTextChangedListener(new FilterTextWatcher(this, 9));
                            binding.recyclerView.setOnTouchListener(new ScreenTouchListener(this, 6));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returns null; the message carries the
        // resource name of that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Unregisters only when registered, so destroyed instances stop receiving refresh events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, which loadTodos needs because it updates
     * the adapter and RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRequest request) {
        switch (request.action) {
            case "refreshAndWidget":
                //加载数据
                loadTodos();
                // Only this action also refreshes widgets; "refresh" and "refresh_label" just
                // reload the list, and any other action is ignored.
                TodoActivity.updateWidgets(getApplicationContext());
                break;
            case "refresh":
            case "refresh_label":
                loadTodos();
                break;
        }
    }
}
