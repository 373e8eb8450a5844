/*
 * Starts an activity from the activity of the DietFragment held in hintView.target and then
 * dismisses the popup: index 0 opens FoodAddActivity, any other index opens FitnessMonthActivity.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.FitnessMonthActivity;
import com.quasavik.mylibrary.activity.FoodAddActivity;
import com.quasavik.mylibrary.fragment.health.DietFragment;

import function.ObjectConsumer;

// 健身提示弹窗的点击事件，按 i 分派
public final class FitnessHintActions implements ObjectConsumer {

    public final  int i;
    public final  FitnessHintPop post;

    public FitnessHintActions(FitnessHintPop post, int i) {
        this.i = i;
        this.post = post;
    }

    @Override
    public final void accept(Object object) {
        int i = this.i;
        FitnessHintPop post = this.post;
        switch (i) {
            case 0:
                // hintView.target must be a DietFragment attached to an activity, otherwise the
                // cast or requireActivity throws.
                DietFragment fragment = (DietFragment) post.hintView.target;
                Activity activity = fragment.requireActivity();
                activity.startActivity(new Intent(activity, FoodAddActivity.class));
                // Dismissal comes after startActivity, so a throw from the cast leaves the popup
                // open.
                post.dismiss(true);
                break;
            default:
                // Same cast and attachment requirement as case 0.
                Activity activity1 = ((DietFragment) post.hintView.target).requireActivity();
                activity1.startActivity(new Intent(activity1, FitnessMonthActivity.class));
                post.dismiss(true);
                break;
        }
    }
}
