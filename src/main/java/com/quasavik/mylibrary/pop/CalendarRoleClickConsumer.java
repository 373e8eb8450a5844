/*
 * Consumer for the calendar-role pop's two actions, chosen by mode. Mode 0 opens the role-add
 * screen only when the pop's addable flag is set and otherwise shows a toast. Any other mode opens
 * the yearly role screen. The emitted value is ignored and the pop is never dismissed here.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;

import com.quasavik.mylibrary.activity.CalendarRoleAddActivity;
import com.quasavik.mylibrary.activity.CalendarRoleYearActivity;
import com.quasavik.mylibrary.data.AppDataUtils;

import text.IntentBuilder;

public final class CalendarRoleClickConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;

    public CalendarRoleClickConsumer(CalendarRolePop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    public final CalendarRolePop pop;

    @Override
    public final void accept(Object obj) {
          switch (mode) {
            case 0: {
                CalendarRolePop this_ = pop;
                // When addable is false, no activity is started and the user only sees a long
                // toast.
                if (!this_.addable) {
                    AppDataUtils.showLongToast(this_.getContext(), "当前无法添加角色，请在日程页面操作");
                } else {
                    Activity activity = this_.getContext();
                    IntentBuilder.start(activity, CalendarRoleAddActivity.class);
                }
            }

            break;
            default: {
                CalendarRolePop this_ = pop;
                Activity activity = this_.getContext();
                IntentBuilder.start(activity, CalendarRoleYearActivity.class);
            }
        }
    }
}
