/*
 * Routes one UI event to DecisionMakingActivity according to the action code fixed at
 * construction: closing the screen, opening the add screen, or switching between its two list
 * tabs. The argument passed to accept is ignored, so the action alone decides the effect and one
 * instance is made per action.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

import function.ObjectConsumer;

public final class DecisionMakingCallback implements ObjectConsumer {
    public final DecisionMakingActivity activity;
    public final int action;
    public DecisionMakingCallback(DecisionMakingActivity activity, int action) {
        this.action = action;
        this.activity=activity;
    }
    @Override
    public void accept(Object o) {
        // Each tab branch sets both lists, both tab backgrounds and the first tab icon together,
        // so nothing from the previously shown tab is left behind.
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.startActivity(new Intent(activity, DecisionMakingAddActivity.class));
                break;
            case 2:
                ((RecyclerView) activity.binding.firstList).setVisibility(View.VISIBLE);
                ((RecyclerView) activity.binding.secondList).setVisibility(View.GONE);
                ((TextView) activity.binding.firstTab).setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                ((TextView) activity.binding.secondTab).setBackgroundColor(activity.getColor(R.color.color_translate));
                ((ImageView) activity.binding.firstTabIcon).setVisibility(View.VISIBLE);
                break;
            // Any action other than 0, 1 or 2 lands here and shows the second list, mirroring case
            // 2 with the highlight moved to the second tab and the first tab icon hidden.
            default:
                ((RecyclerView) activity.binding.firstList).setVisibility(View.GONE);
                ((RecyclerView) activity.binding.secondList).setVisibility(View.VISIBLE);
                ((TextView) activity.binding.firstTab).setBackgroundColor(activity.getColor(R.color.color_translate));
                ((TextView) activity.binding.secondTab).setBackground(activity.getDrawable(R.drawable.bg_blue_color_corner_30));
                ((ImageView) activity.binding.firstTabIcon).setVisibility(View.GONE);
                break;
        }
    }
}
