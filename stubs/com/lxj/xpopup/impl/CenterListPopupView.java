// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a list of choices in the middle of
// the screen; checkedPosition is the ticked one (-1: the list shows no tick).
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

public class CenterListPopupView extends CenterPopupView {
    public int checkedPosition = -1;

    public CenterListPopupView(Context context) {
        super(context);
    }
}
