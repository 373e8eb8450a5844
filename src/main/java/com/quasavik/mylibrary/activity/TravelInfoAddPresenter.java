package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import bus.EventHub;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import event.MessageEvent;
import app.adapter.TitledDrawable;
import listener.ItemClickListener;
import app.travel.async.TravelCallback;

/**
 * Answers save results and item clicks for the travel plan info screen; kind only affects
 * onItemClick.
 */
public final class TravelInfoAddPresenter implements TravelCallback, ItemClickListener {

    // Selects which of the handled actions this instance performs
    public final int kind;
    public final TravelPlanInfoAddActivity activity;

    public TravelInfoAddPresenter(TravelPlanInfoAddActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // app.travel.async.TravelCallback
    public final void onError3(String message) {
        TravelPlanInfoAddActivity travelPlanInfoAddActivity = this.activity;
        AppDataUtils.showLongToast(travelPlanInfoAddActivity.getApplicationContext(), "保存失败: " + message);
        MessageEvent event = new MessageEvent("refreshInfo");
        EventHub instance = EventHub.getInstance();
        instance.post(event);
        travelPlanInfoAddActivity.finish();
    }

    @Override // app.travel.async.TravelCallback
    public final void onSuccess(Object v) {
        TravelEventBean travelEventBean = (TravelEventBean) v;
        android.support.v4.media.e_2.A("refreshAll", EventHub.getInstance());
        this.activity.finish();
    }

    @Override // listener.ItemClickListener
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        int kind = this.kind;
        TravelPlanInfoAddActivity travelPlanInfoAddActivity = this.activity;
        // Kind 1 handles clicks in appAdapter; every other kind handles clicks in imageAdapter.
        switch (kind) {
            case 1:
                TitledDrawable titledDrawable = (TitledDrawable) travelPlanInfoAddActivity.appAdapter.e.get(position);
                // Removal is offered only when sceneId is empty, and a null entry is ignored.
                if (titledDrawable != null && TextUtils.isEmpty(travelPlanInfoAddActivity.sceneId)) {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(travelPlanInfoAddActivity.getApplicationContext(), "是否移除关联应用：" + titledDrawable.subtitle);
                    okOrCancelPop.setOkCallback(new CallbackDispatcher3(this, titledDrawable, 16));
                    okOrCancelPop.r();
                }
                return;
            default:
                // An empty image entry runs DelayedRunnable kind 22 at once instead of asking to
                // delete.
                if (TextUtils.isEmpty((CharSequence) travelPlanInfoAddActivity.imageAdapter.e.get(position))) {
                    new DelayedRunnable(this, 22).run();
                } else {
                    OkOrCancelPop okOrCancelPop2 = new OkOrCancelPop(travelPlanInfoAddActivity.getApplicationContext(), "是否删除该照片？");
                    okOrCancelPop2.setOkCallback(new CallbackDispatcher(this, position, 19));
                    okOrCancelPop2.r();
                }
                return;
        }
    }
}
