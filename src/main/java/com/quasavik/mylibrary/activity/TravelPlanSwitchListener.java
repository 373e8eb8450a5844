/*
 * Persists one travel plan setting when its switch is toggled; the type fixed at construction
 * chooses the setting. Each branch reads the stored value and does nothing more if it already
 * equals the new checked state. Otherwise it loads the TravelPlanConfigBean, sets one field, saves
 * the whole bean back, and sets the bound switch to the value read back from storage. Types 1 to 4
 * then call sendRefreshEvent, while types 0, 5 and the default do not.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.CompoundButton;

import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public final class TravelPlanSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the setting: 0 preview mode, 1 event completed, 2 show info image, 3 show info
     * remark, 4 cross project, 5 keep page position, and any other value search only search.
     */
    public final int type;
    public final TravelPlanDetailSettingActivity activity;

    public TravelPlanSwitchListener(TravelPlanDetailSettingActivity travelPlanDetailSettingActivity, int i) {
        this.type = i;
        this.activity = travelPlanDetailSettingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.type;
        TravelPlanDetailSettingActivity travelPlanDetailSettingActivity = this.activity;
        switch (i) {
            case 0:
                List list = TravelPlanDetailSettingActivity.mapKeys;
                boolean isPreviewMode = AppPreferences.getTravelPlanConfig(travelPlanDetailSettingActivity.getApplicationContext()).isPreviewMode();
                // Preview mode's switch is rowViewN. It is held as Object and cast to SwitchButton
                // when it is set.
                Object obj = travelPlanDetailSettingActivity.binding.rowViewN;
                // The equality guard turns a repeat callback into a no-op: if setChecked below
                // fires this listener again, the stored value already matches and the method
                // returns.
                if (isPreviewMode != isChecked) {
                    Context applicationContext = travelPlanDetailSettingActivity.getApplicationContext();
                    // The config is loaded again instead of being reused from the check above. It
                    // is saved as a whole bean, so the other fields are written back with the
                    // values just read.
                    TravelPlanConfigBean travelPlanConfig = AppPreferences.getTravelPlanConfig(applicationContext);
                    travelPlanConfig.setPreviewMode(isChecked);
                    // The switch is then set from the value read back after saving, not from
                    // isChecked.
                    AppPreferences.saveTravelPlanConfig(applicationContext, travelPlanConfig);
                    ((SwitchButton) obj).setChecked(AppPreferences.getTravelPlanConfig(travelPlanDetailSettingActivity.getApplicationContext()).isPreviewMode());
                    return;
                }
                return;
            case 1:
                boolean isTravelEventCompletedEnabled = AppPreferences.isTravelEventCompletedEnabled(travelPlanDetailSettingActivity.getApplicationContext());
                Object obj2 = travelPlanDetailSettingActivity.binding.title;
                // This setting is read through its own AppPreferences getter, which is also used
                // to reset the switch after the save.
                if (isTravelEventCompletedEnabled != isChecked) {
                    Context applicationContext2 = travelPlanDetailSettingActivity.getApplicationContext();
                    TravelPlanConfigBean travelPlanConfig2 = AppPreferences.getTravelPlanConfig(applicationContext2);
                    travelPlanConfig2.setEventCompletedEnabled(isChecked);
                    AppPreferences.saveTravelPlanConfig(applicationContext2, travelPlanConfig2);
                    ((SwitchButton) obj2).setChecked(AppPreferences.isTravelEventCompletedEnabled(travelPlanDetailSettingActivity.getApplicationContext()));
                    // Unlike types 0 and 5 and the default, this change is followed by a refresh
                    // event.
                    TravelPlanDetailSettingActivity.sendRefreshEvent();
                    return;
                }
                return;
            case 2:
                boolean isTravelEventShowInfoImage = AppPreferences.isTravelEventShowInfoImage(travelPlanDetailSettingActivity.getApplicationContext());
                // The show info image switch is rowViewK, and the same compare, save and reset
                // steps apply.
                Object obj3 = travelPlanDetailSettingActivity.binding.rowViewK;
                if (isTravelEventShowInfoImage != isChecked) {
                    Context applicationContext3 = travelPlanDetailSettingActivity.getApplicationContext();
                    TravelPlanConfigBean travelPlanConfig3 = AppPreferences.getTravelPlanConfig(applicationContext3);
                    travelPlanConfig3.setEventShowInfoImage(isChecked);
                    AppPreferences.saveTravelPlanConfig(applicationContext3, travelPlanConfig3);
                    ((SwitchButton) obj3).setChecked(AppPreferences.isTravelEventShowInfoImage(travelPlanDetailSettingActivity.getApplicationContext()));
                    TravelPlanDetailSettingActivity.sendRefreshEvent();
                    return;
                }
                return;
            case 3:
                boolean isTravelEventShowInfoRemark = AppPreferences.isTravelEventShowInfoRemark(travelPlanDetailSettingActivity.getApplicationContext());
                // The remark setting uses rowViewL and is also followed by a refresh event.
                Object obj4 = travelPlanDetailSettingActivity.binding.rowViewL;
                if (isTravelEventShowInfoRemark != isChecked) {
                    Context applicationContext4 = travelPlanDetailSettingActivity.getApplicationContext();
                    TravelPlanConfigBean travelPlanConfig4 = AppPreferences.getTravelPlanConfig(applicationContext4);
                    travelPlanConfig4.setEventShowInfoRemark(isChecked);
                    AppPreferences.saveTravelPlanConfig(applicationContext4, travelPlanConfig4);
                    ((SwitchButton) obj4).setChecked(AppPreferences.isTravelEventShowInfoRemark(travelPlanDetailSettingActivity.getApplicationContext()));
                    TravelPlanDetailSettingActivity.sendRefreshEvent();
                    return;
                }
                return;
            case 4:
                boolean isCrossProject = AppPreferences.getTravelPlanConfig(travelPlanDetailSettingActivity.getApplicationContext()).isCrossProject();
                // Cross project, on rowViewJ, reads the config bean directly, as types 0 and 5 and
                // the default do.
                Object obj5 = travelPlanDetailSettingActivity.binding.rowViewJ;
                if (isCrossProject != isChecked) {
                    Context applicationContext5 = travelPlanDetailSettingActivity.getApplicationContext();
                    TravelPlanConfigBean travelPlanConfig5 = AppPreferences.getTravelPlanConfig(applicationContext5);
                    travelPlanConfig5.setCrossProject(isChecked);
                    AppPreferences.saveTravelPlanConfig(applicationContext5, travelPlanConfig5);
                    ((SwitchButton) obj5).setChecked(AppPreferences.getTravelPlanConfig(travelPlanDetailSettingActivity.getApplicationContext()).isCrossProject());
                    TravelPlanDetailSettingActivity.sendRefreshEvent();
                    return;
                }
                return;
            case 5:
                List list2 = TravelPlanDetailSettingActivity.mapKeys;
                boolean isKeepPagePosition = AppPreferences.getTravelPlanConfig(travelPlanDetailSettingActivity.getApplicationContext()).isKeepPagePosition();
                // Keep page position, on rowViewM, is saved without sending a refresh event.
                Object obj6 = travelPlanDetailSettingActivity.binding.rowViewM;
                if (isKeepPagePosition != isChecked) {
                    Context applicationContext6 = travelPlanDetailSettingActivity.getApplicationContext();
                    TravelPlanConfigBean travelPlanConfig6 = AppPreferences.getTravelPlanConfig(applicationContext6);
                    travelPlanConfig6.setKeepPagePosition(isChecked);
                    AppPreferences.saveTravelPlanConfig(applicationContext6, travelPlanConfig6);
                    ((SwitchButton) obj6).setChecked(AppPreferences.getTravelPlanConfig(travelPlanDetailSettingActivity.getApplicationContext()).isKeepPagePosition());
                    return;
                }
                return;
            default:
                List list3 = TravelPlanDetailSettingActivity.mapKeys;
                boolean isSearchOnlySearch = AppPreferences.getTravelPlanConfig(travelPlanDetailSettingActivity.getApplicationContext()).isSearchOnlySearch();
                // Every type outside 0 to 5 lands here and controls the search only search flag on
                // rowViewQ.
                Object obj7 = travelPlanDetailSettingActivity.binding.rowViewQ;
                if (isSearchOnlySearch != isChecked) {
                    Context applicationContext7 = travelPlanDetailSettingActivity.getApplicationContext();
                    TravelPlanConfigBean travelPlanConfig7 = AppPreferences.getTravelPlanConfig(applicationContext7);
                    travelPlanConfig7.setSearchOnlySearch(isChecked);
                    AppPreferences.saveTravelPlanConfig(applicationContext7, travelPlanConfig7);
                    ((SwitchButton) obj7).setChecked(AppPreferences.getTravelPlanConfig(travelPlanDetailSettingActivity.getApplicationContext()).isSearchOnlySearch());
                    return;
                }
                return;
        }
    }
}
