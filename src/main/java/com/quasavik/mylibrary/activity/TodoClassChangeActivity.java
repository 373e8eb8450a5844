/*
 * Builds the rename screen: onCreate wraps the name input in Binding, lays out the class chips in
 * a wrapping flex row, and fills the adapter from the to-do tags read once from the database. It
 * then attaches the item listener and the two button listeners. The public fields binding, adapter
 * and selectedClass are the state those listeners share with this activity. All three are assigned
 * before any listener is attached, so a listener never sees them unset.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoTagBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.MultiTypeAdapter5;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Renames a to-do class (a "Todo" tag row). The classes are a flex list of SelectionState
 * (ReadyCallback kind 25 picks one into selectedClass); iv_close closes and iv_save checks the new
 * name and asks (RenameClassListener 0 / 1), and CallbackDispatcher3 kind 1 renames the tag and
 * the to-dos that carry it.
 */
public class TodoClassChangeActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /** The view RenameClassListener reads: the new name. */
    public static final class Binding {
        public final EditText etNewName;

        public Binding(EditText etNewName) {
            this.etNewName = etNewName;
        }
    }

    public Binding binding;
    public MultiTypeAdapter5 adapter;
    /**
     * Starts as an empty string rather than null, and keeps that value until a class chip is
     * tapped.
     */
    public String selectedClass = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar icons are dark only in day mode, so they stay readable on a light bar.
        // ImmersionBar applies the settings when init() is called.
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        setContentView(R.layout.activity_todo_class_change);
        // Binding is built before the listeners below are attached, because they read the new name
        // from it.
        binding = new Binding((EditText) findViewById(R.id.et_new_name));

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // Chips run left to right, wrap onto new lines when a row is full, and are packed toward
        // the start of each line.
        UiHelper.applyFlexSettings(layoutManager, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);
        adapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) findViewById(R.id.recycler_view), layoutManager, 15);
        adapter.setOnItemClickListener(new ReadyCallback(this, 25));
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);

        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        // A read-only handle is enough here because this screen only lists the tags.
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList classes = new ArrayList();
        // Each tag name becomes one chip, in the order getTodoTags returns them, and every chip
        // gets the same false flag.
        for (TodoTagBean tag : org.slf4j.helpers.g_2.getTodoTags(db)) {
            CommonHelper.addHabitBean(tag.name, false, classes);
        }
        // The helper is closed only after the loop has copied every name into classes, and nothing
        // later uses db.
        helper.close();
        // The adapter gets the whole list in one call. An empty tag table gives an empty chip
        // list.
        adapter.setList(classes);

        // throttleFirst passes the first click and drops any others within 300 ms, so a double tap
        // does not close or save twice.
        HabitUtils.clicks((ImageView) findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new RenameClassListener(this, 0));
        HabitUtils.clicks((ImageView) findViewById(R.id.iv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new RenameClassListener(this, 1));
    }
}
