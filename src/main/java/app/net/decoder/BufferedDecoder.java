/*
 * Message decoder that turns each decode call into one whole zmq Msg. decode builds a new Msg of
 * the given size from buf and always returns DECODED, and getMessage returns the most recent
 * message.
 */
package app.net.decoder;

import coder.MessageDecoder;

import util.ValueHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import zmq.Msg;
import zmq.io.coder.IDecoder;

public final class BufferedDecoder implements MessageDecoder {
    public final ByteBuffer buffer;
    public Msg message;

    public BufferedDecoder(int size) {
        buffer = ByteBuffer.allocateDirect(size);
        // Starts with an empty message, so getMessage is non-null before any decode.
        message = new Msg(0);
    }

    @Override
    public void destroy() {
    }

    @Override
    public ByteBuffer getBuffer() {
        ((Buffer) buffer).clear();
        return buffer;
    }

    @Override
    public IDecoder.Step.Result decode(ByteBuffer buf, int size, ValueHolder progress) {
        progress.value = size;
        message = new Msg(size);
        message.put(buf);
        return IDecoder.Step.Result.DECODED;
    }

    @Override
    public Msg getMessage() {
        return message;
    }
}
