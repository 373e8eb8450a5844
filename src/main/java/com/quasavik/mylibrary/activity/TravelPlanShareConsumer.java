package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.pop.TravelPlanExportListener;
import com.quasavik.mylibrary.pop.TravelPlanExportPop;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import function.ObjectConsumer;

/**
 * One consumer type serves several actions of TravelPlanShareActivity. Action 0 closes the screen;
 * any other value starts the export flow.
 */
public final class TravelPlanShareConsumer implements ObjectConsumer, TravelPlanExportListener {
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
                    // Nothing has an image: export at once, without asking whether to include them
                    if (!hasImages(
                                    list, list2)) {
                        new Thread(
                                        new DeferredActionRunnable(activity, false, null, 1))
                                .start();
                        return;
                    }
                    // Reached only when some info or event has an image, so the export popup asks
                    // whether to include them.
                    BasePopupWindow exportPop =
                            new TravelPlanExportPop(
                                    activity, new TravelPlanShareConsumer(activity, 24));
                    exportPop.setPopupGravity(80);
                    exportPop.showPopupWindow();
        }
    }

    /**
     * The export popup's choice (kind 24): the plan is written as HTML on a worker thread, with
     * the images when includeImage, and DeferredActionRunnable kind 1 hands the file on.
     */
    @Override
    public final void onExportChosen(TravelPlanExportPop pop, boolean includeImage) {
        new Thread(new DeferredActionRunnable(activity, includeImage, pop, 1)).start();
    }

    /**
     * Whether any info or event of the plan has an image, the only case in which the export asks
     * whether to include them.
     */
    public static boolean hasImages(List infos, List events) {
        for (Object item : infos) {
            if (item instanceof TravelPlanInfoBean && !((TravelPlanInfoBean) item).getImages().isEmpty()) return true;
            if (item instanceof TravelEventBean && !((TravelEventBean) item).getImages().isEmpty()) return true;
        }
        for (Object item : events) {
            if (item instanceof TravelPlanInfoBean && !((TravelPlanInfoBean) item).getImages().isEmpty()) return true;
            if (item instanceof TravelEventBean && !((TravelEventBean) item).getImages().isEmpty()) return true;
        }
        return false;
    }
}
