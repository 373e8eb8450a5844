/*
 * Keeps a kind number and, when invoked, casts its argument to Receiver in one of two switch
 * branches.
 */
package app.callbacks;

import androidx.media3.common.r0_2;

import app.task3.ConsumerAction;

public final class SimpleCallback implements ConsumerAction {

    public final int kind;

    /**
     * Only kind is kept from the arguments.
     */
    public SimpleCallback(CallbackOwner owner, r0_2 flags, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        // Both branches cast and call getClass, which throws on null.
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
