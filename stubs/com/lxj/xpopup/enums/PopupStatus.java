// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): the states of a popup view.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
