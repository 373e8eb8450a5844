/*
 * Deferred task for the bill screen that clears the activity's selected payments when run. In both
 * switch branches the action is the same, whatever mode it was built with.
 */
package com.quasavik.mylibrary.activity;

/** 账单页的延迟任务。 */
public final class BillActivityRunnable implements Runnable {
    public final BillActivity activity;
    public final int mode;

    public BillActivityRunnable(BillActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public void run() {
        BillActivity activity = this.activity;
        switch (mode) {
            case 0 -> {
                activity.clearSelectedPays();
            }
            default -> {
                activity.clearSelectedPays();
            }
        }
    }
}
