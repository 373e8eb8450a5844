/*
 * Interface with two accessors, one returning i1_2 and one returning Object.
 */
package androidx.media3.exoplayer;

public interface c1_2 {

    androidx.media3.common.i1_2 b();

    Object a();
}
