/*
 * Click handler for an EvaluateRandomResultPop that acts by kind. Kind 0 calls animateIn(false) on
 * the pop without dismissing it. Every other kind dismisses the pop with dismiss(true).
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class EvaluateRandomResultClickHandler implements ObjectConsumer {

    public final int kind;
    public final EvaluateRandomResultPop pop;

    public EvaluateRandomResultClickHandler(EvaluateRandomResultPop pop, int kind){
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public void accept(Object o) {
        switch (kind){
            case 0:
                int i = EvaluateRandomResultPop.DEFAULT_VALUE;
                pop.animateIn(false);
                break;
            default:
                i = EvaluateRandomResultPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
        }
    }
}
