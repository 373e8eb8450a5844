/*
 * Immutable pair of doubles that computes first minus second once, in the constructor, and keeps
 * all three values.
 */
package app.reflection;

public final class DoubleDiff {
    public final double first;
    public final double second;
    public final double difference;

    public DoubleDiff(double first, double second) {
        this.first = first;
        this.second = second;
        this.difference = first - second;
    }
}
