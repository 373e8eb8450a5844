/*
 * Base popup window built from a context; it sets no content view here and exposes a public
 * ClearDataCallback listener field.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;
import travel.plan.ClearDataCallback;

public class TravelPlanClearSelectPop extends BasePopupWindow {

    public static final int DEFAULT_SELECTION = 0;

    public TravelPlanClearSelectPop(Context context) {
        super(context);
    }

    public ClearDataCallback listener;
}
