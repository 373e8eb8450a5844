package com.quasavik.mylibrary.pop;

import function.ObjectConsumer;

public final class TodoStatusFilterClickListener implements ObjectConsumer {
    /**
     * Indices 0 to 5 toggle statuses 1 to 6; every other value, negatives included, toggles status
     * 7.
     */
    public final int index;
    public final TodoStatusFilterPop pop;

    public TodoStatusFilterClickListener(TodoStatusFilterPop pop, int index) {
        this.index = index;
        this.pop = pop;
    }

    @Override
    public final void accept(Object obj) {
        int index = this.index;
        TodoStatusFilterPop pop = this.pop;
        // For 0 to 5 the status passed is the index plus one, so index 3 toggles status 4. The
        // default branch always passes 7 and does not follow that rule.
        switch (index) {
            case 0:
                // The cast throws ClassCastException unless obj is a kotlin.Unit; the event value
                // is never read.
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = TodoStatusFilterPop.DEFAULT_FLAG;
                pop.toggleStatus(1);
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                int i3 = TodoStatusFilterPop.DEFAULT_FLAG;
                pop.toggleStatus(2);
                break;
            case 2:
                kotlin.Unit event3 = (kotlin.Unit) obj;
                int i4 = TodoStatusFilterPop.DEFAULT_FLAG;
                pop.toggleStatus(3);
                break;
            case 3:
                kotlin.Unit event4 = (kotlin.Unit) obj;
                int i5 = TodoStatusFilterPop.DEFAULT_FLAG;
                pop.toggleStatus(4);
                break;
            case 4:
                kotlin.Unit event5 = (kotlin.Unit) obj;
                int i6 = TodoStatusFilterPop.DEFAULT_FLAG;
                pop.toggleStatus(5);
                break;
            case 5:
                kotlin.Unit event6 = (kotlin.Unit) obj;
                int i7 = TodoStatusFilterPop.DEFAULT_FLAG;
                pop.toggleStatus(6);
                break;
            default:
                kotlin.Unit event7 = (kotlin.Unit) obj;
                int i8 = TodoStatusFilterPop.DEFAULT_FLAG;
                pop.toggleStatus(7);
                break;
        }
    }
}
