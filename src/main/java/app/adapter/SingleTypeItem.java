package app.adapter;

import entity.ItemTypeProvider;

/**
 * Carries no data; every instance reports item type 1.
 */
public final class SingleTypeItem implements ItemTypeProvider {
    @Override
    public int getItemType() {
        return 1;
    }
}
