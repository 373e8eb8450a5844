/*
 * Sets up how many home modules the home page and the side list show (12 each when nothing is
 * stored), using two sliders and their "项" labels. It also shows the module order as a draggable
 * four-column grid. The saved order comes from AppPreferences as a comma-joined string, and
 * DEFAULT_CONTROLS is used when that string is empty. Slider changes go to
 * HomeSettingSliderListener, with 0 for the home slider and 1 for the side list slider. Close,
 * module info, tv_umeng and save go through throttled clicks to HomeSettingClickHandler with kinds
 * 0 to 3. The sliders, labels and adapter are public fields of the activity those listeners are
 * given.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;

/**
 * The home grid's modules in their order (drag to reorder) and how many the home page and the side
 * list show; HomeSettingClickHandler saves them.
 */
public class HomeSettingActivity extends AppCompatActivity {
    public static final int defaultCode = 0;
    public static final int REQUEST_CODE = 0;
    /** The home modules in the home page's own default order. */
    public static final String[] DEFAULT_CONTROLS = {"日程", "日待办", "待办", "习惯", "健康", "账本", "物品", "倒数日", "动态", "经期",
            "联系人", "评价", "项目", "自我认知", "情绪", "旅游计划", "穿搭公式", "菜谱", "观影", "图表", "博主管理", "图标日历",
            "文件管理", "用药记录", "卡片笔记", "链接", "文章链接"};
    /**
     * The grid's list. Drags reorder it in place, so its order is the one the user set.
     */
    public MultiTypeAdapter2 controlAdapter;
    public Slider homeCountSlider;
    public Slider leftCountSlider;
    public TextView tvItemCount1;
    public TextView tvItemCount2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_home_setting, null, false);
        setContentView(root);
        tvItemCount1 = root.findViewById(R.id.tv_item_count_1);
        tvItemCount2 = root.findViewById(R.id.tv_item_count_2);
        homeCountSlider = root.findViewById(R.id.slider_home_count);
        leftCountSlider = root.findViewById(R.id.slider_left_count);
        // Both counts come from the same prefs, under "homeControlShowCount" and
        // "leftControlShowCount", and default to 12 when the key is absent.
        int homeCount = PrefsStore.getInstance(this).prefs.getInt("homeControlShowCount", 12);
        int leftCount = PrefsStore.getInstance(this).prefs.getInt("leftControlShowCount", 12);
        homeCountSlider.setValue(homeCount);
        leftCountSlider.setValue(leftCount);
        // The labels start from the same stored counts as the sliders, so a stored 8 shows as "8
        // 项".
        tvItemCount1.setText(homeCount + " 项");
        tvItemCount2.setText(leftCount + " 项");
        homeCountSlider.addOnChangeListener(new HomeSettingSliderListener(this, 0));
        leftCountSlider.addOnChangeListener(new HomeSettingSliderListener(this, 1));

        String saved = AppPreferences.getHomeControl(getApplicationContext());
        // TextUtils.isEmpty also treats null as empty, so a missing value falls back to the
        // defaults. Saved text such as "习惯,日程" gives two cells in that order. Empty pieces in the
        // middle are kept by split, but trailing ones are dropped.
        String[] labels = TextUtils.isEmpty(saved) ? DEFAULT_CONTROLS : saved.split(",");
        ArrayList controls = new ArrayList<>();
        for (String label : labels) {
            // Every cell gets the same placeholder icon, so only the label tells modules apart.
            controls.add(new LabelEntry(label, R.drawable.placeholder_icon));
        }
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        controlAdapter = new MultiTypeAdapter2(MultiTypeAdapter2.HOME_SETTING, 0);
        // Dragging is on, but no drag listener is set. The new order lives only in the adapter's
        // data until something reads it.
        controlAdapter.getDraggableModule().setDragEnabled(true);
        recyclerView.setAdapter(controlAdapter);
        controlAdapter.setList(controls);

        // Each of the four buttons drops repeat taps within 300 ms, so one press runs its handler
        // once.
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeSettingClickHandler(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.tv_module_info)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeSettingClickHandler(this, 1));
        HabitUtils.clicks(root.findViewById(R.id.tv_umeng)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeSettingClickHandler(this, 2));
        HabitUtils.clicks(root.findViewById(R.id.iv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeSettingClickHandler(this, 3));
    }
}
