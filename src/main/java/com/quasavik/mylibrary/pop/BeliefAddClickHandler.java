/*
 * One click handler serves several controls of a BeliefAddPop, and its kind picks the action. Kind
 * 0 dismisses the popup. Kinds 1 to 3 set the pop's score to 0 to 2, and any other kind sets it to
 * 3.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class BeliefAddClickHandler implements ObjectConsumer {

    public final int kind;
    public final BeliefAddPop pop;

    public BeliefAddClickHandler(BeliefAddPop pop, int kind){
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public void accept(Object unused) {
        switch (kind) {
            case 0:
                int i = BeliefAddPop.DEFAULT_VALUE;
                pop.dismiss(true);
                break;
            default:
                switch (kind) {
                    case 1:
                        // The score is kind minus one, capped at 3: kind 2 gives score 1, and kind
                        // 7 falls to the default and gives 3. updateScoreColors follows each write
                        // so the shown colors match the new score.
                        pop.score = 0;
                        pop.updateScoreColors();
                        break;
                    case 2:
                        pop.score = 1;
                        pop.updateScoreColors();
                        break;
                    case 3:
                        pop.score = 2;
                        pop.updateScoreColors();
                        break;
                    default:
                        pop.score = 3;
                        pop.updateScoreColors();
                        break;
                }
                break;
        }
    }
}
