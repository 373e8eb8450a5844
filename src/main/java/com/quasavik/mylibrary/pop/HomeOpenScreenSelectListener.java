/*
 * Handles taps in the lists of a HomeOpenScreenPop. Mode 0 swaps the tapped home tab with the
 * selected one, saves the new order under "homeControlV2" and refreshes the home fragment. Mode 1
 * and any other mode pass the tapped label, from the top or bottom list, to
 * SettingClickHandler.setHomeOpenScreen. Every branch ends by dismissing the popup.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.view.View;

import app.home.HomeClickHandler;
import app.home.HomeFragment;
import com.quasavik.mylibrary.activity.SettingClickHandler;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public final class HomeOpenScreenSelectListener implements OnItemClickListener {
    public final int mode;
    public final HomeOpenScreenPop openScreenPop;

    public HomeOpenScreenSelectListener(HomeOpenScreenPop homeOpenScreenPop, int i) {
        this.mode = i;
        this.openScreenPop = homeOpenScreenPop;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        int i2 = this.mode;
        HomeOpenScreenPop homeOpenScreenPop = this.openScreenPop;
        switch (i2) {
            case 0:
                String label = ((LabelEntry) homeOpenScreenPop.topAdapter.getData().get(i)).label;
                String selectedTab = homeOpenScreenPop.selectedTab;
                // Tapping the tab that is already selected changes nothing and only closes the
                // popup.
                if (label.equals(selectedTab)) {
                    homeOpenScreenPop.dismiss(true);
                } else {
                    ArrayList tabList = homeOpenScreenPop.getTabList();
                    int indexOfTab = HomeOpenScreenPop.indexOfTab(homeOpenScreenPop, tabList, selectedTab);
                    int indexOfTab2 = HomeOpenScreenPop.indexOfTab(homeOpenScreenPop, tabList, label);
                    // The swap and save happen only when both labels are found in the tab list. If
                    // either index is negative, the stored order stays as it was, but the home
                    // refresh below still runs. Example: tabs a,b,c with selected "a" and tapped
                    // "c" are stored as "c,b,a".
                    if (indexOfTab >= 0 && indexOfTab2 >= 0) {
                        Collections.swap(tabList, indexOfTab, indexOfTab2);
                        Activity activity = homeOpenScreenPop.getContext();
                        String join = String.join(",", tabList);
                        PrefsStore prefsStore = PrefsStore.getInstance(activity);
                        prefsStore.putString("homeControlV2", join);
                    }
                    HomeClickHandler settings = homeOpenScreenPop.settings;
                    if (settings != null) {
                        int i3 = HomeFragment.defaultFlag;
                        HomeFragment binding = settings.home;
                        // Tools are reloaded at once only when the fragment's binding exists;
                        // pendingRefresh is set in either case.
                        if (binding.binding != null) {
                            binding.loadHomeTools();
                        }
                        binding.pendingRefresh = true;
                    }
                    homeOpenScreenPop.dismiss(true);
                }
                break;
            case 1:
                String str3 = ((LabelEntry) homeOpenScreenPop.topAdapter.getData().get(i)).label;
                SettingClickHandler settingActivity = homeOpenScreenPop.activity;
                if (settingActivity != null) {
                    settingActivity.setHomeOpenScreen(str3);
                }
                homeOpenScreenPop.dismiss(true);
                break;
            default:
                String str4 = ((LabelEntry) homeOpenScreenPop.bottomAdapter.getData().get(i)).label;
                SettingClickHandler settingActivity2 = homeOpenScreenPop.activity;
                if (settingActivity2 != null) {
                    settingActivity2.setHomeOpenScreen(str4);
                }
                homeOpenScreenPop.dismiss(true);
                break;
        }
    }
}
