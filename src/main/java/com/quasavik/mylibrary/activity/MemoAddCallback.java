/*
 * Carries out MemoAddActivity's actions by code. It closes with or without saving, saves non-empty
 * content, switches among three modes, or asks before deleting a stored memo.
 */
package com.quasavik.mylibrary.activity;

import android.widget.EditText;

import com.quasavik.mylibrary.pop.OkOrCancelPop;

import function.ObjectConsumer;

public final class MemoAddCallback implements ObjectConsumer {
    public final MemoAddActivity activity;
    public final int action;
    public MemoAddCallback(MemoAddActivity activity, int action) {
        this.activity = activity;
        this.action=action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 0:
                // Action 0 saves first only when needSave is set; action 1 always closes without
                // saving.
                if (activity.needSave) {
                    activity.save();
                    activity.finish();
                } else {
                    activity.finish();
                }
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                // Content that is empty after trimming is neither saved nor closed, so the editor
                // stays open.
                if (!android.text.TextUtils.isEmpty(((EditText) activity.binding.contentInput).getText().toString().trim())) {
                    activity.save();
                    activity.finish();
                }
                break;
            case 3:
                if (!android.text.TextUtils.isEmpty(((EditText) activity.binding.contentInput).getText().toString().trim())) {
                    activity.save();
                    activity.finish();
                }
                break;
            case 4:
                // Actions 4, 5 and 6 set mode to 0, 1 and 2 and redraw through updateModeView.
                activity.mode = 0;
                activity.updateModeView();
                break;
            case 5:
                activity.mode = 1;
                activity.updateModeView();
                break;
            case 6:
                activity.mode = 2;
                activity.updateModeView();
                break;
            default:
                // Only a memo that already exists can be deleted; confirming hands off to
                // MultiActionCallback with action 7.
                if (activity.memo != null) {
                    OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(), "是否删除该数据？");
                    pop.setOkCallback(new MultiActionCallback(activity, 7));
                    pop.showPopupWindow();
                }
                break;
        }
    }
}
