/*
 * On popup dismissal, clears the activity's open flag, restores its input mode and passes any
 * chosen option to onAddOptionClick.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.ToggleOption;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public final class FamilyMessageTask extends SimpleCallback {
    public final FamilyMessageActivity activity;
    public final ToggleOption[] bills;

    public FamilyMessageTask(FamilyMessageActivity activity, ToggleOption[] bills) {
        this.activity = activity;
        this.bills = bills;
    }

    @Override
    public final void onDismiss(BasePopupView popupView) {
        final FamilyMessageActivity act = activity;
        act.popupOpen = false;
        act.restoreInputMode();
        // The array is read at dismissal, so an option stored in its first slot after construction
        // is still seen; an empty slot skips the add.
        final ToggleOption bill = bills[0];
        if (bill != null) {
            FamilyMessageActivity.onAddOptionClick(act, bill);
        }
    }
}
