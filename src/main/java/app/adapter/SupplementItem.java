package app.adapter;

import java.util.List;

/**
 * A supplement taken on a day: its id, name, dose and unit, its time slots (bean.Row) and whether
 * it is taken in full.
 */
public final class SupplementItem {
    public final int id;
    public final String name;
    public final double amount;
    public final String unit;
    public final List slots;
    public final boolean completed;

    public SupplementItem(int id, String name, double amount, String unit, List slots, boolean completed) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.unit = unit;
        this.slots = slots;
        this.completed = completed;
    }
}
