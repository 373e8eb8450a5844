/*
 * Table cell view holder with a public TextView field that the constructor leaves null for its
 * creator to set.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public final class TextViewHolder4 extends AbstractViewHolder {
    public TextView textView;

    public TextViewHolder4(View itemView) {
        super(itemView);
    }
}
