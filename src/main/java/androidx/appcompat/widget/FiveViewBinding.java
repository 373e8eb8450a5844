package androidx.appcompat.widget;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The app's view binding that R8 merged for every layout bound as a root and five views; a is the
 * layout's kind, b the root, c to g the views in the order the binding's inflate passes them (each
 * caller casts a field to its view type). The same shape also carries plain values (.g).
 */
public final class FiveViewBinding implements ViewBinding {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;

    public FiveViewBinding(Object b, Object c, Object d, Object e, Object f, Object g, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    @Override
    public View getRoot() {
        return (View) b;
    }
}
