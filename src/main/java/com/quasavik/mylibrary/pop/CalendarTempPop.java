package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;

import razerdp.basepopup.BasePopupWindow;

/**
 * The calendar templates list; the calendar screen builds its views. listener refreshes that
 * screen after a template changes.
 */
public class CalendarTempPop extends BasePopupWindow {
    public BaseQuickAdapter adapter;
    public PopRefreshCallback listener;
    /** The day calendar's template pick (owner the fragment, payload this pop), set by its long press. */
    public app.sync.dispatch.MultiCallback tempCallback;

    public CalendarTempPop(Context context) {
        super(context);
    }
}
