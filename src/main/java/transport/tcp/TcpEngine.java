/*
 * Passes every argument except the transport type to the a_2 superclass constructor. It then
 * throws UnsupportedOperationException when that type is 1; other values construct normally.
 */
package transport.tcp;

import zmq.io.d_2;
import zmq.io.g_2;
import zmq.j_2;

public final class TcpEngine extends zmq.io.net.tcp.a_2 {

    public TcpEngine(final d_2 ioThread, final g_2 session,
              final j_2 options,
              final zmq.io.net.b_2 address, final boolean delayedStart, final int transportType) {
        super(ioThread, session, options, address, delayedStart);
        switch (transportType) {
            case 1:
                throw new UnsupportedOperationException("TODO implement Tipc");
            default:
                break;
        }
    }

}
