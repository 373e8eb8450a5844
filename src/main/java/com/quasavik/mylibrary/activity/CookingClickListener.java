/*
 * Handles taps on the cooking screen, one action per instance, chosen by type. Type 0 closes the
 * screen. Type 1 asks in an OK or cancel popup whether to end this cooking session, with
 * DispatchListener type 29 as its OK action. Any other type opens the recipe's link outside the
 * app.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import function.ObjectConsumer;

public final class CookingClickListener implements ObjectConsumer {
    public final int type;
    public final CookBookCookingActivity activity;

    public CookingClickListener(CookBookCookingActivity activity, int callbackType) {
        this.type = callbackType;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                activity.finish();//关闭
                break;
            case 1:
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity, "是否结束本次烹饪", "确认");
                okOrCancelPop.setOkCallback(new DispatchListener(activity, 29));
                okOrCancelPop.showPopupWindow();
                break;

            default:

                // A null or empty link makes the tap do nothing.
                if (!TextUtils.isEmpty(activity.cookBook.getLink())) {
                    LocalDataUtils.openExternalLink(activity, activity.cookBook.getLink());

                }
                break;
        }

    }
}
