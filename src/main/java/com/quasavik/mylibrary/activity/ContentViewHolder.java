/*
 * A list row holder built on the selectable base holder; the constructor only passes the view up,
 * and the public text view field starts null and nothing here assigns it.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import app.table.selection.SelectableViewHolder;

public final class ContentViewHolder extends SelectableViewHolder {

    public TextView textView;

    public ContentViewHolder(View view) {
        super(view);
    }


}
