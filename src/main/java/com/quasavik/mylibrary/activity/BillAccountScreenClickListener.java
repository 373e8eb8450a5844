/*
 * Click consumer for the bill screen-recognition activity that dispatches on the mode fixed at
 * construction. Mode 0 closes the activity. Modes 1, 2 and any other value open the account
 * picker, each passing a different fixed Chinese payment-channel label.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

public final class BillAccountScreenClickListener implements ObjectConsumer {
    public final int mode;
    public final BillAccountScreenRecognitionActivity activity;

    public BillAccountScreenClickListener(BillAccountScreenRecognitionActivity billAccountScreenRecognitionActivity, int mode) {
        this.mode = mode;
        this.activity = billAccountScreenRecognitionActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                int finishIndex = BillAccountScreenRecognitionActivity.DEFAULT_INDEX;
                this.activity.finish();
                return;
            case 1:
                int wechatIndex = BillAccountScreenRecognitionActivity.DEFAULT_INDEX;
                this.activity.showAccountPicker("微信支付");
                return;
            case 2:
                int alipayIndex = BillAccountScreenRecognitionActivity.DEFAULT_INDEX;
                this.activity.showAccountPicker("支付宝");
                return;
            // Every mode above 2 or below 0 lands here, so an unexpected mode opens the picker for
            // this third label instead of doing nothing.
            default:
                int huabeiIndex = BillAccountScreenRecognitionActivity.DEFAULT_INDEX;
                this.activity.showAccountPicker("花呗");
                return;
        }
    }
}
