/*
 * Receives one of the results a nutrient detail needs for SupplementNutrientFragment and stores it
 * in the shared TaskCallback, then calls showNutrientDetail with the owner, the requested date and
 * that target. Kind 1 stores a SupplementRequirementBean in second. Any other kind casts the
 * result to List and, through the inner switch on the same kind, stores it in first for kind 0 and
 * in owner otherwise. Every error goes to showToastIfAdded.
 */
package com.quasavik.mylibrary.fragment.health;

import com.quasavik.mylibrary.bean.SupplementRequirementBean;

import java.util.List;

import app.supplement.SupplementCallback;

import app.task3.TaskCallback;

public final class SupplementRequirementCallback implements SupplementCallback {
    public final SupplementNutrientFragment owner;
    public final TaskCallback target;
    public final int kind;
    /**
     * Passed unchanged to every showNutrientDetail call.
     */
    public final String date;

    public SupplementRequirementCallback(SupplementNutrientFragment owner, TaskCallback target, String date, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.date = date;
    }

    @Override
    public final void onSuccess(Object data) {
        List list;
        SupplementNutrientFragment owner = this.owner;
        TaskCallback target = this.target;
        String date = this.date;
        switch (kind) {
            case 0:
                list = (List) data;
                // This switch repeats the outer switch on kind. Inside case 0 only the first
                // branch can run, and inside the outer default only the owner branch runs.
                switch (kind) {
                    case 0:
                        target.first = list;
                        // showNutrientDetail runs once for each arriving result, with whatever the
                        // target holds at that moment.
                        SupplementNutrientFragment.showNutrientDetail(owner, date, target);
                        break;
                    default:
                        target.owner = list;
                        SupplementNutrientFragment.showNutrientDetail(owner, date, target);
                        break;
                }
                return;
            case 1:
                // The result must be a SupplementRequirementBean. Any other type fails the cast
                // before second is set.
                target.second = (SupplementRequirementBean) data;
                SupplementNutrientFragment.showNutrientDetail(owner, date, target);
                return;
            default:
                list = (List) data;
                switch (kind) {
                    case 0:
                        target.first = list;
                        SupplementNutrientFragment.showNutrientDetail(owner, date, target);
                        break;
                    default:
                        target.owner = list;
                        SupplementNutrientFragment.showNutrientDetail(owner, date, target);
                        break;
                }
                return;
        }
    }

    @Override
    public final void onError(String msg) {
        switch (kind) {
            case 0:
                SupplementNutrientFragment.showToastIfAdded(owner, msg);
                return;
            case 1:
                SupplementNutrientFragment.showToastIfAdded(owner, msg);
                return;
            default:
                SupplementNutrientFragment.showToastIfAdded(owner, msg);
                return;
        }
    }
}
