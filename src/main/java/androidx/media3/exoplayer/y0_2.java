/*
 * Contract exposing a long value and readable, settable u0_2 parameters.
 */
package androidx.media3.exoplayer;

public interface y0_2 {
    long a();

    androidx.media3.common.u0_2 n();

    void h(androidx.media3.common.u0_2 parameters);

    default boolean b() {
        return false;
    }
}
