package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

/**
 * The caller assigns textView after construction, so it starts out null.
 */
public final class TextItemHolder extends SelectableViewHolder {
    public TextView textView;

    public TextItemHolder(View view) {
        super(view);
    }
}
