/*
 * Runnable that acts on ContactInfoActivity by mode: mode 0 hides the progress indicator, and any
 * other mode shows a fixed long toast instead.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class ContactInfoTask implements Runnable {
    public final int mode; public final ContactInfoActivity activity;
    public ContactInfoTask(ContactInfoActivity a, int mode) { this.mode=mode; this.activity=a; }
    @Override public void run() {
        switch (mode) {
            case 0: { int INITIAL_VALUE = ContactInfoActivity.INITIAL_VALUE;
                // Only this branch hides progress; the toast branch leaves it as it is.
                activity.hideProgress(); break; }
            default: { int INITIAL_VALUE = ContactInfoActivity.INITIAL_VALUE;
                AppDataUtils.showLongToast(activity.getApplicationContext(), "\u89e3\u6790\u5931\u8d25"); break; }
        }
    }
}
