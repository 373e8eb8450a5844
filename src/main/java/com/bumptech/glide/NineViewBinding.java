package com.bumptech.glide;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The app's view binding that R8 merged for every layout bound as a root and nine views; a is the
 * layout's kind, b the root, c to k the views in the order the binding's inflate passes them (each
 * caller casts a field to its view type).
 */
public final class NineViewBinding implements ViewBinding {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;
    public final Object k;

    public NineViewBinding(Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j, Object k, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    @Override
    public View getRoot() {
        return (View) b;
    }
}
