/*
 * Immutable pairing of a name with an integer count.
 */
package app.adapter;

public final class NamedCount {
    public final int count;
    public final String name;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
