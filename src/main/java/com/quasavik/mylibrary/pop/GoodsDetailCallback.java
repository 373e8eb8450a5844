/*
 * A data callback for a GoodsDetailPop whose behavior depends on which constructor built it. Kind
 * 0 holds a GoodsCountBean, and on success it updates the count to the bean's count minus amount.
 * Kind 1 holds a Runnable, and on success it sums the returned GoodsCountBean list into the pop's
 * goods count and saves the goods with a PopCallback. Errors in both kinds show the message as a
 * long toast.
 */
package com.quasavik.mylibrary.pop;

import app.trackselection.DeferredActionRunnable;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;

import java.math.BigDecimal;
import java.util.List;

public final class GoodsDetailCallback implements DataCallback {

    public final int kind;
    public final GoodsDetailPop pop;
    public final double amount;
    /**
     * Holds the GoodsCountBean for kind 0 or the Runnable for kind 1. The constructor fixes which
     * one, so the cast in onSuccess depends on kind.
     */
    public final Object payload;

    // constructor for case 0
    public GoodsDetailCallback(GoodsDetailPop pop, GoodsCountBean bean, double amount){
        kind = 0;
        this.pop = pop;
        this.payload = bean;
        this.amount = amount;
    }

    // constructor for case 1
    public GoodsDetailCallback(GoodsDetailPop pop, double amount, Runnable r){
        kind = 1;
        this.pop = pop;
        this.amount = amount;
        this.payload = r;
    }

    @Override
    public void onError3(String msg) {
        switch (kind) {
            case 0:
                AppDataUtils.showLongToast(pop.getContext(), msg);
                break;
            default:
                AppDataUtils.showLongToast(pop.getContext(), msg);
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            case 0:
                final GoodsCountBean countBean = (GoodsCountBean) payload;
                // A bean count of 5.0 and an amount of 2.0 pass 3.0 to updateCount.
                GoodsDetailPop.updateCount(pop, countBean.getCount() - amount, new DeferredActionRunnable(22));
                break;
            default:
                List<GoodsCountBean> newCountBeans = (List<GoodsCountBean>) data;
                // 更新记录
                BigDecimal newCount = BigDecimal.ZERO;
                for (GoodsCountBean countBean2 : newCountBeans) {
                    newCount = newCount.add(BigDecimal.valueOf(countBean2.getCount()));
                }
                pop.goods.setCount(newCount.doubleValue());

                org.slf4j.helpers.g_2.updateGoods(pop.getContext(), pop.goods, new PopCallback(this, 2));
                break;
        }
    }
}
