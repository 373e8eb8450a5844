/*
 * Handles the answer to whether a goods class name already exists. onSuccess hands the result,
 * which must be a non-null Boolean, to onExistenceChecked, and onError3 shows the error as a long
 * toast. If the name exists, a toast says so and nothing else happens. Otherwise a confirm popup
 * shows the stored message, and its OK action is an EmotionClickListener built from the activity,
 * the class name and the value 22. Every branch value leads to the same steps.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

public final class GoodsClassChangeCallback implements ResultCallback2 {
    public final int branch;
    public final GoodsClassChangeActivity activity;
    /**
     * Text shown in the confirmation popup.
     */
    public final String message;
    /**
     * Class name handed to the OK action, so the change only applies once the user confirms.
     */
    public final String className;

    public final void onExistenceChecked(Boolean result) {
        int branch = this.branch;
        String className = this.className;
        String message = this.message;
        GoodsClassChangeActivity activity = this.activity;
        switch (branch) {
            case 0:
                // A true result means the name is taken, so the method stops before any popup is
                // built.
                if (result.booleanValue()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "该类别已存在");
                    return;
                }
                int i5 = GoodsClassChangeActivity.DEFAULT_TYPE;
                activity.getClass();
                // The popup is built with the application context, and its second argument is the
                // button label.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(), message, "确定");
                okOrCancelPop.setOkCallback(new EmotionClickListener(activity, className,22));
                okOrCancelPop.showPopupWindow();
                return;
            default:
                if (result.booleanValue()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "该类别已存在");
                    return;
                }
                int i4 = GoodsClassChangeActivity.DEFAULT_TYPE;
                activity.getClass();
                OkOrCancelPop okOrCancelPop2 = new OkOrCancelPop(activity.getApplicationContext(), message, "确定");
                okOrCancelPop2.setOkCallback(new EmotionClickListener(activity, className,22));
                okOrCancelPop2.showPopupWindow();
                return;
        }
    }

    public GoodsClassChangeCallback(GoodsClassChangeActivity goodsClassChangeActivity, String str, String str2, int popType) {
        this.branch = popType;
        this.activity = goodsClassChangeActivity;
        this.message = str;
        this.className = str2;
    }

    @Override
    public final void onError3(String errMsg) {
        switch (this.branch) {
            case 0:
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), errMsg);
                break;
            default:
                AppDataUtils.showLongToast(this.activity.getApplicationContext(), errMsg);
                break;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.branch) {
            case 0:
                // The cast assumes the check delivers a Boolean; any other type throws
                // ClassCastException here.
                onExistenceChecked((Boolean) result);
                break;
            default:
                onExistenceChecked((Boolean) result);
                break;
        }
    }
}
