/*
 * Keeps a kind number and, when invoked, casts its argument to Receiver in one of two branches.
 */
package app.callbacks;

import app.task3.ConsumerAction;

public final class StringCallback implements ConsumerAction {

    public final int kind;

    /**
     * title and owner are not stored; only kind is.
     */
    public StringCallback(CallbackOwner owner, String title, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        // Both branches run the same cast and getClass.
        switch (this.kind) {
            case 0:
                ((Receiver) obj).getClass();
                break;
            default:
                ((Receiver) obj).getClass();
                break;
        }
    }
}
