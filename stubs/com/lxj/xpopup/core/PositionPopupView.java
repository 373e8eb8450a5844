// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a popup meant for a given
// position; this plain stand-in shows it as BasePopupView does.
package com.lxj.xpopup.core;

import android.content.Context;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }
}
