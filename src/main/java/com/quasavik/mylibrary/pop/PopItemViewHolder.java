/*
 * Row holder that only wraps the row view; icon, primaryView and secondaryView stay null until
 * assigned elsewhere.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.ImageView;

public final class PopItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView icon;
    public View primaryView;
    public View secondaryView;

    public PopItemViewHolder(View view) {
        super(view);
    }
}
