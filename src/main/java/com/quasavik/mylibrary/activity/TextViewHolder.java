/*
 * Table-view holder for one cell; the constructor leaves textView null, so whoever binds the
 * holder has to set it.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public final class TextViewHolder extends AbstractViewHolder {
    public TextView textView;

    public TextViewHolder(View view) {
        super(view);
    }
}
