/*
 * Data-free list entry whose view type is always 1.
 */
package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class SingleTypeItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1;
    }
}
