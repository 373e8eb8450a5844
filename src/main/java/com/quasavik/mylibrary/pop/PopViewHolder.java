/*
 * RecyclerView holder that adds nothing beyond the base class and the item view it wraps.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** 仅持有 itemView 的 ViewHolder。 */
public final class PopViewHolder extends RecyclerView.ViewHolder {

    public PopViewHolder(View itemView) {
        super(itemView);
    }

}
