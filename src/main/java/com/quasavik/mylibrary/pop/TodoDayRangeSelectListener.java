package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.TodoDayClickHandler;

import function.ObjectConsumer;

import razerdp.basepopup.BasePopupWindow;

public final class TodoDayRangeSelectListener implements ObjectConsumer {

    public final int action;

    public final TodoDayRangeFilterPop pop;

    /**
     * Called on each accept with the chosen index. It must be non-null or accept throws
     * NullPointerException.
     */
    public final TodoDayClickHandler rangeFilter;

    public TodoDayRangeSelectListener(TodoDayRangeFilterPop pop,
                                      TodoDayClickHandler rangeFilterCallback, int i) {
        this.action = i;
        this.pop = pop;
        this.rangeFilter = rangeFilterCallback;
    }

    @Override
    public final void accept(Object o) {
        // action maps to the index: 0 and 1 pass themselves, and any other value passes 2, so
        // action 7 reports 2.
        switch (action) {
            case 0: {
                // The argument must be a kotlin.Unit; otherwise a ClassCastException is thrown
                // before select() runs.
                kotlin.Unit event = (kotlin.Unit) o;
                int defaultValue = TodoDayRangeFilterPop.defaultValue;
                BasePopupWindow pop = this.pop;
                // getClass() throws NullPointerException when pop is null, before the handler
                // runs.
                pop.getClass();
                TodoDayClickHandler rangeFilter = this.rangeFilter;
                rangeFilter.onIndexSelected(0);
                // The pop closes only after onIndexSelected returns.
                pop.dismiss(true);
            }

            break;

            case 1: {
                kotlin.Unit event = (kotlin.Unit) o;
                int defaultValue = TodoDayRangeFilterPop.defaultValue;
                BasePopupWindow pop = this.pop;
                pop.getClass();
                TodoDayClickHandler rangeFilter = this.rangeFilter;
                rangeFilter.onIndexSelected(1);
                pop.dismiss(true);
            }

            break;

            default: {
                kotlin.Unit event = (kotlin.Unit) o;
                int defaultValue = TodoDayRangeFilterPop.defaultValue;
                BasePopupWindow pop = this.pop;
                pop.getClass();
                TodoDayClickHandler rangeFilter = this.rangeFilter;
                rangeFilter.onIndexSelected(2);
                pop.dismiss(true);
            }

            break;
        }
    }
}
