/*
 * Keeps a position that moves forward with SystemClock.elapsedRealtime while started. c holds the
 * position at the last reset, d the time of that reset, b whether it is running, and e the
 * parameters that scale elapsed time. a reads the current value, c resets it, d starts it and h
 * swaps the parameters.
 */
package androidx.media3.exoplayer;

import android.os.SystemClock;

public final class v1_2 implements y0_2 {
    public boolean b;
    public long c;
    public long d;
    public final z0.b_2 a;
    public androidx.media3.common.u0_2 e;

    public v1_2(z0.v_2 a) {
        this.a = a;
        this.e = androidx.media3.common.u0_2.d;
    }

    /**
     * Returns c when stopped. When running, it adds the time since d: that time goes through
     * z0.c0_2.I when e.a is 1.0f and is multiplied by e.c otherwise. Example: c 1000, 500 elapsed
     * and e.c 2 give 2000.
     */
    @Override
    public final long a() {
        long position = this.c;
        if (this.b) {
            long elapsed = SystemClock.elapsedRealtime() - this.d;
            androidx.media3.common.u0_2 parameters = this.e;
            if (parameters.a == 1.0f) {
                position += z0.c0_2.I(elapsed);
            } else {
                position += elapsed * parameters.c;
            }
        }
        return position;
    }

    /**
     * Resetting while running also restarts d, so time before the reset is not counted again.
     */
    public final void c(long position) {
        this.c = position;
        if (this.b) {
            this.d = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Only the stopped-to-running change records d, so repeated calls keep the first start time.
     */
    public final void d() {
        if (!this.b) {
            this.d = SystemClock.elapsedRealtime();
            this.b = true;
        }
    }

    /**
     * While running, elapsed time is folded into c under the old parameters before e changes, so
     * the new scaling applies only from this point on.
     */
    @Override
    public final void h(androidx.media3.common.u0_2 parameters) {
        if (this.b) {
            c(a());
        }
        this.e = parameters;
    }

    @Override
    public final androidx.media3.common.u0_2 n() {
        return this.e;
    }
}
