/*
 * Calls the activity's saveContact with the value fixed at construction from both popup callbacks,
 * so running the action and cancelling it end the same way.
 */
package com.quasavik.mylibrary.activity;

import java.util.ArrayList;

import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.Resettable;

public final class ContactSocialAddCallback implements Resettable, CancelCallback2 {
    public final ContactSocialAddActivity activity;

    public final String value;

    public ContactSocialAddCallback(ContactSocialAddActivity contactSocialAddActivity, String str) {
        this.activity = contactSocialAddActivity;
        this.value = str;
    }

    @Override
    public final void execute() {
        ArrayList arrayList = ContactSocialAddActivity.PLATFORMS;
        this.activity.saveContact(this.value);
    }

    /**
     * Cancelling takes the same path as execute, so dismissing the popup does not skip saving the
     * value.
     */
    @Override
    public final void onCancel() {
        ArrayList arrayList = ContactSocialAddActivity.PLATFORMS;
        this.activity.saveContact(this.value);
    }
}
