package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.TravelPlanExportPop;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import function.ObjectConsumer;

/**
 * One consumer type serves several actions of TravelPlanShareActivity. Action 0 closes the screen;
 * any other value starts the export flow.
 */
public final class TravelPlanShareConsumer implements ObjectConsumer {
    public final int action;
    public final TravelPlanShareActivity activity;

    public TravelPlanShareConsumer(TravelPlanShareActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object event) {
        int action = this.action;
        TravelPlanShareActivity activity = this.activity;
        switch (action) {
            case 0:
                kotlin.Unit activityResult = (kotlin.Unit) event;
                    int i = TravelPlanShareActivity.NO_FLAGS;
                    activity.finish();break;
            default:
                kotlin.Unit event2 = (kotlin.Unit) event;
                    // Export needs all four fields loaded. While any of them is still null, the
                    // user gets a toast and nothing else happens.
                    if (activity.shareText == null
                            || activity.imageList == null
                            || activity.itemList == null
                            || activity.extras == null) {
                        com.quasavik.mylibrary.data.AppDataUtils.showToast(
                                activity.getApplicationContext(), "加载中，请稍后");
                        return;
                    }
                    List list = activity.imageList;
                    List list2 = activity.itemList;
                    // Lists out of sync: rebuild in the background instead of exporting
                    if (!appdata.AppDataUtils.isSameList(
                                    list, list2)) {
                        new Thread(
                                        new DeferredActionRunnable(activity, false, null, 1))
                                .start();
                        return;
                    }
                    // Reached only when both lists match, so the export popup works on consistent
                    // data.
                    BasePopupWindow exportPop =
                            new TravelPlanExportPop(
                                    activity, new ActivityActionCallback(activity, 24));
                    exportPop.setPopupGravity(80);
                    exportPop.showPopupWindow();
        }
    }
}
