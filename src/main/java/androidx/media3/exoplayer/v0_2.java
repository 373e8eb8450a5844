/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package androidx.media3.exoplayer;

public interface v0_2 {
}
