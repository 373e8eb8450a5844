/*
 * Handles two button actions on a ContactSelectBottomPop, chosen by mode. Mode 0 dismisses the
 * popup and opens the contact activity from the popup's activity. Any other mode collects the
 * adapter's contacts whose selected flag is set, hands them to the popup's callback and then
 * dismisses.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.activity.ContactActivity;
import com.quasavik.mylibrary.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

public final class ContactSelectListener implements function.ObjectConsumer {
    public final int mode;
    public final ContactSelectBottomPop pop;

    public ContactSelectListener(ContactSelectBottomPop contactSelectBottomPop, int i) {
        this.mode = i;
        this.pop = contactSelectBottomPop;
    }

    @Override
    public void accept(Object obj) {
        int i = this.mode;
        ContactSelectBottomPop contactSelectBottomPop = this.pop;
        switch (i) {
            case 0:
                kotlin.Unit unit = (kotlin.Unit) obj;
                int i2 = ContactSelectBottomPop.NONE;
                contactSelectBottomPop.dismiss();
                ContactActivity.launch(contactSelectBottomPop.getActivity());
                return;
            default:
                kotlin.Unit unit2 = (kotlin.Unit) obj;
                int i3 = ContactSelectBottomPop.NONE;
                contactSelectBottomPop.getClass();
                // The list keeps the adapter's order and may be empty; an empty list is still
                // passed to the callback.
                ArrayList arrayList = new ArrayList();
                for (ContactBean contactBean : (List<ContactBean>) contactSelectBottomPop.contactAdapter.getData()) {
                    if (contactBean.isSelected()) {
                        arrayList.add(contactBean);
                    }
                }
                // callback is used without a null check, so the popup must have one set before
                // this mode fires.
                contactSelectBottomPop.callback.onListLoaded3(arrayList);
                contactSelectBottomPop.dismiss();
                return;
        }
    }
}
