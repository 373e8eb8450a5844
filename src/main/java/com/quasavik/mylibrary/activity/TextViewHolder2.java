package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

public final class TextViewHolder2 extends SelectableViewHolder {
    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    public TextView textView;

    public TextViewHolder2(View view) {
        super(view);
    }
}
