/*
 * Handles taps in the two lists of SupplementNutrientFragment. Kind 0 reads the tapped card's
 * title from cardAdapter, and any other kind reads the tapped nutrient's name from
 * nutrientAdapter. Both pass that text to loadNutrientDetail.
 */
package com.quasavik.mylibrary.fragment.health;

import android.view.View;

import app.adapter.LocationInfo;
import app.adapter.PriceStats;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class SupplementItemClickListener implements OnItemClickListener {
    public final SupplementNutrientFragment owner;
    public final int kind;

    public SupplementItemClickListener(SupplementNutrientFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        SupplementNutrientFragment fragment;
        // The position indexes the chosen adapter's current data, so each kind works only when
        // attached to the adapter it reads.
        switch (this.kind) {
            case 0:
                fragment = this.owner;
                fragment.loadNutrientDetail(((PriceStats) fragment.cardAdapter.getData().get(i)).title);
                return;
            default:
                fragment = this.owner;
                fragment.loadNutrientDetail(((LocationInfo) fragment.nutrientAdapter.getData().get(i)).name);
                return;
        }
    }
}
