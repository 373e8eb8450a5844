/*
 * Keeps TravelPlanEventAddActivity.selectedItems in step with the checkboxes of a multi-choice
 * dialog, storing plan ids. The activity is reached through handler.target. The index n is read
 * from plans, so that list must follow the dialog's item order.
 */
package com.quasavik.mylibrary.activity;

import android.content.DialogInterface;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import java.util.ArrayList;
import java.util.List;

public final class TravelPlanMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final CallbackDispatcher6 handler;
    public final List plans;

    public TravelPlanMultiChoiceListener(CallbackDispatcher6 handler, ArrayList plans) {
        this.handler = handler;
        this.plans = plans;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n, boolean bl) {
        String id = ((TravelPlanInfoBean) this.plans.get(n)).getId();
        Object target = this.handler.target;
        if (bl) {
            TravelPlanEventAddActivity activity = (TravelPlanEventAddActivity) target;
            // The contains check keeps ids unique. remove deletes the first match and does nothing
            // if the id is absent.
            if (!activity.selectedItems.contains(id)) {
                activity.selectedItems.add(id);
            }
        } else {
            ((TravelPlanEventAddActivity) target).selectedItems.remove(id);
        }
    }
}
