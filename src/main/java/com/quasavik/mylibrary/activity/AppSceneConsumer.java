/*
 * Turns one action on the app scene grid screen into the behaviour its kind selects. Kind 0 opens
 * app search with the keyboard up. Any other kind flips the screen between its four app grids and
 * their settings panels, and the toggle keeps three activity flags and the subtitle label in step
 * with the new mode.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import function.ObjectConsumer;

public final class AppSceneConsumer implements ObjectConsumer {
    public final AppSceneGridActivity activity;
    public final int kind;

    public AppSceneConsumer(AppSceneGridActivity appSceneGridActivity, int kind) {
        this.kind = kind;
        this.activity = appSceneGridActivity;
    }

    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        AppSceneGridActivity appSceneGridActivity = this.activity;
        switch (kind) {
            case 0:
                AppSearchActivity.launchWithKeyboard(appSceneGridActivity, "app", true);
                return;
            default:
                // Switch every grid between its app list and its settings panel
                boolean settingMode = appSceneGridActivity.isSettingMode ^= true;
                // The chained assignment gives editing and editMode the new mode, so one toggle
                // starting from false leaves all three flags true.
                appSceneGridActivity.editing = appSceneGridActivity.editMode = settingMode;
                ((TextView) appSceneGridActivity.holder.subtitle).setText(settingMode ? "取消设置" : "设置");
                // Indexes 0 to 3, so recyclerViews and settingViews must each hold at least four
                // views.
                for (int i = 0; i < 4; i++) {
                    boolean currentMode = appSceneGridActivity.isSettingMode;
                    View[] settingViews = appSceneGridActivity.settingViews;
                    RecyclerView[] recyclerViews = appSceneGridActivity.recyclerViews;
                    // Each grid shows exactly one of its
                    // list and settings panel.
                    if (currentMode) {
                        recyclerViews[i].setVisibility(View.GONE);
                        settingViews[i].setVisibility(View.VISIBLE);
                    } else {
                        recyclerViews[i].setVisibility(View.VISIBLE);
                        settingViews[i].setVisibility(View.GONE);
                    }
                }
                return;
        }
    }
}
