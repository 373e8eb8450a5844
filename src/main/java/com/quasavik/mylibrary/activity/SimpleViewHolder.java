/*
 * A plain RecyclerView.ViewHolder that only wraps the given item view, with no fields or binding
 * logic of its own.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

public final class SimpleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public SimpleViewHolder(View view) {
        super(view);
    }
}
