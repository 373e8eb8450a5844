/*
 * Row holder that adds nothing beyond wrapping the row view.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

public final class SimpleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }
}
