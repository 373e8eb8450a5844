package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

/**
 * Selectable row holding a title. titleView is not set here and stays null until it is assigned
 * elsewhere.
 */
public final class TitleViewHolder extends SelectableViewHolder {
    public TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
    }
}
