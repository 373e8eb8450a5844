package app.adapter;

import entity.ItemTypeProvider;

/**
 * List row holding only a text, with item type 1.
 */
public final class SectionHeaderItem implements ItemTypeProvider {
    public final String text;

    public SectionHeaderItem(String text) {
        this.text = text;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
