/*
 * Plain RecyclerView ViewHolder that only wraps the given item view, with no extra fields.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

// 自定义 ViewHolder
public final class PopItemViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public PopItemViewHolder2(View view) {
        super(view);
    }
}
