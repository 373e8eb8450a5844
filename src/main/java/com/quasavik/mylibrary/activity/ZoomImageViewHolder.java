/*
 * Holds a row view with a zoomable image; the constructor does not set imageView.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jsibbold.zoomage.ZoomageView;

public final class ZoomImageViewHolder extends RecyclerView.ViewHolder {
    public ZoomageView imageView;
    public ZoomImageViewHolder(View itemView) {
        super(itemView);
    }
}
