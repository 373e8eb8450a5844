/*
 * Wraps a kind code and an r0_2 item. An f2_2 listener receives the item through f, and an l4_2
 * consumer receives it through U. For a y0_2 listener, the kind code chooses which method receives
 * the item.
 */
package androidx.media3.exoplayer;

import androidx.media3.session.a4_2;
import androidx.media3.session.f2_2;
import androidx.media3.session.l4_2;
import androidx.media3.session.r2_2;

import util.ListenerEvent;
import util.ValueConsumer;

public final class y_2 implements ListenerEvent, r2_2, ValueConsumer {
    public final int a;
    public final androidx.media3.common.r0_2 b;

    public y_2(int kind, androidx.media3.common.r0_2 item) {
        this.a = kind;
        this.b = item;
    }

    @Override // androidx.media3.session.r2_2
    public final void b(f2_2 listener, int i) {
        listener.f(this.b);
    }

    @Override // util.ValueConsumer
    public final void accept(Object obj) {
        int i = a4_2.h;
        ((l4_2) obj).U(this.b);
    }

    @Override // util.ListenerEvent
    public final void invoke(Object obj) {
        // Kind 0 calls A with the item; every other value, negatives included, falls to the
        // default branch and calls f.
        int kind = this.a;
        androidx.media3.common.r0_2 item = this.b;
        switch (kind) {
            case 0:
                ((androidx.media3.common.y0_2) obj).A(item);
                break;
            default:
                ((androidx.media3.common.y0_2) obj).f(item);
                break;
        }
    }
}
