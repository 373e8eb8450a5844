/*
 * Carries a ConnectionInfo from construction and, when invoked, writes its dataType into a
 * TimelineCallback receiver.
 */
package app.callbacks;

import java.io.IOException;

import app.task2.ConnectionInfo;
import app.task2.HistoryClickListener;
import app.task3.ConsumerAction;

public final class LoadErrorCallback implements ConsumerAction {

    public final ConnectionInfo loadInfo;

    /**
     * Of the five arguments only loadInfo is kept.
     */
    public LoadErrorCallback(CallbackOwner owner, HistoryClickListener listener, ConnectionInfo loadInfo,
                             IOException cause, boolean wasCanceled) {
        this.loadInfo = loadInfo;
    }

    @Override
    public final void invoke(Object obj) {
        // The argument must be a TimelineCallback; any other Receiver throws ClassCastException
        // here.
        TimelineCallback callback = (TimelineCallback) ((Receiver) obj);
        callback.getClass();
        // Overwrites the receiver's lastLoadInfo, so the last invoked callback wins.
        callback.lastLoadInfo = this.loadInfo.dataType;
    }
}
