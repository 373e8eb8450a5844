package com.quasavik.mylibrary.activity;

import android.app.Activity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.bean.QuickActionBean;

import function.ObjectConsumer;

/**
 * The NFC button of a quick action row (app.adapter.QuickActionAdapter2, kind 29): the NFC screen
 * opens to write the action's link to a tag, as DeviceActivity's colour links are written.
 */
public final class ImportTask implements ObjectConsumer {
    public final Object holder;
    public final Object payload;
    public final int kind;

    public ImportTask(Object holder, Object payload, int kind) {
        this.holder = holder;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void accept(Object unit) {
        Activity activity = (Activity) ((BaseViewHolder) holder).itemView.getContext();
        NFCActivity.start(activity, ((QuickActionBean) payload).getActionLink());
    }
}
