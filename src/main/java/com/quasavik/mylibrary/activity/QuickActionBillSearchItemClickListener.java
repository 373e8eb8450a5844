package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.SelectionState;

/** A tap on one of QuickActionBillSearchActivity's schedule chips turns it on or off, as on the other quick-action screens. */
public final class QuickActionBillSearchItemClickListener implements OnItemClickListener {
    public final QuickActionBillSearchActivity activity;

    public QuickActionBillSearchItemClickListener(QuickActionBillSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SelectionState state = (SelectionState) activity.adapter.getData().get(position);
        state.checked = !state.checked;
        activity.adapter.notifyItemChanged(position);
    }
}
