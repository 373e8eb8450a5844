/*
 * Maps a GoodsTransitFilterPop option to a filter value for a GoodsActionHandler, then closes the
 * pop-up.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.GoodsActionHandler;
import function.ObjectConsumer;

public final class GoodsTransitFilterClickHandler implements ObjectConsumer {
    public final int action;

    public final GoodsTransitFilterPop pop;

    public final GoodsActionHandler handler;

    public GoodsTransitFilterClickHandler(GoodsTransitFilterPop pop, GoodsActionHandler handler, int action) {
        this.action = action;
        this.pop = pop;
        this.handler = handler;
    }

    @Override
    public final void accept(Object _objectValue) {
        switch (action) {
            case 0:
                // Values sit one below the action codes: action 0 sends -1, actions 1 to 3 send 0
                // to 2, and any other action sends 3.
                handler.onFilterSelected(-1);
                // In every branch the handler is called before the pop-up is dismissed.
                pop.dismiss(true);
                return;
            case 1:
                handler.onFilterSelected(0);
                pop.dismiss(true);
                return;
            case 2:
                handler.onFilterSelected(1);
                pop.dismiss(true);
                return;
            case 3:
                handler.onFilterSelected(2);
                pop.dismiss(true);
                return;
            default:
                handler.onFilterSelected(3);
                pop.dismiss(true);
                return;
        }
    }
}
