/*
 * Serves the event-editing screen in two roles. As the result handler of an asynchronous travel
 * call, it posts a refresh token and closes the screen on success, or shows a long toast with the
 * error on failure. As the photo grid's click listener, it runs DelayedRunnable with code 20 at
 * once for an empty slot, and asks for confirmation before acting on a filled one.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import app.travel.async.TravelCallback;

import com.quasavik.mylibrary.pop.OkOrCancelPop;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 活动照片回调
 */
public final class TravelPlanEventPhotoCallback implements TravelCallback, OnItemClickListener {

    public final TravelPlanEventAddActivity activity;

    public TravelPlanEventPhotoCallback(TravelPlanEventAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The event is posted before finish(), so it goes out while the activity still exists.
        org.greenrobot.eventbus.EventBus.getDefault().post(new model.TokenHolder("refreshEvent"));
        this.activity.finish();
    }

    @Override
    public final void onError3(String err) {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this.activity.getApplicationContext(), "删除失败: " + err);
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        TravelPlanEventAddActivity activity = this.activity;
        // TextUtils.isEmpty is true for both null and zero-length entries, so either counts as an
        // empty slot; the entry must be a CharSequence or the cast fails.
        if (TextUtils.isEmpty((CharSequence) activity.imageAdapter.getData().get(position))) {
            new DelayedRunnable(this, 20).run();
        } else {
            OkOrCancelPop deleteDialog = new OkOrCancelPop(activity.getApplicationContext(), "是否删除该照片？");
            // The OK callback carries the tapped position, so it acts on that photo only after the
            // user confirms.
            deleteDialog.setOkCallback(new CallbackDispatcher(this, position, 18));
            deleteDialog.showPopupWindow();
        }
    }
}
