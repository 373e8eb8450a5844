/*
 * Resettable action for a WaterTempAddPop that runs the popup's valueSelector and dismisses the
 * popup. Kind 0 runs the selector first and dismisses only when a selector is set. Other kinds
 * always dismiss first, then run the selector if present.
 */
package com.quasavik.mylibrary.pop;

public final class WaterTempDismissListener implements Resettable {

    public final WaterTempAddPop pop;
    public final int kind;

    public WaterTempDismissListener(WaterTempAddPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                if (pop.valueSelector != null) {
                    pop.valueSelector.execute();
                    pop.dismiss(true);
                }
                break;
            default:
                pop.dismiss(true);
                if(pop.valueSelector != null){
                    pop.valueSelector.execute();
                }
                break;
        }
    }
}
