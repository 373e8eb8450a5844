package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.R;

/**
 * The app's view binding that R8 merged for every layout bound as a root and seven views; a is the
 * layout's kind, b the root, c to i the views in the order the binding's inflate passes them (each
 * caller casts a field to its view type). The same shape also carries plain values: a spreadsheet
 * day row (b to i, no kind) and, as kind 17, the water_search command's state (context, name, type
 * holder, start and end date, result holder, uri, latch).
 */
public final class c_2 implements ViewBinding {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;

    public c_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    public c_2(Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i) {
        this(b, c, d, e, f, g, h, i, 0);
    }

    /** Inflates the image pager (R.layout.activity_image_list) that ImageListActivity and ImageShareListActivity show. */
    public static c_2 d(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_image_list, null, false);
        return new c_2(root, root.findViewById(R.id.iv_close), root.findViewById(R.id.iv_cloud),
                root.findViewById(R.id.iv_download), root.findViewById(R.id.iv_info), root.findViewById(R.id.rcf_index),
                root.findViewById(R.id.tv_index), root.findViewById(R.id.view_pager), 0);
    }

    @Override
    public View getRoot() {
        return (View) b;
    }
}
