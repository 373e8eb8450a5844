/*
 * A recommendation entry that holds only a title and always reports item type 1 to multi-type
 * adapters.
 */
package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class RecommendItem implements MultiItemEntity {
    public final String title;

    @Override
    public final int getItemType() {
        return 1;
    }

    public RecommendItem(String str) {
        this.title = str;
    }
}
