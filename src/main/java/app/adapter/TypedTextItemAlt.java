package app.adapter;

import app.entity.ItemTypeProvider;

/**
 * Always reports item type 1, the same as TypedTextItem, so both share one view type.
 */
public final class TypedTextItemAlt implements ItemTypeProvider {
    public final String text;

    public TypedTextItemAlt(String text) {
        this.text = text;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
