/*
 * Callback interface that receives a g2_2 through its single method h.
 */
package androidx.media3.session;

public interface d3_2 {
  void h(g2_2 info);
}
