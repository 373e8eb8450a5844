/*
 * RxJava click consumer that steps a ReviewMonthSwitchPop's year back by one for kind 0 or forward
 * by one for any other kind. It then calls applySelection and updateDisplay, in that order.
 */
package com.quasavik.mylibrary.pop;

public final class ReviewMonthConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final ReviewMonthSwitchPop pop;
    public final int kind;

    public ReviewMonthConsumer(ReviewMonthSwitchPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                pop.year--;
                pop.applySelection();
                pop.updateDisplay();
                break;
            default:
                pop.year++;
                pop.applySelection();
                pop.updateDisplay();
                break;
        }
    }
}
