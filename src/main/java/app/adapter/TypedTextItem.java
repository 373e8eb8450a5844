/*
 * Text-only list entry whose item type is always 1, so a multi-type adapter binds it with the
 * layout registered for type 1.
 */
package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TypedTextItem implements MultiItemEntity {
    public final String text;

    public TypedTextItem(String text) {
        this.text = text;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
