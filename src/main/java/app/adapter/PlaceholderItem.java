/*
 * Multi-item list entry with no data that always reports view type 0.
 */
package app.adapter;

public final class PlaceholderItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    @Override
    public final int getItemType() {
        return 0;
    }
}
