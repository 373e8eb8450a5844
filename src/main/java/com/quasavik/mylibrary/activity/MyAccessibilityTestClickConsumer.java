/*
 * Reacts to clicks on the accessibility service test screen, with the action fixed by the mode
 * passed in at construction. Mode 0 closes the activity; every other mode toggles automatic
 * scrolling and keeps four things in step: the activity's flag, the static running flag on the
 * service, the pause icon and a toast.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.service.MyAccessibilityService;

public final class MyAccessibilityTestClickConsumer implements function.ObjectConsumer {
    public final int mode;
    public final MyAccessibilityServiceTestActivity activity;

    public MyAccessibilityTestClickConsumer(MyAccessibilityServiceTestActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (mode) {
            case 0:
                kotlin.Unit detail = (kotlin.Unit) obj;
                activity.finish();
                break;
            default:
                detail = (kotlin.Unit) obj;
                // The flag is flipped first and the new value is then read, so true means
                // scrolling was just resumed and the icon and service flag are set to the running
                // state.
                activity.autoScrollEnabled = !activity.autoScrollEnabled;
                if (activity.autoScrollEnabled) {
                    activity.binding.ivPause.setImageResource(R.drawable.icon_time);
                    MyAccessibilityService.running = true;
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已继续");
                } else {
                    activity.binding.ivPause.setImageResource(R.drawable.icon_time_pause);
                    MyAccessibilityService.running = false;
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "已暂停");
                }
                break;
        }
    }
}
