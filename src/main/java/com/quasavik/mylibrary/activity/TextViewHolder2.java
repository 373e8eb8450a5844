/*
 * Holds a table cell's view; textView is not set by the constructor, so the code creating the
 * holder must assign it before use.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public final class TextViewHolder2 extends AbstractViewHolder {
    public TextView textView;

    public TextViewHolder2(View view) {
        super(view);
    }
}
