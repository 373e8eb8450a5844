/*
 * Resets the saved travel-plan type colors once the user confirms. execute loads the config,
 * clears only the color map of the current light or dark theme, and saves it. It then has the
 * activity reapply the saved colors and posts a refresh event for other screens.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import app.disposal.HabitUtils;

import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;

/**
 * accept asks for confirmation, and confirming calls execute on a new instance for the same
 * activity.
 */
public final class TravelPlanColorSettingCallback implements io.reactivex.rxjava3.functions.Consumer, Resettable {
    public final TravelPlanColorSettingActivity activity;

    public TravelPlanColorSettingCallback(TravelPlanColorSettingActivity travelPlanColorSettingActivity) {
        this.activity = travelPlanColorSettingActivity;
    }

    @Override
    public final void execute() {
        int i = TravelPlanColorSettingActivity.DEFAULT_INDEX;
        TravelPlanColorSettingActivity travelPlanColorSettingActivity = this.activity;
        Context applicationContext = travelPlanColorSettingActivity.getApplicationContext();
        TravelPlanConfigBean travelPlanConfig = AppPreferences.getTravelPlanConfig(applicationContext);
        // Only the colors of the current theme are reset
        if (HabitUtils.isNightMode(applicationContext)) {
            travelPlanConfig.getTypeColorMapDark().clear();
        } else {
            travelPlanConfig.getTypeColorMap().clear();
        }
        // The config is saved before the activity reapplies the colors and before the event goes
        // out, so both happen after the cleared map is stored.
        AppPreferences.saveTravelPlanConfig(applicationContext, travelPlanConfig);
        travelPlanColorSettingActivity.applySavedColors();
        org.greenrobot.eventbus.EventBus.getDefault().post(new model.TokenHolder("refreshEvent"));
    }

    @Override
    public final void accept(Object obj) {
        int i = TravelPlanColorSettingActivity.DEFAULT_INDEX;
        TravelPlanColorSettingActivity travelPlanColorSettingActivity = this.activity;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(travelPlanColorSettingActivity.getApplicationContext(), "\u662f\u5426\u6062\u590d\u9ed8\u8ba4\u989c\u8272?", "\u6062\u590d");
        // accept itself changes nothing; only the OK button in the popup resets the colors.
        okOrCancelPop.setOkCallback(new TravelPlanColorSettingCallback(travelPlanColorSettingActivity));
        okOrCancelPop.showPopupWindow();
    }
}
