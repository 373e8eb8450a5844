/*
 * Popup window whose updateDividers keeps the favorite and delete dividers visible and shows the
 * refresh divider only while the refresh row is visible.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.R;

import razerdp.basepopup.BasePopupWindow;

public class AIMessageControlPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    public AIMessageControlPop(Context context) {
        super(context);
    }

    public final void updateDividers() {
        findViewById(R.id.view_divider_favorite).setVisibility(View.VISIBLE);
        // Call again after changing ll_refresh visibility so its divider stays in step.
        findViewById(R.id.view_divider_refresh).setVisibility(findViewById(R.id.ll_refresh).getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        findViewById(R.id.view_divider_del).setVisibility(View.VISIBLE);
    }
}
