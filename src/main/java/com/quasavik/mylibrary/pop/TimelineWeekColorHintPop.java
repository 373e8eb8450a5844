/*
 * Popup subclass with a constant and a protected constructor, and nothing else.
 */
package com.quasavik.mylibrary.pop;

import razerdp.basepopup.BasePopupWindow;

public class TimelineWeekColorHintPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;

    protected TimelineWeekColorHintPop() {
        super((android.content.Context) null);
    }
}
