/*
 * An immutable wrapper around one double value, set at construction.
 */
package model;

public final class DoubleHolder {
    public final double value;

    public DoubleHolder(double value) {
        this.value = value;
    }
}
