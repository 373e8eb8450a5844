/*
 * Serves a travel plan info screen as result callback, data listener and drag listener. In mode 0
 * it handles a save: success posts refreshAll and closes the activity, while failure shows a
 * toast, posts refreshInfo and closes it too. Other modes receive a plan list, find the plan whose
 * id equals parentId and, when that plan allows several places, add its place names before
 * refreshPlaces. Drag events forward to the listener methods, and a drop ends in
 * onSelectionChanged.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import app.adapter.TitledDrawable;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import listener.DataListener;

import model.TokenHolder;

import app.travel.async.TravelCallback;

public final class TravelPlanInfoAddCallback implements TravelCallback, DataListener, com.chad.library.adapter.base.listener.OnItemDragListener {
    public final int mode;
    public final TravelPlanInfoAddActivity activity;

    public TravelPlanInfoAddCallback(TravelPlanInfoAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {
        TravelPlanInfoAddActivity act = activity;
        switch (mode) {
            case 0:
                TravelEventBean bean = (TravelEventBean) result;
                EventBus.getDefault().post(new TokenHolder("refreshAll"));
                act.finish();
                break;
            default:
                List<TravelPlanBean> planBeans = (List<TravelPlanBean>) result;
                // A null list skips everything, refreshPlaces included; an empty list, or one with
                // no matching id, still refreshes with boundApps unchanged.
                if (planBeans != null) {
                    for (TravelPlanBean planBean : planBeans) {
                        if (!TextUtils.equals(planBean.getId(), act.parentId)) {
                            continue;
                        }
                        boolean autoMorePlaceEnabled = planBean.isMultiPlaceEnabled();
                        if (autoMorePlaceEnabled) {
                            // Place names are appended, so boundApps keeps what it already held.
                            act.boundApps.addAll(planBean.getPlaceNameList());
                        }
                        // The search ends at the first matching id even when its multi-place flag
                        // is off, so a later plan with the same id is never read.
                        break;
                    }
                    int i = TravelPlanInfoAddActivity.DEFAULT_TYPE;
                    act.refreshPlaces();
                }
                break;
        }
    }

    @Override
    public void onError3(String errorMessage) {
        // Only mode 0 handles errors; in other modes a failure does nothing and refreshPlaces is
        // not called.
        switch (mode) {
            case 0:
                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败: " + errorMessage);
                EventBus.getDefault().post(new TokenHolder("refreshInfo"));
                activity.finish();
                break;
        }
    }

    @Override
    public void onSelectionChanged() {
        int i = TravelPlanInfoAddActivity.DEFAULT_TYPE;
        StringBuilder sb = new StringBuilder();
        for (TitledDrawable app : (List<TitledDrawable>) (List) activity.appAdapter.getData()) {
            if (TextUtils.isEmpty(app.title)) {
                continue;
            }
            // The comma goes in only once sb has text, so titles "a", "" and "b" give "a,b", and
            // an empty grid gives an empty string.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(app.title);
        }
        activity.appPackageNames = sb.toString();
    }

    @Override
    public void onPageChanged(int position, int attr) {
    }

    /*
     * As the app grid's drag listener (TravelPlanInfoAddActivity sets it on appAdapter's draggable
     * module): a drop rewrites appPackageNames in the new order.
     */
    @Override
    public void onItemDragStart(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        onStart();
    }

    @Override
    public void onItemDragMoving(androidx.recyclerview.widget.RecyclerView.ViewHolder source, int from, androidx.recyclerview.widget.RecyclerView.ViewHolder target, int to) {
        onPageChanged(from, to);
    }

    @Override
    public void onItemDragEnd(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        onSelectionChanged();
    }
}
