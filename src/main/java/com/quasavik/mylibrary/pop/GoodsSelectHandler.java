/*
 * Handles a GoodsSelectPop's goods list. As a data callback it replaces the popup's allItems with
 * a loaded list and refilters it, and it shows error messages as toasts. As the adapter's
 * item-click listener it sends the tapped goods to the FamilyMessageActivity behind the popup's
 * listener. A send starts only when no earlier request is pending and ensureCloudLogin returns
 * true; it then queries goods counts by the item's id with a MultiActionCallback2 of mode 15. The
 * popup is dismissed after every click, whether or not a send began.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.FamilyMessageActivity;
import com.quasavik.mylibrary.activity.FamilyMessageShareHandler;
import com.quasavik.mylibrary.activity.MultiActionCallback2;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;

import java.util.List;

public final class GoodsSelectHandler implements com.chad.library.adapter.base.listener.OnItemClickListener, DataCallback, com.quasavik.mylibrary.data.ResultListener {

    public final GoodsSelectPop pop;

    public GoodsSelectHandler(GoodsSelectPop pop) {
        this.pop = pop;
    }

    @Override
    public final void onError3(String msg) {
        AppDataUtils.showToast(pop.getContext(), msg);
    }

    @Override
    public final void onSuccess(Object obj) {
        // A null list leaves allItems empty rather than failing, and filterGoods then runs over
        // that empty list.
        List<GoodsBean> goods = (List<GoodsBean>) obj;
        pop.allItems.clear();
        if (goods != null) {
            pop.allItems.addAll(goods);
        }
        pop.filterGoods();
    }


    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        GoodsBean goods = (GoodsBean) pop.goodsAdapter.getData().get(position);
        if (goods != null) {
            FamilyMessageShareHandler listener = pop.listener;
            if (listener != null) {
                FamilyMessageActivity activity = listener.activity;
                // Skip while an earlier send is still in progress
                if (!activity.requestPending && activity.ensureCloudLogin()) {
                    if (TextUtils.isEmpty(goods.getName())) {
                        // Goods without a name are rejected with a toast and never start a query,
                        // so requestPending stays unchanged.
                        AppDataUtils.showToast(activity.getApplicationContext(), "物品为空");
                    } else {
                        // The flag is set before the load starts, so taps during the load fail the
                        // requestPending check above.
                        activity.requestPending = true;
                        GoodsCountRepository.queryByParentId(activity.getApplicationContext(), goods.getId(),
                                new MultiActionCallback2(activity, goods, 15));
                    }
                }
            }
        }
        pop.dismiss();
    }
}
