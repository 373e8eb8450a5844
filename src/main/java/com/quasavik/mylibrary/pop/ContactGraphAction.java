/*
 * Handles taps inside the contact graph options popup, with the constructor's type choosing the
 * branch. Types 0 to 2 select the matching tab on the popup; type 3 sets the popup's flagStart to
 * false and every other type sets it to true, restyling the popup and reporting selectedTab,
 * flagStart and flagEnd to its selectionListener.
 */
package com.quasavik.mylibrary.pop;

import androidx.media3.session.ActivityActionHandler;
import function.ObjectConsumer;

public final class ContactGraphAction implements ObjectConsumer {
    public final int type;
    public final ContactGraphMorePop pop;

    public ContactGraphAction(ContactGraphMorePop pop, int type) {
        this.type = type;
        this.pop = pop;
    }

    @Override
    public final void accept(Object value) {
        int type = this.type;
        ContactGraphMorePop contactGraphMorePop = this.pop;
        switch (type) {
            case 0: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = ContactGraphMorePop.DEFAULT_VALUE;
                // The tab index follows the type directly: type 0 selects tab 0, type 2 selects
                // tab 2.
                contactGraphMorePop.selectTab(0);
                return;
            }
            case 1: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = ContactGraphMorePop.DEFAULT_VALUE;
                contactGraphMorePop.selectTab(1);
                return;
            }
            case 2: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = ContactGraphMorePop.DEFAULT_VALUE;
                contactGraphMorePop.selectTab(2);
                return;
            }
            // Runs only when flagStart is true, so a repeated tap on the already-chosen option
            // changes nothing and sends no callback.
            case 3: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = ContactGraphMorePop.DEFAULT_VALUE;
                if (contactGraphMorePop.flagStart) {
                    contactGraphMorePop.flagStart = false;
                    contactGraphMorePop.toggleStyle(false);
                    // selectionListener may be null; the flag and style change are kept either way
                    // and only the notification is skipped.
                    ActivityActionHandler listener = contactGraphMorePop.selectionListener;
                    if (listener != null) {
                        listener.onGraphSettingChanged(contactGraphMorePop.selectedTab, contactGraphMorePop.flagStart, contactGraphMorePop.flagEnd);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = ContactGraphMorePop.DEFAULT_VALUE;
                // Mirror of type 3: flagStart is set to true only if it was false, so the listener
                // hears each real change once.
                if (true != contactGraphMorePop.flagStart) {
                    contactGraphMorePop.flagStart = true;
                    contactGraphMorePop.toggleStyle(true);
                    ActivityActionHandler listener = contactGraphMorePop.selectionListener;
                    if (listener != null) {
                        listener.onGraphSettingChanged(contactGraphMorePop.selectedTab, contactGraphMorePop.flagStart, contactGraphMorePop.flagEnd);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
