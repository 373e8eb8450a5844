/*
 * Shows the saved scheduled notifications in a list. onCreate first checks that the close button
 * and the RecyclerView exist and wraps them in a binding. It then parses the JSON string from
 * AppPreferences with Gson and hands the beans to a MultiItemAdapter. Row delete taps and
 * throttled taps on the close, add and settings icons go to listener objects that receive this
 * activity and a numeric code.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;

import app.holder.AIMessageDebugBinding;
import app.adapter.MultiItemAdapter;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationListActivity extends AppCompatActivity {
    public AIMessageDebugBinding binding;
    public MultiItemAdapter adapter;
    /**
     * Cleared and refilled on each load, so the field can stay final.
     */
    public final ArrayList<ScheduledNotificationBean> notifications = new ArrayList<>();
    public final Gson gson = new Gson();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        View view = getLayoutInflater().inflate(R.layout.activity_notification_list, null, false);
        int id = R.id.iv_close;
        // id is updated before each lookup, so the exception at the end names the first required
        // view that is missing.
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
        if (ivClose != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                LinearLayout layout = (LinearLayout) view;
                binding = new AIMessageDebugBinding(layout, ivClose, recyclerView, 7);
                setContentView(layout);

                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                adapter = new MultiItemAdapter(11);
                binding.recyclerView.setAdapter(adapter);

                // Only taps on a row's iv_delete child reach the listener, which gets this
                // activity and code 13.
                adapter.addChildClickViewIds(R.id.iv_delete);
                adapter.setOnItemChildClickListener(new ActionDispatcher3(this, 13));

                // The anonymous subclass captures the full generic type; List.class alone would
                // leave Gson without the element type.
                Type listType = new TypeToken<List<ScheduledNotificationBean>>() {}.getType();

                String text = AppPreferences.getNotificationData(getApplicationContext());
                // Gson may return null here, for example when nothing is stored; the check below
                // then leaves the list empty.
                List<ScheduledNotificationBean> loadedNotifications = gson.fromJson(text, listType);

                notifications.clear();
                if (loadedNotifications != null) {
                    notifications.addAll(loadedNotifications);
                }

                adapter.setList(notifications);

                // throttleFirst passes the first click and drops the rest within 300 ms; codes 0,
                // 1 and 2 tell the shared consumer which icon fired.
                HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new NotificationActionConsumer(this, 0));
                HabitUtils.clicks(view.findViewById(R.id.iv_add)).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new NotificationActionConsumer(this, 1));
                HabitUtils.clicks(view.findViewById(R.id.iv_setting)).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new NotificationActionConsumer(this, 2));
                return;
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last id tried into
        // its name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
