/*
 * Deferred action for a countdown-day popup, chosen by kind: kind 0 shows a long toast that the
 * login has expired and opens the cloud login screen, and any other kind opens the popup's bottom
 * container.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;

import com.quasavik.mylibrary.activity.CloudLoginActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

public final class CountdownLoginRunnable implements Runnable {
    public final CountdownDaySelectPop flaggedTargetInt;
    public final int kind;

    public CountdownLoginRunnable(CountdownDaySelectPop countdownDaySelectPop, int i) {
        this.kind = i;
        this.flaggedTargetInt = countdownDaySelectPop;
    }

    @Override
    public final void run() {
        int i = this.kind;
        CountdownDaySelectPop countdownDaySelectPop = this.flaggedTargetInt;
        switch (i) {
            case 0: {
                int defaultFlag = CountdownDaySelectPop.NONE;
                AppDataUtils.showLongToast(countdownDaySelectPop.getContext(), "登录已过期，请重新登录");
                // The login screen starts only when the popup's context is an Activity, since
                // CloudLoginActivity.start takes an Activity; otherwise only the toast appears.
                if (countdownDaySelectPop.getContext() instanceof Activity) {
                    CloudLoginActivity.start((Activity)countdownDaySelectPop.getContext());
                    return;
                }
                return;
            }
            default: {
                int defaultFlag = CountdownDaySelectPop.NONE;
                countdownDaySelectPop.bottomPopupContainer.open();
                return;
            }
        }
    }
}
