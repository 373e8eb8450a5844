// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): the bottom popup's container.
// No dragging here: open() lays it out anew, close() hides it.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class SmartDragLayout extends FrameLayout {
    public SmartDragLayout(Context context) {
        super(context);
    }

    public void open() {
        setVisibility(VISIBLE);
        requestLayout();
    }

    public void close() {
        setVisibility(GONE);
    }
}
