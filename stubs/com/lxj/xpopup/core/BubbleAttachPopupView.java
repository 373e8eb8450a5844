// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): an attached popup drawn as a
// speech bubble; this plain stand-in shows it as BasePopupView does.
package com.lxj.xpopup.core;

import android.content.Context;

public class BubbleAttachPopupView extends BasePopupView {
    public BubbleAttachPopupView(Context context) {
        super(context);
    }
}
