package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MovieCategoryEditAdapter;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import bindings.HabitYearBinding;
import app.localdata.LocalDataUtils;
import app.sync.dispatch.ImageLoader;
import app.task3.TaskCallback;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.TodoDayBean;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TodoDayTagEditActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public HabitYearBinding binding;
    public ImageLoader loader;
    public MovieCategoryEditAdapter adapter;
    public final ArrayList<CountedPair> tagList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        mImmersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_todo_day_tag_edit, null, false);
        // id holds the view looked up last, for the error message below
        int id = R.id.iv_close;
        ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                id = R.id.tv_drag_hint;
                TextView tvDragHint = (TextView) g_2.findDescendantById(view, R.id.tv_drag_hint);
                if (tvDragHint != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        LinearLayout root = (LinearLayout) view;
                        // The inflated view is the root, so it must be a LinearLayout;
                        // setContentView below uses the same root.
                        binding = new HabitYearBinding(root, ivClose, recyclerView, tvDragHint, tvTitle, 2);
                        setContentView(root);
                        binding.tvTitle.setText("编辑标签");
                        binding.tvCount.setVisibility(View.VISIBLE);
                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

                        adapter = new MovieCategoryEditAdapter();
                        // Only taps on these two child ids reach the child click callback.
                        adapter.addChildClickViewIds(R.id.iv_edit, R.id.iv_del);
                        adapter.setOnItemChildClickListener(new TodoDayTagEditCallback(this));
                        adapter.getDraggableModule().setDragEnabled(true);
                        adapter.getDraggableModule().setOnItemDragListener(new ReadyCallback(this, 27));
                        binding.recyclerView.setAdapter(adapter);

                        // The loader must be set before loadTags, which reads this field and would
                        // throw a NullPointerException if it were null.
                        loader = LocalDataUtils.createImageLoader(this);
                        loadTags();

                        HabitUtils.clicksOf(binding.ivBack).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDayTagEditCallback(this));
                        return;
                    }
                }
            }
        }
        String s = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(s);
    }

    /**
     * Can be called again to reload, reusing the loader made in onCreate.
     */
    public final void loadTags() {
        loader.loadTags(new CallbackDispatcher6(this, 13));
    }

    /**
     * Returns the first tag whose first value equals name exactly, case included; a null or empty
     * name, or no match, gives null, and with duplicate names the earliest in tagList wins.
     */
    public final CountedPair findTagByName(final String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (final CountedPair tag : tagList) {
            if (name.equals(tag.first)) {
                return tag;
            }
        }
        return null;
    }

    /**
     * Static form of the stepwise update: at or past the end, onComplete runs; otherwise one
     * update starts, and the TaskCallback holding items, index and onComplete receives its result.
     */
    public static void processNext(final TodoDayTagEditActivity activity, final List<TodoDayBean> items, final int index, final Runnable onComplete) {
        if (index >= items.size()) {
            onComplete.run();
            return;
        }
        var item0 = items.get(index);
        var repo = AppDataUtils.createDataSource(activity, false);
        TaskCallback taskCallback = new TaskCallback(activity, items, index, onComplete, 14);
        repo.updateTodoDay(item0, taskCallback);
    }

    /**
     * Parses a tags column value. With a pipe present it splits on pipes and drops empty parts, so
     * "a||b|" gives [a, b]. Without one, only the text before the first comma is kept, so "a,b"
     * gives [a]. Null or empty input gives an empty list.
     */
    public static ArrayList<String> splitTags(final String input) {
        ArrayList<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            return result;
        }
        if (input.contains("|")) {
            // The pipe is escaped because split takes a regular expression, where a bare pipe
            // means alternation.
            String[] parts = input.split("\\|");
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    result.add(part);
                }
            }
        } else {
            // Without "|" only the first comma-separated entry is taken
            String[] parts = input.split(",");
            // parts is empty for input made only of commas, such as ",", and its first entry is
            // empty for ",a"; both cases add nothing.
            if (parts.length > DEFAULT_INDEX && !TextUtils.isEmpty(parts[DEFAULT_INDEX])) {
                result.add(parts[DEFAULT_INDEX]);
            }
        }
        return result;
    }

    public static void renameTagInDatabase(SQLiteDatabase db, String oldName, String newName) {
        Cursor cursor = db.query("todo_day", new String[]{"id", "tags"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            ArrayList<String> tags = splitTags(cursor.getString(cursor.getColumnIndexOrThrow("tags")));
            boolean changed = false;
            for (int i = 0; i < tags.size(); i++) {
                if (oldName.equals(tags.get(i))) {
                    tags.set(i, newName);
                    changed = true;
                }
            }
            if (!changed) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("tags", TextUtils.join("|", tags));
            db.update("todo_day", values, "id=?", new String[]{id});
        }
        cursor.close();
    }
}
