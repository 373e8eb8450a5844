/*
 * Loads and edits the notification templates stored as one JSON list. onCreate reads that list
 * into a draggable adapter. Row taps on the name or minute go to ListenerAdapter, drags go to
 * ActionDispatcher3, and the back and add buttons go to NotificationSettingClickHandler.
 * saveSettings writes the adapter's current rows back and shows the no-data text when the list is
 * empty.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.PrefsStore;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The notification templates (a text and its minutes), kept as JSON under "notificationTemp":
 * NotificationListActivity's settings button opens it; a row opens its edit pop, the add button
 * the add pop, and a row dragged to another place is stored there.
 */
public class NotificationSettingActivity extends AppCompatActivity {

    public MultiTypeAdapter2 adapter;
    private TextView tvNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_notification_setting);
        tvNoData = findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter2(MultiTypeAdapter2.NOTIFICATION_SETTING, 0);
        // Taps on the name and minute views go to the child-click listener; the rest of the row
        // does not.
        adapter.addChildClickViewIds(R.id.tv_name, R.id.tv_minute);
        adapter.setOnItemChildClickListener(new ListenerAdapter(this, 0));
        // Drag events go to ActionDispatcher3 kind 14.
        adapter.getDraggableModule().setOnItemDragListener(new ActionDispatcher3(this, 14));
        adapter.getDraggableModule().setDragEnabled(true);
        recyclerView.setAdapter(adapter);
        HabitUtils.clicks((ImageView) findViewById(R.id.iv_back)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new NotificationSettingClickHandler(this, 0));
        HabitUtils.clicks((ImageView) findViewById(R.id.iv_add)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new NotificationSettingClickHandler(this, 1));

        // The stored value defaults to an empty string, and an empty string skips parsing
        // entirely.
        String json = PrefsStore.getInstance(getApplicationContext()).prefs.getString("notificationTemp", "");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TextCountPair objects rather than maps.
        List<TextCountPair> list = TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, new TypeToken<List<TextCountPair>>() {}.getType());
        // A missing value, an empty value, or JSON that parses to null all give an empty, editable
        // list.
        adapter.setList(list == null ? new ArrayList<>() : list);
        // Writes the loaded list straight back and sets the no-data text's visibility for the
        // first display.
        refreshList(this);
    }

    /** Stores the rows as they stand. */
    public static void saveSettings(NotificationSettingActivity activity) {
        // The whole stored list is replaced by the adapter's rows in their current order, so any
        // edit, removal or drag is kept only once this runs.
        PrefsStore.getInstance(activity.getApplicationContext()).putString("notificationTemp", new Gson().toJson(activity.adapter.getData()));
        activity.tvNoData.setVisibility(activity.adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Stores the rows after one was removed. */
    public static void refreshList(NotificationSettingActivity activity) {
        saveSettings(activity);
    }
}
