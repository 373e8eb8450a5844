/*
 * Routes taps on the calendar task editor by mode. Mode 0 closes the screen and mode 1 saves the
 * task. Any other mode asks for confirmation before deleting the task being edited.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.OkOrCancelPop;
import function.ObjectConsumer;

public final class CalendarTaskAddCallback implements ObjectConsumer {

    public final CalendarTaskAddActivity activity;
    public final int mode;

    public CalendarTaskAddCallback(CalendarTaskAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        switch (mode){
            case 0:{
                activity.finish();
                break;
            }
            case 1: {
                activity.saveTask();
                break;
            }
            default: {
                // Deleting needs an existing task, so when editingBean is null the tap does
                // nothing.
                if (activity.editingBean != null) {
                    OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(),"是否删除任务：" + activity.editingBean.getName());
                    pop.setOkCallback(new CalendarTaskAddCallback2(activity));
                    pop.showPopupWindow();
                }
                break;
            }
        }
    }
}
