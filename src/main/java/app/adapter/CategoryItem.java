package app.adapter;

/**
 * One chip of the travel plan category filter: its label, which filter it sets (type, value), an
 * icon (0 for none), whether it is selected and how many entries it matches.
 */
public final class CategoryItem {
    public final String name;
    public final int type;
    public final int value;
    public final int iconRes;
    public boolean selected;
    public int count;

    public CategoryItem(String name, int type, int value, int iconRes) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.iconRes = iconRes;
    }
}
