/*
 * Runs a hot-pot cooking helper: a flexbox list of dishes and a second list of dishes already put
 * in the pot, with the screen kept on. loadFoods reads the menu from preferences in the form
 * "name,duration;", or from the built-in default, into two parallel lists that share one index.
 * FoodDataChangedEvent reloads the menu through EventBus. A RefreshRunnable is first posted after
 * one second and is removed in onDestroy, along with the EventBus registration.
 */
package com.quasavik.mylibrary.activity;
import app.disposal.HabitUtils;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.FiveViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import adapter.FoodAdapter;
import adapter.GoodsAdapter;
import event.FoodDataChangedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import helper.TextFormatter;
import com.quasavik.mylibrary.utils.PrefsStore;

public class HotPotActivity extends AppCompatActivity {
    public FiveViewBinding binding;

    public FoodAdapter foodAdapter;
    /**
     * foodNames and foodValues are kept aligned: index i in each describes the same dish.
     */
    public final ArrayList foodNames = new ArrayList<>();
    public final ArrayList foodValues = new ArrayList<>();
    public GoodsAdapter eatAdapter;

    public RefreshRunnable refreshRunnable;
    /**
     * This Handler is bound to the thread that creates the activity, so the refresh task runs on
     * the main thread.
     */
    public final Handler handler = new Handler();

    // 默认菜单 格式为 菜名,时长
    private static final String[] FOOD_DATA_EXAMPLE = new String[]{
            "牛肉卷/羊肉卷,30;",
            "牛百叶,30;",
            "毛肚,30;",
            "虾,180;",
            "扇贝,180;",
            "鱼片,120;",
            "鱿鱼圈,120;",
            "蛤蜊,300;",

            "生菜,15;",
            "菠菜,15;",
            "茼蒿,15;",
            "金针菇,60;",

            "香菇,180;",
            "豆腐,180;",
            "豆皮,120;",
            "冻豆腐,300;",

            "粉丝,120;",
            "宽粉,300;",
            "鱼丸/肉丸,300;",
            "蛋饺,300",
    };

    public final void loadFoods(boolean init) {
        // 本地的菜单
        String settingStr = PrefsStore.getInstance(getApplicationContext()).prefs.getString("hotPotData", String.join("", FOOD_DATA_EXAMPLE));
        String[] savedArray = settingStr.split(";");
        foodNames.clear();
        foodValues.clear();
        // 迭代所有的字符串 保存为集合
        for (String s : savedArray) {
            String[] split = s.split(",");
            // Entries that don't split into exactly two parts are skipped; empty pieces and extra
            // commas are examples. A non-numeric duration makes parseInt throw
            // NumberFormatException. For example, "虾,180" adds 虾 and 180.
            if (split.length == 2) {
                foodNames.add(split[0]);
                foodValues.add(Integer.parseInt(split[1]));
            }
        }

        // The first load hands foodNames to the adapter. Later reloads clear and refill the same
        // list and only notify, so foodAdapter must exist before this method runs.
        if (init) {
            foodAdapter.setNewInstance(foodNames);
        } else {
            foodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the views are built. onDestroy unregisters, so events stop
        // once the activity goes away.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件
        View root = getLayoutInflater().inflate(R.layout.activity_hot_pot, null, false);
        ImageView ivBack = (ImageView) requireView(root, R.id.iv_back);
        ImageView ivSetting = (ImageView) requireView(root, R.id.iv_setting);
        LottieAnimationView lottieHotPot = (LottieAnimationView) requireView(root, R.id.lottie_hot_pot);
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recycler_view);
        RecyclerView recyclerViewEat = (RecyclerView) requireView(root, R.id.recycler_view_eat);
        binding = new FiveViewBinding((LinearLayout) root, ivBack, ivSetting, lottieHotPot, recyclerView, recyclerViewEat, 11);
        setContentView(binding.getRoot());

        // The screen stays on while this activity is in the window, so it does not sleep during
        // cooking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 构建所有的菜品
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getApplicationContext());
        app.dispatch.UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
        foodAdapter = TextFormatter.setupAdapter((RecyclerView) binding.f, flexboxLayoutManager, 5);
        foodAdapter.setOnItemClickListener(new NotificationDeleteListener(this, 10));
        // 菜品列表
        ((RecyclerView) binding.f).setAdapter(foodAdapter);

        // 涮过的列表
        ((RecyclerView) binding.g).setLayoutManager(new LinearLayoutManager(this));
        eatAdapter = new GoodsAdapter(28);
        eatAdapter.addChildClickViewIds(R.id.iv_del);
        eatAdapter.setOnItemChildClickListener(new FoodItemChildClickListener(this,12));
        ((RecyclerView) binding.g).setAdapter(eatAdapter);

        // 延迟1秒执行刷新任务
        refreshRunnable = new RefreshRunnable(this, 3);
        // The first refresh runs one second after creation. onDestroy removes the same runnable
        // instance, so refreshRunnable must keep referring to it.
        handler.postDelayed(refreshRunnable, 1000);

        // 读取所有数据
        loadFoods(true);

        // 返回事件
        HabitUtils.clicks((ImageView) binding.c).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HotPotClickListener(this, 0));

        // 设置事件
        HabitUtils.clicks((ImageView) binding.d).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HotPotClickListener(this, 1));

    }

    @Override
    public final void onDestroy() {
        // Pending refresh callbacks are removed before super.onDestroy, so none of them runs
        // against a destroyed activity.
        handler.removeCallbacks(refreshRunnable);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Because of ThreadMode.MAIN, the reload and notifyDataSetChanged run on the main thread,
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FoodDataChangedEvent event) {
        // 本地的菜单
        loadFoods(false);
    }

    // 查找必需的子控件 找不到时抛出异常
    private static View requireView(View root, int id) {
        View child = org.slf4j.helpers.g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
