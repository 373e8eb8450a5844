package app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class TextSectionItem implements MultiItemEntity {

    public final String text;

    public TextSectionItem(String headerText) {
        this.text = headerText;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
