/*
 * Lists every progress-visualization project and reloads the list whenever a TaskDetail event
 * arrives. onCreate registers with EventBus, inflates the layout, checks the four required views
 * and builds the binding. It then sets up the RecyclerView with a linear layout and an adapter
 * with an item click listener, and does the first load. It also wires throttled clicks on the add
 * and close images. loadProjects reads every row of progress_visualization into
 * ProgressProjectBean objects and replaces the adapter's list. onMessageEvent reloads on the main
 * thread, and onDestroy unregisters from EventBus.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.adapter.MultiTypeAdapter2;
import app.holder.BillRecurringBinding;
import app.disposal.HabitUtils;
import model.TaskDetail;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 进度可视化项目列表页面
 * <p>
 * 列出所有进度项目，收到 TaskDetail 事件后重新加载
 */
public class ProgressVisualizationListActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    public BillRecurringBinding binding;

    public MultiTypeAdapter2 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at the start so the TaskDetail subscription stays live for the page's whole
        // lifetime; onDestroy undoes it.
        EventBus.getDefault().register(this);

        com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with(this);
        statusBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        statusBar.init();

        // 逐个查找必需的视图，缺失时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_progress_visualization_list, null, false);
        // As on the edit page, id tracks the view being looked up so that the exception below
        // names the first one missing.
        int id = R.id.iv_add;
        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                id = R.id.recycler_view;
                RecyclerView rvProjects = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                if (rvProjects != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                    if (tvTitle != null) {
                        // The root must be a LinearLayout; the same view is both held by the
                        // binding and set as the content.
                        LinearLayout inflate = (LinearLayout) view;
                        binding = new BillRecurringBinding(inflate, ivAdd, ivClose, rvProjects, tvTitle, 4);
                        setContentView(inflate);

                        // The layout manager and adapter are attached before loadProjects runs, so
                        // the first setList has a list to show in.
                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                        adapter = new MultiTypeAdapter2(26, 0);
                        adapter.setOnItemClickListener(new ActionDispatcher3(this, 22));

                        RecyclerView recyclerView = binding.recyclerView;
                        recyclerView.setAdapter(adapter);

                        // First load; later reloads come only from onMessageEvent.
                        loadProjects();

                        // 点击新建进度可视化项目
                        HabitUtils.clicks(binding.imageView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new ProgressListConsumer(this, 0));

                        // 关闭页面（带延迟防抖）
                        HabitUtils.clicks(binding.imageView2)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new ProgressListConsumer(this, 1));
                        // Returning here skips the throw; both click streams pass only the first
                        // click in each 300 ms window.
                        return;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }


    @Override
    public final void onDestroy() {
        // The check ensures unregister runs only for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so loadProjects can update the adapter; inserts
     * and updates alike trigger a full reload, and the event's fields are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskDetail detail) {
        loadProjects();
    }

    /**
     * 加载数据库中的所有进度项目
     */
    public final void loadProjects() {
        // A local reference to the same adapter, typed as the base adapter that provides setList.
        com.chad.library.adapter.base.BaseQuickAdapter adapter = this.adapter;
        Context applicationContext = getApplicationContext();
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
        SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();

        String[] columns = {
                "id", "name", "description", "image_path", "start_date", "end_date",
                "status", "priority", "create_time", "update_time", "color"
        };

        // No selection, so every row is read; the descending create_time order is the order the
        // list shows.
        Cursor cursor = readableDatabase.query("progress_visualization", columns, null, null, null, null, "create_time DESC");

        ArrayList data = new ArrayList();

        // Column indices are looked up by name for each row, and getColumnIndexOrThrow throws if a
        // column is missing; with no rows, data stays empty and setList clears the list.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            String imagePath = cursor.getString(cursor.getColumnIndexOrThrow("image_path"));
            String startDate = cursor.getString(cursor.getColumnIndexOrThrow("start_date"));
            String endDate = cursor.getString(cursor.getColumnIndexOrThrow("end_date"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
            String color = cursor.getString(cursor.getColumnIndexOrThrow("color"));

            ProgressProjectBean bean = new ProgressProjectBean(id, name, description, imagePath, startDate, endDate, status, priority, createTime, updateTime, color);
            data.add(bean);
        }

        // The cursor and helper are closed before the adapter is updated, so no database resource
        // outlives this method.
        cursor.close();
        appDatabaseHelper.close();

        adapter.setList(data);
    }

}
