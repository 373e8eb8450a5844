package app.adapter;

/** A named amount that app.family.SortComparator mode 2 orders by value, smallest first. */
public final class ValueItem {
    public final String name;
    public final double value;

    public ValueItem(String name, double value) {
        this.name = name;
        this.value = value;
    }
}
