/*
 * A RecyclerView row holder; the constructor leaves imageView unset, so it stays null until
 * assigned.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
    }

}
