/*
 * Holds one selectable list row for a category. The constructor leaves textView unset, so callers
 * assign it themselves.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

public final class CategoryViewHolder extends SelectableViewHolder {
    public TextView textView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
