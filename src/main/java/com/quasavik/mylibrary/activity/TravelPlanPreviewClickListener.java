/*
 * Handles clicks on the travel plan preview screen according to a position fixed at construction.
 * Position 0 only closes the screen. Any other position first switches preview mode off in the
 * stored travel plan config, then opens TravelPlanDetailActivity with the activity's plan and
 * closes the preview.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class TravelPlanPreviewClickListener implements View.OnClickListener {
    public final int position;
    public final TravelPlanPreviewActivity activity;

    public TravelPlanPreviewClickListener(TravelPlanPreviewActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (position) {
            case 0:
                activity.finish();
                break;
            default:
                Context context = activity.getApplicationContext();
                TravelPlanConfigBean config = AppPreferences.getTravelPlanConfig(context);
                // This is a read-modify-write: the whole config is loaded, only previewMode
                // changes, and the same object is saved back.
                config.setPreviewMode(false);
                AppPreferences.saveTravelPlanConfig(context, config);
                TravelPlanBean plan = activity.plan;
                Intent intent = new Intent(activity, TravelPlanDetailActivity.class);
                // The receiving activity must read the plan from the extra key "bean".
                intent.putExtra("bean", plan);
                activity.startActivity(intent);
                // Calling finish after startActivity drops the preview from the back stack, so
                // Back from the detail screen does not return here.
                activity.finish();
                break;
        }
    }
}
