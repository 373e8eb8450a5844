package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

/**
 * Selectable row holder. The constructor leaves label unset.
 */
public final class TextViewHolder3 extends SelectableViewHolder {
    public TextView label;

    public TextViewHolder3(View view) {
        super(view);
    }
}
