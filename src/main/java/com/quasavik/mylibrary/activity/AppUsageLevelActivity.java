/*
 * Shows a list screen: onCreate binds the close button and RecyclerView, attaches a
 * LinearLayoutManager and an adapter whose fl_type child taps go to a click listener, then starts
 * a plain Thread for a task constructed with this activity, and finally throttles taps on the
 * close image.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import app.holder.AIMessageDebugBinding;

import java.util.concurrent.TimeUnit;

public class AppUsageLevelActivity extends AppCompatActivity {

    public AIMessageDebugBinding binding;

    public MultiTypeAdapter3 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar h = ImmersionBar.with(this);
        h.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        h.init();

        View view = getLayoutInflater().inflate(R.layout.activity_app_usage_level, null, false);
        // i always holds the ID being looked up, so the exception at the end names the first
        // missing view.
        int i = R.id.iv_close;
        ImageView close = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (close != null) {
            i = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                LinearLayout layout = (LinearLayout) view;
                this.binding = new AIMessageDebugBinding(layout, close, recyclerView, 3);
                setContentView(layout);

                // 初始化 RecyclerView
                this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                this.adapter = new MultiTypeAdapter3(0, false);
                this.adapter.addChildClickViewIds(R.id.fl_type);
                this.adapter.setOnItemChildClickListener(new com.google.android.material.internal.b_2(this, 10));
                this.binding.recyclerView.setAdapter(this.adapter);

                // 在子线程中运行
                androidx.activity.d_2 loadTask = new androidx.activity.d_2(this, 20);
                // Started after the adapter is attached, so the adapter already exists when the
                // task begins; nothing here joins or cancels the thread.
                new Thread(loadTask).start();

                // Taps within 300 ms of an accepted tap are dropped.
                HabitUtils.clicks(binding.imageView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ActivityActionCallback(this, 3));
                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
