/*
 * Consumer for the supplement nutrient selection popup. Index 0 closes it; other indices import
 * the chosen nutrients into the supplement edit screen. The adapter's secondary field is treated
 * as the set of selected nutrient names. Each adapter row whose name is in that set becomes a new
 * SupplementNutrientBean with the same name and unit. These beans are appended to the edit
 * activity's nutrient adapter, then the popup closes.
 */
package com.quasavik.mylibrary.pop;

import app.adapter.MultiItemAdapter3;

import com.quasavik.mylibrary.activity.SupplementEditActionHandler;
import com.quasavik.mylibrary.activity.SupplementEditActivity;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;

import java.util.ArrayList;
import java.util.Set;

public final class SupplementNutrientConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int index;
    public final SupplementNutrientSelectPop pop;

    public SupplementNutrientConsumer(SupplementNutrientSelectPop pop, int index) {
        this.index = index;
        this.pop = pop;
    }

    @Override
    public final void accept(Object value) {
        int index = this.index;
        SupplementNutrientSelectPop p = this.pop;
        switch (index) {
            case 0:
                p.dismiss();
                break;
            default:
                MultiItemAdapter3 adapter = p.adapter;
                // With no adapter or an empty selection nothing happens, and the popup stays open.
                if (adapter != null) {
                    Set selectedNutrients = (Set) adapter.secondary;
                    if (!selectedNutrients.isEmpty()) {
                        ArrayList nutrients = new ArrayList();
                        // Rows keep the adapter's order, and null rows are skipped.
                        for (int i = 0; i < p.adapter.getItemCount(); i++) {
                            SupplementRequirementBean requirement = (SupplementRequirementBean) p.adapter.getData().get(i);
                            if (requirement != null && selectedNutrients.contains(requirement.getNutrientName())) {
                                SupplementNutrientBean nutrient = new SupplementNutrientBean();
                                nutrient.setNutrientName(requirement.getNutrientName());
                                nutrient.setUnit(requirement.getUnit());
                                nutrients.add(nutrient);
                            }
                        }
                        // Without an importListener the list is built but not used, though the
                        // popup still closes.
                        PopupMarker2 callback = p.importListener;
                        if (callback != null) {
                            SupplementEditActionHandler handler = (SupplementEditActionHandler) callback;
                            SupplementEditActivity activity = handler.activity;
                            for (SupplementNutrientBean nutrient : (ArrayList<SupplementNutrientBean>) nutrients) {
                                // Beans are added one at a time, in row order.
                                activity.nutrientAdapter.addData(nutrient);
                            }
                        }
                        p.dismiss();
                    }
                }
                break;
        }
    }
}
