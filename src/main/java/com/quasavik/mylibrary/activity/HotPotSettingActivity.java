/*
 * Lets the user edit the hot-pot menu that HotPotActivity reads. onCreate loads the same
 * "hotPotData" preference, falling back to the same default menu, and shows each "name,duration"
 * entry as one line of the form "name duration" in an EditText. Taps on back and save are
 * throttled to one per second and handed to SettingClickListener, with code 0 for back and 1 for
 * save.
 */
package com.quasavik.mylibrary.activity;
import app.disposal.HabitUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import com.quasavik.mylibrary.utils.PrefsStore;
import views.HotPotSettingBinding;

public class HotPotSettingActivity extends AppCompatActivity {
    public HotPotSettingBinding binding;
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件
        View root = getLayoutInflater().inflate(R.layout.activity_hot_pot_setting, null, false);
        EditText etData = (EditText) requireView(root, R.id.et_data);
        ImageView ivBack = (ImageView) requireView(root, R.id.iv_back);
        ImageView ivSave = (ImageView) requireView(root, R.id.iv_save);
        binding = new HotPotSettingBinding((LinearLayout) root, etData, ivBack, ivSave, 17);
        setContentView(binding.getRoot());

        // 读取数据并显示到 EditText
        StringBuilder sb = new StringBuilder();
        String settingStr = PrefsStore.getInstance(getApplicationContext())
                .prefs.getString("hotPotData",
                        String.join("", FOOD_DATA_EXAMPLE));
        String[] savedArray = settingStr.split(";");
        // 迭代所有的字符串 保存为集合
        for (String s : savedArray) {
            String[] split = s.split(",");
            // Entries that don't split into exactly two comma parts are left out of the text. A
            // malformed saved entry therefore vanishes from the editor.
            if (split.length == 2) {
                sb.append(split[0]).append(" ").append(split[1]).append("\n");
            }
        }
        binding.dataView.setText(sb.toString());
        // Placing the caret at the end of the text lets the user append new dishes straight away.
        binding.dataView.setSelection(sb.length());

        // 返回
        Observable backClicks = HabitUtils.clicks(binding.backView);
        backClicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(new SettingClickListener(this, 0));

        // 存储
        Observable saveClicks = HabitUtils.clicks(binding.saveView);
        // The save and back listeners share one class and differ only in the code passed in.
        saveClicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(new SettingClickListener(this, 1));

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
