/*
 * Resizes the water-temperature add popup when the soft keyboard opens or closes. Both type
 * branches run the same steps, so type does not change behavior. While the keyboard is visible the
 * popup's max height is capped at 550 dp; when it hides, the cap returns to MATCH_PARENT.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import app.net.AppUtils;
import razerdp.util.KeyboardUtils;
import razerdp.basepopup.BasePopupWindow;

public final class WaterTempAddSizeListener implements KeyboardUtils.OnKeyboardChangeListener {
  public final int type;

  public final WaterTempAddPop popup;

  public final Context context;

  public WaterTempAddSizeListener(WaterTempAddPop popup, Context context, int type) {
    this.type = type;
    this.popup = popup;
    this.context = context;
  }

  @Override
  public final void onKeyboardChange(Rect visibleKeyboardBounds, boolean isKeyboardVisible) {
    switch (this.type) {
      case 0: {
        Context c = context;
        BasePopupWindow f = popup;
        if (isKeyboardVisible) {
          // The 550 dp cap is converted to pixels for the current screen, so the limit stays the
          // same physical size on any density.
          int targetHeight = AppUtils.dpToPx(c, 550.0F);
          f.setMaxHeight(targetHeight);
        } else {
          // MATCH_PARENT here means no fixed cap, letting the popup use the full available height
          // again.
          f.setMaxHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The new max height is applied to the popup already on screen only after update, which
        // runs in both branches.
        f.update();
        break;
      }
      default: {
        Context c = context;
        BasePopupWindow f = popup;
        if (isKeyboardVisible) {
          int targetHeight = AppUtils.dpToPx(c, 550.0F);
          f.setMaxHeight(targetHeight);
        } else {
          f.setMaxHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        f.update();
      }
    }
  }
}
