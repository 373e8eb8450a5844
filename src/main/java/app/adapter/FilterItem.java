package app.adapter;

/**
 * A row of the calendar month screen's role/task filter list (HomeMultiTypeAdapter type 0): type 1
 * is a role header, type 2 a task under that role. color is the role's colour, hex without '#'.
 */
public class FilterItem {
    public final int type;
    public final String role;
    public final String name;
    public final String color;

    public FilterItem(int type, String role, String name, String color) {
        this.type = type;
        this.role = role;
        this.name = name;
        this.color = color;
    }
}
