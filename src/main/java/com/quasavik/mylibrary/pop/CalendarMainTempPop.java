package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class CalendarMainTempPop extends BasePopupWindow {
    protected CalendarMainTempPop() { super((Context) null); }
}
