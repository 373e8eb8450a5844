/*
 * Table-view cell holder; the constructor leaves titleView null, so whoever creates the holder
 * must assign it.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public final class TitleViewHolder extends AbstractViewHolder {
    public TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
    }
}
