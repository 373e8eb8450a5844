/*
 * Lists the saved rows of the data_views table, newest first, and reloads them whenever a
 * DataViewChangedEvent is posted. onCreate registers with the default EventBus, binds three
 * required views, sets up the adapter with row and edit-icon click handlers, then loads the data.
 * onDestroy unregisters, so events stop reaching a destroyed screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeItemAdapter;
import app.disposal.HabitUtils;
import model.DataViewChangedEvent;
import app.holder.DataViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataViewActivity extends AppCompatActivity {

    public MultiTypeItemAdapter adapter;
    public DataViewBinding binding;

    public static final int DEFAULT_TYPE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else; the matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);

        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_data_view, null, false);

        // Bind every required child view; the id of the first missing one is reported below
        int missingId = R.id.iv_add;
        ImageView addIconView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (addIconView != null) {
            missingId = R.id.iv_close;
            ImageView closeIconView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (closeIconView != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerViewView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerViewView != null) {
                    // The layout root must be a LinearLayout for this cast.
                    LinearLayout rootLayout = (LinearLayout) view;

                    binding = new DataViewBinding(rootLayout, addIconView, closeIconView, recyclerViewView, 1);

                    setContentView(rootLayout);

                    // Created before loadData, which fills it with setList.
                    adapter = new MultiTypeItemAdapter(1);

                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                    adapter.setOnItemClickListener(new ActivityCallback2(this, 9));

                    // Only taps on the iv_edit child of a row reach the child-click listener;
                    // other taps go to the row click listener.
                    adapter.addChildClickViewIds(R.id.iv_edit);

                    adapter.setOnItemChildClickListener(new MultiCallback(this, 8));

                    binding.recyclerView.setAdapter(adapter);

                    // First load happens synchronously here; later loads come from onMessageEvent.
                    loadData();

                    HabitUtils.clicks(binding.imageView2).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new DataViewActionListener(this, 0));

                    HabitUtils.clicks(binding.imageView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new DataViewActionListener(this, 1));
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; missingId names the first view not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Runs the query on the calling thread, which is the main thread both from onCreate and from
     * onMessageEvent.
     */
    public final void loadData() {
        Context applicationContext = getApplicationContext();

        SQLiteOpenHelper helper = new AppDatabaseHelper(applicationContext);

        // Sorting by "id DESC" puts the highest id, the newest row, first.
        Cursor cursor = helper.getReadableDatabase().query("data_views", new String[]{"id", "name", "description", "type", "data", "config", "thumbnail", "position", "status", "version_name", "category_id", "created_at", "updated_at"}, null, null, null, null, "id DESC");

        ArrayList<DataViewBean> dataViews = new ArrayList<>();

        // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any named
        // column, so the projection and these reads must stay in step.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            String config = cursor.getString(cursor.getColumnIndexOrThrow("config"));
            String thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));
            String position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
            String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
            String versionName = cursor.getString(cursor.getColumnIndexOrThrow("version_name"));
            int categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
            String createdAt = cursor.getString(cursor.getColumnIndexOrThrow("created_at"));
            String updatedAt = cursor.getString(cursor.getColumnIndexOrThrow("updated_at"));

            dataViews.add(new DataViewBean(id, name, description, type, data, config, thumbnail, position, status,
                    versionName, categoryId, createdAt, updatedAt));
        }

        // The cursor is closed before its helper; the list is built fully, so nothing reads the
        // cursor afterwards.
        cursor.close();
        helper.close();

        // Replaces the whole adapter list rather than adding to it, so reloading never duplicates
        // rows.
        adapter.setList(dataViews);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, as loadData touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataViewChangedEvent event) {
        loadData();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The check avoids unregistering twice, which EventBus would log as an error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
