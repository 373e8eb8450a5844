/*
 * Lists the active quick actions in a draggable RecyclerView and stores the order the user leaves
 * them in. The adapter's data list is the only source of that order: each finished drag calls
 * saveOrder, which rewrites every row's sort_order from its current index. The back button goes to
 * ActionDispatcher2 kind 8.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.QuickActionAdapter2;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;

/**
 * The quick actions in use (HomeSettingConfigActivity's second entry), in their order: each row
 * can be written to an NFC tag (QuickActionAdapter2), and a drag saves the new order.
 */
public class QuickActionListActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public QuickActionAdapter2 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_quick_action_list, null, false);
        setContentView(root);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickActionAdapter2();
        // Turns on dragging for the rows; the listener below reacts to the drags this allows.
        adapter.getDraggableModule().setDragEnabled(true);
        adapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            // Only the end of a drag saves, so a move across several positions costs one write
            // pass rather than one per step.
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                saveOrder();
            }
        });
        recyclerView.setAdapter(adapter);
        // Loaded once in onCreate; drags reorder the adapter's data, which saveOrder reads back.
        adapter.setList(AppDataUtils.queryActiveQuickActions(this));
        HabitUtils.clicks(root.findViewById(R.id.iv_back)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ActionDispatcher2(this, 8));
    }

    /** Each quick action's sort_order becomes its row index. */
    public final void saveOrder() {
        AppDatabaseHelper helper = new AppDatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<QuickActionBean> actions = adapter.getData();
        // Example: dragging the third row to the top gives it sort_order 0 and the former first
        // two rows 1 and 2; every row is rewritten, not only the moved one.
        for (int i = 0; i < actions.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("sort_order", i);
            // Rows are matched by id, so an action with no row of that id is skipped without
            // error.
            db.update("quick_actions", values, "id = ?", new String[]{actions.get(i).getId()});
        }
        helper.close();
    }
}
