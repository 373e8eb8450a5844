package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.service.MyAccessibilityService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.disposal.HabitUtils;
import model.AccessibilityLogItem;

import java.util.concurrent.TimeUnit;

/**
 * The accessibility service's test screen, opened from the settings while the service is on: the
 * texts it logged (a row shows the whole text) and a button that pauses or resumes it.
 */
public class MyAccessibilityServiceTestActivity extends AppCompatActivity {

    public Binding binding;
    public MultiItemAdapter adapter;
    public boolean autoScrollEnabled;

    /** The views this screen and its click handler read. */
    public static final class Binding {
        public ImageView ivBack;
        public ImageView ivPause;
        public RecyclerView recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_my_accessibility_service_test);
        binding = new Binding();
        binding.ivBack = findViewById(R.id.iv_back);
        binding.ivPause = findViewById(R.id.iv_pause);
        binding.recyclerView = findViewById(R.id.recycler_view);

        autoScrollEnabled = MyAccessibilityService.running;
        binding.ivPause.setImageResource(autoScrollEnabled ? R.drawable.icon_time : R.drawable.icon_time_pause);
        adapter = new MultiItemAdapter(3);
        adapter.setOnItemClickListener(new MultiActionCallback(this, 15));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        HabitUtils.clicks(binding.ivBack).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MyAccessibilityTestClickConsumer(this, 0));
        HabitUtils.clicks(binding.ivPause).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MyAccessibilityTestClickConsumer(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** A text the service logged joins the list, which follows the last row while auto-scroll is on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccessibilityLogItem item) {
        adapter.addData(item);
        if (autoScrollEnabled) binding.recyclerView.scrollToPosition(adapter.getData().size() - 1);
    }
}
