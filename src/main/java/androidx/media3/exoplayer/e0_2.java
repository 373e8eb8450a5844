package androidx.media3.exoplayer;

import androidx.media3.session.a4_2;
import androidx.media3.session.g2_2;
import androidx.media3.session.s2_2;
import androidx.media3.session.z3_2;

import com.google.common.collect.ImmutableList;

import java.util.List;

import util.ListenerEvent;

public final class e0_2 implements ListenerEvent, z3_2 {

    public final int a;
    public final List b;

    /**
     * The items arrive as a Guava ImmutableList, so the stored list cannot be modified through
     * this object.
     */
    public e0_2(int type, ImmutableList items) {
        this.a = type;
        this.b = items;
    }

    @Override
    public final Object g(s2_2 session, g2_2 controller, int i) {
        int type = this.a;
        List items = this.b;
        // Both branches make the same call, so the type code does not change the result.
        switch (type) {
            case 1:
                {
                    int value = a4_2.h;
                    return session.j(controller, items);
                }
            default:
                {
                    int value = a4_2.h;
                    return session.j(controller, items);
                }
        }
    }

    @Override
    public final void invoke(Object listener) {
        ((androidx.media3.common.y0_2) listener).I(this.b);
    }
}
