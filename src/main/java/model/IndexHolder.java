/*
 * A mutable selected index: the no-arg constructor sets -1, and the int constructor leaves the
 * default 0.
 */
package model;

public final class IndexHolder {
    public int selectedIndex;

    public IndexHolder() {
        selectedIndex = -1;
    }

    public IndexHolder(int ignored) {}
}
