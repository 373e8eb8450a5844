/*
 * Stores an integer code, extras, a timestamp and an optional s4_2, and turns them into a Bundle
 * and back. The constructor keeps a rule between the code and s4_2, and `a` and `b` use the keys
 * "0" to "3".
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.SystemClock;

import platform.VersionInfo;

public final class u4_2 {
    public static final String e;
    public static final String f;
    public static final String g;
    public static final String h;
    public final int a;
    public final Bundle b;
    public final long c;
    public final s4_2 d;

    public u4_2(int i) {
        this(i, Bundle.EMPTY);
    }

    public u4_2(int i, Bundle bundle) {
        this(i, bundle, SystemClock.elapsedRealtime(), null);
    }

    public u4_2(int i, Bundle bundle, long time, s4_2 error) {
        boolean valid;
        boolean needsError = true;
        if (error != null && i >= 0) {
            valid = false;
        } else {
            valid = true;
        }
        // `valid` is false only when an error is given together with a code of zero or more, so a
        // supplied error goes with a negative code.
        com.bumptech.glide.c_2.h(valid);
        this.a = i;
        // The extras are copied into a new Bundle, so later changes to the caller's Bundle object
        // do not change this one.
        this.b = new Bundle(bundle);
        this.c = time;
        // A negative code with no error gets one built from the code: code -2 with a null error
        // stores new s4_2(-2), while code 0 with a null error keeps `d` null.
        if (error != null || i >= 0) {
            needsError = false;
        }
        if (needsError) {
            error = new s4_2(i);
        }
        this.d = error;
    }

    static {
        int sdkInt = VersionInfo.sdkInt;
        // Radix-36 strings of 0 to 3 are simply "0", "1", "2" and "3", used as the Bundle keys for
        // code, extras, time and error.
        e = Integer.toString(0, 36);
        f = Integer.toString(1, 36);
        g = Integer.toString(2, 36);
        h = Integer.toString(3, 36);
    }

    public static u4_2 a(Bundle bundle) {
        s4_2 error;
        // A missing code reads as -1, and a missing time falls back to the current
        // elapsed-realtime clock.
        int i = bundle.getInt(e, -1);
        Bundle extras = bundle.getBundle(f);
        long time = bundle.getLong(g, SystemClock.elapsedRealtime());
        Bundle errorBundle = bundle.getBundle(h);
        if (errorBundle != null) {
            error = s4_2.a(errorBundle);
        } else if (i != 0) {
            error = new s4_2(i);
        } else {
            error = null;
        }
        if (extras == null) {
            extras = Bundle.EMPTY;
        }
        return new u4_2(i, extras, time, error);
    }

    /**
     * The error Bundle is written only when `d` is set, so reading it back through `a` rebuilds an
     * error from the code as described there.
     */
    public final Bundle b() {
        Bundle bundle = new Bundle();
        bundle.putInt(e, this.a);
        bundle.putBundle(f, this.b);
        bundle.putLong(g, this.c);
        if (this.d != null) {
            bundle.putBundle(h, this.d.b());
        }
        return bundle;
    }
}
