/*
 * Implements two callback interfaces. invoke tells a y0_2 listener about the stored int through j,
 * then passes that int with both stored z0_2 values to k, and b only calls q on the given
 * callback.
 */
package androidx.media3.exoplayer;

import androidx.media3.session.f2_2;
import androidx.media3.session.r2_2;

public final class w_2 implements z0.m_2, r2_2 {
    public final int c;
    public final androidx.media3.common.z0_2 a;
    public final androidx.media3.common.z0_2 b;

    public w_2(int c, androidx.media3.common.z0_2 a, androidx.media3.common.z0_2 b) {
        this.c = c;
        this.a = a;
        this.b = b;
    }

    @Override
    public final void b(f2_2 callback, int seq) {
        callback.q();
    }

    /**
     * j always runs before k on the same listener.
     */
    @Override
    public final void invoke(Object obj) {
        androidx.media3.common.y0_2 listener = (androidx.media3.common.y0_2) obj;
        listener.j(this.c);
        listener.k(this.c, this.a, this.b);
    }
}
