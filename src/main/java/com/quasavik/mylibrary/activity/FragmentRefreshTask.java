/*
 * Switches an already-created fragment of the travel plan detail page to a requested position when
 * run. It looks the fragment up by tag in the activity's support fragment manager and acts only if
 * the result is of the expected type, so a missing or not-yet-attached fragment is skipped without
 * error. The kind field chooses the fragment and action, and targetTab is passed through
 * unchanged.
 */
package com.quasavik.mylibrary.activity;

import androidx.fragment.app.Fragment;

import travel.plan.PlanInfoFragment;
import travel.plan.TravelTimelineFragment;

public final class FragmentRefreshTask implements Runnable {

    public final int kind;
    public final TravelPlanDetailActivity pageActivity;
    public final int targetTab;

    public FragmentRefreshTask(TravelPlanDetailActivity activity, int targetTab, int kind) {
        this.kind = kind;
        this.pageActivity = activity;
        this.targetTab = targetTab;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0, and any kind other than 0 or 1, asks the plan info fragment under tag f2 to
            // show targetTab.
            case 0: {
                Fragment fragment = pageActivity.getSupportFragmentManager().findFragmentByTag("f2");
                if (fragment instanceof PlanInfoFragment) {
                    ((PlanInfoFragment) fragment).showTab(targetTab);
                }
                return;
            }
            case 1: {
                Fragment fragment = pageActivity.getSupportFragmentManager().findFragmentByTag("f1");
                if (fragment instanceof TravelTimelineFragment) {
                    TravelTimelineFragment timeline = (TravelTimelineFragment) fragment;
                    // List mode is turned off before scrolling, and for kind 1 targetTab is handed
                    // to scrollToDay rather than treated as a tab.
                    timeline.setListMode(false);
                    timeline.scrollToDay(targetTab);
                }
                return;
            }
            default: {
                Fragment fragment = pageActivity.getSupportFragmentManager().findFragmentByTag("f2");
                if (fragment instanceof PlanInfoFragment) {
                    ((PlanInfoFragment) fragment).showTab(targetTab);
                }
            }
        }
    }

}
