/*
 * Consumer for the health tab filter popup. It turns a menu index into a filter code for
 * HealthActivityHandler.select, then dismisses the popup.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.HealthActivityHandler;

public final class HealthTabFilterConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int index;
    public final HealthTabFilterPop pop;
    public final HealthActivityHandler filterCallback;

    public HealthTabFilterConsumer(HealthTabFilterPop pop, HealthActivityHandler filterCallback, int index) {
        this.index = index;
        this.pop = pop;
        this.filterCallback = filterCallback;
    }

    @Override
    public final void accept(Object value) {
        int index = this.index;
        HealthActivityHandler cb = this.filterCallback;
        HealthTabFilterPop p = this.pop;
        // The mapping is not in order: index 0 gives -1, 1 gives 0, 2 gives 1, 3 gives 3, and any
        // other index, such as 4, gives 2.
        switch (index) {
            case 0:
                cb.select(-1);
                p.dismiss(true);
                break;
            case 1:
                cb.select(0);
                p.dismiss(true);
                break;
            case 2:
                cb.select(1);
                p.dismiss(true);
                break;
            case 3:
                cb.select(3);
                p.dismiss(true);
                break;
            default:
                cb.select(2);
                p.dismiss(true);
                break;
        }
    }
}
