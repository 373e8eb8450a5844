/*
 * An immutable name with an int index, both set in the constructor.
 */
package model;

public final class NamedCount {
    public final String name;
    public final int index;

    public NamedCount(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
