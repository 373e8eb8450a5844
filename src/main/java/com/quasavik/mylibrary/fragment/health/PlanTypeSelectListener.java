/*
 * Applies a pick from a plan-day list and saves it. For kinds 0 and 1, built by DietClickConsumer,
 * it writes the chosen label and index into the DietFragment and copies the index into the
 * fragment's plan. It then saves that plan as JSON under "fitnessPlanAllData", reloads the
 * fragment's plan data and posts a FitnessHomeFragmentEventBean. Kind 2, built with a
 * FitnessActivity, updates the activity's plan instead and posts a FitnessPlanEventBean.
 */
package com.quasavik.mylibrary.fragment.health;

import com.google.gson.Gson;
import com.quasavik.mylibrary.activity.FitnessActivity;
import com.quasavik.mylibrary.bean.SelectStringBean;
import com.quasavik.mylibrary.bean.message.FitnessHomeFragmentEventBean;
import com.quasavik.mylibrary.bean.message.FitnessPlanEventBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public final class PlanTypeSelectListener {
    /**
     * Kinds 0 and 1 take the same path in onSelect; only 2 differs.
     */
    public final int kind;
    /**
     * Null for kind 2, which uses activity instead.
     */
    public final DietFragment fragment;
    /**
     * Labels shown in the popup. The position passed to onSelect indexes this list, and kind 2
     * never reads it.
     */
    public final List items;
    /** Kind 2: FitnessActivity, whose plan label (NavClickListener) shows the same lists. */
    public FitnessActivity activity;

    public PlanTypeSelectListener(DietFragment fragment, ArrayList items, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = items;
    }

    public PlanTypeSelectListener(FitnessActivity activity, ArrayList items) {
        this(null, items, 2);
        this.activity = activity;
    }

    /**
     * For kinds 0 and 1, position must be a valid index into items, because the title is read from
     * that entry.
     */
    public final void onSelect(int position) {
        int i = this.kind;
        List items = this.items;
        DietFragment fragment = this.fragment;
        switch (i) {
            case 2:
                // FitnessActivity's pick is stored as the plan's day; the screen reloads the plan
                // on the refresh event, as after the plan screen's save.
                activity.plan.setNowPlanType(position);
                PrefsStore.getInstance(activity).putString("fitnessPlanAllData", new Gson().toJson(activity.plan));
                org.greenrobot.eventbus.EventBus.getDefault().post(new FitnessPlanEventBean());
                return;
            case 0:
                fragment.binding.actionView.setText(((SelectStringBean) items.get(position)).title);
                // nowPlanType is set before it is copied into allPlan, so the JSON saved next
                // holds the new pick. allPlan is non-null here because DietClickConsumer builds
                // kinds 0 and 1 only after checking it.
                fragment.nowPlanType = position;
                fragment.allPlan.setNowPlanType(fragment.nowPlanType);
                final String json = new Gson().toJson(fragment.allPlan);
                PrefsStore.getInstance(fragment.requireContext()).putString("fitnessPlanAllData", json);
                // The refresh runs only after the store, and the event is posted last.
                fragment.refreshPlanData();
                org.greenrobot.eventbus.EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
                return;

            default:
                fragment.binding.actionView.setText(((SelectStringBean) items.get(position)).title);
                fragment.nowPlanType = position;
                fragment.allPlan.setNowPlanType(fragment.nowPlanType);
                final String json2 = new Gson().toJson(fragment.allPlan);
                PrefsStore.getInstance(fragment.requireContext()).putString("fitnessPlanAllData", json2);
                fragment.refreshPlanData();
                org.greenrobot.eventbus.EventBus.getDefault().post(new FitnessHomeFragmentEventBean());
        }
    }
}
