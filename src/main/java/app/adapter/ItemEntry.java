/*
 * Carries a title, content and count, and always reports item type 2.
 */
package app.adapter;

public final class ItemEntry extends AbstractRecycledPool {

    public String title;
    public String content;
    public int count;

    @Override
    public final int getItemType() {
        return 2;
    }
}
