package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

import app.cloud2.ResultCallback;
import model.WorkQuery;

/**
 * The upload result of a new recipe (CookBookEditActivity's save, kind 1): on success the recipe
 * list reloads and the screen closes; a failure only shows the message.
 */
public final class CookBookSaveCallback implements ResultCallback {
    public final CookBookEditActivity activity;
    public final int kind;

    public CookBookSaveCallback(CookBookEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object data) {
        EventBus.getDefault().post(new WorkQuery(0));
        activity.finish();
        AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功");
    }

    @Override
    public final void onError(String message) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);
    }
}
