/*
 * Acts on one cookbook step in the owner activity's step adapter, at the position captured when
 * this listener was created. onClose removes that step and keeps the end flag on the item before
 * the last. onItemPicked writes the picked text into the step and the picked number through
 * setSecond. Both paths refresh the adapter and then call CookBookDetailActivity.saveCookBook.
 */
package com.quasavik.mylibrary.activity;

import app.adapter.CookBookStepAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.pop.ItemPickListener;

public final class CookStepListener implements ItemPickListener {
    public final CookBookItemClickListener owner;
    public final int position;

    public CookStepListener(CookBookItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override // com.quasavik.mylibrary.pop.ItemPickListener
    public final void onClose() {
        CookBookItemClickListener clickListener = this.owner;
        int i = this.position;
        clickListener.activity.adapter.removeAt(i);
        // After removing a step, the item before the last one is flagged as the end step
        if (clickListener.activity.adapter.getItemCount() > 1) {
            BaseQuickAdapter quickAdapter = clickListener.activity.adapter;
            if (!((CookBookBean.StepBean) quickAdapter.getData().get(quickAdapter.getItemCount() - 2)).isEnd()) {
                BaseQuickAdapter quickAdapter2 = clickListener.activity.adapter;
                ((CookBookBean.StepBean) quickAdapter2.getData().get(quickAdapter2.getItemCount() - 2)).setEnd(true);
                CookBookStepAdapter cookBookStepAdapter = clickListener.activity.adapter;
                cookBookStepAdapter.notifyItemChanged(cookBookStepAdapter.getItemCount() - 2);
            }
        }
        // saveCookBook is called whether or not the end flag changed, so the removal is saved in
        // every case.
        CookBookDetailActivity.saveCookBook(clickListener.activity);
    }

    @Override // com.quasavik.mylibrary.pop.ItemPickListener
    public final void onItemPicked(int i, String str) {
        CookBookItemClickListener clickListener = this.owner;
        int position = this.position;
        clickListener.activity.adapter.getData().get(position).setContent(str);
        clickListener.activity.adapter.getData().get(position).setSecond(i);
        // Only the edited row is rebound before the save.
        clickListener.activity.adapter.notifyItemChanged(position);
        CookBookDetailActivity.saveCookBook(clickListener.activity);
    }
}
