/*
 * Keeps a kind number and, when invoked, casts its argument to Receiver in one of five switch
 * branches picked by kind.
 */
package app.callbacks;

import app.task3.ConsumerAction;

public final class IndexedActionCallback implements ConsumerAction {

    public final int kind;

    /**
     * Only kind is kept; index and owner are not stored.
     */
    public IndexedActionCallback(CallbackOwner owner, int index, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 0 to 3 and every other value end alike: a Receiver cast plus getClass, which fails
        // on null.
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
            case 3:
                ((Receiver) obj).getClass();
                break;
            default:
                ((Receiver) obj).getClass();
                break;
        }
    }
}
