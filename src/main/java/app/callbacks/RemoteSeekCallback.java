/*
 * Holds a session object, an item and a position from construction; its y0_2 method passes them to
 * a controller call, and its invoke only casts to Receiver.
 */
package app.callbacks;

import android.os.RemoteException;

import androidx.media3.common.o0_2;
import androidx.media3.session.c1_2;
import androidx.media3.session.y0_2;
import app.task3.ConsumerAction;

public final class RemoteSeekCallback implements ConsumerAction, y0_2 {

    /**
     * Stored as Object and cast to c1_2 only when e runs, so a wrong type fails then, not at
     * construction.
     */
    public final Object session;
    /**
     * Cast to o0_2 in e; its b(true) result is what is passed on.
     */
    public final Object mediaItem;
    public final long positionMs;

    /**
     * The position comes first here but is read last in e.
     */
    public RemoteSeekCallback(long positionMs, Object session, Object mediaItem) {
        this.session = session;
        this.mediaItem = mediaItem;
        this.positionMs = positionMs;
    }

    @Override
    public final void e(androidx.media3.session.s_2 controller, int seq) throws RemoteException {
        c1_2 owner = (c1_2) this.session;
        o0_2 item = (o0_2) this.mediaItem;
        long seekPosition = this.positionMs;
        controller.S0(owner.c, seq, item.b(true), seekPosition);
    }

    @Override
    public final void invoke(Object obj) {
        ((Receiver) obj).getClass();
    }
}
