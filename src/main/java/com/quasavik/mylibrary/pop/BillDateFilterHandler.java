/*
 * Turns a tap on one of the bill date-filter popup's options into a period choice. Each instance
 * is built with a kind, and accept passes that kind to the actions object's showPeriod and then
 * closes the popup. The popup, the actions object and the kind are fixed at construction, so each
 * option needs its own instance.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.BillActivityActions;

import function.ObjectConsumer;

public final class BillDateFilterHandler implements ObjectConsumer {
    public final BillDateFilterPop filterSink;
    public final BillActivityActions fridayHighlight;
    /**
     * Chooses the period: 0 to 3 map to themselves, and any other value, not only 4, falls to the
     * default branch and requests period 4.
     */
    public final int kind;

    public BillDateFilterHandler(BillDateFilterPop billDateFilterPop, BillActivityActions billActivityActions, int i) {
        this.kind = i;
        this.filterSink = billDateFilterPop;
        this.fridayHighlight = billActivityActions;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        BillActivityActions billActivityActions = this.fridayHighlight;
        BillDateFilterPop billDateFilterPop = this.filterSink;
        switch (i) {
            case 0: {
                // The payload is cast to kotlin.Unit in every branch, so a payload of another type
                // throws ClassCastException before showPeriod or dismiss runs.
                kotlin.Unit click = (kotlin.Unit) obj;
                int initialOffset = BillDateFilterPop.DEFAULT_BACKGROUND_COLOR;
                billDateFilterPop.getClass();
                billActivityActions.showPeriod(0);
                break;
            }
            case 1: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int initialOffset = BillDateFilterPop.DEFAULT_BACKGROUND_COLOR;
                billDateFilterPop.getClass();
                billActivityActions.showPeriod(1);
                break;
            }
            case 2: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int initialOffset = BillDateFilterPop.DEFAULT_BACKGROUND_COLOR;
                billDateFilterPop.getClass();
                billActivityActions.showPeriod(2);
                break;
            }
            case 3: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int initialOffset = BillDateFilterPop.DEFAULT_BACKGROUND_COLOR;
                billDateFilterPop.getClass();
                billActivityActions.showPeriod(3);
                break;
            }
            default: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int initialOffset = BillDateFilterPop.DEFAULT_BACKGROUND_COLOR;
                billDateFilterPop.getClass();
                billActivityActions.showPeriod(4);
                break;
            }
        }
        // Runs after every branch, so the popup closes after the period request whatever the kind.
        billDateFilterPop.dismiss(true);
    }
}
