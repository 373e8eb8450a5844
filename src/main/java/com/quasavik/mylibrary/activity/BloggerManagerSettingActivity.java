/*
 * The blogger manager's FilterState is read from AppPreferences and shown on screen. selectAll
 * drives the letter index switch, expanded drives the alternate detail switch, and keyword fills
 * the default category text. Each switch reports to a BloggerSettingCheckListener: kind 0 for
 * letter index, kind 1 for alternate detail. The close icon and the category text go through a
 * throttled CategoryChoiceListener: kind 0 closes, kind 1 handles the category.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FilterState;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.concurrent.TimeUnit;

/** The blogger manager's settings (AppPreferences' FilterState): letter index, alternate detail page, default category. */
public class BloggerManagerSettingActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public Binding binding;

    /** The views the settings' listeners read. */
    public static final class Binding {
        /**
         * Holds the tv_category view, which shows FilterState.keyword.
         */
        public final TextView tvKeyword;

        Binding(View root) {
            tvKeyword = root.findViewById(R.id.tv_category);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // The layout is inflated without a parent and then set as the content view; Binding looks
        // up its views in this root.
        View root = getLayoutInflater().inflate(R.layout.activity_blogger_manager_setting, null, false);
        setContentView(root);
        binding = new Binding(root);

        FilterState setting = AppPreferences.getBloggerManagerSetting(this);
        SwitchButton letterIndexSwitch = root.findViewById(R.id.switch_letter_index);
        // The checked state is set before the listener is attached, so loading the saved value
        // does not trigger a write.
        letterIndexSwitch.setChecked(setting.selectAll);
        letterIndexSwitch.setOnCheckedChangeListener(new BloggerSettingCheckListener(this, 0));
        SwitchButton alternateDetailSwitch = root.findViewById(R.id.switch_alternate_detail);
        alternateDetailSwitch.setChecked(setting.expanded);
        alternateDetailSwitch.setOnCheckedChangeListener(new BloggerSettingCheckListener(this, 1));
        // An empty keyword means no default category and shows "无".
        binding.tvKeyword.setText(TextUtils.isEmpty(setting.keyword) ? "无" : setting.keyword);

        // Clicks within 300 ms of an accepted one are dropped.
        HabitUtils.clicks((ImageView) root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CategoryChoiceListener(this, 0));
        HabitUtils.clicks(binding.tvKeyword).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CategoryChoiceListener(this, 1));
    }
}
