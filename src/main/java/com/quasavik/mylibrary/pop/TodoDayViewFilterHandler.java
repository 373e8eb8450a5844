package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.TodoDayClickHandler;

import function.ObjectConsumer;

public final class TodoDayViewFilterHandler implements ObjectConsumer {
    public final TodoDayViewFilterPop filterSink;
    public final TodoDayClickHandler fridayHighlight;
    public final int kind;

    public TodoDayViewFilterHandler(TodoDayViewFilterPop todoDayViewFilterPop, TodoDayClickHandler todoDayClickHandler, int i) {
        this.kind = i;
        this.filterSink = todoDayViewFilterPop;
        this.fridayHighlight = todoDayClickHandler;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        TodoDayClickHandler todoDayClickHandler = this.fridayHighlight;
        TodoDayViewFilterPop todoDayViewFilterPop = this.filterSink;
        // Kinds 0 to 3 select the same index; any other kind, including negative values or 7,
        // selects index 4.
        switch (i) {
            case 0: {
                // Each branch first casts the payload to kotlin.Unit, so a payload of another type
                // throws ClassCastException before the handler is called or the popup closes.
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = TodoDayViewFilterPop.DEFAULT_VALUE;
                todoDayViewFilterPop.getClass();
                // onIndexSelected runs before dismiss in every branch, so the handler acts while
                // the popup is still shown.
                todoDayClickHandler.onIndexSelected(0);
                todoDayViewFilterPop.dismiss(true);
                return;
            }
            case 1: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = TodoDayViewFilterPop.DEFAULT_VALUE;
                todoDayViewFilterPop.getClass();
                todoDayClickHandler.onIndexSelected(1);
                todoDayViewFilterPop.dismiss(true);
                return;
            }
            case 2: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = TodoDayViewFilterPop.DEFAULT_VALUE;
                todoDayViewFilterPop.getClass();
                todoDayClickHandler.onIndexSelected(2);
                todoDayViewFilterPop.dismiss(true);
                return;
            }
            case 3: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = TodoDayViewFilterPop.DEFAULT_VALUE;
                todoDayViewFilterPop.getClass();
                todoDayClickHandler.onIndexSelected(3);
                todoDayViewFilterPop.dismiss(true);
                return;
            }
            default: {
                kotlin.Unit click = (kotlin.Unit) obj;
                int defaultValue = TodoDayViewFilterPop.DEFAULT_VALUE;
                todoDayViewFilterPop.getClass();
                todoDayClickHandler.onIndexSelected(4);
                todoDayViewFilterPop.dismiss(true);
                return;
            }
        }
    }
}
