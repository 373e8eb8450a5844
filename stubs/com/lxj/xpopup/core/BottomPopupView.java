// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a popup shown at the bottom of
// the screen, full width, its content in bottomPopupContainer.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lxj.xpopup.widget.SmartDragLayout;

public class BottomPopupView extends BasePopupView {
    public SmartDragLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new SmartDragLayout(context);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void addInnerContent() {
        if (getImplLayoutId() > 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), bottomPopupContainer, true);
    }

    @Override
    boolean isBottom() {
        return true;
    }

    @Override
    public View getPopupContentView() {
        return bottomPopupContainer;
    }

    @Override
    public View getPopupImplView() {
        return bottomPopupContainer.getChildAt(0);
    }
}
