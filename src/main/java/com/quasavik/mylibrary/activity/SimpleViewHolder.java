package com.quasavik.mylibrary.activity;

import android.view.View;

/**
 * Adds nothing beyond wrapping the item view passed in.
 */
public final class SimpleViewHolder extends androidx.recyclerview.widget.u1_2 {

    public SimpleViewHolder(View view) {
        super(view);
    }
}
