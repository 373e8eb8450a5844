/*
 * Popup window that only carries three public references for other code to set and read: a
 * plan-type select listener, an item binder and an adapter. It sets no layout and has no behaviour
 * of its own.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import app.adapter.MultiTypeAdapter5;
import app.adapter.MultiTypeItemAdapter;
import com.quasavik.mylibrary.fragment.health.PlanTypeSelectListener;
import razerdp.basepopup.BasePopupWindow;

public class FitnessPlanPop extends BasePopupWindow {

    public PlanTypeSelectListener planFragment;
    public MultiTypeItemAdapter planBinder;
    public MultiTypeAdapter5 planAdapter;

    public FitnessPlanPop(Context context) {
        super(context);
    }

}
