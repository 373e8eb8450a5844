/*
 * Keeps a kind number and, when invoked, casts its argument to Receiver in one of three switch
 * branches.
 */
package app.callbacks;

import app.task2.ConnectionInfo;
import app.task2.HistoryClickListener;
import app.task3.ConsumerAction;

public final class TrackChangeCallback implements ConsumerAction {

    public final int kind;

    /**
     * Only kind is stored; listener, info and owner are not kept.
     */
    public TrackChangeCallback(CallbackOwner owner, HistoryClickListener listener, ConnectionInfo info, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        // All three branches cast to Receiver and call getClass, so they act alike.
        switch (this.kind) {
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
