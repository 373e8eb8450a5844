package app.adapter;

import app.entity.ItemTypeProvider;

/**
 * Always reports item type 1, the same as TypedTextItemAlt, so both share one view type.
 */
public final class TypedTextItem implements ItemTypeProvider {
    public final String text;

    public TypedTextItem(String text) {
        this.text = text;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
