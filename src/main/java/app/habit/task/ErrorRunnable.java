/*
 * Wraps one error message and its listener as a Runnable; running it passes the message to
 * onError3.
 */
package app.habit.task;

public final class ErrorRunnable implements Runnable {
    public final int type;
    public final ResultListener callback;
    public final String message;

    public ErrorRunnable(int type, ResultListener callback, String message) {
        this.type = type;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        // Every type value ends in the same onError3 call.
        switch (type) {
            case 0:
                callback.onError3(message);
                break;
            default:
                callback.onError3(message);
                break;
        }
    }
}
