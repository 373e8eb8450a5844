/*
 * Keeps a kind number and, when invoked, casts its argument to Receiver in one of two switch
 * branches.
 */
package app.callbacks;

import app.player2.PlayerFactory;
import app.task3.ConsumerAction;

public final class NoopCallback implements ConsumerAction {

    public final int kind;

    /**
     * Only kind is stored; owner and factory are not kept.
     */
    public NoopCallback(CallbackOwner owner, PlayerFactory factory, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        // Both branches cast and call getClass, so null or a non-Receiver throws.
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
