/*
 * Handles clicks in NotificationSettingActivity: kind 0 closes the screen, and any other kind
 * opens the pop-up for adding a notification.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.NotificationAddPop;
import com.quasavik.mylibrary.pop.PopActionListener3;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import function.ObjectConsumer;

public final class NotificationSettingClickHandler implements ObjectConsumer {
    public final int kind;
    public final NotificationSettingActivity activity;

    public NotificationSettingClickHandler(NotificationSettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                this.activity.finish();
                return;
            }
            default: {
                NotificationAddPop pop2 = new NotificationAddPop(this.activity);
                // The layout must be set before the views are initialised and before tv_ok is
                // looked up, because findViewById searches that layout.
                pop2.setContentView(R.layout.pop_notification_add);
                pop2.initViews();
                MultiActionCallback callback2 = new MultiActionCallback(this.activity, 16);
                HabitUtils.clicks(pop2.findViewById(R.id.tv_ok))
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new PopActionListener3(pop2, callback2, 8));
                pop2.showPopupWindow();
                return;
            }
        }
    }
}
