/*
 * Runs on behalf of a ContactInfoHandler host and updates its ContactInfoActivity after a request.
 * Every type hides the progress indicator. Type 0 first shows a request-failed toast, type 1 only
 * hides progress, and any other type shows an error toast.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class ContactInfoRunnable implements Runnable {
    public final int type;
    public final ContactInfoHandler host;

    public ContactInfoRunnable(ContactInfoHandler host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ContactInfoActivity activity = host.activity;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "请求失败");
                activity.hideProgress();
                break;
            case 1:
                host.activity.hideProgress();
                break;
            default:
                activity = host.activity;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "发生错误");
                activity.hideProgress();
                break;
        }
    }
}
