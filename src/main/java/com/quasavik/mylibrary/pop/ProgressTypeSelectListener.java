/*
 * Listener for a ProgressVisualizationAddTypePop that sends a fixed index to a ReadyCallback and
 * then closes the pop. The index comes from the action given at construction, so one listener is
 * needed per option. The callback always runs before the dismissal.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.ReadyCallback;

import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

public final class ProgressTypeSelectListener implements ObjectConsumer {

    public final int action;

    public final ProgressVisualizationAddTypePop pop;

    public final ReadyCallback typeSetter;

    /**
     * i becomes action and selects the index reported later. typeSetter is kept as given and is
     * called on each accept.
     */
    public ProgressTypeSelectListener(ProgressVisualizationAddTypePop pop,
                                      ReadyCallback typeSetter, int i) {
        this.action = i;
        this.pop = pop;
        this.typeSetter = typeSetter;
    }

    @Override
    public final void accept(Object o) {
        // action maps to the index: 0, 1 and 2 pass themselves, and any other value passes 3, so
        // action 9 reports 3.
        switch (action) {
            case 0: {
                // The argument must be a kotlin.Unit or a ClassCastException is thrown before the
                // setter is called.
                kotlin.Unit event = (kotlin.Unit) o;
                int defaultZero = ProgressVisualizationAddTypePop.DEFAULT_ZERO;
                BasePopupWindow pop = this.pop;
                // getClass() throws NullPointerException when pop is null, before the setter runs.
                pop.getClass();
                ReadyCallback typeSetter = this.typeSetter;
                typeSetter.onBackupCycleSelected(0);
                // Dismissal follows the callback, so the callback runs while the pop is still
                // showing.
                pop.dismiss(true);
            }

            break;

            case 1: {
                kotlin.Unit event = (kotlin.Unit) o;
                int defaultZero = ProgressVisualizationAddTypePop.DEFAULT_ZERO;
                BasePopupWindow pop = this.pop;
                pop.getClass();
                ReadyCallback typeSetter = this.typeSetter;
                typeSetter.onBackupCycleSelected(1);
                pop.dismiss(true);
            }

            break;

            case 2: {
                kotlin.Unit event = (kotlin.Unit) o;
                int defaultZero = ProgressVisualizationAddTypePop.DEFAULT_ZERO;
                BasePopupWindow pop = this.pop;
                pop.getClass();
                ReadyCallback typeSetter = this.typeSetter;
                typeSetter.onBackupCycleSelected(2);
                pop.dismiss(true);
            }

            break;

            default: {
                kotlin.Unit event = (kotlin.Unit) o;
                int defaultZero = ProgressVisualizationAddTypePop.DEFAULT_ZERO;
                BasePopupWindow pop = this.pop;
                pop.getClass();
                ReadyCallback typeSetter = this.typeSetter;
                typeSetter.onBackupCycleSelected(3);
                pop.dismiss(true);
            }

            break;
        }
    }
}
