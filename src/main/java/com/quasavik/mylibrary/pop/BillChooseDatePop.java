package com.quasavik.mylibrary.pop;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * Year and month chooser. The caller builds its lists; yearText is the year currently chosen in
 * the year list, and listener receives the chosen year and month (1 to 12), or -1 and -1 to clear.
 */
public class BillChooseDatePop extends BasePopupWindow {
    public int selectedYear;
    public int selectedMonth;
    public String yearText;
    public RangeCallback listener;

    public BillChooseDatePop(Context context) {
        super(context);
    }
}
