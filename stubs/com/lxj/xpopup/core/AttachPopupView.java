// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a popup meant to sit by the view
// it is attached to; this plain stand-in shows it as BasePopupView does.
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }
}
