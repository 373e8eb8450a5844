/*
 * Click handler for the family week schedule popup whose constructor mode picks the action: mode 0
 * closes the popup, and every other mode acts on the current selection.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.activity.ActivityActionCallback;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;

public final class FamilyWeekScheduleClickListener implements View.OnClickListener {
    public final int mode;
    public final FamilyWeekSchedulePop pop;

    public FamilyWeekScheduleClickListener(FamilyWeekSchedulePop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int[] colors = FamilyWeekSchedulePop.COLORS;
                pop.dismiss(true);
                break;
            default:
                ArrayList selected = pop.selectedItems;
                // An empty selection stops here with a long toast asking the user to pick a
                // schedule first, and the popup stays open.
                if (selected.isEmpty()) {
                    AppDataUtils.showLongToast(pop.getContext(), "请先选择日程");
                } else {
                    ActivityActionCallback callback = pop.listener;
                    // With no listener attached nothing happens. Otherwise the popup stored as the
                    // listener's target is dismissed.
                    if (callback != null) {
                        new ArrayList<>(selected);
                        ((FamilyWeekSchedulePop) callback.target).dismiss(true);
                    }
                }
                break;
        }
    }
}
