package app.adapter;

import entity.ItemTypeProvider;

public final class TextItem implements ItemTypeProvider {
    public final String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
