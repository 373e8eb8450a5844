/*
 * Item click and long-press handler for the list popup. A tap hands the tapped entry to whichever
 * listener is set and may close the popup, while a long press only closes it.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class GetListItemListener implements OnItemClickListener, OnItemLongClickListener {
    public final GetListPop pop;

    public GetListItemListener(GetListPop pop) {
        this.pop = pop;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        int i = GetListPop.DEFAULT_LIMIT;
        pop.dismiss(true);
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The text listener wins when both are set. It gets the adapter's string at the position,
        // while the search listener gets only the position.
        if (pop.itemListener != null) {
            pop.itemListener.onText((String) pop.listAdapter.getData().get(position));
        } else if (pop.searchListener != null) {
            pop.searchListener.onClick(position);
        }
        if (pop.showSearch) {
            pop.dismiss(true);
        }
    }
}
