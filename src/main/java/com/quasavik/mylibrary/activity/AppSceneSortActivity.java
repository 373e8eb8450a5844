/*
 * Lets the user reorder one category's apps by dragging and remove them with a delete icon, then
 * writes the result back when the screen is destroyed. onCreate needs the name and category_id
 * extras, loads the category's scenes and stamps each one's starting position into sortIndex.
 * onDestroy compares the adapter's current order with those stamps. If anything moved, or
 * sortChanged is set, it replaces the category's rows in the app_scene table in one transaction
 * and posts an AppSceneChangedEvent.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SceneAppAdapter;
import org.greenrobot.eventbus.EventBus;
import app.disposal.HabitUtils;
import model.AppSceneChangedEvent;
import app.holder.AIMessageHistoryDetailBinding;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppSceneSortActivity extends AppCompatActivity {
    public static final int NONE = 0;
    public AIMessageHistoryDetailBinding binding;
    public SceneAppAdapter adapter;
    /**
     * Taken from the category_id extra; it selects the scenes to load and is the key of the rows
     * rewritten in onDestroy.
     */
    public String categoryId;
    public ArrayList<AppSceneBean> scenes;
    /**
     * When true, onDestroy rewrites the rows even if every position matches. For example, deleting
     * the last item leaves the rest at sortIndex 0 to n-2 in place, which the order check alone
     * would not catch.
     */
    public boolean sortChanged = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        View layoutView = layoutInflater.inflate(R.layout.activity_app_scene_sort, null, false);
        ImageView close = (ImageView) g_2.findDescendantById(layoutView, R.id.iv_close);
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.iv_close)));
        }
        RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(layoutView, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.recycler_view)));
        }
        TextView title = (TextView) g_2.findDescendantById(layoutView, R.id.tv_title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(R.id.tv_title)));
        }
        LinearLayout root = (LinearLayout) layoutView;
        binding = new AIMessageHistoryDetailBinding(root, close, recyclerView, title, 1);
        setContentView(root);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(manager);
        adapter = new SceneAppAdapter(1, 0);
        // Only the delete icon in each row reports child clicks, which go to CallbackDispatcher7.
        adapter.addChildClickViewIds(R.id.iv_delete);
        SceneAppAdapter sortAdapter = adapter;
        sortAdapter.setOnItemChildClickListener(new CallbackDispatcher7(this, 3));
        // Rows can be dragged; onDestroy takes the adapter's data order as the final one.
        sortAdapter.getDraggableModule().setDragEnabled(true);
        binding.recyclerView.setAdapter(adapter);
        // Both extras are required; if either is missing, the screen is finished.
        if (getIntent().hasExtra("name") && getIntent().hasExtra("category_id")) {
            binding.textView.setText(getIntent().getStringExtra("name"));
            categoryId = getIntent().getStringExtra("category_id");
        } else {
            finish();
        }
        scenes = LocalDataUtils.queryScenes(getApplicationContext(), getPackageManager(), categoryId);
        // Remember the original position to detect reordering later
        for (int i = 0; i < scenes.size(); i++) {
            scenes.get(i).sortIndex = i;
        }
        adapter.setList(scenes);
        // The close icon's taps are throttled to the first one in any 300 ms window.
        HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActivityActionCallback(this, 2));
    }

    @Override
    public final void onDestroy() {
        // The adapter's data holds the on-screen order after drags and deletes.
        List<AppSceneBean> items = adapter.getData();
        if (!sortChanged) {
            boolean orderChanged = false;
            // For example, rows now B, A, C with sortIndex 1, 0, 2 stop at i = 0 because 1 ≠ 0, so
            // the rows are rewritten. An unchanged 0, 1, 2 skips all database work.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).sortIndex != i) {
                    orderChanged = true;
                    break;
                }
            }
            if (!orderChanged) {
                super.onDestroy();
                return;
            }
        }
        // Rewrite the category's rows in the new order
        SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        // The delete runs inside the transaction. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back the delete too, so the old rows stay.
        writableDatabase.beginTransaction();
        writableDatabase.delete("app_scene", "category_id = ?", new String[]{categoryId});
        try {
            for (AppSceneBean scene : items) {
                ContentValues values = new ContentValues();
                values.put("category_id", categoryId);
                values.put("package_name", scene.packageName);
                String description = scene.description;
                // A null description is stored as an empty string.
                if (description == null) {
                    description = "";
                }
                values.put("description", description);
                // Rows are inserted in the adapter's current order.
                writableDatabase.insert("app_scene", null, values);
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDatabase.endTransaction();
        }
        // The helper is closed only after the transaction has ended.
        helper.close();
        // Subscribers to AppSceneChangedEvent are told after the rewrite, before the activity
        // finishes its own destroy.
        EventBus.getDefault().post(new AppSceneChangedEvent());
        super.onDestroy();
    }
}
