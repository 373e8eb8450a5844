// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a list of choices attached to a
// view.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;

public class AttachListPopupView extends AttachPopupView {
    public AttachListPopupView(Context context) {
        super(context);
    }
}
