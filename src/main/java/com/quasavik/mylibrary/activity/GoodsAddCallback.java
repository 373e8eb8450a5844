/*
 * Receives a goods list for GoodsAddActivity and, depending on mode, either only caches it or
 * caches it and offers it in a subclass popup. onSuccess and onError3 act the same in every mode,
 * passing the list to onGoodsLoaded or showing a toast.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.pop.GoodsSubclassPop;

import java.util.List;

public final class GoodsAddCallback implements ResultCallback2 {
    public final GoodsAddActivity activity;
    public final int mode;

    public GoodsAddCallback(GoodsAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onGoodsLoaded(List goods) {
        switch (mode){
            case 0:
                // Mode 0 only fills the cache and shows nothing.
                activity.cache = goods;
                break;
            default:
                activity.cache = goods;
                // The size is read before the empty check and passed to CallbackDispatcher along
                // with the popup; an empty list shows a toast instead of an empty popup.
                int size = goods.size();
                if (activity.cache.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无数据");
                } else {
                    GoodsSubclassPop pop = new GoodsSubclassPop(activity.getApplicationContext(), activity.myClass, activity.cache);
                    pop.dispatcher = new CallbackDispatcher(this, size, 1);
                    pop.showPopupWindow();
                }
                break;
        }

    }

    @Override
    public void onSuccess(Object data) {
        switch (mode){
            case 0:

                onGoodsLoaded((List) data);
                break;
            default:
                onGoodsLoaded((List) data);
                break;
        }

    }

    @Override
    public void onError3(String code) {
        switch (mode){
            case 0:
                // The error code itself becomes the toast text.
                AppDataUtils.showLongToast(activity.getApplicationContext(), code);
                break;
            default:
                AppDataUtils.showLongToast(activity.getApplicationContext(), code);
                break;
        }

    }

}
