/*
 * For kind 0, builds a MultiTaskHandler from the stored connection's source, its source index and
 * a key, and stores it in a handler slot of a TimelineCallback receiver chosen by the connection's
 * track type. The key comes from the receiver's keyFormatter applied to the owner's format and
 * descriptor, and nothing is stored while the owner has no descriptor. Other kinds only cast the
 * argument to Receiver.
 */
package app.callbacks;

import androidx.media3.common.i1_2;
import androidx.media3.common.w_2;
import app.dispatch.MultiTaskHandler;
import app.task2.ConnectionInfo;
import app.task2.TrackDescriptor;
import app.task3.ConsumerAction;

public final class TrackTypeCallback implements ConsumerAction {

    public final int kind;
    public final CallbackOwner source;
    public final ConnectionInfo trackInfo;

    /**
     * Keeps the owner and connection so invoke can read their current state later, not a snapshot.
     */
    public TrackTypeCallback(CallbackOwner owner, ConnectionInfo connectionInfo, int kind) {
        this.kind = kind;
        this.source = owner;
        this.trackInfo = connectionInfo;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 requires a TimelineCallback; any other Receiver throws
                // ClassCastException.
                TimelineCallback callback = (TimelineCallback) ((Receiver) obj);
                callback.getClass();
                CallbackOwner owner = this.source;
                // The owner's descriptor is read when invoke runs; if it is null, no handler is
                // built and the receiver is untouched.
                if (owner.descriptor != null) {
                    ConnectionInfo connection = this.trackInfo;
                    w_2 trackFormat = connection.source;
                    // Throws NullPointerException early if the connection has no source.
                    trackFormat.getClass();
                    TrackDescriptor descriptor = owner.descriptor;
                    descriptor.getClass();
                    i1_2 format = owner.format;
                    // The same format and descriptor always give the key that TrafficCountCallback
                    // uses for its totals.
                    String key = callback.keyFormatter.formatKey(format, descriptor);
                    int sourceIndex = connection.sourceIndex;
                    MultiTaskHandler handler = new MultiTaskHandler(trackFormat, sourceIndex, key);
                    int trackType = connection.trackType;
                    // types 0 and 2 share the video slot; other unknown types are ignored
                    if (trackType != 0) {
                        // Type 1 goes to audioHandler, replacing any earlier one.
                        if (trackType == 1) {
                            callback.audioHandler = handler;
                            break;
                        }
                        if (trackType != 2) {
                            // Type 3 goes to textHandler; a type such as 4 leaves every slot
                            // unchanged.
                            if (trackType != 3) {
                                break;
                            }
                            callback.textHandler = handler;
                            break;
                        }
                    }
                    // Reached for types 0 and 2, replacing any earlier videoHandler.
                    callback.videoHandler = handler;
                }
                break;
            // Any kind other than 0 does no update.
            default:
                ((Receiver) obj).getClass();
                break;
        }
    }
}
