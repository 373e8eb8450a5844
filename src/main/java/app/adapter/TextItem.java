/*
 * Wraps one text string as a list entry whose item type is always 1.
 */
package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TextItem implements MultiItemEntity {
    public final String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
