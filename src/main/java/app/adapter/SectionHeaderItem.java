/*
 * List entity carrying a heading text; getItemType always returns 1, so a multi-type adapter binds
 * it with whatever layout is registered for type 1.
 */
package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class SectionHeaderItem implements MultiItemEntity {
    public final String text;

    public SectionHeaderItem(String text) {
        this.text = text;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
