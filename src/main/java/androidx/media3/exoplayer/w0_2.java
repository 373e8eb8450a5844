/*
 * Holds two long values and a float in public mutable fields, with no behaviour of its own.
 */
package androidx.media3.exoplayer;

public final class w0_2 {
    public long a;
    public float b;
    public long c;
}
