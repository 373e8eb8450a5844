package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/** Item taps of a screen's list; kind 10: a tap on ReflectionActivity's rendered note opens the editor. */
public final class ItemClickListener implements OnItemClickListener {
    public final Object target;
    public final int kind;

    public ItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (kind == 10) {
            ((ReflectionActivity) target).showEditMode();
        }
    }
}
