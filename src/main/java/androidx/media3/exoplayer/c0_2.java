/*
 * Holds a type code and a value for delivery to listeners: invoke casts each listener to y0_2 and
 * calls C with the value, and b only dereferences the controller it receives.
 */
package androidx.media3.exoplayer;

import androidx.media3.session.f2_2;
import androidx.media3.session.r2_2;

import util.ListenerEvent;

public final class c0_2 implements ListenerEvent, r2_2 {
    public final int a;
    public final androidx.media3.common.o1_2 b;

    public c0_2(int eventType, androidx.media3.common.o1_2 value) {
        this.a = eventType;
        this.b = value;
    }

    @Override
    public final void b(f2_2 controller, int i) {
        controller.getClass();
    }

    @Override
    public final void invoke(Object listener) {
        int eventType = this.a;
        androidx.media3.common.o1_2 value = this.b;
        // Both branches make the same call, so every type code delivers the value the same way.
        switch (eventType) {
            case 0:
                ((androidx.media3.common.y0_2) listener).C(value);
                return;
            default:
                ((androidx.media3.common.y0_2) listener).C(value);
                return;
        }
    }
}
