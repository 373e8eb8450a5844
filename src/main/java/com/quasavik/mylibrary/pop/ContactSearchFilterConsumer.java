/*
 * Sets the sort scale on the contact search filter popup's filter when one of two sort options is
 * chosen, then restyles the two option views.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import function.ObjectConsumer;

public final class ContactSearchFilterConsumer implements ObjectConsumer {
    public final int mode;
    public final ContactSearchFilterPop pop;
    public final TextView firstView;
    public final TextView secondView;

    public ContactSearchFilterConsumer(ContactSearchFilterPop pop, TextView firstView, TextView secondView, int mode) {
        this.mode = mode;
        this.pop = pop;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void accept(Object o) {
        int mode = this.mode;
        TextView secondView = this.secondView;
        TextView firstView = this.firstView;
        ContactSearchFilterPop pop = this.pop;
        // Mode 0 stores scale 1 and any other mode stores 0; styleSortOrder is called after the
        // assignment, so it runs with the updated value.
        switch (mode) {
            case 0: {
                kotlin.Unit detail = (kotlin.Unit) o;
                pop.filter.scale = 1;
                pop.styleSortOrder(firstView, secondView);
                return;
            }
            default: {
                kotlin.Unit detail = (kotlin.Unit) o;
                pop.filter.scale = 0;
                pop.styleSortOrder(firstView, secondView);
                return;
            }
        }
    }
}
