/*
 * Handles PinActivity events as an RxJava Consumer. Type 0 closes the activity. Any other type
 * asks in an OK/Cancel popup whether to clear all data, and hands the OK action to
 * MultiActionCallback with code 19.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.OkOrCancelPop;

public final class PinClearCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final int type;
    public final PinActivity activity;

    public PinClearCallback(PinActivity pinActivity, int i) {
        this.type = i;
        this.activity = pinActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            default:
                PinActivity pinActivity = this.activity;
                pinActivity.getClass();
                // This method clears nothing itself; clearing can only come from the OK callback.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(pinActivity.getApplicationContext(), "是否清除全部数据？");
                okOrCancelPop.setOkCallback(new MultiActionCallback(pinActivity, 19));
                okOrCancelPop.showPopupWindow();
                return;
        }
    }
}
