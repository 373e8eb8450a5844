/*
 * Loads goods into the list popup and returns the tapped item. A success result replaces the
 * adapter data, and an error is shown as a toast. A row tap passes that GoodsBean to pop.listener,
 * then dismisses the popup.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;

import java.util.List;

public final class GoodsListCallbackHandler implements ResultListener, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final GoodsListPop pop;

    public GoodsListCallbackHandler(GoodsListPop pop) {
        this.pop = pop;
    }

    @Override // com.quasavik.mylibrary.data.ResultListener
    public final void onSuccess(Object obj) {
        // The result must be a list of GoodsBean, because onItemClick casts each row to that type.
        List goods = (List) obj;
        pop.adapter.setList(goods);
    }

    @Override // com.quasavik.mylibrary.data.ResultListener
    public final void onError3(String errorMessage) {
        AppDataUtils.showLongToast(pop.getContext(), errorMessage);
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        GoodsBean goodsBean = (GoodsBean) pop.adapter.getData().get(position);
        pop.listener.onGoodsClick(goodsBean);
        pop.dismiss(true);
    }
}
