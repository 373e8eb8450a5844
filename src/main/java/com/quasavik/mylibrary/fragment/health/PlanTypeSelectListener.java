package com.quasavik.mylibrary.fragment.health;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.SelectStringBean;
import com.quasavik.mylibrary.bean.message.FitnessHomeFragmentEventBean;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a choice from the plan option lists built in DietClickConsumer. items is the list that
 * was shown, and kind is 0 or 1 as given there.
 */
public final class PlanTypeSelectListener {
    public final int kind;
    public final DietFragment fragment;
    public final List items;

    public PlanTypeSelectListener(DietFragment fragment, ArrayList items, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Both kinds run the same steps. fragment.allPlan must be non-null, and DietClickConsumer
     * builds this listener only after checking that. position must be a valid index into items.
     */
    public final void onSelect(int position) {
        int i = this.kind;
        List items = this.items;
        DietFragment fragment = this.fragment;
        switch (i) {
            case 0:
                fragment.binding.actionView.setText(((SelectStringBean) items.get(position)).title);
                fragment.nowPlanType = position;
                // nowPlanType is copied into allPlan before serialising, so the JSON stored under
                // fitnessPlanAllData holds the new choice before the refresh runs.
                fragment.allPlan.setNowPlanType(fragment.nowPlanType);
                final String json = new Gson().toJson(fragment.allPlan);
                PrefsStore.getInstance(fragment.requireContext()).putString("fitnessPlanAllData", json);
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
