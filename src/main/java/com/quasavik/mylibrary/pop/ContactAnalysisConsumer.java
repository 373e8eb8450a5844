/*
 * Turns a contact analysis popup's actions into searches keyed on the contact's title. Both modes
 * close the popup first and build the key from "@", the title and a trailing space. Mode 0 opens
 * the bill search screen with the key under search_key; any other mode passes it to the emotion
 * search screen.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;

import app.dispatch.UiHelper;
import app.store.StringUtils;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.activity.EmotionSearchActivity;

public final class ContactAnalysisConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final ContactAnalysisBottomPop pop;

    public ContactAnalysisConsumer(ContactAnalysisBottomPop contactAnalysisBottomPop, int i) {
        this.mode = i;
        this.pop = contactAnalysisBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        ContactAnalysisBottomPop contactAnalysisBottomPop = this.pop;
        switch (i) {
            case 0:
                contactAnalysisBottomPop.dismiss();
                Activity activity = contactAnalysisBottomPop.getActivity();
                String searchKey = StringUtils.concat(new StringBuilder("@"), contactAnalysisBottomPop.title, " ");
                UiHelper.startActivityWithExtra(activity, BillSearchActivity.class, "search_key", searchKey);
                return;
            default:
                contactAnalysisBottomPop.dismiss();
                // This mode builds the same key with plain concatenation, so the title Team gives
                // "@Team ".
                EmotionSearchActivity.startWithKey(contactAnalysisBottomPop.getActivity(), "@" + contactAnalysisBottomPop.title + " ");
                return;
        }
    }
}
