/*
 * Switches the habit screen's view mode from the habit view filter popup and then closes the
 * popup. Mode 0 selects view mode 0 and any other mode selects view mode 1.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.HabitActivityListener;

import function.ObjectConsumer;

public final class HabitViewFilterConsumer implements ObjectConsumer {
    public final int mode;
    public final HabitViewFilterPop pop;
    public final HabitActivityListener host;

    public HabitViewFilterConsumer(HabitViewFilterPop pop, HabitActivityListener host, int mode) {
        this.mode = mode;
        this.pop = pop;
        this.host = host;
    }

    @Override
    public final void accept(Object it) {
        HabitActivity2 act;
        switch (mode) {
            case 0:
                int i = HabitViewFilterPop.DEFAULT_VALUE;
                act = host.activity;
                // switchView is called only when the activity is not already in the target mode,
                // so picking the current mode just closes the popup.
                if (act.viewMode != 0) {
                    act.switchView(0);
                }
                pop.dismiss(true);
                break;
            default:
                int i2 = HabitViewFilterPop.DEFAULT_VALUE;
                act = host.activity;
                if (1 != act.viewMode) {
                    act.switchView(1);
                }
                pop.dismiss(true);
                break;
        }
    }
}
