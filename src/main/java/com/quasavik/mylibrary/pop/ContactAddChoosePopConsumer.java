/*
 * Maps the three options of the add-contact menu to a ContactClickHandler choice and closes the
 * menu afterwards.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.ContactClickHandler;

import function.ObjectConsumer;

public final class ContactAddChoosePopConsumer implements ObjectConsumer {
    public final ContactClickHandler listener;
    public final int mode;
    public final ContactAddChoosePop pop;

    public ContactAddChoosePopConsumer(ContactAddChoosePop contactAddChoosePop, ContactClickHandler contactClickHandler, int mode) {
        this.mode = mode;
        this.pop = contactAddChoosePop;
        this.listener = contactClickHandler;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        // Modes 0 and 1 report their own number, and every other mode reports 2. A new option
        // therefore needs its own case here, or it will share choice 2.
        switch (this.mode) {
            case 0: {
                int defaultValue = ContactAddChoosePop.DEFAULT_VALUE;
                this.pop.getClass();
                // On each path the handler is called before dismiss.
                this.listener.handleMenuChoice(0);
                this.pop.dismiss(true);
                return;
            }
            case 1: {
                int defaultValue = ContactAddChoosePop.DEFAULT_VALUE;
                this.pop.getClass();
                this.listener.handleMenuChoice(1);
                this.pop.dismiss(true);
                return;
            }
            default: {
                int defaultValue = ContactAddChoosePop.DEFAULT_VALUE;
                this.pop.getClass();
                this.listener.handleMenuChoice(2);
                this.pop.dismiss(true);
                return;
            }
        }
    }
}
