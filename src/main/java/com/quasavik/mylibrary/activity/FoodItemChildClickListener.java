/*
 * Handles child-view clicks on the eaten list's rows and removes the tapped row straight from the
 * adapter.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.R;

/**
 * The delete button of HotPotActivity's eaten list (kind 12): that dish leaves the list.
 */
public final class FoodItemChildClickListener implements OnItemChildClickListener {
    public final HotPotActivity activity;
    public final int kind;

    public FoodItemChildClickListener(HotPotActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Clicks on other child views pass through untouched; removeAt drops the item from the
        // adapter's data and notifies its removal.
        if (view.getId() == R.id.iv_del) {
            adapter.removeAt(position);
        }
    }
}
