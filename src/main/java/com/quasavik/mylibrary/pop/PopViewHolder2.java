/*
 * Holds only the item view passed in, adding no fields or binding logic.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PopViewHolder2 extends RecyclerView.ViewHolder {
    public PopViewHolder2(View view) {
        super(view);
    }
}
