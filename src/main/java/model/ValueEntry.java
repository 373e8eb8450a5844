/*
 * An immutable entry of a title, a double amount and an enabled flag, all set in the constructor.
 */
package model;

public final class ValueEntry {
    public final String title;
    public final double amount;
    public final boolean enabled;

    public ValueEntry(String title, double amount, boolean enabled) {
        this.title = title;
        this.amount = amount;
        this.enabled = enabled;
    }
}
