package androidx.appcompat.widget;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's view binding that R8 merged for every layout bound as a root and six views; a is the
 * layout's kind, b the root, c to h the views in the order the binding's inflate passes them, but
 * for the kinds whose first TextView the constructor moves to d (each caller casts a field to its
 * view type). The same shape also carries plain values (b to e, h).
 */
public final class SixViewBinding implements ViewBinding {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;

    public SixViewBinding(Object b, Object c, Object d, Object e, Object f, Object g, Object h, int a) {
        this.a = a;
        this.b = b;
        // The screens of these kinds read their first TextView (the view at this position) as d
        // and their other views, in order, as c and e to h.
        int text = a == 0 ? 0 : a == 22 ? 3 : a == 23 || a == 25 || a == 29 ? 4 : a >= 18 && a <= 20 || a == 27 ? 5 : -1;
        List<Object> views = new ArrayList<>(Arrays.asList(c, d, e, f, g, h));
        if (text >= 0) {
            views.add(1, views.remove(text));
        }
        this.c = views.get(0);
        this.d = views.get(1);
        this.e = views.get(2);
        this.f = views.get(3);
        this.g = views.get(4);
        this.h = views.get(5);
    }

    public SixViewBinding(Object b, Object c, Object d, Object e, Object f, Object g, Object h) {
        this(b, c, d, e, f, g, h, 0);
    }

    @Override
    public View getRoot() {
        return (View) b;
    }
}
