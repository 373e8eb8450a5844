/*
 * Keeps a kind number and, when invoked, casts its argument to Receiver in the branch that kind
 * selects.
 */
package app.callbacks;

import app.task3.ConsumerAction;

public final class FlaggedCallback implements ConsumerAction {

    public final int kind;

    /**
     * Only kind is stored; owner and delivered are not kept.
     */
    public FlaggedCallback(int kind, CallbackOwner owner, boolean delivered) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        // Each branch only casts to Receiver and calls getClass, so null or a wrong type fails the
        // same way whatever kind holds.
        switch (this.kind) {
            case 0:
                ((Receiver) obj).getClass();
                break;
            case 1:
                ((Receiver) obj).getClass();
                break;
            case 2:
                ((Receiver) obj).getClass();
                break;
            default:
                ((Receiver) obj).getClass();
                break;
        }
    }
}
