package com.quasavik.mylibrary.fragment.tododay;

import function.ObjectConsumer;

/**
 * Turns any event into week navigation. The event value itself is ignored.
 */
public final class TodoDayEventConsumer implements ObjectConsumer
{
    public final int kind;
    public final TodoDayWeekFragment target;

    public TodoDayEventConsumer(TodoDayWeekFragment target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object event)
    {
        // Kind 0 goes back one week, and every other kind goes forward.
        switch (this.kind) {
            case 0: target.showPreviousWeek(); return;
            default: target.showNextWeek(); return;
        }
    }
}
