/*
 * Connects the goods category list on GoodsSettingActivity to deletion. A long press asks for
 * confirmation. The result callback then shows a failure as a toast, or announces a success on the
 * default EventBus.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

/**
 * 商品分类列表的行为处理：
 * 1) 长按分类删除确认；
 * 2) 删除成功后的结果处理。
 */
public final class GoodsCategoryListener implements com.chad.library.adapter.base.listener.OnItemLongClickListener, com.quasavik.mylibrary.data.ResultCallback2 {

    public final com.quasavik.mylibrary.activity.GoodsSettingActivity activity;

    public GoodsCategoryListener(com.quasavik.mylibrary.activity.GoodsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError3(String message) {
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(this.activity.getApplicationContext(), message);
    }

    @Override
    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, android.view.View view, int i) {
        com.quasavik.mylibrary.activity.GoodsSettingActivity goodsSettingActivity = this.activity;
        // The prompt names the category at the pressed position and warns that its subcategories
        // are deleted too. Confirming runs CallbackDispatcher with this listener, the position and
        // code 2, and returning true marks the long press as handled.
        com.quasavik.mylibrary.pop.OkOrCancelPop okOrCancelPop = new com.quasavik.mylibrary.pop.OkOrCancelPop(goodsSettingActivity.getApplicationContext(), app.store.StringUtils.append(new StringBuilder("是否删除大类 "), ((com.quasavik.mylibrary.bean.SelectionState) goodsSettingActivity.categoryAdapter.getData().get(i)).title, " ?\n请注意，与之关联的小类都会被删除!"));
        okOrCancelPop.setOkCallback(new com.quasavik.mylibrary.activity.CallbackDispatcher(this, i, 2));
        okOrCancelPop.showPopupWindow();
        return true;
    }

    @Override
    public void onSuccess(Object obj) {
        // On success a GoodsChangedEvent is posted on the event bus.
        EventBus.getDefault().post(new model.GoodsChangedEvent());
        // After the GoodsChangedEvent is posted, UiHelper.postFlagState receives the same default
        // bus.
        app.dispatch.UiHelper.postFlagState(EventBus.getDefault());
    }
}
