/*
 * Step decoder whose prepare step passes on a duplicate of the current buffer; finishStep always
 * throws, so callers must not reach it.
 */
package app.net.decoder;

import coder.StepDecoder;

public final class ReadOnlyDecoder extends StepDecoder {
    @Override
    public void prepareStep() {
        nextStep(current.buffer.duplicate(), current.size(), state, true);
    }

    @Override
    public void finishStep() {
        throw new UnsupportedOperationException();
    }

    public ReadOnlyDecoder(int bufferSize) {
        super(bufferSize);
    }
}
