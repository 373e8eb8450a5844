// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): the options of one popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Options one popup's dialog is built from, read by BasePopupView.
 */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public boolean isDestroyOnDismiss = false;
    public Boolean hasShadowBg = true;
    public Boolean autoOpenSoftInput = false;
    public Boolean isMoveUpToKeyboard = true;
    public Boolean enableDrag = true;
    public boolean isViewMode = false;
    public XPopupCallback xPopupCallback;
    public int isLightStatusBar = 0;
    public Boolean hasStatusBarShadow = false;
    public Boolean hasBlurBg = false;
    public Boolean isRequestFocus = true;
}
