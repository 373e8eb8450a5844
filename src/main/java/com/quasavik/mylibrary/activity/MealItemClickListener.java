/*
 * Handles taps on FitnessActivity's meal list: the tapped row is cast to FoodTextBean, and only
 * rows that report isFood open FoodAddActivity; other rows do nothing.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.FoodTextBean;

/** A tap on a row of FitnessActivity's meal list (kind 0): a food row opens the food screen. */
public final class MealItemClickListener implements OnItemClickListener {
    public final FitnessActivity activity;
    public final int kind;

    public MealItemClickListener(FitnessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FoodTextBean bean = (FoodTextBean) adapter.getData().get(position);
        // The food screen gets no extras from the tapped row.
        if (bean.isFood()) {
            activity.startActivity(new Intent(activity, FoodAddActivity.class));
        }
    }
}
