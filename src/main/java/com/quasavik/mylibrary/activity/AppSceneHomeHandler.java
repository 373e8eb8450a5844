/*
 * Reacts to events on the app scene home screen with one of three view changes, chosen by the
 * action code fixed at construction; every branch works on views held in the activity's binding.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import function.ObjectConsumer;

/**
 * App场景首页的点击回调
 */
public final class AppSceneHomeHandler implements ObjectConsumer {

    public final AppSceneHomeActivity activity;
    public final int action;

    public AppSceneHomeHandler(AppSceneHomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        AppSceneHomeActivity activity = this.activity;
        switch (this.action) {
            case 0:
                ((ImageView) activity.binding.c).setVisibility(View.VISIBLE);
                // Code 0 makes c visible and then opens the search screen for the "app" scope with
                // the flag set to true.
                AppSearchActivity.launchWithKeyboard(activity, "app", true);
                break;
            case 1:
                ((ImageView) activity.binding.c).setVisibility(View.GONE);
                // Code 1 reverses code 0's visibility change on c, then asks the activity to reset
                // its search.
                activity.resetSearch();
                break;
            // Every code other than 0 and 1 lands here: d is hidden and e is shown in place of f,
            // so only one of the two lists is visible.
            default:
                ((TextView) activity.binding.d).setVisibility(View.GONE);
                ((RecyclerView) activity.binding.e).setVisibility(View.VISIBLE);
                ((RecyclerView) activity.binding.f).setVisibility(View.GONE);
                break;
        }
    }
}
