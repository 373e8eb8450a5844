/*
 * Steps the year of a review year-switch popup: kind 0 goes back one year and any other kind goes
 * forward one. The popup then reapplies its selection and updates its title.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class ReviewYearStepper implements ObjectConsumer {
    public final ReviewYearSwitchPop timerView;
    public final int kind;

    public ReviewYearStepper(ReviewYearSwitchPop reviewYearSwitchPop, int i) {
        this.kind = i;
        this.timerView = reviewYearSwitchPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ReviewYearSwitchPop reviewYearSwitchPop = this.timerView;
        switch (i) {
            case 0: {
                kotlin.Unit click = (kotlin.Unit) obj;
                // The year changes before both refresh calls, so each sees the new value;
                // applySelection always runs before updateTitle.
                reviewYearSwitchPop.year--;
                reviewYearSwitchPop.applySelection();
                reviewYearSwitchPop.updateTitle();
                return;
            }
            default: {
                kotlin.Unit click = (kotlin.Unit) obj;
                reviewYearSwitchPop.year++;
                reviewYearSwitchPop.applySelection();
                reviewYearSwitchPop.updateTitle();
                return;
            }
        }
    }
}
