package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;
import kotlin.Unit;

public final class TodoDayControlHandler implements ObjectConsumer {
    public final int type;
    public final TodoDayNotFinishControlBottomPop pop;

    public TodoDayControlHandler(TodoDayNotFinishControlBottomPop todoDayNotFinishControlBottomPop, int i) {
        this.type = i;
        this.pop = todoDayNotFinishControlBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        TodoDayNotFinishControlBottomPop todoDayNotFinishControlBottomPop = this.pop;
        // The cast comes before the switch, so an object that is not Unit throws
        // ClassCastException before the month changes.
        Unit event = (Unit) obj;
        switch (i) {
            case 0:
                TodoDayNotFinishControlBottomPop.previousMonth(todoDayNotFinishControlBottomPop);
                break;
            default:
                TodoDayNotFinishControlBottomPop.nextMonth(todoDayNotFinishControlBottomPop);
                break;
        }
    }
}
