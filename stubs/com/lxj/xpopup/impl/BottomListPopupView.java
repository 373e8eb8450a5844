// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a list of choices at the bottom of
// the screen; checkedPosition is the ticked one (-1: the list shows no tick).
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class BottomListPopupView extends BottomPopupView {
    public int checkedPosition = -1;

    public BottomListPopupView(Context context) {
        super(context);
    }
}
