/*
 * Mutable holder pairing a named amount with a checked flag.
 */
package app.adapter;

public final class AmountEntry {
    public boolean checked;
    public String name;
    public double amount;
}
