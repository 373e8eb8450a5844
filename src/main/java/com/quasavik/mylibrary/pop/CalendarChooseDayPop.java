/*
 * Declares a BasePopupWindow subclass whose protected constructor hands the base a null Context.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class CalendarChooseDayPop extends BasePopupWindow {
    protected CalendarChooseDayPop() { super((Context) null); }
}
