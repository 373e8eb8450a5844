/*
 * When execute is called, it empties the cookingData preference, posts an IndexHolder event on the
 * default EventBus, and then redraws the ingredients through showFoodIngredients. The preference
 * is cleared first, so anything that reacts to the event or the redraw reads the empty value.
 * onError and onSuccess do nothing.
 */
package com.quasavik.mylibrary.activity;

import app.cloud2.ResultCallback;

import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import model.IndexHolder;

/**
 * 菜谱详情页的回调：execute() 清空 cookingData，发布 IndexHolder 事件后刷新页面。
 */
public final class CookBookDetailCallback2 implements ResultCallback, Resettable {

    public final CookBookDetailActivity activity;

    public CookBookDetailCallback2(CookBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        int[] iArr = AppPreferences.lightTypeColors;
        PrefsStore.getInstance(activity.getApplicationContext()).putString("cookingData", "");
        EventBus.getDefault().post(new IndexHolder());
        int defaultCode = CookBookDetailActivity.DEFAULT_CODE;
        activity.showFoodIngredients();
    }

    // 出错时不做处理
    @Override
    public void onError(String message) {}

    // 成功时不做处理
    @Override
    public void onSuccess(Object o) {}
}
