/*
 * Handles dialog button and list clicks for several screens, chosen by a mode fixed at
 * construction. Modes 0 and 1 treat which as the index of a chosen entry. They copy that entry's
 * id and name into the target activity, show the name and dismiss the dialog. Mode 2 clears a
 * TextView, and mode 3 tells a travel event screen to refresh its selected text.
 */
package com.quasavik.mylibrary.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.BillInvestItemBean;
import com.quasavik.mylibrary.bean.BillTrackStageBean;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogClickHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                BillInvestRecordEditActivity activity = (BillInvestRecordEditActivity) this.target;
                // which is used directly as a list index, so the dialog's entries must be in the
                // same order as items.
                activity.selectedItem = activity.items.get(which);
                activity.itemId = activity.selectedItem.getId();
                ((TextView) activity.binding.j).setText(activity.selectedItem.getName());
                dialog.dismiss();
                // updatePnlText runs after itemId is updated, so it sees the newly chosen item.
                activity.updatePnlText();
                return;
            }
            case 1: {
                BillTrackScenarioEditActivity activity = (BillTrackScenarioEditActivity) this.target;
                // The stage list must be in the same order as the dialog's entries, because which
                // indexes it directly.
                BillTrackStageBean bean = (BillTrackStageBean) activity.stages.get(which);
                activity.stageId = bean.getId();
                activity.stageName = bean.getName();
                ((TextView) activity.binding.j).setText(activity.stageName);
                dialog.dismiss();
                return;
            }
            case 2:
                ((TextView) this.target).setText("");
                return;
            case 3: {
                // Mode 3 unwraps the activity from the dispatcher object held as the target.
                TravelPlanEventAddActivity activity = (TravelPlanEventAddActivity) ((CallbackDispatcher6) this.target).target;
                activity.updateSelectedText();
                return;
            }
            // Unknown modes do nothing, and the dialog is left to its default behaviour.
            default:
                return;
        }
    }
}
