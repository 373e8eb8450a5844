/*
 * Continues a chained nutrient import one item at a time. On success it asks the popup to import
 * the item at index + 1. On error it shows the message as a long toast and starts no further
 * import. Both branches of each switch run the same call, so either tag behaves the same.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.supplement.SupplementCallback;
import app.supplement.SupplementNavigator;

import java.util.Map;

public final class SupplementRequirementImportCallback implements SupplementCallback {

    public final int tag;
    public final SupplementRequirementImportPop pop;
    public final SupplementNavigator listener;
    public final Map params;
    public final int index;

    public SupplementRequirementImportCallback(SupplementRequirementImportPop pop, SupplementNavigator listener, Map params, int index, int tag) {
        this.tag = tag;
        this.pop = pop;
        this.listener = listener;
        this.params = params;
        this.index = index;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (tag) {
            case 0:
                // For a callback built with index 2, this asks for index 3.
                pop.importNextNutrient(listener, params, index + 1);
                return;
            default:
                pop.importNextNutrient(listener, params, index + 1);
                return;
        }
    }

    @Override
    public final void onError(String message) {
        switch (tag) {
            case 0:
                AppDataUtils.showLongToast(pop.getContext(), message);
                return;
            default:
                AppDataUtils.showLongToast(pop.getContext(), message);
                return;
        }
    }
}
