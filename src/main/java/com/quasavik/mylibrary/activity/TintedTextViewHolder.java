/*
 * Cell holder for the table view that passes its item view to AbstractViewHolder. Its public
 * TextView and ColorStateList fields start as null, because the constructor sets neither of them.
 */
package com.quasavik.mylibrary.activity;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

// 持有 TextView 及其颜色状态列表的 ViewHolder
public final class TintedTextViewHolder extends AbstractViewHolder {
    // 文本颜色状态列表
    public ColorStateList textColors;
    // 对应的 TextView 引用
    public TextView textView;

    public TintedTextViewHolder(View itemView) {
        super(itemView);
    }
}
