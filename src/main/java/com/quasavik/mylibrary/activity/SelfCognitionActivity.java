/*
 * Reads every self_cognition row once in onCreate and splits it into five RecyclerView lists, each
 * filtered by a ListFilterPredicate2 of kind 10 to 14 and shown by its own adapter view type and
 * item click listener. Seven throttled buttons each get a SelfCognitionClickHandler with a code
 * from 0 to 6. The static saveCognition, deleteCognition and queryCognitions helpers each open and
 * close their own AppDatabaseHelper, so any class holding a Context can call them.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Self cognition: the beliefs, points, groups, preferences and answers kept in the
 * self_cognition table, one list per type (0 to 4).
 */
public class SelfCognitionActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Each adapter is made by bindList in onCreate and stays null before onCreate runs.
     */
    public MultiTypeAdapter5 beliefAdapter;
    public MultiTypeAdapter5 pointAdapter;
    public MultiTypeAdapter5 groupAdapter;
    public MultiTypeAdapter5 preferenceAdapter;
    public MultiTypeAdapter5 answerAdapter;

    /** Inserts the bean, or replaces the row with its id. */
    public static void saveCognition(Context context, SelfCognitionBean bean) {
        // A new helper is made on each call and closed at the end, so no database connection is
        // held between calls.
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // CONFLICT_REPLACE acts only on a uniqueness conflict, so a bean whose id clashes with a
        // stored row overwrites all five columns of that row.
        values.put("id", bean.getId());
        values.put("type", bean.getType());
        values.put("content", bean.getContent());
        values.put("score", bean.getScore());
        values.put("attr", bean.getAttr());
        db.insertWithOnConflict("self_cognition", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        helper.close();
    }

    public static void deleteCognition(Context context, SelfCognitionBean bean) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // Deletes by id alone; a bean whose id matches no row changes nothing.
        helper.getWritableDatabase().delete("self_cognition", "id = ?", new String[]{bean.getId()});
        helper.close();
    }

    public static ArrayList<SelfCognitionBean> queryCognitions(Context context) {
        ArrayList<SelfCognitionBean> list = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // The column order here fixes the indices 0 to 4 read below; with no selection or
        // ordering, every row comes back in whatever order SQLite returns.
        Cursor cursor = helper.getReadableDatabase().query("self_cognition", new String[]{"id", "type", "content", "score", "attr"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new SelfCognitionBean(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4)));
        }
        cursor.close();
        helper.close();
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status bar icons in day mode, light ones in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_self_cognition);

        // Belief and answer share SelfCognitionItemListener and are told apart by its second
        // argument, 1 or 0.
        beliefAdapter = bindList(R.id.recycler_belief, 5, new SelfCognitionItemListener(this, 1));
        pointAdapter = bindList(R.id.recycler_point, 7, new SelfCognitionCallback(this));
        groupAdapter = bindList(R.id.recycler_group, 6, new SelfCognitionHandler(this));
        preferenceAdapter = bindList(R.id.recycler_preference, 8, new SelfCognitionCallback2(this));
        answerAdapter = bindList(R.id.recycler_answer, 4, new SelfCognitionItemListener(this, 0));

        // Each view gets its own SelfCognitionClickHandler, and the code from 0 to 6 identifies
        // the button to it.
        click(R.id.iv_close, 0);
        click(R.id.tv_add_belief, 1);
        click(R.id.tv_add_point, 2);
        click(R.id.tv_personal_information, 3);
        click(R.id.tv_mood, 4);
        click(R.id.tv_add_preference, 5);
        click(R.id.tv_add_answer, 6);

        // One query serves all five lists: each stream walks the full list again with a different
        // predicate kind, so a row that no predicate accepts is shown nowhere. The raw List cast
        // lets the filtered beans go into setList.
        List<SelfCognitionBean> all = queryCognitions(getApplicationContext());
        beliefAdapter.setList((List) all.stream().filter(new ListFilterPredicate2(10)).collect(Collectors.toList()));
        pointAdapter.setList((List) all.stream().filter(new ListFilterPredicate2(11)).collect(Collectors.toList()));
        groupAdapter.setList((List) all.stream().filter(new ListFilterPredicate2(12)).collect(Collectors.toList()));
        preferenceAdapter.setList((List) all.stream().filter(new ListFilterPredicate2(13)).collect(Collectors.toList()));
        answerAdapter.setList((List) all.stream().filter(new ListFilterPredicate2(14)).collect(Collectors.toList()));
    }

    /**
     * Uses a vertical LinearLayoutManager and sets the click listener before the adapter is
     * attached.
     */
    private MultiTypeAdapter5 bindList(int id, int viewType, com.chad.library.adapter.base.listener.OnItemClickListener listener) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        MultiTypeAdapter5 adapter = new MultiTypeAdapter5(viewType);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * throttleFirst passes the first click and drops the rest for 300 ms, so a double tap runs the
     * handler once.
     */
    private void click(int id, int action) {
        View view = findViewById(id);
        HabitUtils.clicks(view).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new SelfCognitionClickHandler(this, action));
    }
}
