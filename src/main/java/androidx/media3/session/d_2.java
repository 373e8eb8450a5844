/*
 * Task that, when run, hands the stored g2_2 to the s2_2 held weakly by the registry, if it is
 * still reachable, and then returns k0_2.b.
 */
package androidx.media3.session;

import java.lang.ref.WeakReference;

import app.store.ControllerRegistry;

public final class d_2 implements e_2 {
  public final ControllerRegistry a;
  public final g2_2 b;

  public d_2(
      ControllerRegistry holder,
      g2_2 request,
      androidx.media3.common.w0_2 playerCommands) {
    this.a = holder;
    this.b = request;
  }

  @Override
  public final com.google.common.util.concurrent.m0_2 run() {
    s2_2 sender = (s2_2) ((WeakReference) a.reference).get();
    if (sender != null) {
      sender.o(b);
    }
    return com.google.common.util.concurrent.k0_2.b;
  }
}
