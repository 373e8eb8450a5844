/*
 * Recycler view holder with a title text view and a value text view. The constructor leaves both
 * null, so they must be assigned after creation.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TwoLineViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView valueView;

    public TwoLineViewHolder(View itemView) {
        super(itemView);
    }
}
