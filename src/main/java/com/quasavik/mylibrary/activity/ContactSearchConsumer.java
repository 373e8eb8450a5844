/*
 * Handles Unit events for the contact search screen, chosen by action code. Code 0 closes the
 * screen, code 1 hides the keyboard, and any other code hides the keyboard and opens
 * ContactSearchFilterPop on a field-by-field copy of the current filter. The popup gets a new
 * consumer with action code 3 as its callback. A non-Unit event makes the cast in every branch
 * throw ClassCastException.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TransformParams;
import com.quasavik.mylibrary.pop.ContactSearchFilterPop;
import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.XPopup;

import function.ObjectConsumer;

public final class ContactSearchConsumer implements ObjectConsumer {
    public final int action;
    public final ContactSearchActivity activity;

    public ContactSearchConsumer(ContactSearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object event) {
        int action = this.action;
        ContactSearchActivity activity = this.activity;
        switch (action) {
            case 0:
                kotlin.Unit activityResult = (kotlin.Unit) event;
                    int i = ContactSearchActivity.NO_TYPE;
                    activity.finish();
                    break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) event;
                    int j = ContactSearchActivity.NO_TYPE;
                    activity.hideKeyboard();
                    break;
            default:
                kotlin.Unit event3 = (kotlin.Unit) event;
                    int k = ContactSearchActivity.NO_TYPE;
                    activity.hideKeyboard();
                    XPopup.Builder builder = new XPopup.Builder();
                    TransformParams parameters = activity.filter;
                    // The popup edits a copy so the current filter stays unchanged until applied
                    TransformParams defaultParameters = new TransformParams();
                    // All eight TransformParams fields are copied one by one, so a field added to
                    // that class must also be added here or the popup will start from its default.
                    defaultParameters.rotation = parameters.rotation;
                    defaultParameters.scale = parameters.scale;
                    defaultParameters.offsetX = parameters.offsetX;
                    defaultParameters.blurRadius = parameters.blurRadius;
                    defaultParameters.offsetY = parameters.offsetY;
                    defaultParameters.alpha = parameters.alpha;
                    defaultParameters.skew = parameters.skew;
                    defaultParameters.opacity = parameters.opacity;
                    // Passed to the popup as its callback, tagged with action 3.
                    ContactSearchConsumer consumer =
                            new ContactSearchConsumer(activity, 3);
                    BasePopupView popupView =
                            new ContactSearchFilterPop(
                                    activity, defaultParameters, consumer);
                    // The popup takes its settings from a fresh XPopup.Builder, so it shows with
                    // that builder's values.
                    popupView.popupInfo = builder.popupInfo;
                    popupView.show();
        }
    }
}
