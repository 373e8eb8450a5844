/*
 * Handles save callbacks and list clicks for TravelPlanInfoAddActivity. As a TravelCallback it
 * finishes the activity after a save attempt and posts a TokenHolder on the default EventBus. On
 * success that token is "refreshAll"; on error it is "refreshInfo", shown with a failure toast. As
 * an item-click listener, kind 1 asks before removing a linked app. Other kinds either run
 * DelayedRunnable for an empty image entry or ask before deleting a photo. Each confirmed action
 * is passed to a dispatcher built from this instance.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import model.TokenHolder;
import app.adapter.TitledDrawable;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.travel.async.TravelCallback;

public final class TravelInfoAddPresenter implements TravelCallback, OnItemClickListener {

    // Selects which of the handled actions this instance performs
    public final int kind;
    public final TravelPlanInfoAddActivity activity;

    public TravelInfoAddPresenter(TravelPlanInfoAddActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // app.travel.async.TravelCallback
    public final void onError3(String message) {
        // Errors still finish the screen, leaving only the toast with the message appended after
        // the prefix.
        TravelPlanInfoAddActivity travelPlanInfoAddActivity = this.activity;
        AppDataUtils.showLongToast(travelPlanInfoAddActivity.getApplicationContext(), "保存失败: " + message);
        TokenHolder event = new TokenHolder("refreshInfo");
        EventBus instance = EventBus.getDefault();
        instance.post(event);
        travelPlanInfoAddActivity.finish();
    }

    @Override // app.travel.async.TravelCallback
    public final void onSuccess(Object v) {
        TravelEventBean travelEventBean = (TravelEventBean) v;
        // Success ignores the returned bean and posts "refreshAll" rather than "refreshInfo".
        EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
        this.activity.finish();
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        int kind = this.kind;
        TravelPlanInfoAddActivity travelPlanInfoAddActivity = this.activity;
        switch (kind) {
            case 1:
                TitledDrawable titledDrawable = (TitledDrawable) travelPlanInfoAddActivity.appAdapter.getData().get(position);
                // The removal prompt appears only when the entry exists and sceneId is empty;
                // otherwise the click does nothing.
                if (titledDrawable != null && TextUtils.isEmpty(travelPlanInfoAddActivity.sceneId)) {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(travelPlanInfoAddActivity.getApplicationContext(), "是否移除关联应用：" + titledDrawable.subtitle);
                    okOrCancelPop.setOkCallback(new CallbackDispatcher3(this, titledDrawable, 16));
                    okOrCancelPop.showPopupWindow();
                }
                return;
            default:
                // An empty entry at the clicked position runs DelayedRunnable with tag 22 at once.
                // A non-empty entry asks for confirmation, and CallbackDispatcher receives the
                // position to act on.
                if (TextUtils.isEmpty((CharSequence) travelPlanInfoAddActivity.imageAdapter.getData().get(position))) {
                    new DelayedRunnable(this, 22).run();
                } else {
                    OkOrCancelPop okOrCancelPop2 = new OkOrCancelPop(travelPlanInfoAddActivity.getApplicationContext(), "是否删除该照片？");
                    okOrCancelPop2.setOkCallback(new CallbackDispatcher(this, position, 19));
                    okOrCancelPop2.showPopupWindow();
                }
                return;
        }
    }
}
