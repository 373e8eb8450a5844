/*
 * Picks mode 0 or 1 by constructor argument order, then casts its argument to Receiver when
 * invoked.
 */
package app.callbacks;

import app.task3.ConsumerAction;

public final class ModeCallback implements ConsumerAction {

    public final int mode;

    /**
     * The (int, long) order gives mode 1; no argument is kept.
     */
    public ModeCallback(CallbackOwner owner, int unused, long value) {
        this.mode = 1;
    }

    /**
     * The (long, int) order gives mode 0.
     */
    public ModeCallback(CallbackOwner owner, long value, int unused) {
        this.mode = 0;
    }

    @Override
    public final void invoke(Object obj) {
        // Both branches cast to Receiver and call getClass, so they differ only in which case
        // runs.
        switch (this.mode) {
            case 0:
                ((Receiver) obj).getClass();
                break;
            default:
                ((Receiver) obj).getClass();
                break;
        }
    }
}
