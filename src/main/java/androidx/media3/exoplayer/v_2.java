/*
 * Passes one part of an m1_2 to the y0_2 listener given to invoke, choosing the listener method by
 * the code a fixed at construction. Codes 0 to 8 each have their own call, code 7 calls both i and
 * n with the same value, and any other code calls q with info.e.
 */
package androidx.media3.exoplayer;

public final class v_2 implements z0.m_2 {
    public final int a;
    public final m1_2 b;

    public v_2(m1_2 b, int a) {
        this.a = a;
        this.b = b;
    }

    /**
     * obj must be a y0_2. The m1_2 held in b is read again on every call, so each listener sees
     * its current field values.
     */
    @Override
    public final void invoke(Object obj) {
        int kind = this.a;
        m1_2 info = this.b;
        switch (kind) {
            case 0:
                ((androidx.media3.common.y0_2) obj).o(info.m, info.l);
                break;
            case 1:
                ((androidx.media3.common.y0_2) obj).h(info.n);
                break;
            case 2:
                ((androidx.media3.common.y0_2) obj).W(info.k());
                break;
            case 3:
                ((androidx.media3.common.y0_2) obj).v(info.o);
                break;
            case 4:
                ((androidx.media3.common.y0_2) obj).M(info.f);
                break;
            case 5:
                androidx.media3.common.y0_2 listener = (androidx.media3.common.y0_2) obj;
                com.quasavik.mylibrary.R(info.f);
                break;
            case 6:
                ((androidx.media3.common.y0_2) obj).H(info.i.d);
                break;
            case 7:
                ((androidx.media3.common.y0_2) obj).i(info.g);
                ((androidx.media3.common.y0_2) obj).n(info.g);
                break;
            case 8:
                ((androidx.media3.common.y0_2) obj).K(info.e, info.l);
                break;
            default:
                ((androidx.media3.common.y0_2) obj).q(info.e);
                break;
        }
    }
}
