/*
 * Handles user actions on a CategoryFilterPop. As a consumer, mode 0 clears the filter and any
 * other mode submits the selected name; in both cases the popup is dismissed before its select
 * listener is told. As an item click listener, it marks the tapped entry as selected, redraws the
 * list, reports the entry's text to the add listener and dismisses the popup.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import app.adapter.ItemAdapter;
import com.quasavik.mylibrary.bean.ToggleRecord;

public final class CategoryFilterListener implements function.ObjectConsumer, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final int mode;
    public final CategoryFilterPop pop;

    public CategoryFilterListener(CategoryFilterPop categoryFilterPop, int i) {
        this.mode = i;
        this.pop = categoryFilterPop;
    }

    @Override
    public void accept(Object obj) {
        int i = this.mode;
        CategoryFilterPop categoryFilterPop = this.pop;
        switch (i) {
            case 0:
                kotlin.Unit unit = (kotlin.Unit) obj;
                // Without a select listener the event is ignored and the popup stays open.
                if (categoryFilterPop.selectListener != null) {
                    categoryFilterPop.dismiss(true);
                    categoryFilterPop.selectListener.onClear();
                    return;
                }
                return;
            default:
                kotlin.Unit unit2 = (kotlin.Unit) obj;
                if (categoryFilterPop.selectListener != null) {
                    categoryFilterPop.dismiss(true);
                    categoryFilterPop.selectListener.onTextEntered(categoryFilterPop.selectedName);
                    return;
                }
                return;
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        CategoryFilterPop categoryFilterPop = pop;
        ItemAdapter itemAdapter = categoryFilterPop.categoryAdapter;
        ToggleRecord item = (ToggleRecord) itemAdapter.getData().get(i);
        if (item != null) {
            // Selection compares text, so every entry with the same text as the tapped one is
            // marked selected, duplicates included, and all the others are cleared.
            for (int row = 0; row < itemAdapter.getItemCount(); row++) {
                ToggleRecord item2 = (ToggleRecord) itemAdapter.getData().get(row);
                if (item2 != null) {
                    item2.selected = item.text.equals(item2.text);
                }
            }
            itemAdapter.notifyDataSetChanged();
            OnTextPickedListener onTextPickedListener = categoryFilterPop.addListener;
            if (onTextPickedListener != null) {
                onTextPickedListener.onText(item.text);
            }
            categoryFilterPop.dismiss(true);
        }
    }
}
