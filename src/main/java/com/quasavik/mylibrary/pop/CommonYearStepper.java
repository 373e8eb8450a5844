/*
 * Steps the year shown by a year-choosing popup: kind 0 moves back one year and any other kind
 * moves forward one. The popup then redraws its year text and reports the new year to its listener
 * if one is set.
 */
package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class CommonYearStepper implements ObjectConsumer {
    public final CommonYearChoosePop flaggedAnomalySet;
    public final int kind;

    public CommonYearStepper(CommonYearChoosePop commonYearChoosePop, int i) {
        this.kind = i;
        this.flaggedAnomalySet = commonYearChoosePop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        CommonYearChoosePop commonYearChoosePop = this.flaggedAnomalySet;
        switch (i) {
            case 0: {
                kotlin.Unit click = (kotlin.Unit) obj;
                // The year field changes first, so updateYearText and the listener both see the
                // new value; a year N becomes N - 1 here and N + 1 in the other branch.
                commonYearChoosePop.year--;
                commonYearChoosePop.updateYearText();
                OnIndexSelectedListener onIndexSelectedListener = commonYearChoosePop.yearSelectListener;
                // With no listener the text still updates, but nothing is reported.
                if (onIndexSelectedListener != null) {
                    onIndexSelectedListener.onIndexSelected(commonYearChoosePop.year);
                    return;
                }
                return;
            }
            default: {
                kotlin.Unit click = (kotlin.Unit) obj;
                commonYearChoosePop.year++;
                commonYearChoosePop.updateYearText();
                OnIndexSelectedListener onIndexSelectedListener = commonYearChoosePop.yearSelectListener;
                if (onIndexSelectedListener != null) {
                    onIndexSelectedListener.onIndexSelected(commonYearChoosePop.year);
                    return;
                }
                return;
            }
        }
    }
}
