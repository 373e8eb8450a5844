/*
 * Reacts to a click on one of the usage-type options. Each handler is built with a fixed type, and
 * accept closes the selection popup and then passes a type code to the listener's applyType. Types
 * 0, 1 and 2 pass their own value, and any other type passes 3.
 */
package com.quasavik.mylibrary.pop;

import app.dispatch2.ActionHandler;
import function.ObjectConsumer;
import kotlin.Unit;

public final class AppUsageTypeSelectHandler implements ObjectConsumer {
    public final int type;
    public final AppUsageSelectTypePop pop;
    public final ActionHandler listener;

    public AppUsageTypeSelectHandler(AppUsageSelectTypePop appUsageSelectTypePop, ActionHandler actionHandler, int i) {
        this.type = i;
        this.pop = appUsageSelectTypePop;
        this.listener = actionHandler;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        AppUsageSelectTypePop appUsageSelectTypePop = this.pop;
        ActionHandler expenseListAdapter = this.listener;
        // The Unit event is only cast and never read, so any other object throws
        // ClassCastException. In every branch dismiss is called before applyType.
        switch (i) {
            case 0:
                Unit event = (Unit) obj;
                int i2 = AppUsageSelectTypePop.DEFAULT_VALUE;
                appUsageSelectTypePop.dismiss(true);
                expenseListAdapter.applyType(0);
                return;
            case 1:
                Unit event2 = (Unit) obj;
                int i3 = AppUsageSelectTypePop.DEFAULT_VALUE;
                appUsageSelectTypePop.dismiss(true);
                expenseListAdapter.applyType(1);
                return;
            case 2:
                Unit event3 = (Unit) obj;
                int i4 = AppUsageSelectTypePop.DEFAULT_VALUE;
                appUsageSelectTypePop.dismiss(true);
                expenseListAdapter.applyType(2);
                return;
            default:
                Unit event4 = (Unit) obj;
                int i5 = AppUsageSelectTypePop.DEFAULT_VALUE;
                appUsageSelectTypePop.dismiss(true);
                expenseListAdapter.applyType(3);
                return;
        }
    }
}
