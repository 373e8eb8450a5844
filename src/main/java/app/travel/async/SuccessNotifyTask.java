/*
 * Hands a result object to TravelCallback.onSuccess; both branches make the identical call, so the
 * opcode does not alter what happens.
 */
package app.travel.async;

public final class SuccessNotifyTask implements Runnable {
    public final int opcode;
    public final TravelCallback callback;
    public final Object result;

    /**
     * The opcode comes last here, while ErrorNotifyTask takes it first.
     */
    public SuccessNotifyTask(TravelCallback callback, Object result, int opcode) {
        this.opcode = opcode;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        int opcode = this.opcode;
        Object result = this.result;
        TravelCallback callback = this.callback;
        switch (opcode) {
            case 0:
                callback.onSuccess(result);
                return;
            default:
                callback.onSuccess(result);
                return;
        }
    }
}
