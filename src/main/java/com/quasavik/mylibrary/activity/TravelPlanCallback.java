/*
 * Handles the results of travel plan requests for the event add screen, with kind choosing the
 * reaction. Kind 0 reads the plan list to find the event's parent plan and may then delete that
 * plan's events. Any other kind treats success as a save, posting a refresh and closing the
 * screen, and on failure shows a save error toast.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TravelPlanBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import model.TokenHolder;
import app.travel.async.TravelCallback;

public final class TravelPlanCallback implements TravelCallback {
    public final int kind;
    public final TravelPlanEventAddActivity travelPlanEventAddActivity;

    public TravelPlanCallback(TravelPlanEventAddActivity travelPlanEventAddActivity, int i) {
        this.kind = i;
        this.travelPlanEventAddActivity = travelPlanEventAddActivity;
    }

    @Override
    public void onError3(String message) {
        switch (this.kind) {
            case 0:
                break;
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this.travelPlanEventAddActivity.getApplicationContext(), "保存失败: " + message);
                break;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        int i = this.kind;
        TravelPlanEventAddActivity travelPlanEventAddActivity = this.travelPlanEventAddActivity;
        switch (i) {
            case 0:
                for (TravelPlanBean travelPlanBean : (List<TravelPlanBean>) obj) {
                    // The first plan whose id equals the event's parent id supplies the
                    // multi-place flag and the place names, and with no match both fields keep
                    // their earlier values.
                    if (travelPlanBean.getId().equals(travelPlanEventAddActivity.eventBean.getParentId())) {
                        travelPlanEventAddActivity.isSaving = travelPlanBean.isMultiPlaceEnabled();
                        travelPlanEventAddActivity.reservationItems = travelPlanBean.getPlaceNameList();
                        break;
                    }
                }
                // Deletion runs only when multi-place is on and at least one place name exists.
                if (travelPlanEventAddActivity.isSaving && !travelPlanEventAddActivity.reservationItems.isEmpty()) {
                    travelPlanEventAddActivity.dataService.deleteEvents(new CallbackDispatcher2(this, 28), travelPlanEventAddActivity.eventBean.getParentId());
                }
                return;
            default:
                EventBus.getDefault().post(new TokenHolder("refreshEvent"));
                travelPlanEventAddActivity.finish();
                return;
        }
    }
}
