/*
 * Handles taps in a PointAddPop: action 0 closes it, while actions 1, 2 and any other code set
 * selectedScore to 0, 1 and 2 respectively.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class PointAddClickHandler implements ObjectConsumer {
    public final int action;

    public final PointAddPop pop;

    public PointAddClickHandler(PointAddPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void accept(Object _objectValue) {
        switch (action) {
            case 0:
                pop.dismiss(true);
                return;
            case 1:
                pop.selectedScore = 0;
                // Choosing a score leaves the pop-up open and calls updateScoreColors so the
                // display follows the new selectedScore.
                pop.updateScoreColors();
                return;
            case 2:
                pop.selectedScore = 1;
                pop.updateScoreColors();
                return;
            default:
                pop.selectedScore = 2;
                pop.updateScoreColors();
                return;
        }
    }
}
