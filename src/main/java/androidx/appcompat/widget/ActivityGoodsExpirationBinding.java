package androidx.appcompat.widget;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The app's view binding of a root and six views (not AppCompat's class); kind is the layout's.
 * GoodsExpirationActivity (8): b the root, c the close icon, e the goods list, f the category tabs,
 * g, h, i the date, name and price texts.
 */
public final class ActivityGoodsExpirationBinding implements ViewBinding {
    public final Object b;
    public final Object c;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final int kind;

    public ActivityGoodsExpirationBinding(Object b, Object c, Object e, Object f, Object g, Object h, Object i, int kind) {
        this.b = b;
        this.c = c;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.kind = kind;
    }

    public View a() {
        return (View) b;
    }

    @Override
    public View getRoot() {
        return (View) b;
    }
}
