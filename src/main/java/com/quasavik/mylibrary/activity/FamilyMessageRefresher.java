/*
 * Popup dismissal callback for the family message screen. Every type, 0 through 9 and any other,
 * does the same two things: it clears the activity's popupOpen flag and calls restoreInputMode. So
 * whichever popup closes, the activity returns to the state with no popup open.
 */
package com.quasavik.mylibrary.activity;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public final class FamilyMessageRefresher extends SimpleCallback {
    public final int type;
    public final FamilyMessageActivity activity;

    public FamilyMessageRefresher(FamilyMessageActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(BasePopupView popupView) {
        // type does not change the outcome here. Any value without its own case reaches default,
        // which behaves the same.
        switch (type) {
            case 0:
                // popupOpen is cleared before restoreInputMode runs, so that call already sees no
                // popup as open.
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 1:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 2:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 3:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 4:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 5:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 6:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 7:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 8:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            case 9:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
            default:
                activity.popupOpen = false;
                activity.restoreInputMode();
                break;
        }
    }
}
