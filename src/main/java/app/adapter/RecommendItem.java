package app.adapter;

import entity.ItemTypeProvider;

public final class RecommendItem implements ItemTypeProvider {
    public final String title;

    @Override
    public final int getItemType() {
        // Always reports view type 1. title is the item's only data.
        return 1;
    }

    public RecommendItem(String str) {
        this.title = str;
    }
}
