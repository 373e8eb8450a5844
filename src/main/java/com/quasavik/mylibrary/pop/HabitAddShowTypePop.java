/*
 * Popup window that forwards events from the view that e returns for a time argument to a caller's
 * callback, along with a type.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.activity.ShowTypeCallback;
import com.quasavik.mylibrary.utils.RxHelper;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class HabitAddShowTypePop extends BasePopupWindow {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Results reach the caller only through the callback; the handler also receives this popup and
     * the fixed value 13.
     */
    public final void showWithDelay(int time, int type, final ShowTypeCallback callback) {
        // Passes the view's events on to the callback, at a 300 ms interval
        RxHelper.clicks(e(time)).d(300L, TimeUnit.MILLISECONDS).b(new androidx.media3.exoplayer.v_2(this, callback, type, 13));
    }

    /**
     * Only hands the context to the base popup window.
     */
    public HabitAddShowTypePop(Context context) {
        super(context);
    }
}
