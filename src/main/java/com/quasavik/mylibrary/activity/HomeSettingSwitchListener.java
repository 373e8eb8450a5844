/*
 * Writes the state of one home-screen switch into the stored home settings. Each change reads the
 * whole config from AppPreferences, sets one flag chosen by caseIndex and saves the config back.
 * Because the read is fresh each time, the flags owned by other switches keep their stored values.
 * caseIndex 0 to 3 set show tool, show quick action, show app recommend and merge app recommend
 * group; any other value sets show app recommend scene.
 */
package com.quasavik.mylibrary.activity;

import android.widget.CompoundButton;

import com.quasavik.mylibrary.bean.HomeSettingConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class HomeSettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeSettingConfigActivity activity;

    /**
     * caseIndex is stored with no range check, so an index past 3 still works and drives the scene
     * flag.
     */
    public HomeSettingSwitchListener(HomeSettingConfigActivity homeSettingConfigActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = homeSettingConfigActivity;
    }

    public final int caseIndex;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every branch runs the same read, set, save sequence; only the setter differs.
        switch (this.caseIndex) {
            case 0:
                HomeSettingConfigActivity homeSettingConfigActivity = this.activity;
                // The config is read again on every change instead of being cached. This way two
                // switches toggled one after another each save on top of the other's latest value.
                HomeSettingConfigBean homeSettingConfig = AppPreferences.getHomeSettingConfig(homeSettingConfigActivity);
                homeSettingConfig.setShowTool(isChecked);
                // Saving the whole bean writes back every flag, not just the one changed here.
                AppPreferences.saveHomeSettingConfig(homeSettingConfigActivity, homeSettingConfig);
                return;
            case 1:
                HomeSettingConfigActivity homeSettingConfigActivity2 = this.activity;
                HomeSettingConfigBean homeSettingConfig2 = AppPreferences.getHomeSettingConfig(homeSettingConfigActivity2);
                homeSettingConfig2.setShowQuickAction(isChecked);
                AppPreferences.saveHomeSettingConfig(homeSettingConfigActivity2, homeSettingConfig2);
                return;
            case 2:
                HomeSettingConfigActivity homeSettingConfigActivity3 = this.activity;
                HomeSettingConfigBean homeSettingConfig3 = AppPreferences.getHomeSettingConfig(homeSettingConfigActivity3);
                homeSettingConfig3.setShowAppRecommend(isChecked);
                AppPreferences.saveHomeSettingConfig(homeSettingConfigActivity3, homeSettingConfig3);
                return;
            case 3:
                HomeSettingConfigActivity homeSettingConfigActivity4 = this.activity;
                HomeSettingConfigBean homeSettingConfig4 = AppPreferences.getHomeSettingConfig(homeSettingConfigActivity4);
                homeSettingConfig4.setMergeAppRecommendGroup(isChecked);
                AppPreferences.saveHomeSettingConfig(homeSettingConfigActivity4, homeSettingConfig4);
                return;
            default:
                HomeSettingConfigActivity homeSettingConfigActivity5 = this.activity;
                HomeSettingConfigBean homeSettingConfig5 = AppPreferences.getHomeSettingConfig(homeSettingConfigActivity5);
                // The default branch also catches any unplanned index, which ends up writing the
                // scene flag.
                homeSettingConfig5.setShowAppRecommendScene(isChecked);
                AppPreferences.saveHomeSettingConfig(homeSettingConfigActivity5, homeSettingConfig5);
                return;
        }
    }
}
