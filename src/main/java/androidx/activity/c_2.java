/*
 * When a context becomes available, the listener passes its stored object to h_2.a and ignores the
 * context itself.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.b0_2;

import contextaware.ContextAvailableListener;

public final class c_2 implements ContextAvailableListener {
    public final h_2 a;

    public c_2(b0_2 a) {
        this.a = a;
    }

    @Override
    public final void onContextAvailable(Context context) {
        h_2.a(this.a);
    }
}
