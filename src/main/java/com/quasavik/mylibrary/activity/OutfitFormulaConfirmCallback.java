/*
 * Keeps a GroupedSelection and its position so the removal can run later: execute passes the
 * stored pair to the activity's removeItem.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.pop.Resettable;

public final class OutfitFormulaConfirmCallback implements Resettable {
    public final OutfitFormulaAddActivity activity;
    public final GroupedSelection selection;
    /**
     * The index passed with the selection to removeItem; it is fixed when the callback is built.
     */
    public final int position;

    public OutfitFormulaConfirmCallback(OutfitFormulaAddActivity outfitFormulaAddActivity, GroupedSelection groupedSelection, int i) {
        this.activity = outfitFormulaAddActivity;
        this.selection = groupedSelection;
        this.position = i;
    }

    @Override // com.quasavik.mylibrary.pop.Resettable
    public final void execute() {
        int defaultValue = OutfitFormulaAddActivity.DEFAULT_VALUE;
        this.activity.removeItem(this.selection, this.position);
    }
}
