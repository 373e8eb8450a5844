/*
 * Parses its bind address in u0 and, in t0, reports the endpoint with the actual port filled in.
 */
package transport.tcp;

import com.quasavik.mylibrary.utils.ObjectStorageClient;

import java.net.InetSocketAddress;

import dialog.AlertDialogBuilder;

import zmq.io.d_2;
import zmq.j_2;
import zmq.q_2;

public final class TcpListener extends zmq.io.net.tcp.b_2 {
    public ObjectStorageClient endpoint;

    public TcpListener(final d_2 ioThread, final q_2 options, final j_2 socket) {
        super(ioThread, options, socket);
    }

    @Override
    public final String t0() {
        // A requested port of 0 leaves the choice to the system, so the string is rebuilt from the
        // socket's actual local port.
        return ((InetSocketAddress) endpoint.source).getPort() == 0 ? endpoint.ipcAddress(m.socket().getLocalPort()) : endpoint.toString();
    }

    @Override
    public final boolean u0(final String addr) {

        endpoint =  new ObjectStorageClient(addr);
        final var target = (InetSocketAddress) endpoint.source;
        // u0 must run before t0, because t0 reads the endpoint set here.
        l = new AlertDialogBuilder(target);
        return x0();
    }
}
