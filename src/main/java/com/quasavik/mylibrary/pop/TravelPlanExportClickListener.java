/*
 * Dispatches the travel plan export pop's buttons by index: 0 and 1 choose whether images are
 * included, 2 closes the pop and any other index starts the export.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class TravelPlanExportClickListener implements ObjectConsumer {

    public final int actionIndex;
    public final TravelPlanExportPop pop;

    public TravelPlanExportClickListener(TravelPlanExportPop pop, int actionIndex) {
        this.actionIndex = actionIndex;
        this.pop = pop;
    }

    @Override
    public void accept(Object unused) {
        switch (actionIndex) {
            case 0: {
                pop.includeImage = true;
                pop.updateOptionStyle();
                return;
            }
            case 1: {
                pop.includeImage = false;
                pop.updateOptionStyle();
                return;
            }
            case 2: {
                // While pop.loading is set, closing is ignored, so the pop stays up during an
                // export.
                if (pop.loading) return;
                pop.dismiss(true);
                return;
            }
            default: {
                if (pop.loading) return;
                // The busy state is shown first, and the callback then receives the pop itself
                // plus the current includeImage choice.
                pop.setLoading("正在导出，请稍候", true);
                pop.callback.onExportChosen(pop, pop.includeImage);
                return;
            }
        }
    }
}
