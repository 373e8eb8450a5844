/*
 * Runs the outfit formula detail screen's actions, chosen by the integer passed to the
 * constructor, against the activity it holds. accept() closes the screen (1), opens the formula
 * editor (2), shows a bottom sheet of the formula's looks (3), or, for any other code, opens the
 * look-add screen with the formula id and the activity's joined remarks. The looks sheet gets a
 * new instance with code 5 as its callback, and 5 falls to that last branch. onItemClick reads the
 * tapped group from the activity's adapter and shows a clothing picker for it. Both sheets dismiss
 * on an outside touch or back press and can be dragged.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import app.callbacks.MultiActionCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.pop.OutfitFormulaClothingSelectBottomPop;
import com.quasavik.mylibrary.pop.OutfitLooksBottomPop;
import com.lxj.xpopup.core.BasePopupView;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

public final class OutfitFormulaDetailListener implements OnItemClickListener, ObjectConsumer {
    /**
     * Selects the accept() branch; only 1, 2 and 3 have their own branch, so every other value,
     * including 5, opens the look-add screen.
     */
    public final int action;
    public final OutfitFormulaDetailActivity activity;

    public OutfitFormulaDetailListener(OutfitFormulaDetailActivity outfitFormulaDetailActivity, int action) {
        this.action = action;
        this.activity = outfitFormulaDetailActivity;
    }

    @Override
    public void accept(Object obj) {
        switch (action) {
            case 1 -> {
                this.activity.finish();
            }
            case 2 -> {
                String formulaId = this.activity.formulaId;
                Intent intent = new Intent(this.activity, OutfitFormulaAddActivity.class);
                // The formula editor and the look-add screen both read the formula id under the
                // same extra key.
                intent.putExtra("extra_formula_id", formulaId);
                this.activity.startActivity(intent);
            }
            case 3 -> {
                this.activity.getClass();
                // The builder only gathers popupInfo settings, which are copied onto the sheet
                // before show() so they apply when it opens.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                Boolean bool = Boolean.TRUE;
                popupBuilder.popupInfo.isDismissOnTouchOutside = bool;
                popupBuilder.popupInfo.enableDrag = true;
                popupBuilder.popupInfo.isDismissOnBackPressed = bool;
                // The looks are passed as a new ArrayList copy of the activity's list, and the
                // callback uses code 5, which lands in the default branch.
                BasePopupView basePopupView = new OutfitLooksBottomPop(this.activity, new ArrayList(this.activity.looks), this.activity.formulaId, new OutfitFormulaDetailListener(this.activity, 5));
                basePopupView.popupInfo = popupBuilder.popupInfo;
                basePopupView.show();
            }
            default -> {
                String formulaId = this.activity.formulaId;
                // The joined remarks travel as the item-ids extra next to the formula id.
                String strJoinRemarks = this.activity.joinRemarks();
                Intent intent2 = new Intent(this.activity, OutfitLookAddActivity.class);
                intent2.putExtra("extra_formula_id", formulaId);
                intent2.putExtra("extra_item_ids", strJoinRemarks);
                this.activity.startActivity(intent2);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up in the activity's own adapter by position, not through the adapter
        // argument, and is cast to GroupedSelection.
        GroupedSelection selection = (GroupedSelection) this.activity.adapter.getData().get(position);
        // A null entry at that position shows nothing.
        if (selection != null) {
            OutfitFormulaDetailActivity outfitFormulaDetailActivity = this.activity;
            XPopup.Builder popupBuilder = new XPopup.Builder();
            Boolean bool = Boolean.TRUE;
            popupBuilder.popupInfo.isDismissOnTouchOutside = bool;
            popupBuilder.popupInfo.enableDrag = true;
            popupBuilder.popupInfo.isDismissOnBackPressed = bool;
            // The picker lists the group's items under its title, and MultiActionCallback code 9
            // gets the group and its position to act on the choice.
            BasePopupView basePopupView = new OutfitFormulaClothingSelectBottomPop(outfitFormulaDetailActivity, selection.items, selection.title, new MultiActionCallback(outfitFormulaDetailActivity, selection, position, 9));
            basePopupView.popupInfo = popupBuilder.popupInfo;
            basePopupView.show();
        }
    }
}
