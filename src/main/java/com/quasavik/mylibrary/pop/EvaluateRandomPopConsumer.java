/*
 * Serves two buttons of a random evaluation popup, with the button picked by the action code given
 * at construction. Code 0 dismisses the popup. Any other code leaves the popup open and shows a
 * separate help popup anchored to the popup's icon view.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.R;

import app.net.AppUtils;
import function.ObjectConsumer;
import razerdp.basepopup.BasePopupWindow;

public final class EvaluateRandomPopConsumer implements ObjectConsumer {
    // Selects which of the popup's handlers accept() runs.
    public final int action;
    public final EvaluateRandomPop evaluateRandomPop;

    public EvaluateRandomPopConsumer(EvaluateRandomPop evaluateRandomPop, int i) {
        this.action = i;
        this.evaluateRandomPop = evaluateRandomPop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        EvaluateRandomPop evaluateRandomPop = this.evaluateRandomPop;
        switch (i) {
            case 0:
                int i2 = EvaluateRandomPop.DEFAULT_VALUE;
                evaluateRandomPop.dismiss(true);
                return;
            default:
                int defaultValue = EvaluateRandomPop.DEFAULT_VALUE;
                BasePopupWindow window = new EvaluateRandomHelpPop(evaluateRandomPop.getContext());
                window.setContentView(R.layout.pop_evaluate_random_help);
                window.setPopupGravity(80);
                // The 10 dp offset is converted to pixels for this context and then negated, so
                // the help popup is shifted 10 dp upward; on a screen with density 3 that is -30
                // px.
                int offsetY = -AppUtils.dpToPx(evaluateRandomPop.getContext(), 10.0f);
                window.setOffsetY(offsetY);
                window.showPopupWindow(evaluateRandomPop.iconView);
                return;
        }
    }
}
