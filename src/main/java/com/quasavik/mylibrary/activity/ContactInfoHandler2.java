/*
 * Receives async results for ContactInfoActivity, where action 0 handles deleting a contact and
 * any other code handles loading one. A successful delete posts a ContactEventBean and a FlagState
 * on the default EventBus, shows a toast and finishes the activity. A successful load stores the
 * contact and rebinds the views.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import app.sync2.ResultCallback;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import model.FlagState;

public final class ContactInfoHandler2 implements ResultCallback {
    public final int action;
    public final ContactInfoActivity activity;

    public ContactInfoHandler2(ContactInfoActivity contactInfoActivity, int i) {
        this.action = i;
        this.activity = contactInfoActivity;
    }

    @Override // app.sync2.ResultCallback
    public final void onSuccess(Object obj) {
        int i = this.action;
        ContactInfoActivity contactInfoActivity = this.activity;
        switch (i) {
            case 0:
                EventBus.getDefault().post(new ContactEventBean("delete"));
                EventBus.getDefault().post(new FlagState());
                AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), "删除成功");
                contactInfoActivity.finish();
                return;
            default:
                // A null result leaves the current contact and its bound views unchanged.
                ContactBean contactBean = (ContactBean) obj;
                if (contactBean != null) {
                    contactInfoActivity.contact = contactBean;
                    contactInfoActivity.bindContact();
                    return;
                }
                return;
        }
    }

    @Override // app.sync2.ResultCallback
    public final void onError3(String str) {
        // Both codes show the error text as given in a long toast, so a failed delete keeps the
        // screen open.
        int i = this.action;
        ContactInfoActivity contactInfoActivity = this.activity;
        switch (i) {
            case 0:
                AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), str);
                return;
            default:
                AppDataUtils.showLongToast(contactInfoActivity.getApplicationContext(), str);
                return;
        }
    }
}
