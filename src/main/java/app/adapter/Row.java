/*
 * Row with a fixed id and title, plus a checked state and an order that callers may change.
 */
package app.adapter;

public final class Row {
    public Row(int id, int order, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
        this.order = order;
    }

    public final int id;
    public boolean checked;

    public final String title;

    public int order;
}
