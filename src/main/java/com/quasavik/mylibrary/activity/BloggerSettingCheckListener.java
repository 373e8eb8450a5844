/*
 * Stores the blogger-manager switches: mode 0 sets the select-all flag and any other mode sets the
 * expanded flag. Each change reads the stored FilterState, changes one field and saves the whole
 * object back, so the other field keeps its stored value.
 */
package com.quasavik.mylibrary.activity;

import android.widget.CompoundButton;

import com.quasavik.mylibrary.bean.FilterState;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class BloggerSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BloggerManagerSettingActivity activity;
    public final int mode;

    public BloggerSettingCheckListener(BloggerManagerSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0 -> {
                // Reading fresh from preferences on every toggle, rather than keeping a copy,
                // means two switches changed one after another never overwrite each other's flag.
                FilterState setting = AppPreferences.getBloggerManagerSetting(activity);
                setting.selectAll = isChecked;
                AppPreferences.saveBloggerManagerSetting(activity, setting);
            }
            default -> {
                FilterState setting = AppPreferences.getBloggerManagerSetting(activity);
                setting.expanded = isChecked;
                AppPreferences.saveBloggerManagerSetting(activity, setting);
            }
        }
    }
}
