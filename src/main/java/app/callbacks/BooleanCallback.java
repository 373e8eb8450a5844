/*
 * Keeps a mode number and, when invoked, casts its argument to Receiver in the branch that mode
 * selects.
 */
package app.callbacks;

import app.task3.ConsumerAction;

public final class BooleanCallback implements ConsumerAction {

    public final int mode;

    /**
     * Fixes mode at 1 and keeps none of its arguments.
     */
    public BooleanCallback(int unused, CallbackOwner owner, boolean isList) {
        this.mode = 1;
    }

    /**
     * Stores only mode, so any int is accepted; values other than 0 and 1 take the default branch.
     */
    public BooleanCallback(CallbackOwner owner, boolean flag, int unused, int mode) {
        this.mode = mode;
    }

    @Override
    public final void invoke(Object obj) {
        // Every branch does the same thing: the cast throws ClassCastException for a non-Receiver,
        // and getClass throws NullPointerException for null.
        switch (this.mode) {
            case 0:
                ((Receiver) obj).getClass();
                break;
            case 1:
                ((Receiver) obj).getClass();
                break;
            default:
                ((Receiver) obj).getClass();
                break;
        }
    }
}
