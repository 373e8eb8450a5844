/*
 * Holds the views of one popup list row: a rounded-corner card and two text views, which the
 * constructor leaves null.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

public final class PopItemViewHolder3 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public RoundedCornerFrameLayout cardLayout;
    public TextView textPrimary;
    public TextView textSecondary;

    public PopItemViewHolder3(View view) {
        super(view);
    }
}
