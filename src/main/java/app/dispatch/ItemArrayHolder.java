/*
 * Holds a fixed ArrayItem array and exposes it as an ItemArrayProvider.
 */
package app.dispatch;

public final class ItemArrayHolder implements ItemArrayProvider {
    public final ArrayItem[] items;

    public ItemArrayHolder(ArrayItem[] array) {
        this.items = array;
    }
}
