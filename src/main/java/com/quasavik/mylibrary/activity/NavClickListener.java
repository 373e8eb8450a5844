package com.quasavik.mylibrary.activity;

import android.content.Intent;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * FitnessActivity's throttled clicks: 1 add food, 2 the snacks picker, 3 the plan, 6 the month.
 * The title (0), weight (4) and plan text (5) have no action that the screen tells.
 */
public final class NavClickListener implements Consumer<Object> {
    public final FitnessActivity activity;
    public final int kind;

    public NavClickListener(FitnessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unused) {
        switch (kind) {
            case 1:
                activity.startActivity(new Intent(activity, FoodAddActivity.class));
                break;
            case 2:
                activity.showSnacksPicker();
                break;
            case 3:
                activity.startActivity(new Intent(activity, FitnessPlanActivity.class));
                break;
            case 6:
                activity.startActivity(new Intent(activity, FitnessMonthActivity.class));
                break;
            default:
                break;
        }
    }
}
