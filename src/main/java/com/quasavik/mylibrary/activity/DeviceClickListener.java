package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;
import app.localdata.LocalDataUtils;

public final class DeviceClickListener implements ObjectConsumer {

    /**
     * 0 finishes and 1 opens the external page; 2 to 6 pick white, red, blue, orange and green,
     * and every other value picks yellow.
     */
    public final int action;
    public final DeviceActivity activity;

    public DeviceClickListener(DeviceActivity deviceActivity, int i) {
        this.action = i;
        this.activity = deviceActivity;
    }

    @Override
    public void accept(Object obj) {
        int i = this.action;
        DeviceActivity deviceActivity = this.activity;
        switch (i) {
            case 0:
                deviceActivity.finish();
                return;
            case 1:
                // The activity is the context for opening a fixed external web address.
                LocalDataUtils.openExternalLink(deviceActivity, "https://item.taobao.com/item.htm?ft=t&id=100000000000");
                return;
            case 2:
                NFCActivity.start(deviceActivity, "mylibrary://nfc?color=white");
                return;
            case 3:
                NFCActivity.start(deviceActivity, "mylibrary://nfc?color=red");
                return;
            case 4:
                NFCActivity.start(deviceActivity, "mylibrary://nfc?color=blue");
                return;
            case 5:
                NFCActivity.start(deviceActivity, "mylibrary://nfc?color=orange");
                return;
            case 6:
                NFCActivity.start(deviceActivity, "mylibrary://nfc?color=green");
                return;
            // Catches 7 and any unexpected code, including negatives, so those all open the yellow
            // variant.
            default:
                NFCActivity.start(deviceActivity, "mylibrary://nfc?color=yellow");
                return;
        }
    }
}
