/*
 * Bottom popup that inflates the today quick-action layout; its onCreate is empty, so no views are
 * looked up or given handlers here.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

public class TodayQuickActionPopup extends BottomPopupView {
    public TodayQuickActionPopup(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_today_quick_action;
    }

    @Override
    public final void onCreate() {

    }
}
