/*
 * Wraps a text string as a multi-type list entry whose view type is always 1.
 */
package app.adapter;

public final class TextListItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public final String text;

    public TextListItem(String text) {
        this.text = text;
    }

    @Override
    public final int getItemType() {
        return 1;
    }
}
