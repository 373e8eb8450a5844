/*
 * Lists the home page's tools from the saved config, or the default tools when the saved list is
 * null or empty, resolves their icons and shows them in a draggable list. Taps on a row's
 * visibility switch and the save button both go to HomeToolListListener kind 1. Close goes to kind
 * 0.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HomeToolConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;

/** The home page's tools: each one shown or hidden, dragged into order; HomeToolListListener saves them. */
public class HomeToolListActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public MultiTypeAdapter2 adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_home_tool_list, null, false);
        setContentView(root);
        List<HomeToolConfigBean> tools = AppPreferences.getHomeSettingConfig(this).getTools();
        // A null list and an empty one both fall back to the defaults, so the screen never opens
        // with no tools.
        if (tools == null || tools.isEmpty()) {
            tools = HomeToolConfigBean.getDefaultTools();
        }
        // Runs on the list before it reaches the adapter, so rows are bound with their icons
        // already resolved.
        HomeToolConfigBean.resolveIconResIds(tools);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter2(MultiTypeAdapter2.HOME_TOOL_LIST, 0);
        // Only views registered here send their taps to the child click listener.
        adapter.addChildClickViewIds(R.id.switch_visible);
        // Kind 1, the same as the save button below.
        adapter.setOnItemChildClickListener(new HomeToolListListener(this, 1));
        adapter.getDraggableModule().setDragEnabled(true);
        recyclerView.setAdapter(adapter);
        // The adapter gets its own copy. Drags then reorder that copy and not the list taken from
        // the config or the defaults.
        adapter.setList(new ArrayList<>(tools));
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeToolListListener(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.iv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeToolListListener(this, 1));
    }
}
