package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

/**
 * textView starts null and has to be assigned after construction, before any use.
 */
public final class TextViewHolder extends SelectableViewHolder {
    public TextView textView;

    public TextViewHolder(View view) {
        super(view);
    }
}
