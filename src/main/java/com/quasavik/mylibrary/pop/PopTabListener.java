/*
 * Handles a throttled click on one of FitnessHintPop's entries: the popup is dismissed first, then
 * tab decides which screen opens. Tab 1 casts the popup's context to FitnessActivity, so that
 * entry works only when the popup was opened from that activity.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.FitnessActivity;
import com.quasavik.mylibrary.activity.FitnessMonthActivity;
import com.quasavik.mylibrary.activity.FoodAddActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The tabs of FitnessActivity's hint popup: 0 adds food, 1 picks a snack, 2 opens the month page.
 */
public final class PopTabListener implements Consumer {
    public final FitnessHintPop pop;
    public final int tab;

    public PopTabListener(FitnessHintPop pop, int tab) {
        this.pop = pop;
        this.tab = tab;
    }

    @Override
    public final void accept(Object unit) {
        Activity activity = pop.getContext();
        pop.dismiss(true);
        switch (tab) {
            case 0:
                activity.startActivity(new Intent(activity, FoodAddActivity.class));
                break;
            case 1:
                ((FitnessActivity) activity).showSnacksPicker();
                break;
            // Any tab other than 0 and 1 opens the month page.
            default:
                activity.startActivity(new Intent(activity, FitnessMonthActivity.class));
                break;
        }
    }
}
