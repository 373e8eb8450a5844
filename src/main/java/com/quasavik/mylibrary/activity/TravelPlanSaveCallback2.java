/*
 * Continues a travel plan save once the plan itself is stored. It may start a file upload and a
 * pin change request, then runs a shared refresh step. The flags passed in decide which follow-up
 * requests start.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import app.travel.async.TravelCallback;

public final class TravelPlanSaveCallback2 implements TravelCallback {
    public final TravelPlanInfoAddActivity activity;
    public final boolean uploadMain;
    public final boolean uploadSub;
    public final boolean pinnedNow;
    public final boolean pinnedBefore;
    public final String planId;

    public TravelPlanSaveCallback2(
            TravelPlanInfoAddActivity activity,
            boolean uploadMain,
            boolean uploadSub,
            boolean pinnedNow,
            boolean pinnedBefore,
            String planId) {
        this.activity = activity;
        this.uploadMain = uploadMain;
        this.uploadSub = uploadSub;
        this.pinnedNow = pinnedNow;
        this.pinnedBefore = pinnedBefore;
        this.planId = planId;
    }

    @Override
    public final void onSuccess(Object travelPlanInfoBean) {
        final TravelPlanInfoBean savedBean = (TravelPlanInfoBean) travelPlanInfoBean;
        // One-element arrays let the SyncCallback instances and the runnable share and change the
        // same pending count and error flag.
        int[] pendingCount = {0};
        boolean[] hasError = {false};
        RefreshAfterActionRunnable refreshAfterAction = new RefreshAfterActionRunnable(
                this, pendingCount, hasError, uploadMain, uploadSub, pinnedNow, pinnedBefore);

        if (uploadMain) {
            // Each request bumps pendingCount before it starts. When neither request applies, the
            // count is still 0 when run() is called below.
            pendingCount[0]++;
            activity.dataLoader.uploadFile(activity.travelPlanBean.getId(), planId, new SyncCallback(this, pendingCount, refreshAfterAction, hasError, 0));
        }
        // This request is sent only when the pinned state changed. Its first argument is 0 when
        // the plan is now pinned and -1 when it is not.
        if (pinnedBefore != pinnedNow) {
            pendingCount[0]++;
            activity.dataLoader.fetchDayPlace(pinnedNow ? 0 : -1, new SyncCallback(this, pendingCount, refreshAfterAction, hasError, 1), activity.travelPlanBean.getId());
        }
        refreshAfterAction.run();
    }

    @Override
    public final void onError3(String error) {
        // A failed save only shows a long toast with the error text.
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败: " + error);
    }
}
