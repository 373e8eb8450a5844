/*
 * A table view holder with a label field that binding code assigns; its constructor only passes
 * the view on.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public final class TextViewHolder3 extends AbstractViewHolder {
    public TextView label;

    public TextViewHolder3(View view) {
        super(view);
    }
}
