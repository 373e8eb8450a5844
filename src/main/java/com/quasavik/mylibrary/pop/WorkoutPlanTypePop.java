/*
 * Popup window whose constructor only forwards the context to BasePopupWindow; no content is set.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class WorkoutPlanTypePop extends BasePopupWindow {

    public static final int DEFAULT_TYPE = 0;

    public WorkoutPlanTypePop(Context context) {
        super(context);
    }
}
