/*
 * Runs one of three OneDrive-screen actions chosen by `action`. Action 0 closes the screen. Action
 * 1 asks for confirmation before downloading cloud data to local storage. Any other value asks for
 * confirmation before uploading local data to the cloud.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.OkOrCancelPop;

import function.ObjectConsumer;

public final class DataByOneDriveActionTask implements ObjectConsumer {
    public final int action;
    public final DataByOneDriveActivity activity;

    public DataByOneDriveActionTask(DataByOneDriveActivity dataByOneDriveActivity, int i) {
        this.action = i;
        this.activity = dataByOneDriveActivity;
    }

    @Override
    public final void accept(Object param1) {
        // Every branch casts the argument to `kotlin.Unit` first, so any other argument throws
        // before the action runs.
        switch (this.action) {
            case 0:
                kotlin.Unit produce = (kotlin.Unit) param1;
                int i = DataByOneDriveActivity.INITIAL_VALUE;
                this.activity.finish();
                return;
            case 1:
                kotlin.Unit produce2 = (kotlin.Unit) param1;
                int j = DataByOneDriveActivity.INITIAL_VALUE;
                DataByOneDriveActivity dataByOneDriveActivity = this.activity;
                dataByOneDriveActivity.getClass();
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(dataByOneDriveActivity.getApplicationContext(), "是否将云端数据下载到本地?", "确定");
                // The download work starts only when OK is pressed, through `ActivityCallback2`
                // with kind 7. Cancelling does nothing here.
                okOrCancelPop.setOkCallback(new ActivityCallback2(dataByOneDriveActivity, 7));
                okOrCancelPop.showPopupWindow();
                return;
            default:
                kotlin.Unit produce3 = (kotlin.Unit) param1;
                int k = DataByOneDriveActivity.INITIAL_VALUE;
                DataByOneDriveActivity dataByOneDriveActivity2 = this.activity;
                dataByOneDriveActivity2.getClass();
                OkOrCancelPop okOrCancelPop2 = new OkOrCancelPop(dataByOneDriveActivity2.getApplicationContext(), "是否将本地数据上传到云端?", "确定");
                // The upload starts only on OK, through `MultiCallback` with kind 6.
                okOrCancelPop2.setOkCallback(new MultiCallback(dataByOneDriveActivity2, 6));
                okOrCancelPop2.showPopupWindow();
                return;
        }
    }
}
