/*
 * Holds one RecyclerView row with an icon, a title view and an arrow view. The constructor only
 * passes the row view on, so all three fields are null until assigned.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageItemHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public View titleView;
    public View arrowView;

    public ImageItemHolder(View view) {
        super(view);
    }
}
