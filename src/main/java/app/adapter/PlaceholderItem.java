package app.adapter;

public final class PlaceholderItem implements entity.ItemTypeProvider {
    /**
     * Always type 0; carries no data of its own.
     */
    @Override
    public final int getItemType() {
        return 0;
    }
}
