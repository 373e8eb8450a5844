/*
 * Count and label are fixed at construction, and payload stays mutable. The two-argument
 * constructor leaves payload null, and the two constructors take their arguments in different
 * orders.
 */
package model;

public final class IndexedLabel {
    public final int count;
    public final String label;
    public Object payload;

    public IndexedLabel(int count, String label) {
        this.count = count;
        this.label = label;
    }

    public IndexedLabel(Object payload, String label, int count) {
        this.count = count;
        this.label = label;
        this.payload = payload;
    }
}
