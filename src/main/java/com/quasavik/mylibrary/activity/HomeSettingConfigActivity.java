package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HomeSettingConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/** The home page's sections (tools, quick actions, app recommendations) on or off, and the ways to their settings. */
public class HomeSettingConfigActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 0;
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_home_setting_config, null, false);
        setContentView(root);
        HomeSettingConfigBean config = AppPreferences.getHomeSettingConfig(this);
        // The id array and the value array below are matched by index, and that index is also the
        // listener's kind. They must keep the same length and order, or a switch would show one
        // flag and report as another.
        int[] switchIds = {R.id.switch_show_tool, R.id.switch_show_quick_action, R.id.switch_show_app_recommend,
                R.id.switch_merge_app_recommend, R.id.switch_show_app_recommend_scene};
        boolean[] values = {config.isShowTool(), config.isShowQuickAction(), config.isShowAppRecommend(),
                config.isMergeAppRecommendGroup(), config.isShowAppRecommendScene()};
        for (int i = 0; i < switchIds.length; i++) {
            CompoundButton switchView = root.findViewById(switchIds[i]);
            // The saved state is set before the listener is attached, so restoring it does not
            // fire HomeSettingSwitchListener.
            switchView.setChecked(values[i]);
            switchView.setOnCheckedChangeListener(new HomeSettingSwitchListener(this, i));
        }
        root.findViewById(R.id.tv_home_setting).setOnClickListener(new HomeSettingClickListener(this, 0));
        root.findViewById(R.id.tv_center_todo).setOnClickListener(new HomeSettingClickListener(this, 1));
        // throttleFirst lets the first tap through and ignores repeats for 300 ms.
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeSettingNavigationHandler(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.tv_app_recommend)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeSettingNavigationHandler(this, 1));
        HabitUtils.clicks(root.findViewById(R.id.tv_quick_action)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeSettingNavigationHandler(this, 2));
        HabitUtils.clicks(root.findViewById(R.id.tv_tool_list)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new HomeSettingNavigationHandler(this, 3));
    }
}
