package app.adapter;

import entity.ItemTypeProvider;

public final class TextSectionItem implements ItemTypeProvider {

    public final String text;

    public TextSectionItem(String headerText) {
        this.text = headerText;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
