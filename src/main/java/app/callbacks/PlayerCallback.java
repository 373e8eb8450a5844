/*
 * Keeps a kind number and, when invoked, casts its argument to Receiver in one of two switch
 * branches.
 */
package app.callbacks;

import androidx.media3.common.w_2;
import androidx.media3.exoplayer.h_2;
import app.task3.ConsumerAction;

public final class PlayerCallback implements ConsumerAction {

    public final int kind;

    /**
     * Of the four arguments only kind is kept.
     */
    public PlayerCallback(CallbackOwner owner, w_2 mediaSource, h_2 rendererHolder, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 0 and every other value run the same cast and getClass, which fails on null.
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
