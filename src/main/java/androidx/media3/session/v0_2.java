/*
 * Forwards a float value to an s_2 along with `b.c` and the index passed in, calling c1 for kind 0
 * and i1 for any other kind.
 */
package androidx.media3.session;

import android.os.RemoteException;

public final class v0_2 implements y0_2 {
    public final int a;
    public final c1_2 b;
    public final float c;

    public v0_2(c1_2 commandArg, float value, int kind) {
        this.a = kind;
        this.b = commandArg;
        this.c = value;
    }

    @Override
    public final void e(s_2 dailyStore, int i) throws RemoteException {
        switch (this.a) {
            case 0:
                dailyStore.c1(this.b.c, i, this.c);
                return;
            default:
                dailyStore.i1(this.b.c, i, this.c);
                return;
        }
    }
}
