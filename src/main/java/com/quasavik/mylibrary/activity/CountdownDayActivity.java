/*
 * Shows countdown-day entries in a vertical list with dividers, whose items can be reordered by
 * dragging. onCreate binds three views, gets its data source from AppDataUtils.createNetworkLoader
 * and asks it to load every entry through a CountdownDayListener. Item taps, taps on an entry's
 * ll_date view and the two header views each go to their own handler. Any RefreshEvent2 on the
 * EventBus reloads the whole list, so the screen stays registered from onCreate until onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CountdownDayAdapter;
import app.countdown.CountdownDayRepository;
import app.holder.AIMessageHistoryDetailBinding;
import text.IntentBuilder;
import model.RefreshEvent2;
import app.disposal.HabitUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownDayActivity extends AppCompatActivity {

    public AIMessageHistoryDetailBinding binding;
    public CountdownDayAdapter adapter;
    public CountdownDayRepository dataSource;

    /**
     * Entry point for other screens; IntentBuilder.launch receives this class as the screen to
     * open.
     */
    public static void start(Activity activity) {
        IntentBuilder.launch(activity, CountdownDayActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        boolean isDark = HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(!isDark);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_countdown_day, null, false);
        // id names the view being looked up, so the exception below reports whichever lookup
        // returned null.
        int id = R.id.iv_add;
        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView != null) {
                id = R.id.tv_title;
                TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                if (tvTitle != null) {
                    LinearLayout root = (LinearLayout) view;
                    binding = new AIMessageHistoryDetailBinding(root, ivAdd, recyclerView, tvTitle, 3);
                    setContentView(root);

                    dataSource = AppDataUtils.createNetworkLoader(this);

                    adapter = new CountdownDayAdapter();

                    // 创建分割线对象同时 需要Drawable资源
                    DividerItemDecoration mm = new DividerItemDecoration(this.getApplicationContext(), DividerItemDecoration.VERTICAL);
                    // The divider is drawn with the bg_divider drawable instead of the platform
                    // default.
                    mm.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_divider));

                    LinearLayoutManager properties = new LinearLayoutManager(getApplicationContext());
                    // DividerItemDecoration.VERTICAL has the same value as the layout manager's
                    // vertical orientation, so the list scrolls vertically.
                    properties.setOrientation(DividerItemDecoration.VERTICAL);
                    binding.recyclerView.setLayoutManager(properties);

                    // RecyclerView绑定分割线
                    binding.recyclerView.addItemDecoration(mm);

                    // Drag events go to a CountdownDayListener, and setDragEnabled(true) then lets
                    // items be dragged.
                    adapter.getDraggableModule().setOnItemDragListener(new CountdownDayListener(this));
                    adapter.getDraggableModule().setDragEnabled(true);
                    adapter.setOnItemClickListener(new CallbackDispatcher4(this, 2));
                    // Only the ll_date child of an item is registered for child clicks; those taps
                    // go to AdapterClickListener with code 4, and other taps on the item go to
                    // CallbackDispatcher4.
                    adapter.addChildClickViewIds(R.id.ll_date);

                    adapter.setOnItemChildClickListener(new AdapterClickListener(this, 4));

                    binding.recyclerView.setAdapter(adapter);

                    // The first load happens here; onMessageEvent repeats the same call for every
                    // refresh.
                    dataSource.loadAll(new CountdownDayListener(this));

                    HabitUtils.clicks(binding.textView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CountdownDayClickHandler(this, 0));

                    HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CountdownDayClickHandler(this, 1));
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // Unregistering before super.onDestroy stops refresh events from reaching a screen that is
        // being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 event) {
        // Each RefreshEvent2, whatever it carries, reloads all entries through a fresh listener.
        dataSource.loadAll(new CountdownDayListener(this));
    }

}
