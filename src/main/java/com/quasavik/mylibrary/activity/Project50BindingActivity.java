/*
 * Shows the binding preferences that Project50Activity also reads: a switch set from
 * project50ForceBinding and three names kept as one "|"-separated project50Binding string.
 * onCreate binds five views, fills them from those preferences, builds roleNames from the calendar
 * roles with "无" first, and routes clicks to BindingClickListener by code. showRolePicker opens a
 * list popup over roleNames and hands the choice to RolePickCallback.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import toggle.SwitchCheckListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.pop.GetListPop;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.data2.AppDataUtils;
import com.quasavik.mylibrary.utils.PrefsStore;

public class Project50BindingActivity extends AppCompatActivity {
    // 全局
    public androidx.appcompat.widget.FiveViewBinding binding;
    /**
     * Raw list of strings for the popup. It stays null when there are no calendar roles, and
     * showRolePicker then shows a toast instead.
     */
    public ArrayList roleNames;
    public static final int defaultIndex = 0;

    public Project50BindingActivity() {
    }

    /**
     * type is passed unchanged to RolePickCallback together with this activity.
     */
    public final void showRolePicker(int type) {
        if (roleNames == null || roleNames.isEmpty()) {
            com.quasavik.mylibrary.data.AppDataUtils.showToast(getApplicationContext(), "没有角色数据");
            return;
        }
        GetListPop pop = new GetListPop(getApplicationContext(), roleNames, 0);
        pop.itemListener = new RolePickCallback(type, 13, this);
        pop.showPopupWindow();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 查找布局中的控件，缺少时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_project_50_binding, null, false);
        // id always holds the last id looked up, so a break names the missing view in the
        // exception below.
        int id;
        missingId:
        {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.switch_force;
            SwitchButton switchForce = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (switchForce == null) {
                break missingId;
            }
            id = R.id.tv_read;
            TextView tvRead = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvRead == null) {
                break missingId;
            }
            id = R.id.tv_sport;
            TextView tvSport = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvSport == null) {
                break missingId;
            }
            id = R.id.tv_study;
            TextView tvStudy = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvStudy == null) {
                break missingId;
            }
            binding = new androidx.appcompat.widget.FiveViewBinding((LinearLayout) view, ivClose, switchForce,
                    tvRead, tvSport, tvStudy, 16);
            setContentView(binding.getRoot());
        }
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        ((SwitchButton) binding.d).setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("project50ForceBinding", false));
        ((SwitchButton) binding.d).setOnCheckedChangeListener(new SwitchCheckListener(this, 13));

        // 绑定逻辑
        String bindingRoles = PrefsStore.getInstance(getApplicationContext()).prefs.getString("project50Binding", "");
        // An empty or absent preference leaves the three views with their layout text.
        if (!TextUtils.isEmpty(bindingRoles)) {
            // The pipe is escaped because split takes a regex, where a bare | matches the empty
            // string and would split between every character.
            String[] split = bindingRoles.split("\\|");
            // Any count other than three parts is ignored, and the views keep their layout text.
            if (split.length == 3) {
                ((TextView) binding.g).setText(split[0]);
                ((TextView) binding.f).setText(split[1]);
                ((TextView) binding.e).setText(split[2]);
            }
        }
            ArrayList<CalendarRoleBean> roles = AppDataUtils.getCalendarRoles(getApplicationContext());
            if (!roles.isEmpty()) {
                roleNames = new ArrayList<>();
                // "无" sits at index 0, so popup positions are one ahead of their index in roles.
                roleNames.add("无");
                for (CalendarRoleBean role : roles) {
                    roleNames.add(role.getName());
                }
            }

        // Each view's clicks are throttled to one per 300 ms, and the code tells
        // BindingClickListener which view was tapped.
        HabitUtils.clicks((ImageView) binding.c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BindingClickListener(this, 0));

        HabitUtils.clicks((TextView) binding.g).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BindingClickListener(this, 1));

        HabitUtils.clicks((TextView) binding.f).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BindingClickListener(this, 2));

        HabitUtils.clicks((TextView) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BindingClickListener(this, 3));
    }
}
