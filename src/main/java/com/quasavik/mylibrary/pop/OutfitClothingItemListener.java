/*
 * Item click handler for the outfit clothing selection bottom popup. Mode 0 serves the tag list
 * and reloads clothing filtered by the tapped tag. Any other mode serves the clothing list and
 * keeps the popup's selectedIds set in step with each item's selected flag. In single-select mode
 * a pick is delivered at once as a one-item list and the popup closes, while multi-select mode
 * only toggles the item and refreshes the confirm text.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.TagItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class OutfitClothingItemListener implements OnItemClickListener {
    public final int mode;
    public final OutfitFormulaClothingSelectBottomPop pop;

    public OutfitClothingItemListener(OutfitFormulaClothingSelectBottomPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mode) {
            case 0:
                TagItem tag = (TagItem) pop.tagAdapter.getData().get(position);
                // A null tag at the position is ignored. Otherwise its id becomes the filter and
                // the data reloads.
                if (tag != null) {
                    pop.selectedTag = tag.id;
                    pop.loadData();
                }
                break;
            default:
                ClothingItem item = (ClothingItem) pop.itemAdapter.getData().get(position);
                if (item != null) {
                    Set selectedIds = pop.selectedIds;
                    boolean selectMode = pop.selectMode;
                    String id = item.id;
                    // Single-select mode: picking an item returns it right away and closes the popup
                    if (selectMode) {
                        // Single-select trace: with A selected, tapping B sets A false and B true,
                        // leaves selectedIds as {B} and delivers a copy of B. Tapping A instead
                        // clears every flag and the set, and the popup stays open.
                        boolean isCurrentlySelected = item.selected;
                        selectedIds.clear();
                        List<ClothingItem> adapterList = pop.itemAdapter.getData();
                        for (ClothingItem cloth : adapterList) {
                            cloth.selected = TextUtils.equals(cloth.id, id) && !isCurrentlySelected;
                        }
                        if (isCurrentlySelected) {
                            pop.itemAdapter.notifyDataSetChanged();
                            pop.updateConfirmText();
                        } else {
                            selectedIds.add(id);
                            // The listener receives a new ClothingItem built from the tapped
                            // item's fields with selected set to true, not the adapter's own
                            // object.
                            ClothingItem resultItem = new ClothingItem(id, item.name, item.imagePath, item.tags);
                            resultItem.selected = true;
                            ArrayList resultList = new ArrayList();
                            resultList.add(resultItem);
                            ItemsLoadedCallback itemsCallback = pop.listener;
                            if (itemsCallback != null) {
                                itemsCallback.onItemsLoaded(resultList);
                            }
                            pop.dismiss();
                        }
                    } else {
                        boolean isCurrentlySelected = item.selected;
                        // Multi-select toggles one item. The id is added or removed to match the
                        // new flag, and only that row is redrawn.
                        if (!isCurrentlySelected) {
                            selectedIds.add(id);
                        } else {
                            selectedIds.remove(id);
                        }
                        item.selected = !isCurrentlySelected;
                        pop.itemAdapter.notifyItemChanged(position);
                        pop.updateConfirmText();
                    }
                }
                break;
        }
    }
}
