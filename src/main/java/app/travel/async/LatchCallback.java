package app.travel.async;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.cloud.MovieResultCallback;

/**
 * Hands a store's answer to a thread that waits on a latch. Kinds 0 (plan list), 1 (event list)
 * and 2 (movie) put the result into ref; kinds 3 and 4 put an error message into ref. Either way
 * the latch is counted down once the store answers.
 */
public final class LatchCallback implements TravelCallback, MovieResultCallback {
    public final AtomicReference ref;
    public final CountDownLatch latch;
    public final int kind;

    public LatchCallback(AtomicReference ref, CountDownLatch latch, int kind) {
        this.ref = ref;
        this.latch = latch;
        this.kind = kind;
    }

    public LatchCallback(CountDownLatch latch, AtomicReference errorRef, int kind) {
        this(errorRef, latch, kind);
    }

    @Override
    public void onSuccess(Object data) {
        if (kind <= 2 && data != null) {
            ref.set(data);
        }
        latch.countDown();
    }

    @Override
    public void onError3(String message) {
        if (kind > 2) {
            ref.set(message);
        }
        latch.countDown();
    }
}
