/*
 * Receives one of several list results loaded for SupplementNutrientFragment and stores it in a
 * shared ChainStep. The kind chooses the slot: 0 fills c, 1 fills d, 2 fills e and any other kind
 * fills f_3. After each store it calls handleDataLoaded with the same ChainStep, so callbacks
 * sharing one target each report in as their list arrives. Errors of every kind go to
 * showToastIfAdded.
 */
package com.quasavik.mylibrary.fragment.health;

import androidx.appcompat.widget.ChainStep;

import java.util.List;

import app.supplement.SupplementCallback;

public final class SupplementListCallback implements SupplementCallback {
    public final SupplementNutrientFragment owner;
    /**
     * Shared by the callbacks of one load, and each callback writes only the slot its kind
     * selects.
     */
    public final ChainStep target;
    public final int kind;

    public SupplementListCallback(SupplementNutrientFragment owner, ChainStep target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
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
            case 2:
                SupplementNutrientFragment.showToastIfAdded(owner, msg);
                return;
            default:
                SupplementNutrientFragment.showToastIfAdded(owner, msg);
                return;
        }
    }

    /**
     * Not part of the callback interface. onSuccess forwards here after casting the result to
     * List.
     */
    public final void onListLoaded(List list) {
        switch (kind) {
            case 0:
                target.c = list;
                // Runs after every store, so handleDataLoaded sees whichever slots have been
                // filled so far.
                SupplementNutrientFragment.handleDataLoaded(owner, target);
                return;
            case 1:
                target.d = list;
                SupplementNutrientFragment.handleDataLoaded(owner, target);
                return;
            case 2:
                target.e = list;
                SupplementNutrientFragment.handleDataLoaded(owner, target);
                return;
            default:
                target.f_3 = list;
                SupplementNutrientFragment.handleDataLoaded(owner, target);
                return;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        switch (kind) {
            case 0:
                onListLoaded((List) data);
                return;
            case 1:
                onListLoaded((List) data);
                return;
            case 2:
                onListLoaded((List) data);
                return;
            default:
                onListLoaded((List) data);
                return;
        }
    }


}
