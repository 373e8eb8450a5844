/*
 * Carries an index and an o0_2 item and hands that item to three kinds of callback. An f2_2
 * listener receives it through h. An s2_2 target receives it as a one-element ImmutableList for a
 * g2_2 request through j. A y0_2 listener receives both the index and the item through t.
 */
package androidx.media3.exoplayer;

import androidx.media3.session.f2_2;
import androidx.media3.session.g2_2;
import androidx.media3.session.r2_2;
import androidx.media3.session.s2_2;
import androidx.media3.session.z3_2;

import util.ListenerEvent;

import com.google.common.collect.ImmutableList;

public final class x_2 implements ListenerEvent, r2_2, z3_2 {
    public final androidx.media3.common.o0_2 b;
    public final int a;

    public x_2(int index, androidx.media3.common.o0_2 item) {
        this.b = item;
        this.a = index;
    }

    @Override // androidx.media3.session.r2_2
    public final void b(f2_2 listener, int i) {
        listener.h(this.b);
    }

    @Override // androidx.media3.session.z3_2
    public final Object g(s2_2 sessionCommandTarget, g2_2 sessionRequest, int i) {
        // Each branch of the switch makes the same call, so the index never changes the result;
        // any value wraps the item in a single-element list.
        int index = this.a;
        androidx.media3.common.o0_2 item = this.b;
        switch (index) {
            case 0:
                return sessionCommandTarget.j(sessionRequest, ImmutableList.of(item));
            case 1:
                return sessionCommandTarget.j(sessionRequest, ImmutableList.of(item));
            default:
                return sessionCommandTarget.j(sessionRequest, ImmutableList.of(item));
        }
    }

    /**
     * Only this callback passes the index along with the item.
     */
    @Override // util.ListenerEvent
    public final void invoke(Object obj) {
        ((androidx.media3.common.y0_2) obj).t(this.a, this.b);
    }
}
