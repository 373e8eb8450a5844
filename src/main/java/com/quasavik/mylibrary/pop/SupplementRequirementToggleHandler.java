/*
 * Drives two pairs of toggle tabs in a SupplementRequirementImportPop. Modes 0 and 1 set isMale to
 * true or false, restyle the tabs through selectSecondTab, set the adapter's editMode to the same
 * value and redraw the list. Mode 2 and any other mode set useNewValues to false or true and
 * restyle through selectFirstTab. Each instance holds the two TextViews of one pair and passes
 * them in the same order, whichever one was tapped.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import app.adapter.MultiItemAdapter2;
import function.ObjectConsumer;

public final class SupplementRequirementToggleHandler implements ObjectConsumer {
    public final int mode;
    public final TextView firstView;
    public final SupplementRequirementImportPop togglePop;
    public final TextView secondView;

    public SupplementRequirementToggleHandler(SupplementRequirementImportPop supplementRequirementImportPop, TextView textView, TextView textView2, int i) {
        this.mode = i;
        this.togglePop = supplementRequirementImportPop;
        this.firstView = textView;
        this.secondView = textView2;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        TextView textView = this.secondView;
        TextView textView2 = this.firstView;
        SupplementRequirementImportPop supplementRequirementImportPop = this.togglePop;
        switch (i) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                supplementRequirementImportPop.isMale = true;
                supplementRequirementImportPop.selectSecondTab(textView2, textView);
                MultiItemAdapter2 multiItemAdapter2 = supplementRequirementImportPop.adapter;
                // editMode mirrors isMale, and notifyDataSetChanged makes the list rebind every
                // row so visible rows pick up the new flag.
                multiItemAdapter2.editMode = true;
                multiItemAdapter2.notifyDataSetChanged();
                return;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                supplementRequirementImportPop.isMale = false;
                supplementRequirementImportPop.selectSecondTab(textView2, textView);
                MultiItemAdapter2 multiItemAdapter22 = supplementRequirementImportPop.adapter;
                multiItemAdapter22.editMode = false;
                multiItemAdapter22.notifyDataSetChanged();
                return;
            case 2:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                // Here useNewValues only changes the flag and the tab styling; the list is not
                // redrawn.
                supplementRequirementImportPop.useNewValues = false;
                supplementRequirementImportPop.selectFirstTab(textView2, textView);
                return;
            default:
                kotlin.Unit event4 = (kotlin.Unit) obj;
                supplementRequirementImportPop.useNewValues = true;
                supplementRequirementImportPop.selectFirstTab(textView2, textView);
                return;
        }
    }
}
