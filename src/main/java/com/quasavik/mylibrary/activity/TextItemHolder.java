/*
 * Holds one TableView cell with a single TextView. The constructor only passes the view to
 * AbstractViewHolder, so textView is null until assigned.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public final class TextItemHolder extends AbstractViewHolder {
    public TextView textView;

    public TextItemHolder(View view) {
        super(view);
    }
}
