package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public class CalendarHintPop extends BasePopupWindow {
    protected CalendarHintPop() { super((Context) null); }
}
