/*
 * Kotlin platform random backed by ThreadLocalRandom: each call fetches the calling thread's
 * generator, so instances keep no state of their own.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

import app.data2.AppDataUtils;

public final class ThreadLocalRandomImpl extends AbstractPlatformRandom {
    @Override
    public final long nextLong(long from, long until) {
        // Bounds pass through unchanged, so from must be below until or ThreadLocalRandom throws
        // IllegalArgumentException.
        return ThreadLocalRandom.current().nextLong(from, until);
    }

    @Override
    public final long nextLong(long until) {
        return ThreadLocalRandom.current().nextLong(until);
    }

    @Override
    public final Random getImpl() {
        java.util.Random current = ThreadLocalRandom.current();
        AppDataUtils.checkNotNull(current, "current(...)");
        return current;
    }

    @Override
    public final double nextDouble(double until) {
        return ThreadLocalRandom.current().nextDouble(until);
    }

    @Override
    public final int nextInt(int from, int until) {
        return ThreadLocalRandom.current().nextInt(from, until);
    }
}
