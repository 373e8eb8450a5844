/*
 * Item listener for a list-selection pop. A long press only dismisses the pop. A tap reports the
 * choice and then dismisses. The tapped item's title goes to the string listener when one is set;
 * otherwise the position goes to the dismiss listener, if that is set.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.activity.ReadyCallback;
import com.quasavik.mylibrary.bean.SelectionState;

public final class GetListSelectListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {
    public GetListSelectListener(GetListSelectPop pop) {
        this.pop = pop;
    }

    public final GetListSelectPop pop;

    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        GetListSelectPop this_ = pop;
        this_.dismiss(true);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        GetListSelectPop this_ = pop;
        StringSelectListener onStringSelectListener = this_.selectListener;
        if (onStringSelectListener != null) {
            // The adapter data must hold SelectionState items, because any other type fails this
            // cast.
            onStringSelectListener.onStringSelected(((SelectionState) this_.itemAdapter.getData().get(position)).title);
        } else {
            ReadyCallback activityCallback4 = this_.dismissListener;
            if (activityCallback4 != null) {
                activityCallback4.onBackupCycleSelected(position);
            }
        }
        this_.dismiss(true);
    }
}
