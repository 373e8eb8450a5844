/*
 * Lists the stored goods locations and keeps the list current by listening on the default
 * EventBus. onCreate reads the locations once from LocalDataUtils. Each GoodsLocationChangedEvent
 * reloads the whole list. Row taps go to MultiCallback, and the close and add buttons go to
 * GoodsLocationResultConsumer kinds 0 and 1, each throttled to 300 ms. Registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.TimeUnit;

import app.adapter.ItemTypeAdapter;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import model.GoodsLocationChangedEvent;

/** The goods storage locations (table goods_location); a tap shows one with its layers, the add button opens a new one. */
public class GoodsLocationActivity extends AppCompatActivity {
    public ItemTypeAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_goods_location, null, false);
        setContentView(root);
        // Registering here and unregistering in onDestroy keeps events arriving for the whole life
        // of the screen, even while it is in the background, so the list is already current on
        // return.
        EventBus.getDefault().register(this);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemTypeAdapter(ItemTypeAdapter.TYPE_GOODS_LOCATION);
        adapter.setOnItemClickListener(new MultiCallback(this, 0));
        recyclerView.setAdapter(adapter);
        // The first load runs here on the main thread; after it, only events reload the list.
        adapter.setList(LocalDataUtils.queryGoodsLocations(getApplicationContext()));

        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsLocationResultConsumer(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.iv_add)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsLocationResultConsumer(this, 1));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the adapter may be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsLocationChangedEvent event) {
        // The event's content is not read; any change causes a full requery.
        adapter.setList(LocalDataUtils.queryGoodsLocations(getApplicationContext()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep calling
        // it.
        EventBus.getDefault().unregister(this);
    }
}
