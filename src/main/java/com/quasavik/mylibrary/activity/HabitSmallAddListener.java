/*
 * Handles the small habit editor. Actions 0 to 3 are back, close and two save buttons, and any
 * other value asks to delete an existing habit. The activity's save(boolean) does the work, and
 * its result decides whether the save buttons finish the screen.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.OkOrCancelPop;

public final class HabitSmallAddListener implements function.ObjectConsumer {
    public final int action;
    public final HabitSmallAddActivity activity;

    public HabitSmallAddListener(HabitSmallAddActivity habitSmallAddActivity, int action) {
        this.action = action;
        this.activity = habitSmallAddActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        HabitSmallAddActivity habitSmallAddActivity = this.activity;
        switch (action) {
            case 0:
                ((kotlin.Unit) obj).getClass();
                // With autoSave on, back saves with false and then finishes whatever save returns;
                // without autoSave, back discards the edits.
                if (habitSmallAddActivity.autoSave) {
                    habitSmallAddActivity.save(false);
                    habitSmallAddActivity.finish();
                    return;
                } else {
                    habitSmallAddActivity.finish();
                    return;
                }
            case 1:
                ((kotlin.Unit) obj).getClass();
                // Close finishes without saving, even when autoSave is on.
                int closeCode = HabitSmallAddActivity.DEFAULT_CODE;
                habitSmallAddActivity.finish();
                return;
            case 2:
                ((kotlin.Unit) obj).getClass();
                int saveCode = HabitSmallAddActivity.DEFAULT_CODE;
                // A false result from save(true) keeps the screen open.
                if (habitSmallAddActivity.save(true)) {
                    habitSmallAddActivity.finish();
                    return;
                }
                return;
            case 3:
                ((kotlin.Unit) obj).getClass();
                int confirmCode = HabitSmallAddActivity.DEFAULT_CODE;
                // Behaves exactly like action 2.
                if (habitSmallAddActivity.save(true)) {
                    habitSmallAddActivity.finish();
                    return;
                }
                return;
            default:
                ((kotlin.Unit) obj).getClass();
                // Deletion is offered only for an existing habit, whose title appears in the
                // prompt; for a new habit nothing happens. The OK choice is handled by a
                // ResponseHandler with code 5.
                if (habitSmallAddActivity.habit != null) {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(habitSmallAddActivity.getApplicationContext(), "是否删除小习惯：" + habitSmallAddActivity.habit.getTitle());
                    okOrCancelPop.setOkCallback(new ResponseHandler(habitSmallAddActivity, 5));
                    okOrCancelPop.showPopupWindow();
                    return;
                }
                return;
        }
    }
}
