/*
 * Reports one finished sync step of a travel plan save back to shared state. Several callbacks can
 * share the same one-element counter and failed arrays. Each completion, success or error, lowers
 * counter[0]; an error also sets failed[0] and shows a toast, and only a success runs onDone.
 */
package com.quasavik.mylibrary.activity;

import app.travel.async.TravelCallback;

public final class SyncCallback implements TravelCallback {
    public final TravelPlanSaveCallback2 owner;
    public final int[] counter;
    public final Runnable onDone;
    public final boolean[] failed;
    /**
     * Only picks the error toast: 0 reports the event-name sync and any other value the
     * reservation-status sync; success does the same for every kind.
     */
    public final int kind;

    public SyncCallback(TravelPlanSaveCallback2 owner, int[] counter, RefreshAfterActionRunnable onDone, boolean[] failed, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.counter = counter;
        this.onDone = onDone;
        this.failed = failed;
    }

    @Override
    public final void onError3(String message) {
        int i = this.kind;
        TravelPlanSaveCallback2 owner = this.owner;
        boolean[] failed = this.failed;
        int[] counter = this.counter;
        switch (i) {
            case 0:
                // The count drops on error too, but this callback does not call onDone.
                counter[0]--;
                failed[0] = true;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(owner.activity.getApplicationContext(), "同步事件名称失败: " + message);
                break;
            default:
                counter[0]--;
                failed[0] = true;
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(owner.activity.getApplicationContext(), "同步预约状态失败: " + message);
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int[] counter = this.counter;
        Runnable onDone = this.onDone;
        int i = this.kind;
        switch (i) {
            case 0: {
                Void result = (Void) obj;
                switch (i) {
                    case 0:
                        // For example, with counter[0] at 2 and both steps succeeding, onDone runs
                        // twice, seeing 1 and then 0.
                        counter[0]--;
                        onDone.run();
                        return;
                    default:
                        counter[0]--;
                        onDone.run();
                        return;
                }
            }
            default: {
                Void result = (Void) obj;
                switch (i) {
                    case 0:
                        counter[0]--;
                        onDone.run();
                        return;
                    default:
                        counter[0]--;
                        onDone.run();
                        return;
                }
            }
        }
    }
}
