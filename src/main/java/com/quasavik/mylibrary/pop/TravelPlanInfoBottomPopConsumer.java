/*
 * Drives a travel plan bottom popup, with the action chosen by the code given at construction.
 * Codes 0 to 3 are type tabs: tapping a tab selects that type, and tapping the selected tab clears
 * it to -1. In both cases lastType copies the result before refreshTabs() redraws. Code 4 opens
 * the add screen with the current type and the popup's label, and picks one of three launch forms.
 * Any other code confirms: it hands the listener a bean holding the last chosen type.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import java.util.ArrayList;
import java.util.List;

import function.ObjectConsumer;
import text.IntentBuilder;

public final class TravelPlanInfoBottomPopConsumer implements ObjectConsumer {
    // Selects which of the popup's handlers accept() runs.
    public final int action;
    public final TravelPlanInfoBottomPop popup;

    public TravelPlanInfoBottomPopConsumer(TravelPlanInfoBottomPop popup, int i) {
        this.action = i;
        this.popup = popup;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        TravelPlanInfoBottomPop popup = this.popup;
        switch (i) {
            case 0:
                // Toggle: if type 0 is already current it becomes -1, otherwise it becomes 0.
                // lastType then copies it, so lastType can also be -1.
                popup.currentType = popup.currentType == 0 ? -1 : 0;
                popup.lastType = popup.currentType;
                popup.refreshTabs();
                return;
            case 1:
                popup.currentType = popup.currentType == 1 ? -1 : 1;
                popup.lastType = popup.currentType;
                popup.refreshTabs();
                return;
            case 2:
                popup.currentType = popup.currentType == 2 ? -1 : 2;
                popup.lastType = popup.currentType;
                popup.refreshTabs();
                return;
            case 3:
                popup.currentType = popup.currentType == 3 ? -1 : 3;
                popup.lastType = popup.currentType;
                popup.refreshTabs();
                return;
            case 4:
                int defaultType = TravelPlanInfoBottomPop.DEFAULT_TYPE;
                // Without an attached activity or a non-empty label this returns at once, and the
                // popup stays open.
                if (popup.getActivity() == null || TextUtils.isEmpty(popup.addLabel)) {
                    return;
                }
                String addLabel = popup.addLabel;
                List list = popup.extraItems;
                // The edit-style launch in the else branch runs only when the popup is read-only
                // and has a non-empty hint; otherwise extraMode picks the launch form.
                if (!popup.readOnly || TextUtils.isEmpty(popup.hint)) {
                    int extraMode = popup.extraMode;
                    // A zero or negative extraMode uses the plain start helper, which gets only
                    // the type, activity and label. A positive value is sent as the "day" extra
                    // together with extraText and the places list.
                    if (extraMode <= 0) {
                        TravelPlanInfoAddActivity.startWithId(popup.currentType, popup.getActivity(), addLabel);
                    } else {
                        Activity activity = popup.getActivity();
                        int currentType = popup.currentType;
                        int defaultDay = TravelPlanInfoAddActivity.DEFAULT_TYPE;
                        Intent putExtra = IntentBuilder.createIntent(activity, TravelPlanInfoAddActivity.class, "id", addLabel).putExtra("type", currentType).putExtra("day", extraMode);
                        String extraText = popup.extraText;
                        // The places list is copied into a new ArrayList because
                        // putStringArrayListExtra takes that type; a null list is passed on as
                        // null.
                        Intent putStringArrayListExtra = putExtra.putExtra("dayDate", extraText).putStringArrayListExtra("places", list != null ? new ArrayList(list) : null);
                        activity.startActivity(putStringArrayListExtra);
                    }
                } else {
                    Activity activity2 = popup.getActivity();
                    int currentType = popup.currentType;
                    int pendingCount = popup.pendingCount;
                    String hint = popup.hint;
                    String note = popup.note;
                    int defaultDay = TravelPlanInfoAddActivity.DEFAULT_TYPE;
                    // In this form "day" carries pendingCount and "dayDate" is forced to null,
                    // while the hint and note go under "oldEventId" and "hour".
                    Intent putExtra2 = IntentBuilder.createIntent(activity2, TravelPlanInfoAddActivity.class, "id", addLabel).putExtra("type", currentType).putExtra("day", pendingCount).putExtra("dayDate", (String) null).putExtra("oldEventId", hint).putExtra("hour", note).putStringArrayListExtra("places", list != null ? new ArrayList(list) : null);
                    activity2.startActivity(putExtra2);
                }
                popup.dismiss();
                return;
            default:
                int defaultType4 = TravelPlanInfoBottomPop.DEFAULT_TYPE;
                if (popup.getActivity() == null || TextUtils.isEmpty(popup.addLabel)) {
                    return;
                }
                int lastType = popup.lastType;
                // Confirm goes ahead only when a tab is selected. A lastType of -1, left by
                // clearing a tab, returns here with the popup still open.
                if (lastType < 0 || lastType > 3) {
                    return;
                }
                TravelPlanSelectListener travelPlanInfoListener = popup.listener;
                if (travelPlanInfoListener != null) {
                    // The bean carries only the label and the chosen type, with empty strings and
                    // false in the other fields. It is marked used before delivery, and the popup
                    // is dismissed even when no listener is set.
                    TravelPlanInfoBean travelPlanInfoBean = new TravelPlanInfoBean("", popup.addLabel, "", lastType, false, "", "");
                    travelPlanInfoBean.setUsed(true);
                    travelPlanInfoListener.onTravelPlanSelected(travelPlanInfoBean);
                }
                popup.dismiss();
                return;
        }
    }
}
