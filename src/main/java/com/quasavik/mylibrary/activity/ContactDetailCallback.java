/*
 * Receives the result of a contact lookup for the detail screen through either of two callback
 * interfaces; onSuccess casts the result and passes it to onContactLoaded. With kind 0 it only
 * closes the screen when no contact came back. Any other kind stores the contact and then
 * refreshes the header, basic info, extra info and relations in that order. Errors are shown as a
 * toast, and kind 0 also closes the screen.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.sync.ResultCallback;

/** Fused functional implementation. */
public final class ContactDetailCallback implements ResultCallback, app.sync2.ResultCallback {
    public final int kind;
    public final ContactDetailActivity activity;
    public ContactDetailCallback(ContactDetailActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    public final void onContactLoaded(ContactBean arg) {
        ContactDetailActivity activity = this.activity;
        switch(kind) {
            case 0:
                // The finishing and destroyed checks keep finish from being called on a screen
                // that is already closing.
                if (arg == null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
                break;
            default:
                if (arg == null) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                } else {
                    // The contact is stored before the four update calls run.
                    activity.contact = arg;
                    activity.updateHeader();
                    activity.updateBasicInfo();
                    activity.updateExtraInfo();
                    activity.updateRelations();
                }
                break;
        }
    }

    @Override
    public final void onError3(String arg) {
        ContactDetailActivity activity = this.activity;
        switch(kind) {
            case 0:
                // Kind 0 shows the toast only while the screen is alive; other kinds show it
                // unconditionally.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), arg);
                    activity.finish();
                }
                break;
            default:
                AppDataUtils.showLongToast(activity.getApplicationContext(), arg);
                break;
        }
    }

    @Override
    public final void onSuccess(Object arg) {
        onContactLoaded((ContactBean) arg);
    }
}
