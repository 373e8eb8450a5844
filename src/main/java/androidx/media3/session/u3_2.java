/*
 * Pairs a kind code with a string: `get` returns that string, and `g` passes its first argument to
 * e_2.x and then throws, whatever the kind.
 */
package androidx.media3.session;

import holder.ThreadLocalHolder;
import supply.ValueSupplier;

/**
 * The kind code `a` is only read by `g`, where both branches run the same steps.
 */
public final class u3_2 implements z3_2, ValueSupplier {
    public final int a;
    public final String b;

    public u3_2(String value, int kind) {
        this.a = kind;
        this.b = value;
    }

    @Override
    public final Object g(s2_2 sessionCommandTarget, g2_2 sessionRequest, int i) {
        switch (this.a) {
            case 0:
                android.support.v4.media.e_2.x(sessionCommandTarget);
                throw null;
            default:
                android.support.v4.media.e_2.x(sessionCommandTarget);
                throw null;
        }
    }

    @Override
    public final Object get() {
        ThreadLocal local = ThreadLocalHolder.LOCAL;
        return this.b;
    }
}
