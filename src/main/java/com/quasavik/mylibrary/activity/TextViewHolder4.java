package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

/**
 * textView is not set by the constructor; whoever creates the holder assigns it.
 */
public final class TextViewHolder4 extends SelectableViewHolder {
    public TextView textView;

    public TextViewHolder4(View itemView) {
        super(itemView);
    }
}
