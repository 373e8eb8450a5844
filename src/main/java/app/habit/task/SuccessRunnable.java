/*
 * Wraps one result and its listener as a Runnable; running it hands the result to onSuccess.
 */
package app.habit.task;

public final class SuccessRunnable implements Runnable {
    public final int type;
    public final ResultListener callback;
    public final Object result;

    public SuccessRunnable(ResultListener callback, Object result, int type) {
        this.type = type;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Every type value ends in the same onSuccess call, with the result passed on unchanged.
        switch (type) {
            case 0:
                callback.onSuccess(result);
                break;
            default:
                callback.onSuccess(result);
                break;
        }
    }
}
