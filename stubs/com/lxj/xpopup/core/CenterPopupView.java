// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a popup shown in the middle of
// the screen (as BasePopupView shows every popup).
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
