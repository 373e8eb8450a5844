/*
 * Reports a failed login step on a LoginActivity: run casts the holder's target to LoginActivity,
 * shows a long toast whose text depends on type, and then hides the loading indicator so the login
 * screen can be used again.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class LoginAlertRunnable implements Runnable {
    /**
     * Selects the message: 0, 1 and 2 each have their own text, and any other value, negative ones
     * included, falls to the default message.
     */
    public final int type;
    /**
     * Its target must be a LoginActivity by the time run executes, or the cast in each branch
     * throws ClassCastException.
     */
    public final ActivityHolder holder;

    public LoginAlertRunnable(ActivityHolder activityHolder, int i) {
        this.type = i;
        this.holder = activityHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.holder.target;
                AppDataUtils.showLongToast(loginActivity, "日期格式化错误，请联系开发人员");
                LoginActivity.hideLoading(loginActivity);
                return;
            case 1:
                LoginActivity loginActivity2 = (LoginActivity) this.holder.target;
                AppDataUtils.showLongToast(loginActivity2, "账号已到期");
                LoginActivity.hideLoading(loginActivity2);
                return;
            case 2:
                LoginActivity loginActivity3 = (LoginActivity) this.holder.target;
                AppDataUtils.showLongToast(loginActivity3, "没有查询到时间数据，请联系开发人员");
                LoginActivity.hideLoading(loginActivity3);
                return;
            default:
                LoginActivity loginActivity4 = (LoginActivity) this.holder.target;
                AppDataUtils.showLongToast(loginActivity4, "没有查询到过期时间数据，请联系开发人员");
                LoginActivity.hideLoading(loginActivity4);
                return;
        }
    }
}
