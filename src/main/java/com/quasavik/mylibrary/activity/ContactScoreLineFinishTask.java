package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.widget.Token;

import function.ObjectConsumer;

/**
 * Closes the contact score line screen. The argument must still cast to kotlin.Unit, or a
 * ClassCastException is thrown before finish runs.
 */
public final class ContactScoreLineFinishTask implements Token, ObjectConsumer {
    public final ContactScoreLineActivity activity;

    public ContactScoreLineFinishTask(ContactScoreLineActivity contactScoreLineActivity) {
        this.activity = contactScoreLineActivity;
    }

    @Override
    public final void accept(Object obj) {
        kotlin.Unit itemchildvm = (kotlin.Unit) obj;
        int i = ContactScoreLineActivity.NO_TYPE;
        activity.finish();
    }
}
