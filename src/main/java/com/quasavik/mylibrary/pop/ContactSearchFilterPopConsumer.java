/*
 * Applies one of two sort choices in a contact search filter popup. The action code fixed at
 * construction decides the value written into the popup filter's rotation field: code 0 writes 0
 * and any other code writes 1. The four TextViews captured at construction are then passed to
 * styleSortOptions(), which restyles them for the new choice.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import function.ObjectConsumer;

public final class ContactSearchFilterPopConsumer implements ObjectConsumer {
    // Selects which sort option accept() applies.
    public final int action;
    public final TextView note;
    public final TextView company;
    public final TextView name;
    public final TextView label;
    public final ContactSearchFilterPop popup;

    public ContactSearchFilterPopConsumer(ContactSearchFilterPop popup, TextView label, TextView name, TextView company, TextView note, int i) {
        this.action = i;
        this.popup = popup;
        this.label = label;
        this.name = name;
        this.company = company;
        this.note = note;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        ContactSearchFilterPop popup = this.popup;
        switch (i) {
            case 0:
                popup.filter.rotation = 0;
                popup.styleSortOptions(this.label, this.name, this.company, this.note);
                return;
            default:
                popup.filter.rotation = 1;
                popup.styleSortOptions(this.label, this.name, this.company, this.note);
                return;
        }
    }
}
